package com.gartatro;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Receives the answer of one ApiClient request; subclasses override onSuccess and onError. */
public class NetworkListener {
	private final Context context;

	public NetworkListener(Context context) {
		this.context = context;
	}

	public void onSuccess(String response) {
		Logger.LOGD("Volley Client", "response = " + response);
	}

	public void onError(VolleyError error) {
		Logger.LOGE("Volley Client", "error = " + error);
	}

	public Response.Listener<String> getSuccessListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				onSuccess(response);
			}
		};
	}

	public Response.ErrorListener getErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onError(error);
			}
		};
	}

	/** Whether the request may go out: the device is online, as ads need it to be too. */
	public boolean start() {
		return AppUtils.canShowAds(context);
	}
}
