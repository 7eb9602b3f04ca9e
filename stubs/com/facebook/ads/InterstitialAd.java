// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), an ad service that is not
// rebuilt: no network; loadAd answers its listener at once on the main thread as loaded, and show
// only notes (in the log, tag "FacebookAdsStandIn") that it was shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Runnable loaded = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loaded.run();
        } else {
            new Handler(Looper.getMainLooper()).post(loaded);
        }
    }

    /**
     * No listener callback here; the SDK reports display and dismissal to it.
     */
    public void show() {
        Log.i("FacebookAdsStandIn", "interstitial shown: " + placementId);
    }
}
