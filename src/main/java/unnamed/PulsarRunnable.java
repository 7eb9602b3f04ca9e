/*
 * Makes two views visible and moves them together in Y over 4000 ms. PulsarAnimatorUpdateListener
 * applies each frame's value to both views, and StopFanAnimationListener stops the fan sound and
 * finishes cooling when the animation ends.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import daldetra.phonemaster.tool.coolermaster.activity.CoolingActivity;

public class PulsarRunnable implements Runnable {
    final CoolingActivity activity;
    View primaryView;
    View secondaryView;

    public PulsarRunnable(CoolingActivity context, View primary, View secondary) {
        this.activity = context;
        this.primaryView = primary;
        this.secondaryView = secondary;
    }

    @Override
    public void run() {
        this.primaryView.setVisibility(View.VISIBLE);
        this.secondaryView.setVisibility(View.VISIBLE);
        int rawHeight = this.primaryView.getHeight();
        // The range comes from the primary view's height. For example, a height of 200 gives -200
        // to 80 (200 * 0.4); a height of 0, before layout, gives 0 to 0.
        ValueAnimator animator = ValueAnimator.ofFloat(-rawHeight, rawHeight * 0.4f);
        animator.setDuration(4000);
        animator.addUpdateListener(new PulsarAnimatorUpdateListener(this));
        animator.addListener(new StopFanAnimationListener(this));
        animator.start();
    }
}
