// Stand-in for the StartApp SDK (com.startapp.android.publish), an ad service that is not rebuilt:
// init only notes (in the log, tag "StartAppStandIn") the app id it was given.
package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

public class StartAppSDK {

    public static void init(Activity activity, String appId, boolean returnAds) {
        Log.i("StartAppStandIn", "init: " + appId);
    }
}
