/*
 * When its animation ends, creates a player for the fan sound, sets it to loop, starts it and then
 * starts the fan pulsar. The player is stored on the activity rather than kept here, because
 * StopFanAnimationListener later fetches it from the activity to stop and release it.
 */
package unnamed;

import android.animation.Animator;
import android.media.MediaPlayer;

import daldetra.phonemaster.tool.coolermaster.R;
import daldetra.phonemaster.tool.coolermaster.activity.CoolingActivity;

public class FanSoundAnimationListener extends CoolingAnimatorListener {
    final CoolingActivity activity;

    public FanSoundAnimationListener(CoolingActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        CoolingActivity.setPlayer(this.activity, MediaPlayer.create(this.activity, R.raw.fan_sound));
        CoolingActivity.getPlayer(this.activity).setLooping(true);
        CoolingActivity.getPlayer(this.activity).start();
        CoolingActivity.startFanPulsar(this.activity);
    }
}
