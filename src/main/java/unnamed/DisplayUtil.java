package unnamed;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels and reads the screen size.
 */
public class DisplayUtil {

    /**
     * Rounds to the nearest pixel; e.g. 6 dp at density 1.5 gives 9 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Width in pixels, the same unit dpToPx returns.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
