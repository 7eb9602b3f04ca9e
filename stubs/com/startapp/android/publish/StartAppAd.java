// Stand-in for the StartApp SDK (com.startapp.android.publish), an ad service that is not rebuilt:
// no network; loadAd answers its listener at once on the main thread as loaded, and showAd only
// notes (in the log, tag "StartAppStandIn") that it was shown and in which mode.
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class StartAppAd implements Ad {
    public enum AdMode {
        AUTOMATIC, REWARDED_VIDEO
    }

    private AdMode mode = AdMode.AUTOMATIC;

    public StartAppAd(Context context) {
    }

    public void loadAd(AdEventListener listener) {
        loadAd(AdMode.AUTOMATIC, listener);
    }

    public void loadAd(AdMode mode, final AdEventListener listener) {
        this.mode = mode;
        Runnable loaded = new Runnable() {
            @Override
            public void run() {
                listener.onReceiveAd(StartAppAd.this);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loaded.run();
        } else {
            new Handler(Looper.getMainLooper()).post(loaded);
        }
    }

    public void showAd() {
        Log.i("StartAppStandIn", "ad shown: " + mode);
    }
}
