package daldetra.phonemaster.tool.coolermaster.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.LinkedList;

import daldetra.phonemaster.tool.coolermaster.R;
import daldetra.phonemaster.tool.coolermaster.view.RealTimeCurveView;
import unnamed.AdditiveCurveGenerator;
import unnamed.SettingsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoolingActivityTest {

    @Test
    public void coolerLeadsThroughCoolingToResultAndTheCurveFalls() throws Exception {
        // Each sound lasts 500 ms and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mCoolerBtn.performClick();
        // Lets the click's queued work run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent cooling = shadowOf(main).getNextStartedActivity();
        assertEquals(CoolingActivity.class.getName(), cooling.getComponent().getClassName());
        assertEquals(R.anim.slide_up, shadowOf(main).getPendingTransitionEnterAnimationResourceId());

        // Taken before the cooling screen starts, so the saved cool-down time must be at or after
        // it.
        long start = System.currentTimeMillis();
        CoolingActivity activity = Robolectric.buildActivity(CoolingActivity.class, cooling).setup().get();
        // 8 s of looper time covers the whole cooling run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(SettingsHelper.getLastCoolDownTime() >= start);

        // Within 45 s of the cool-down, a new segment falls by less than a degree from 50 °C,
        // whatever the sensor reads.
        Thread.sleep(5);
        RealTimeCurveView curve = new RealTimeCurveView(main);
        LinkedList history = RealTimeCurveView.getHistory(curve);
        // Seeds the history so the segment starts from a 50 °C point.
        history.add(50.0);
        RealTimeCurveView.applySegment(curve, new AdditiveCurveGenerator(curve, curve, 50, 50));
        for (int i = 0; i < 4; i++) {
            RealTimeCurveView.refresh(curve);
        }
        double last = (Double) history.getLast();
        // After four refreshes the latest point sits strictly between 49 and 50.
        assertTrue(last < 50.0 && last > 49.0);
    }

    @Test
    public void backDuringCoolingFreesTheFanSoundAndOpensNothing() {
        // Must come before setup(), so the screen's animations start under the paused
        // choreographer.
        HostTime.framesFollowTheClock();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ActivityController<CoolingActivity> controller = Robolectric.buildActivity(CoolingActivity.class).setup();
        CoolingActivity activity = controller.get();
        // Three seconds in, cooling is under way and the fan sound is playing.
        HostTime.runFor(3000);
        MediaPlayer player = CoolingActivity.getPlayer(activity);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        activity.onBackPressed();
        // Runs the lifecycle that the back press leads to.
        controller.pause().stop().destroy();
        // Past cooling's normal end.
        HostTime.runFor(8000);

        // END is the released state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Nothing opens, even after cooling's normal end.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
