package daldetra.phonemaster.tool.coolermaster.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @Test
    public void launcherScansThenOpensMainScreen() throws Exception {
        // Each sound lasts 500 ms and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher is the scan screen.
        assertEquals(ScanActivity.class.getName(), launch.getComponent().getClassName());

        Activity scan = Robolectric.buildActivity(ScanActivity.class, launch).setup().get();
        // The scan runs 4.6 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The scan screen finishes once the main screen opens.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void backDuringTheScanFreesTheSoundAndOpensNothing() {
        // Must come before setup(), so the scan's animations run frame by frame.
        HostTime.framesFollowTheClock();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
        ScanActivity scan = controller.get();
        // Read by name, so renaming the private field breaks this test.
        MediaPlayer player = ReflectionHelpers.getField(scan, "player");
        // Two seconds in, well before the 4.6 s end.
        HostTime.runFor(2000);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        scan.onBackPressed();
        // Runs the lifecycle that the back press leads to.
        controller.pause().stop().destroy();
        // Past the scan's normal end.
        HostTime.runFor(5000);

        // END is the released state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(shadowOf(scan).getNextStartedActivity());
    }
}
