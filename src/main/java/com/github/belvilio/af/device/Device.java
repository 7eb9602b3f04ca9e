package com.github.belvilio.af.device;

import android.os.Environment;
import android.util.Log;

import com.github.belvilio.appfiles.AF;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Device characteristics lookup mechanism. This class uses Java Reflection to
 * find references to API features.
 */
public class Device {

    /**
     * Computed once when the class loads and fixed for the life of the process.
     */
    private static boolean EXTERNAL_STORAGE_REMOVABLE;

    static {
        // Call API via reflection to determine if external storage is removable.
        // Storage is treated as removable if the call is unavailable or fails.

        boolean externalStorageRemovable;
        try {
            final Method method = Environment.class.getMethod("isExternalStorageRemovable");


            // A static method, so the receiver is null. A null result fails the unboxing and lands
            // in the NullPointerException branch.
            final Object r = method.invoke(null);
            externalStorageRemovable = (Boolean) r;
        } catch (SecurityException e) {
            Log.w(AF.LOG_TAG, "Unexpected exception.", e);
            externalStorageRemovable = true;
        } catch (NoSuchMethodException e) {
            externalStorageRemovable = true;
        } catch (IllegalArgumentException e) {
            Log.w(AF.LOG_TAG, "Unexpected exception.", e);
            externalStorageRemovable = true;
        } catch (IllegalAccessException e) {
            Log.w(AF.LOG_TAG, "Unexpected exception.", e);
            externalStorageRemovable = true;
        } catch (InvocationTargetException e) {
            Log.w(AF.LOG_TAG, "Unexpected exception.", e);
            externalStorageRemovable = true;
        } catch (ClassCastException e) {
            Log.w(AF.LOG_TAG, "Unexpected exception.", e);
            externalStorageRemovable = true;
        } catch (NullPointerException e) {
            Log.w(AF.LOG_TAG, "Unexpected exception.", e);
            externalStorageRemovable = true;
        }
        EXTERNAL_STORAGE_REMOVABLE = externalStorageRemovable;
    }

    /**
     * Determines if external storage is removable.
     *
     * @return true if external storage is removable
     */
    public static boolean isExternalStorageRemovable() {
        return EXTERNAL_STORAGE_REMOVABLE;
    }

}
