// Stand-in for the StartApp SDK's 3D banner (com.startapp.android.publish.banner.banner3d), an ad
// service that is not rebuilt: the same placeholder as the plain banner.
package com.startapp.android.publish.banner.banner3d;

import android.app.Activity;

import com.startapp.android.publish.banner.Banner;

public class Banner3D extends Banner {

    public Banner3D(Activity activity) {
        super(activity);
    }
}
