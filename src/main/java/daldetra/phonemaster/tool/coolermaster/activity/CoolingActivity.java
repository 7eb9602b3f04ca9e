package daldetra.phonemaster.tool.coolermaster.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Finder;
import daldetra.phonemaster.tool.coolermaster.R;
import unnamed.CoolingActivityBinding;
import unnamed.CoolingRunnable;
import unnamed.FanSoundAnimationListener;
import unnamed.FloatingLayoutListener;
import unnamed.OpenResultRunnable;
import unnamed.PulsarAnimationListener;
import unnamed.PulsarLayoutListener;
import unnamed.PulsarRunnable;
import unnamed.SettingsHelper;
import unnamed.SuccessAnimationListener;

/**
 * The cooling screen: the fan glides in from the pulsar's top, then its sound plays and the pulsar
 * pulses while the snow falls; then the success mark shows and the result screen opens.
 */
public class CoolingActivity extends BaseActivity {
    private static final long START_DELAY_MS = 500;
    private static final long RESULT_DELAY_MS = 1500;

    public View mViewPulsar;
    public View mFloating;
    public ImageView snowFall1;
    public ImageView snowFall2;
    public ImageView mViewSuccess;

    private CoolingActivityBinding<CoolingActivity> binding;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // The intro, then the success fade: cancelled without their listeners on leaving.
    private Animator phase;
    private MediaPlayer player;
    private int pulsarY;
    private int floatingY;
    private boolean cooled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooling);
        binding = new CoolingActivityBinding<>(this, Finder.ACTIVITY, this);
        mViewPulsar.getViewTreeObserver().addOnGlobalLayoutListener(new PulsarLayoutListener(this));
        mFloating.getViewTreeObserver().addOnGlobalLayoutListener(new FloatingLayoutListener(this));
        // Started once the layout listeners have read the positions.
        handler.postDelayed(new CoolingRunnable(this), START_DELAY_MS);
    }

    /**
     * The intro: the fan glides from the pulsar's top to its place; then the fan sound and the
     * pulsar start.
     */
    public static void startCooling(CoolingActivity activity) {
        ObjectAnimator intro = ObjectAnimator.ofFloat(activity.mFloating, "translationY",
                activity.pulsarY - activity.floatingY, 0);
        intro.setDuration(800);
        intro.addListener(new FanSoundAnimationListener(activity));
        intro.start();
        activity.phase = intro;
    }

    public static void setPlayer(CoolingActivity activity, MediaPlayer player) {
        activity.player = player;
    }

    public static MediaPlayer getPlayer(CoolingActivity activity) {
        return activity.player;
    }

    /**
     * The pulsar pulses until cooling ends, while the snow sweeps down once.
     */
    public static void startFanPulsar(CoolingActivity activity) {
        startPulsarAnimation(activity, activity.mViewPulsar, 0L);
        activity.mFloating.post(new PulsarRunnable(activity, activity.snowFall1, activity.snowFall2));
    }

    public static void startPulsarAnimation(CoolingActivity activity, View view, long delay) {
        if (activity.cooled) {
            return;
        }
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 0.6f, 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 0.6f, 1.2f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0.2f));
        pulse.setDuration(1000);
        pulse.setStartDelay(delay);
        pulse.addListener(new PulsarAnimationListener(activity));
        pulse.start();
    }

    public static void setPulsarY(CoolingActivity activity, int y) {
        activity.pulsarY = y;
    }

    public static void setFloatingY(CoolingActivity activity, int y) {
        activity.floatingY = y;
    }

    /**
     * Records the cool-down time, shows the success mark and opens the result screen.
     */
    public static void finishCooling(CoolingActivity activity) {
        if (activity.cooled) {
            return;
        }
        activity.cooled = true;
        SettingsHelper.setLastCoolDownTime(System.currentTimeMillis());
        // The fan fades out; then the success mark takes its place.
        ObjectAnimator success = ObjectAnimator.ofFloat(activity.mFloating, "alpha", 1f, 0f);
        success.setDuration(500);
        success.addListener(new SuccessAnimationListener(activity));
        success.start();
        activity.phase = success;
        activity.handler.postDelayed(new OpenResultRunnable(activity), RESULT_DELAY_MS);
    }

    @Override
    protected void onDestroy() {
        // Left, or done: no more pulses, no result screen, and the fan sound is freed.
        cooled = true;
        handler.removeCallbacksAndMessages(null);
        if (phase != null) {
            phase.removeAllListeners();
            phase.cancel();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        binding.unbind();
        super.onDestroy();
    }
}
