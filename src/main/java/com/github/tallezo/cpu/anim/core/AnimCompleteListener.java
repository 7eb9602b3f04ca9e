package com.github.tallezo.cpu.anim.core;

/**
 * Told when an animation has ended.
 */
public interface AnimCompleteListener {
    void onComplete(Anim animation);
}
