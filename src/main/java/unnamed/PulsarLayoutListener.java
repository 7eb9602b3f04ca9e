/*
 * One-shot layout listener that records the on-screen Y position of the pulsar view through
 * CoolingActivity.setPulsarY.
 */
package unnamed;

import android.view.ViewTreeObserver;

import daldetra.phonemaster.tool.coolermaster.activity.CoolingActivity;

public class PulsarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CoolingActivity activity;

    public PulsarLayoutListener(CoolingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // It removes itself first so later layout passes do not record the position again; the
        // location is read here because the view has a real position only after layout.
        this.activity.mViewPulsar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int[] location = new int[2];
        this.activity.mViewPulsar.getLocationOnScreen(location);
        CoolingActivity.setPulsarY(this.activity, location[1]);
    }
}
