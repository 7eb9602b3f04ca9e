package daldetra.phonemaster.tool.coolermaster.activity;

import android.os.Looper;

import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Lets the host's time pass a frame at a time, so that animations take their time and a test can
 * act part-way through them.
 */
final class HostTime {
    private HostTime() {
    }

    /** Frames follow the clock; call before the screen starts. */
    static void framesFollowTheClock() {
        // Pauses the choreographer so frame callbacks run only as the looper clock advances.
        ShadowChoreographer.setPaused(true);
    }

    static void runFor(int ms) {
        // Steps of 16 ms are about one 60 Hz frame. A length that is not a multiple of 16 rounds
        // up, so runFor(3000) runs 188 steps, 3008 ms.
        for (int step = 0; step < ms; step += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
