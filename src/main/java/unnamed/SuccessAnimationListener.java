/*
 * When its animation ends, runs the base end handling, then shows the success image and hides the
 * pulsar.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import daldetra.phonemaster.tool.coolermaster.activity.CoolingActivity;

public class SuccessAnimationListener extends CoolingAnimatorListener {
    final CoolingActivity activity;

    public SuccessAnimationListener(CoolingActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Both views come from CoolingActivityBinding, so this runs safely only while that binding
        // is in place; its unbind() nulls the fields.
        super.onAnimationEnd(animation);
        // INVISIBLE rather than GONE, so the pulsar keeps its layout space.
        this.activity.mViewSuccess.setVisibility(View.VISIBLE);
        this.activity.mViewPulsar.setVisibility(View.INVISIBLE);
    }
}
