package com.gartatro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.gcm.GCMIntentService;
import com.google.gson.Gson;
import com.gartatro.bz.UpdateVersionResponse;
import com.android.volley.VolleyError;

public class UpdateChecker {

	public static void checkUpdate(final Context context) {
		try {
			String ownPackage = AppUtils.encrypt(GCMIntentService.getPackageName(context), ApiClient.key, ApiClient.iv);


			PackageInfo pInfo = context.getPackageManager().getPackageInfo(GCMIntentService.getPackageName(context), 0);

			String versionName = AppUtils.encrypt(pInfo.versionName, ApiClient.key, ApiClient.iv);
			String versionCode = AppUtils.encrypt(String.valueOf(pInfo.versionCode), ApiClient.key, ApiClient.iv);

			Logger.LOGI("Update", "Start request");

			ApiClient.checkAppVersion(ownPackage, versionName, versionCode, new NetworkListener(context) {
				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);

					String json = !AppUtils.isJSONValid(response) ? AppUtils.decrypt(response, ApiClient.key, ApiClient.iv) : response;
					Gson gson = new Gson();

					UpdateVersionResponse updateVersionResponse = gson.fromJson(json, UpdateVersionResponse.class);

					if (updateVersionResponse != null && updateVersionResponse.getStatus().equals(200)) {
						Logger.LOGI("Update Success", "Non null");

						String message = updateVersionResponse.getMessage();
						String packageUpdateName = updateVersionResponse.getPackageName();
						String direct = updateVersionResponse.getDirectUrl();// may be null
						Integer type = updateVersionResponse.getUpdateType();
						String title = updateVersionResponse.getTitle();
						boolean isForceUpdate = updateVersionResponse.getForce_update() == 1;

						if (type == 1 && !packageUpdateName.equalsIgnoreCase(ownPackage) && !HandleInstall.isInstalled(context, packageUpdateName)
								|| type == 0 && direct != null && !direct.equals("") && !HandleInstall.isInstalled(context, direct.replaceFirst(".*\\?id=", ""))) {
							createUpdateWindow(context, title, message, type, packageUpdateName, direct, isForceUpdate);
						} else if (type == 1 && ownPackage.equals(packageUpdateName) || type == 0 && direct != null && ownPackage.equals(direct.replaceFirst(".*\\?id=", ""))) {
							createUpdateWindow(context, title, message, type, packageUpdateName, direct, isForceUpdate);
						}

					}
					if (updateVersionResponse != null) {

						Integer ad_lancher = updateVersionResponse.getAdsLaucher();
						Integer launcher_type = updateVersionResponse.getLauncher_type();
						AdSettings.saveLAdsType(context,launcher_type);
						Logger.LOGI("Type",""+launcher_type);
						if (ad_lancher == 1) AdSettings.saveLAdsStatus(context, true);
						else AdSettings.saveLAdsStatus(context, false);
					}

				}

				@Override
				public void onError(VolleyError error) {
					super.onError(error);

				}
			});
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	public static void getAdsUnitId(final Context context,String package_name) {

		String packageName = AppUtils.encrypt(GCMIntentService.getPackageName(context), ApiClient.key, ApiClient.iv);

		if (context == null || package_name == null) {
			return;
		}

		ApiClient.fetchByPackage(packageName, new NetworkListener(context) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);

			}

			@Override
			public void onError(VolleyError error) {
				super.onError(error);

			}
		});
	}

	public static void createUpdateWindow(final Context context, String title, String message, final Integer type, final String packageName, final String direct, boolean isForceUpdate) {
		AlertDialog.Builder alertDialogBuilder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			alertDialogBuilder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
		} else {
			alertDialogBuilder = new AlertDialog.Builder(context);
		}

		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				String url = type == 0 ? direct : "market://details?id=" + packageName;
				Logger.LOGI("Update Success", "url: " + url);
				if (url != null && !url.equals("")) {
					i.setData(Uri.parse(url));
					context.startActivity(i);
				}
			}
		});
		if (!isForceUpdate) {
			alertDialogBuilder.setCancelable(true);

			alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
		}

		if (context instanceof Activity) {
			Activity activity = (Activity) context;

			if (!activity.isFinishing()) {
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		}
	}

}
