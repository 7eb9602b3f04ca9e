package com.gcm;

import android.content.Context;

public class GCMIntentService {

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
}
