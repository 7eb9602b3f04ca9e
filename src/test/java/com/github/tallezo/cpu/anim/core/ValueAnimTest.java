package com.github.tallezo.cpu.anim.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.LinearInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ValueAnimTest {

    @Test
    public void drivesUpdateAndEndListenersOnTheMainLooper() {
        final List<Float> values = new ArrayList<Float>();
        final List<Long> times = new ArrayList<Long>();
        final List<Anim> ended = new ArrayList<Anim>();
        final AnimCompleteListener complete = new AnimCompleteListener() {
            @Override
            public void onComplete(Anim animation) {
                ended.add(animation);
            }
        };
        // Set up the way CoolDownView.startAnimation does it.
        ValueAnim anim = ValueAnim.ofFloat(0.0F, 1.0F);
        anim.setDuration(4000L);
        anim.setStartDelay(600L);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnim.UpdateListener() {
            @Override
            public void onAnimUpdate(ValueAnim animation) {
                values.add((Float) animation.getAnimatedValue());
                times.add(SystemClock.uptimeMillis());
            }
        });
        anim.addListener(new Anim.AnimListener() {
            @Override
            public void onAnimStart(Anim animation) {
            }

            @Override
            public void onAnimEnd(Anim animation) {
                complete.onComplete(animation);
            }

            @Override
            public void onAnimCancel(Anim animation) {
            }

            @Override
            public void onAnimRepeat(Anim animation) {
            }
        });
        // Taken just before start(), so an update's time minus this, minus the 600 ms delay, is
        // the time into the animation.
        long started = SystemClock.uptimeMillis();
        anim.start();
        // Robolectric's choreographer advances the clock frame by frame until the animation ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // The end listener fires exactly once, with the animation itself.
        assertEquals(1, ended.size());
        assertSame(anim, ended.get(0));
        // The final update lands exactly on the end value, with no tolerance.
        assertEquals(1.0F, values.get(values.size() - 1), 0);
        // Each value is the elapsed share of the 4 s after the 0.6 s delay, give or take a frame.
        for (int i = 0; i < values.size() - 1; i++) {
            // For example, an update 2600 ms after start expects (2600 - 600) / 4000 = 0.5.
            float expected = (times.get(i) - started - 600L) / 4000F;
            // Updates during the delay give a negative share, so it is clamped to 0; 0.02 is 80 ms
            // of the 4 s.
            assertEquals(Math.max(0F, expected), values.get(i), 0.02F);
        }
    }
}
