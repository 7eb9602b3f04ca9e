/*
 * Holds app-wide constants: the SDK level parsed once at class load, recorder timing limits, the
 * log tag and the settings folder name. It also holds a lazily cached check for whether process
 * listing through ActivityManager is available.
 */
package com.github.belvilio.systempanel;

import android.os.Build;

import com.github.belvilio.appfiles.AndroidEnvironment;

public class SystemPanel {
    public static final int ANDROID_SDK;

    private static final int MINUTE_MS = 60 * 1000;

    public static final boolean PROCESS_CONTROL_PANEL_SUPPORT;
    public static final int RECORDER_ALARM_INTERVAL_SCREEN_OFF = 15 * MINUTE_MS;
    public static final int RECORDER_ALARM_INTERVAL_SCREEN_ON = 5 * MINUTE_MS;
    /**
     * Ten days, 864000 seconds.
     */
    public static final int RECORDER_DATA_EXPIRATION_INTERVAL_SECONDS = 10 * 24 * 60 * 60;
    public static final int RECORDER_MAXIMUM_LOCAL_RECORDS = 3;
    /**
     * 80% of the screen-off alarm: 15 minutes gives 720000 ms, or 12 minutes. The line below gives
     * 240000 ms, or 4 minutes, from the 5 minute screen-on alarm.
     */
    public static final int RECORDER_MINIMUM_PROCESS_RECORD_UPDATE_INTERVAL_MS = (int) (RECORDER_ALARM_INTERVAL_SCREEN_OFF * 0.8f);
    public static final int RECORDER_MINIMUM_UPDATE_INTERVAL_MS = (int) (RECORDER_ALARM_INTERVAL_SCREEN_ON * 0.8f);

    public static final String LOG_TAG = "SystemPanel";

    public static final String SETTINGS_DIRECTORY = ".SystemPanel";

    static {
        // If Build.VERSION.SDK is not a plain integer the level stays at 3.
        int sdk = 3;
        try {
            sdk = Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException nfe) {
        }
        ANDROID_SDK = sdk;
        PROCESS_CONTROL_PANEL_SUPPORT = (ANDROID_SDK >= 7);
    }

    /**
     * Null until the first call computes and caches the answer.
     */
    private static Boolean ACTIVITY_MANAGER_PROCESS_RETRIEVAL_SUPPORTED;

    public static boolean isActivityManagerProcessRetrievalSupported() {
        if (ACTIVITY_MANAGER_PROCESS_RETRIEVAL_SUPPORTED == null) {
            if (AndroidEnvironment.SDK <= 21) {
                ACTIVITY_MANAGER_PROCESS_RETRIEVAL_SUPPORTED = true;
            } else if (AndroidEnvironment.SDK >= 23) {
                ACTIVITY_MANAGER_PROCESS_RETRIEVAL_SUPPORTED = false;
            } else {
                // Only level 22 reaches here. Build.ID and the threshold are both read as base-36
                // numbers and compared, so an ID that is lower passes. A null ID, one with
                // characters that are not base-36 digits, or one too large for an int counts as
                // unsupported.
                String id = Build.ID;
                if (id == null) {
                    ACTIVITY_MANAGER_PROCESS_RETRIEVAL_SUPPORTED = false;
                } else {
                    try {
                        final int minID = Integer.parseInt("lmy48i", 36);
                        final int buildID = Integer.parseInt(id, 36);
                        ACTIVITY_MANAGER_PROCESS_RETRIEVAL_SUPPORTED = (buildID < minID);
                    } catch (NumberFormatException exc) {
                        ACTIVITY_MANAGER_PROCESS_RETRIEVAL_SUPPORTED = false;
                    }
                }
            }
        }
        return ACTIVITY_MANAGER_PROCESS_RETRIEVAL_SUPPORTED;
    }

    public static boolean isFullVersionEnabled(Settings settings) {
        return true;
    }
}
