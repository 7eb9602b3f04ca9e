package com.github.tallezo.cpu.anim.core;

/**
 * An animation whose progress is reported to listeners.
 */
public abstract class Anim {

    /**
     * Told of the animation's start, end, cancel and repeat.
     */
    public interface AnimListener {
        void onAnimStart(Anim animation);

        void onAnimEnd(Anim animation);

        void onAnimCancel(Anim animation);

        void onAnimRepeat(Anim animation);
    }
}
