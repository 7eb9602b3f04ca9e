package com.gilonibasila.cpucooler;

import android.util.Log;

/**
 * Logging of the app's caught errors.
 */
public class CoolerLog {

    public static void logError(String tag, Exception e) {
        Log.e(tag, e.toString(), e);
    }
}
