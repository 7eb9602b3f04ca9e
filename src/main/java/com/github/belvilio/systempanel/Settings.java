/*
 * Reads and writes the app's user options in the default SharedPreferences, giving each key a
 * typed getter with its own default so callers never handle raw keys. Stored values outside an
 * accepted set are mapped back to a default when read. The welcome-message flag is tied to the
 * installed package's versionCode. Root access also needs a developer marker file found on user
 * storage.
 */
package com.github.belvilio.systempanel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.github.belvilio.appfiles.AndroidEnvironment;
import com.github.belvilio.af.storage.Storage;
import com.github.belvilio.af.storage.StorageBase;

import java.io.File;

public class Settings {
	public enum HistoryDisplayMode {
		PLOT, TOP_APPS
	}

	private Context context;
	private SharedPreferences preferences;

	public Settings(Context context) {
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public HistoryDisplayMode getHistoryDisplayMode() {
		// The mode is stored as its enum ordinal, so reordering HistoryDisplayMode changes what
		// saved values mean. An ordinal with no matching constant falls back to PLOT: 1 reads as
		// TOP_APPS, but 5 reads as PLOT.
		int intMode = preferences.getInt("historyDisplayMode",
				HistoryDisplayMode.PLOT.ordinal());

		HistoryDisplayMode returnMode = HistoryDisplayMode.PLOT;
		for (HistoryDisplayMode mode : HistoryDisplayMode.values())
			if (intMode == mode.ordinal()) {
				returnMode = mode;
				break;
			}

		return returnMode;
	}

	public int getHistoryInterval() {
		int hours = preferences.getInt("historyInterval", 24);

		// Only 2, 8, 24, 72 and 168 hours are accepted; any other stored value, such as 12, reads
		// back as 24.
		switch (hours) {
		case 2:
		case 8:
		case 24:
		case 72:
		case 7 * 24:
			return hours;

		default:
			return 24;
		}
	}

	public boolean isAppCpuMonitorEnabled() {
		return preferences.getBoolean("appCpuMonitorEnabled", true);
	}

	public boolean isAppCpuTimeEnabled() {
		return preferences.getBoolean("appCpuTimeEnabled", false);
	}

	public boolean isAppStatusEnabled() {
		return preferences.getBoolean("appStatusEnabled", false);
	}

	/**
	 * Returns whether the menu button is enabled (always enabled for devices
	 * without a permanent menu button).
	 */
	public boolean isMenuButtonEnabled() {
		// Without a permanent menu key the stored preference is ignored and the button counts as
		// enabled.
		if (!AndroidEnvironment.hasPermanentMenuKey(context))
			return true;

		return preferences.getBoolean("menuButtonEnabled", true);
	}

	public boolean isOverviewSystemMonitorEnabled() {
		return preferences.getBoolean("overviewSystemMonitorEnabled", true);
	}

	public boolean isPlotChargeRateLogarithmic() {
		return false;
	}

	public boolean isPlotCompactEnabled() {
		return true;
	}

	public boolean isPlotCpuLogarithmic() {
		return preferences.getBoolean("plotCpuLogarithmic", true);
	}

	public boolean isPlotCpuProcessLogarithmic() {
		return preferences.getBoolean("plotCpuProcessLogarithmic", true);
	}

	public boolean isPlotUsageLogarithmic() {
		return preferences.getBoolean("plotUsageLogarithmic", false);
	}

	public boolean isProcessDetailsAutoExitEnabled() {
		return preferences.getBoolean("processDetailsAutoExit", true);
	}

	public boolean isProcessDetailsCompareEnabled() {
		return preferences.getBoolean("processDetailsCompare", false);
	}

	public boolean isRootEnabled() {
		// Root needs both the stored switch and the developer marker file, so each call also
		// checks storage.
		return preferences.getBoolean("rootEnabled", false)
				&& isDeveloperModeEnabled();
	}

	public boolean isServiceEnabled() {
		return preferences.getBoolean("serviceEnabled", false);
	}

	public boolean isServiceForegroundEnabled() {
		return preferences.getBoolean("serviceForeground", true);
	}

	public boolean isServiceNotificationEnabled() {
		return preferences.getBoolean("serviceNotification", true);
	}

	public boolean isServiceStartAtBoot() {
		return preferences.getBoolean("serviceStartAtBoot", true);
	}

	/**
	 * Returns whether system processes are included in process listing.
	 * 
	 * @return whether system processes are included in process listing
	 */
	public boolean isSystemProcessesEnabled() {
		return preferences.getBoolean("systemProcessesEnabled", false);
	}

	public boolean isTemperatureFahrenheit() {
		return preferences.getBoolean("temperatureFahrenheit", false);
	}

	public boolean isWelcomeMessageRequired() {
		try {
			// The stored version defaults to -1, so a fresh install reports true. After
			// setWelcomeMessageRequired(false) saves, say, version 12, this stays false until
			// versionCode changes. If the package cannot be found it reports false.
			int currentVersionCode = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode;
			int welcomeMessageVersion = preferences.getInt(
					"welcomeMessageVersion", -1);
			return welcomeMessageVersion != currentVersionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void setHistoryDisplayMode(HistoryDisplayMode mode) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("historyDisplayMode", mode.ordinal());
		// commit writes synchronously before returning; its success result is ignored.
		editor.commit();
	}

	public void setHistoryInterval(int interval) {
		SharedPreferences.Editor editor = preferences.edit();
		// No range check here; values outside the set accepted by getHistoryInterval read back as
		// 24.
		editor.putInt("historyInterval", interval);
		editor.commit();
	}

	public void setProcessDetailsCompareEnabled(boolean enabled) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("processDetailsCompare", enabled);
		editor.commit();
	}

	public void setWelcomeMessageRequired(boolean required) {
		// Writing -1 matches the getter's default, so the next check reports the message as
		// required; otherwise the current versionCode is saved. If the package lookup fails
		// nothing is written.
		int welcomeMessageVersion;
		if (required) {
			welcomeMessageVersion = -1;
		} else {
			try {
				welcomeMessageVersion = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				return;
			}
		}

		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("welcomeMessageVersion", welcomeMessageVersion);
		editor.commit();
	}

	/**
	 * Looks in every user storage root for .SystemPanel/developer and returns true at the first
	 * one that exists. A RuntimeException from the storage query is logged and treated as
	 * disabled.
	 */
	public static boolean isDeveloperModeEnabled() {
		try {
			StorageBase[] storage = Storage.get().getUserFileStorage();
			for (StorageBase storageType : storage) {
				File developerModeMarkerFile = new File(
						storageType.getPath(),
						SystemPanel.SETTINGS_DIRECTORY + "/" + "developer");

				if (developerModeMarkerFile.exists())
					return true;
			}
		} catch (RuntimeException logOnly) {
			Log.d(SystemPanel.LOG_TAG, "Runtime exception querying developer "
					+ "mode status.", logOnly);
		}
		return false;
	}
}
