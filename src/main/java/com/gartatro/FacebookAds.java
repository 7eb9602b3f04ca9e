package com.gartatro;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookAds {
	static InterstitialAd interstitialAd;

	public static void showInterstitial(final Context context) {

		Logger.LOGI("FB Ads", AdSettings.getFbIntersId(context));

		if (AppUtils.canShowAds(context)) {

			if (!TextUtils.isEmpty(AdSettings.getFbIntersId(context))) {
				Logger.LOGI("FB Ads", AdSettings.getFbIntersId(context));

				interstitialAd = new InterstitialAd(context, AdSettings.getFbIntersId(context));
				interstitialAd.setAdListener(new InterstitialAdListener() {
					@Override
					public void onError(Ad ad, AdError adError) {

					}

					@Override
					public void onAdLoaded(Ad ad) {
						((InterstitialAd) ad).show();
					}

					@Override
					public void onAdClicked(Ad ad) {

					}

					@Override
					public void onInterstitialDisplayed(Ad ad) {

					}

					@Override
					public void onInterstitialDismissed(Ad ad) {

					}
				});
				interstitialAd.loadAd();
			}

		}
	}

	public static void showBanner(final Activity activity) {

		Logger.LOGI("FB B Ads", AdSettings.getFbBannerId(activity));

		if (AppUtils.canShowAds(activity)) {

			if (!TextUtils.isEmpty(AdSettings.getFbBannerId(activity))) {


				Logger.LOGI("FB B Ads", AdSettings.getFbBannerId(activity));


				AdView adView = new AdView(activity, AdSettings.getFbBannerId(activity), AdSize.BANNER_320_50);
				ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
				if (viewGroup instanceof RelativeLayout) {
					RelativeLayout rltView = (RelativeLayout) viewGroup;
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					rltView.addView(adView, layoutParams);
				} else if (viewGroup instanceof FrameLayout) {
					FrameLayout frameLayout = (FrameLayout) viewGroup;
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					params.gravity = Gravity.BOTTOM;
					frameLayout.addView(adView, params);
				}

				adView.loadAd();

			}
		}
	}
}
