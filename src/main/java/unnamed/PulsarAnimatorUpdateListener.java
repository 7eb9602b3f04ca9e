/*
 * On each frame of PulsarRunnable's ValueAnimator, moves both of the owner's views to the current
 * animated Y.
 */
package unnamed;

import android.animation.ValueAnimator;

class PulsarAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PulsarRunnable owner;

    PulsarAnimatorUpdateListener(PulsarRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value is parsed from its string form and cast toward zero, so both views get the
        // same whole Y, for example -12.7 becomes -12.
        int y = (int) Float.parseFloat(animation.getAnimatedValue().toString());
        this.owner.primaryView.setY(y);
        this.owner.secondaryView.setY(y);
    }
}
