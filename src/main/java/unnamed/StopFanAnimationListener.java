/*
 * When PulsarRunnable's animation ends, stops and releases the activity's fan player if one is
 * set, and then calls CoolingActivity.finishCooling.
 */
package unnamed;

import android.animation.Animator;

import daldetra.phonemaster.tool.coolermaster.activity.CoolingActivity;

class StopFanAnimationListener extends CoolingAnimatorListener {
    final PulsarRunnable owner;

    StopFanAnimationListener(PulsarRunnable r) {
        super(r.activity);
        this.owner = r;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Player errors are printed and swallowed so finishCooling still runs; the null check
        // covers the case where no player was ever set.
        try {
            if (CoolingActivity.getPlayer(this.owner.activity) != null) {
                CoolingActivity.getPlayer(this.owner.activity).stop();
                CoolingActivity.getPlayer(this.owner.activity).release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CoolingActivity.finishCooling(this.owner.activity);
    }
}
