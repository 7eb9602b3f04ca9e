package com.github.belvilio.systempanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.github.belvilio.af.storage.Storage;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowViewConfiguration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void probeThisTestsStorage() {
        // Storage is probed again before each test so settings see this test's storage.
        Storage.refresh();
    }

    private void putInt(String key, int value) {
        // commit() writes at once, so the value is stored before Settings reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    private void putBoolean(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    @Test
    public void freshInstallReadsDefaultsAndKeepsWhatIsSet() {
        Settings settings = new Settings(context);
        assertEquals(24, settings.getHistoryInterval());
        assertEquals(Settings.HistoryDisplayMode.PLOT, settings.getHistoryDisplayMode());
        assertTrue(settings.isAppCpuMonitorEnabled());
        assertFalse(settings.isSystemProcessesEnabled());
        assertFalse(settings.isProcessDetailsCompareEnabled());
        assertTrue(settings.isWelcomeMessageRequired());

        settings.setHistoryInterval(72);
        settings.setHistoryDisplayMode(Settings.HistoryDisplayMode.TOP_APPS);
        settings.setProcessDetailsCompareEnabled(true);
        settings.setWelcomeMessageRequired(false);

        // A new instance reads the values back, so they were stored and not only held in memory.
        Settings reread = new Settings(context);
        assertEquals(72, reread.getHistoryInterval());
        assertEquals(Settings.HistoryDisplayMode.TOP_APPS, reread.getHistoryDisplayMode());
        assertTrue(reread.isProcessDetailsCompareEnabled());
        assertFalse(reread.isWelcomeMessageRequired());
        reread.setWelcomeMessageRequired(true);
        assertTrue(reread.isWelcomeMessageRequired());
    }

    @Test
    public void unknownStoredValuesReadAsDefaults() {
        Settings settings = new Settings(context);
        // 5 is not an accepted interval, so the default 24 is read back.
        settings.setHistoryInterval(5);
        assertEquals(24, settings.getHistoryInterval());
        // Written straight to preferences, past the setter, as an int that matches no mode.
        putInt("historyDisplayMode", 7);
        assertEquals(Settings.HistoryDisplayMode.PLOT, settings.getHistoryDisplayMode());
    }

    @Test
    public void menuButtonSettingCountsOnlyWithAPermanentMenuKey() {
        putBoolean("menuButtonEnabled", false);
        // With a permanent menu key the stored false counts; without one the setting reads true.
        ShadowViewConfiguration.setHasPermanentMenuKey(true);
        assertFalse(new Settings(context).isMenuButtonEnabled());
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        assertTrue(new Settings(context).isMenuButtonEnabled());
    }

    @Test
    public void rootNeedsBothThePreferenceAndTheDeveloperMarker() throws IOException {
        Settings settings = new Settings(context);
        putBoolean("rootEnabled", true);
        // The preference alone does not enable root without the developer marker file.
        assertFalse(Settings.isDeveloperModeEnabled());
        assertFalse(settings.isRootEnabled());

        // The marker is a file named developer in the settings folder on primary storage.
        File marker = new File(Environment.getExternalStorageDirectory(),
                SystemPanel.SETTINGS_DIRECTORY + "/developer");
        // mkdirs must create the folder, so it must not exist before this test.
        assertTrue(marker.getParentFile().mkdirs());
        assertTrue(marker.createNewFile());
        assertTrue(Settings.isDeveloperModeEnabled());
        assertTrue(settings.isRootEnabled());
        // With the marker present, the preference alone decides.
        putBoolean("rootEnabled", false);
        assertFalse(settings.isRootEnabled());
    }

    @Test
    public void activityManagerProcessListIsUnsupportedOnCurrentAndroid() {
        assertFalse(SystemPanel.isActivityManagerProcessRetrievalSupported());
    }
}
