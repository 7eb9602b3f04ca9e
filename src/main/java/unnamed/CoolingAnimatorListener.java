package unnamed;

import android.animation.Animator;

import daldetra.phonemaster.tool.coolermaster.activity.CoolingActivity;

/**
 * Base of the cooling screen's animation listeners; subclasses act on the events they need.
 */
public class CoolingAnimatorListener implements Animator.AnimatorListener {
    public CoolingAnimatorListener(CoolingActivity activity) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
