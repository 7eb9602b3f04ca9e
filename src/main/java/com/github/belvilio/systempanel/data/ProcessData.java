/*
 * Builds one snapshot record per process from several sources: a running-app entry from
 * ActivityManager, a ProcessState found by command line, or a bare package or process name. The
 * static factories fill a fresh instance through the private constructor and assign a
 * ProcessClass, and the classification in forRunningAppProcessInfo relies on UNKNOWN staying in
 * place until a rule claims it. compareTo orders records by class and then by name. getStatusText
 * turns the stored importance into a label through the STATUS map, which is built once at class
 * load using the reflected perceptible value.
 */
package com.github.belvilio.systempanel.data;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.github.belvilio.systempanel.SystemPanel;
import com.github.belvilio.systempanel.device.ProcessState;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import daldetra.phonemaster.tool.coolermaster.R;

public class ProcessData implements Serializable, Comparable {
// ------------------------------ FIELDS ------------------------------

    public static final int SDK_9_IMPORTANCE_PERCEPTIBLE = getSdk9ImportancePerceptible();
    /**
     * Must stay declared after SDK_9_IMPORTANCE_PERCEPTIBLE, because static initializers run in
     * textual order and getStatusValue reads that field; declared first, it would see the default
     * 0, which is not -1, and would map importance 0 instead.
     */
    private static final Map<Integer, Integer> STATUS = getStatusValue();
    /**
     * Process names matched exactly in forRunningAppProcessInfo to class an installed package as
     * SYSTEM; the wrapper keeps the set from being changed through this reference.
     */
    private static Set<String> SPECIAL_INTERNAL_PROCESSES = Collections.unmodifiableSet(new HashSet<String>() {
        {
            add("com.htc.launcher");
            add("com.android.phone");
            add("com.motorola.blur.service.blur");
            add("com.motorola.blur.home");
            add("com.motorola.blur.providers.contacts");
            add("com.motorola.batterymanager");
            add("android.tts");
            add("com.motorola.usb");
            add("com.sec.android.app.twlauncher");
        }
    });
// -------------------------- STATIC METHODS --------------------------

    public static ProcessData forLinuxSystemProcess(Context context, String processName) {
        // Name-only record classed as LINUX; pid and exists are filled only when ProcessState
        // finds a process with this exact command, otherwise pid stays -1 and exists false.
        ProcessData processData = new ProcessData();
        processData.displayName = processName;
        processData.processName = processName;
        processData.processClass = ProcessClass.LINUX;

        ProcessState processState = ProcessState.forCommand(processName);
        if (processState != null) {
            processData.pid = processState.getPid();
            processData.exists = true;
        }
        return processData;
    }

    /**
     * Prefers the live ActivityManager entry whose process name equals the package name and hands
     * it on with no task or service info; only when none matches is a minimal record built below.
     */
    public static ProcessData forPackageName(Context context, String packageName) {
        for (ActivityManager.RunningAppProcessInfo
                runningAppProcessInfo : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            if (packageName.equals(runningAppProcessInfo.processName)) {
                return forRunningAppProcessInfo(context, runningAppProcessInfo, null, null);
            }
        }

        // The fallback record keeps processClass UNKNOWN and importance 0; the display name is the
        // package label, or the package name itself when the package manager does not know it.
        ProcessData processData = new ProcessData();
        processData.processName = packageName;
        ProcessState processState = ProcessState.forCommand(packageName);
        if (processState != null) {
            processData.pid = processState.getPid();
            processData.exists = true;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            processData.displayName = String.valueOf(packageInfo.applicationInfo.loadLabel(pm));
        } catch (PackageManager.NameNotFoundException e) {
            processData.displayName = packageName;
        }

        return processData;
    }

    /**
     * Class starts as LINUX without a package and ACTIVE with one, and service info then overrides
     * either to SERVICE_ONLY because that block runs last.
     */
    public static ProcessData forProcessState(Context context,
                                              ProcessState processState,
                                              ActivityManager.RunningServiceInfo runningServiceInfo,
                                              PackageInfo packageInfo) {
        ProcessData processData = new ProcessData();
        // The command line serves as both names until a non-null package label replaces the
        // display name.
        processData.displayName = processData.processName = processState.getCommandLine();
        processData.processClass = packageInfo == null ? ProcessClass.LINUX : ProcessClass.ACTIVE;
        if (processState != null) {
            processData.pid = processState.getPid();
            processData.exists = true;
        }
        if (packageInfo != null) {
            CharSequence label = packageInfo.applicationInfo.loadLabel(context.getPackageManager());
            if (label != null) {
                processData.displayName = String.valueOf(label);
            }
            processData.icon = packageInfo.applicationInfo
                    .loadIcon(context.getPackageManager());
        }
        if (runningServiceInfo != null) {
            processData.service = true;
            processData.serviceLastActivityTime = runningServiceInfo.lastActivityTime;
            processData.serviceStartTime = runningServiceInfo.activeSince;
            processData.serviceForeground = runningServiceInfo.foreground;
            processData.serviceCrashCount = runningServiceInfo.crashCount;
            processData.serviceClientCount = runningServiceInfo.clientCount;
            processData.processClass = ProcessClass.SERVICE_ONLY;
        }
        return processData;
    }

    /**
     * Classification is a chain where each later rule applies only while the class is still
     * UNKNOWN, so the first match wins: a name with no package becomes SYSTEM, a listed, launcher
     * or input-method name becomes SYSTEM, a running task gives ACTIVE, a service gives
     * SERVICE_ONLY, and anything left becomes INACTIVE. For example, an installed app with both a
     * task and a service ends ACTIVE, yet its service fields are still filled.
     */
    public static ProcessData forRunningAppProcessInfo(Context context,
                                                       ActivityManager.RunningAppProcessInfo info,
                                                       ActivityManager.RunningTaskInfo taskInfo,
                                                       ActivityManager.RunningServiceInfo runningServiceInfo) {
        PackageManager pm = context.getPackageManager();
        ProcessData processData = new ProcessData();
        processData.pid = info.pid;
        processData.exists = true;
        processData.processName = info.processName;
        processData.importance = info.importance;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(info.processName, 0);
            processData.displayName = String.valueOf(packageInfo.applicationInfo.loadLabel(pm));
            processData.icon = packageInfo.applicationInfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            processData.displayName = info.processName;
            processData.processClass = ProcessClass.SYSTEM;
        }

        if (processData.processClass == ProcessClass.UNKNOWN) {
            // String.valueOf turns a null name into the text null, so the prefix checks below
            // cannot throw.
            String processName = String.valueOf(processData.processName);
            if (SPECIAL_INTERNAL_PROCESSES.contains(processName)) {
                processData.processClass = ProcessClass.SYSTEM;
            } else if (processName.startsWith("com.android.launcher")) {
                processData.processClass = ProcessClass.SYSTEM;
            } else if (processName.startsWith("com.android.inputmethod")) {
                processData.processClass = ProcessClass.SYSTEM;
            }
        }

        if (taskInfo != null) {
            processData.runningTask = true;
            processData.totalActivityCount = taskInfo.numActivities;
            processData.runningActivityCount = taskInfo.numRunning;
            if (processData.processClass == ProcessClass.UNKNOWN) {
                processData.processClass = ProcessClass.ACTIVE;
            }
        }
        if (runningServiceInfo != null) {
            processData.service = true;
            processData.serviceLastActivityTime = runningServiceInfo.lastActivityTime;
            processData.serviceStartTime = runningServiceInfo.activeSince;
            processData.serviceForeground = runningServiceInfo.foreground;
            processData.serviceCrashCount = runningServiceInfo.crashCount;
            processData.serviceClientCount = runningServiceInfo.clientCount;
            if (processData.processClass == ProcessClass.UNKNOWN) {
                processData.processClass = ProcessClass.SERVICE_ONLY;
            }
        }

        if (processData.processClass == ProcessClass.UNKNOWN) {
            processData.processClass = ProcessClass.INACTIVE;
        }

        return processData;
    }

    /**
     * Returns the given icon unchanged when present; otherwise picks a fallback by name: names
     * starting with '(' get one drawable, names under android. or com.android. or exactly system
     * get another, and everything else, including a null name, gets the third.
     */
    public static Drawable getIcon(String processName, Resources resources, Drawable icon) {
        if (icon == null) {
            if (processName != null && processName.startsWith("(")) {
                icon = resources.getDrawable(R.drawable.abc_edit_text_material);
            } else {
                if (processName != null &&
                        (processName.startsWith("android.") || processName.startsWith("com.android.") || processName.equals("system"))) {
                    icon = resources.getDrawable(R.drawable.abc_dialog_material_background);
                } else {
                    icon = resources.getDrawable(R.drawable.abc_cab_background_top_mtrl_alpha);
                }
            }
        }
        return icon;
    }
    // IMPORTANCE_PERCEPTIBLE only exists from SDK 9 on, so it is read reflectively.
    private static int getSdk9ImportancePerceptible() {
        // -1 means not available; it remains when the SDK is below 9 or when any reflection step
        // fails, since those exceptions are swallowed, and getStatusValue checks it to skip the
        // extra entry.
        int result = -1;
        if (SystemPanel.ANDROID_SDK >= 9) {
            try {
                Class<?> cls = ActivityManager.RunningAppProcessInfo.class;
                Field field = cls.getDeclaredField("IMPORTANCE_PERCEPTIBLE");
                // Passing null as the instance works because the field is static.
                result = field.getInt(null);
            } catch (SecurityException e) {
            } catch (NoSuchFieldException e) {
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            }
        }

        Log.d("SystemPanel", "Perceptible Value=" + result);
        return result;
    }

    /**
     * Maps importance values to string resource ids for getStatusText; lookups are by exact value,
     * so an importance not listed here yields no label.
     */
    private static Map<Integer, Integer> getStatusValue() {
        Map<Integer, Integer> statusValue = new HashMap<Integer, Integer>();
        statusValue.put(400, R.string.ram);
        statusValue.put(100, R.string.native_ads_id);
        statusValue.put(500, R.string.send);
        statusValue.put(300, R.string.rate_title);
        statusValue.put(200, R.string.native_ads_home);
        if (SDK_9_IMPORTANCE_PERCEPTIBLE != -1) {
            statusValue.put(SDK_9_IMPORTANCE_PERCEPTIBLE, R.string.help_title);
        }
        statusValue = Collections.unmodifiableMap(statusValue);
        return statusValue;
    }
// --------------------------- CONSTRUCTORS ---------------------------

    private ProcessData() {
    }

    /**
     * Orders by ProcessClass ordinal only when ActivityManager retrieval is supported and the
     * classes differ, so ACTIVE sorts before SERVICE_ONLY, INACTIVE, SYSTEM, LINUX and UNKNOWN;
     * otherwise by display name ignoring case, then by process name with case. Example: display
     * names Maps and maps tie on the first key and are split by process name.
     */
    @Override
    public int compareTo(Object o) {
        if (o instanceof ProcessData) {
            ProcessData pd = (ProcessData) o;
            if (SystemPanel.isActivityManagerProcessRetrievalSupported()
                    && (getProcessClass() != pd.getProcessClass())) {
                return getProcessClass().ordinal() - pd.getProcessClass().ordinal();
            } else {
                int i = String.valueOf(displayName).compareToIgnoreCase(String.
                        valueOf(pd.displayName));
                if (i == 0) {
                    i = String.valueOf(processName).compareTo(String.valueOf(pd.processName));
                }
                return i;
            }
        }
        return -1;
    }
// -------------------------- OTHER METHODS --------------------------

    public boolean exists() {
        return exists;
    }

    public CharSequence getDisplayName() {
        return displayName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getImportance() {
        return importance;
    }

    public int getPid() {
        return pid;
    }

    public ProcessClass getProcessClass() {
        return processClass;
    }

    public String getProcessName() {
        return processName.toString();
    }

    public int getRunningActivityCount() {
        return runningActivityCount;
    }

    public int getServiceClientCount() {
        return serviceClientCount;
    }

    public int getServiceCrashCount() {
        return serviceCrashCount;
    }

    public long getServiceLastActivityTime() {
        return serviceLastActivityTime;
    }

    public long getServiceStartTime() {
        return serviceStartTime;
    }

    // -------------------------- INNER CLASSES --------------------------

    public enum ProcessClass {
        /**
         * Declaration order is the sort order used by compareTo, so reordering these constants
         * changes list order; the boolean is true for the first three only.
         */
        ACTIVE(R.string.abc_searchview_description_voice, true),
        SERVICE_ONLY(R.string.abc_toolbar_collapse_description, true),
        INACTIVE(R.string.abc_shareactionprovider_share_with_application, true),
        SYSTEM(R.string.abc_shareactionprovider_share_with, false),
        LINUX(R.string.status_bar_notification_info_overflow, false),
        UNKNOWN(R.string.common_google_play_services_unknown_issue, false);
// ------------------------------ FIELDS ------------------------------

        private int descriptionResId;
        private boolean excludable;
// --------------------------- CONSTRUCTORS ---------------------------

        ProcessClass(int descriptionResId, boolean excludable) {
            this.descriptionResId = descriptionResId;
            this.excludable = excludable;
        }
// --------------------- GETTER / SETTER METHODS ---------------------

        public int getDescription() {
            return descriptionResId;
        }

        public boolean isExcludable() {
            return excludable;
        }
    }

    /**
     * The label is the STATUS entry for the importance when the process exists, or the
     * header_kill_process string when it does not, with 0 meaning no label. With includeImportance
     * the raw value is appended in brackets: a mapped 300 gives its text followed by [300], and an
     * unmapped 150 gives just [150]. Null is returned only when there is no label and no
     * importance was asked for.
     */
    public String getStatusText(Resources resources, boolean includeImportance) {
        Integer valueText;
        if (exists) {
            valueText = STATUS.get(importance);
            if (valueText == null) {
                valueText = 0;
            }
        } else {
            valueText = R.string.header_kill_process;
        }
        if (valueText != 0 || includeImportance) {
            StringBuilder builder = new StringBuilder();
            if (valueText != 0) {
                builder.append(resources.getString(valueText));
            }
            if (includeImportance) {
                if (valueText != 0) {
                    builder.append(" ");
                }
                builder.append("[");
                builder.append(importance);
                builder.append("]");
            }
            return builder.toString();
        } else {
            return null;
        }
    }

    public int getTotalActivityCount() {
        return totalActivityCount;
    }

    public boolean isRunningTask() {
        return runningTask;
    }

    public boolean isService() {
        return service;
    }

    public boolean isServiceForeground() {
        return serviceForeground;
    }

    private boolean exists = false;
    /**
     * UNKNOWN is the sentinel the classification chain tests; only the fallback path of
     * forPackageName leaves it in place.
     */
    private ProcessClass processClass = ProcessClass.UNKNOWN;
    private String displayName;
    private String processName;
    /**
     * pid and both activity counts start at -1 so a value no source filled is told apart from a
     * real zero.
     */
    private int pid = -1;
    /**
     * Transient, so the icon is not serialized and is null after deserialization; the static
     * getIcon can supply a fallback then.
     */
    private transient Drawable icon;
    private boolean runningTask = false;
    private int runningActivityCount = -1;
    private boolean service = false;
    private boolean serviceForeground = false;
    private long serviceStartTime;
    private long serviceLastActivityTime;
    private int serviceCrashCount;
    private int serviceClientCount;
    private int totalActivityCount = -1;
    /**
     * Stays 0 unless the record came from a RunningAppProcessInfo, so getStatusText for other
     * sources looks up 0.
     */
    private int importance;
}
