package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.github.belvilio.systempanel.Settings;

/**
 * The app's settings, read where no context is at hand; init is called as each screen starts.
 */
public class SettingsHelper {
    private static final String KEY_LAST_COOL_DOWN_TIME = "lastCoolDownTime";
    private static Settings settings;
    private static SharedPreferences preferences;

    /**
     * Must run before any getter; until then the static fields are null and every read throws
     * NullPointerException.
     */
    public static void init(Context context) {
        // The application context is kept so the static fields do not hold a screen.
        Context app = context.getApplicationContext();
        settings = new Settings(app);
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
    }

    public static boolean isCelsius() {
        return !settings.isTemperatureFahrenheit();
    }

    /**
     * The time the last cooling finished, in ms since the epoch; 0 before the first one.
     */
    public static long getLastCoolDownTime() {
        return preferences.getLong(KEY_LAST_COOL_DOWN_TIME, 0L);
    }

    public static void setLastCoolDownTime(long time) {
        // apply() writes in the background; the new value reads back at once through the same
        // preferences.
        preferences.edit().putLong(KEY_LAST_COOL_DOWN_TIME, time).apply();
    }
}
