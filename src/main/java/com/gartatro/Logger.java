package com.gartatro;

import android.util.Log;

public class Logger {

	private static final boolean isLog = false;

	public static void LOGI(String TAG, String message) {
		if (isLog)
			Log.i(TAG, message);
	}

	public static void LOGD(String TAG, String message) {
		if (isLog)
			Log.d(TAG, message);
	}

	public static void LOGV(String TAG, String message) {
		if (isLog)
			Log.v(TAG, message);
	}

	public static void LOGE(String TAG, String message) {
		if (isLog)
			Log.e(TAG, message);
	}

}
