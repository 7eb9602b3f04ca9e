package com.gartatro;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.banner3d.Banner3D;

public class StartAppAds {

    public static void initSdk(Activity context) {
        StartAppSDK.init(context, AdSettings.getStartAppId(context), true);
    }

    public static void loadInterstitial(final Context context) {
        if (AppUtils.canShowAds(context)) {
            if (!TextUtils.isEmpty(AdSettings.getStartAppId(context))) {
                final StartAppAd startAppAd = new StartAppAd(context);
                startAppAd.loadAd(new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        startAppAd.showAd();
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {

                    }
                });
            }
        }
    }

    public static void loadRewardedVideo(final Context context) {
        if (AppUtils.canShowAds(context)) {
            if (!TextUtils.isEmpty(AdSettings.getStartAppId(context))) {
                final StartAppAd rewardedAd = new StartAppAd(context);
                rewardedAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        rewardedAd.showAd();
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {

                    }
                });
            }
        }
    }

    public static void showBanner(Activity activity) {
        if (AppUtils.canShowAds(activity)) {
            if (!TextUtils.isEmpty(AdSettings.getStartAppId(activity))) {
                Banner adView = new Banner(activity);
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
            }
        }
    }

    public static void showBanner3D(Activity activity) {
        if (AppUtils.canShowAds(activity)) {
            if (!TextUtils.isEmpty(AdSettings.getStartAppId(activity))) {
                Banner3D banner3D = new Banner3D(activity);
                ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
                if (viewGroup instanceof RelativeLayout) {
                    RelativeLayout rltView = (RelativeLayout) viewGroup;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    rltView.addView(banner3D, layoutParams);
                } else if (viewGroup instanceof FrameLayout) {
                    FrameLayout frameLayout = (FrameLayout) viewGroup;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM;
                    frameLayout.addView(banner3D, params);
                }
            }
        }
    }
}
