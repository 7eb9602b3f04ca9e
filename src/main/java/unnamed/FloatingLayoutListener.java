/*
 * One-shot layout listener that records the on-screen Y position of the activity's floating view
 * through CoolingActivity.setFloatingY.
 */
package unnamed;

import android.view.ViewTreeObserver;

import daldetra.phonemaster.tool.coolermaster.activity.CoolingActivity;

public class FloatingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CoolingActivity activity;

    public FloatingLayoutListener(CoolingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // It removes itself first so later layout passes do not record the position again; the
        // location is read here because the view has a real position only after layout.
        this.activity.mFloating.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int[] location = new int[2];
        this.activity.mFloating.getLocationOnScreen(location);
        CoolingActivity.setFloatingY(this.activity, location[1]);
    }
}
