package com.gartatro;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiClient {
	public static final String key = "YOUR_CIPHER_KEY";
	public static final String iv = "YOUR_CIPHER_IV";

	public static void sendDeviceInfo(String packageName, String androidId,
			String imei, String deviceModel, String sdkVersion,
			String countryCode, String appVersion, NetworkListener listener) {

		Map<String, String> params = new HashMap<String, String>();
		params.put(decrypt("", key, iv), imei);
		params.put(decrypt("", key, iv), deviceModel);
		params.put(decrypt("", key, iv), packageName);
		params.put(decrypt("", key, iv), androidId);
		params.put(decrypt("", key, iv), sdkVersion);
		params.put(decrypt("", key, iv), countryCode);
		params.put(decrypt("", key, iv),
				String.valueOf(appVersion));

		String url = AppUtils.baseUrl
				+ decrypt("", key, iv);
		postWithHeaders(url, params, listener);
	}

	public static void checkAppVersion(String packageName, String versionName,
			String versionCode, NetworkListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(decrypt("", key, iv), packageName);
		params.put(decrypt("", key, iv), versionName);
		params.put(decrypt("", key, iv),
				String.valueOf(versionCode));

		String url = AppUtils.baseUrl
				+ decrypt("", key, iv);

		postWithHeaders(url, params, listener);
	}

	public static void sendPathRequest(String deviceId, String packageName,
			String referrer, NetworkListener listener) {

		List<String> params = new ArrayList<>();
		params.add(deviceId);
		params.add(packageName);
		params.add(referrer);

		getPath(AppUtils.baseUrl
				+ decrypt("", key, iv), params,
				listener, true);

	}

	public static void fetchByPackage(String packageName, NetworkListener listener) {
		Map<String, String> params = new HashMap<String, String>();

		params.put(decrypt("", key, iv), packageName);

		String url = AppUtils.baseUrl
				+ decrypt("", key, iv);
		postWithHeaders(url, params, listener);
	}

	public static void requestLinks(String packageName, NetworkListener listener) {
		Map<String, String> params = new HashMap<String, String>();

		params.put(decrypt("", key, iv), packageName);

		String url = AppUtils.baseUrl
				+ decrypt("", key, iv);

		postWithHeaders(url, params, listener);
	}

	public static void headerTest(String p, NetworkListener listener) {
		Map<String, String> params = new HashMap<String, String>();

		params.put(decrypt("", key, iv), p);

		String url = AppUtils.baseUrl
				+ decrypt("", key, iv);

		postWithHeaders(url, params, listener);
	}

	private static void getPath(String baseUrl, List<String> params,
			NetworkListener listener, boolean isPath) {
		String uri = buildParams(baseUrl, params, isPath);
		Logger.LOGD("Volley Client", "request = " + uri);
		StringRequest request = new StringRequest(Request.Method.GET, uri,
				listener.getSuccessListener(), listener.getErrorListener());
		boolean isNetwork = listener.start();
		if (isNetwork)
			VolleyNetworkQueue.getRequestQueue().add(request);
	}

	protected static void getParams(String url, Map<String, String> params,
			NetworkListener listener) {
		String uri = buildParams(url, params);
		Logger.LOGD("Volley Client", "request = " + uri);
		StringRequest request = new StringRequest(Request.Method.GET, uri,
				listener.getSuccessListener(), listener.getErrorListener());
		boolean isNetwork = listener.start();
		if (isNetwork)
			VolleyNetworkQueue.getRequestQueue().add(request);
	}

	private static String buildParams(String baseUrl, List<String> params,
			boolean isPath) {
		if (params == null || params.size() == 0) {
			return baseUrl;
		}

		StringBuffer request = new StringBuffer();
		for (String value : params) {
			Logger.LOGI("Client", value.toString());
			request.append("/").append(Uri.encode(value));

		}
		baseUrl = baseUrl + request.toString();
		return baseUrl;
	}

	public static String decrypt(String text, String key, String iv) {
		String decrypt = null;
		try {
			StringCipher cipher = new StringCipher();
			decrypt = cipher.decrypt(text, key, iv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypt;
	}

	protected static String buildParams(String url, Map<String, String> params) {
		if (params == null || params.size() == 0) {
			return url;
		}
		Set<String> keys = params.keySet();
		StringBuffer request = new StringBuffer();
		int len = keys.size();
		if (!url.endsWith("?")) {
			url = url + "?";
		}
		int index = 0;
		for (String key : keys) {
			Object value = params.get(key);
			String separator = index == len - 1 ? "" : "&";
			request.append(key).append("=").append(value).append(separator);
			index++;
		}
		url = url + request.toString();
		return url;
	}

	// Sends the params as request headers rather than in the URL
	protected static void postWithHeaders(String url,
			final Map<String, String> params, NetworkListener listener) {
		Logger.LOGD("Volley Client", "Header request = " + url);
		StringRequest request = new StringRequest(Request.Method.GET, url,
				listener.getSuccessListener(), listener.getErrorListener()) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				params.put("Content-Type", "application/json; charset=utf-8");

				return params;
			}

		};
		try {
			Logger.LOGI("Volley Client Header",
					request.getHeaders().toString());
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		boolean isNetwork = listener.start();
		if (isNetwork)
			VolleyNetworkQueue.getRequestQueue().add(request);
	}
}
