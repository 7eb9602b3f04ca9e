// Stand-in for the Android support library's ContextCompat (android.support.v4.content), which no
// registry here serves: the Context's own methods do the work.
package android.support.v4.content;

import android.content.Context;
import android.content.res.ColorStateList;

public class ContextCompat {

    /**
     * Needs API 23 here, unlike the support library, which falls back on older versions.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return context.getColorStateList(id);
    }
}
