/*
 * When its animation ends, runs the base end handling and then calls
 * CoolingActivity.startPulsarAnimation on mViewPulsar with 0L.
 */
package unnamed;

import android.animation.Animator;

import daldetra.phonemaster.tool.coolermaster.activity.CoolingActivity;

public class PulsarAnimationListener extends CoolingAnimatorListener {
    final CoolingActivity activity;

    public PulsarAnimationListener(CoolingActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The base end handling runs before the next pulsar animation is started.
        super.onAnimationEnd(animation);
        CoolingActivity.startPulsarAnimation(this.activity, this.activity.mViewPulsar, 0L);
    }
}
