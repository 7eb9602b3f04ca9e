package com.github.belvilio.appfiles;

import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;

/**
 * Facts about the Android platform the library runs on.
 */
public class AndroidEnvironment {
    /**
     * The SDK level of the running Android version.
     */
    public final static int SDK = Build.VERSION.SDK_INT;

    /**
     * Returns whether the device has a hardware menu key.
     */
    public static boolean hasPermanentMenuKey(Context context) {
        return ViewConfiguration.get(context).hasPermanentMenuKey();
    }
}
