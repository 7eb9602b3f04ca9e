package com.github.tallezo.cpu.anim.core;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

/**
 * Animates a value between the given floats. It runs on android.animation.ValueAnimator, so
 * start() must be called on a thread with a Looper, and the listeners are called on it.
 */
public class ValueAnim extends Anim {

    /**
     * Called on every frame, after the animated value has changed.
     */
    public interface UpdateListener {
        void onAnimUpdate(ValueAnim animation);
    }

    private final ValueAnimator animator;

    private ValueAnim(ValueAnimator animator) {
        this.animator = animator;
    }

    public static ValueAnim ofFloat(float... values) {
        return new ValueAnim(ValueAnimator.ofFloat(values));
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void setStartDelay(long startDelay) {
        animator.setStartDelay(startDelay);
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void addUpdateListener(final UpdateListener listener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onAnimUpdate(ValueAnim.this);
            }
        });
    }

    public void addListener(final AnimListener listener) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimStart(ValueAnim.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimEnd(ValueAnim.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimCancel(ValueAnim.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimRepeat(ValueAnim.this);
            }
        });
    }

    public void start() {
        animator.start();
    }

    /**
     * The current value, a Float.
     */
    public Object getAnimatedValue() {
        return animator.getAnimatedValue();
    }
}
