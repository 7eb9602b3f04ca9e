package com.github.belvilio.af.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Drawable helpers.
 */
public class DrawableUtil {

    /**
     * Wraps a bitmap in a drawable sized for the density of the given resources.
     */
    public static BitmapDrawable newBitmapDrawable(Resources res, Bitmap bitmap) {
        return new BitmapDrawable(res, bitmap);
    }
}
