package com.gartatro;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import daldetra.phonemaster.tool.coolermaster.R;

/**
 * The ad unit ids and the launcher ads state, kept in the app's default preferences. An id that
 * the preferences lack reads as the one in res/values/ads.xml.
 */
public class AdSettings {

	private static SharedPreferences preferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getFbIntersId(Context context) {
		return preferences(context).getString("fb_inters_id", context.getString(R.string.fb_inters_id));
	}

	public static String getFbBannerId(Context context) {
		return preferences(context).getString("fb_banner_id", context.getString(R.string.fb_banner_id));
	}

	public static String getStartAppId(Context context) {
		return preferences(context).getString("start_app_id", context.getString(R.string.start_app_id));
	}

	public static void saveLAdsType(Context context, Integer type) {
		preferences(context).edit().putInt("launcher_ads_type", type).apply();
	}

	public static void saveLAdsStatus(Context context, boolean status) {
		preferences(context).edit().putBoolean("launcher_ads_status", status).apply();
	}
}
