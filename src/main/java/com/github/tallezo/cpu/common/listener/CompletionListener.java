package com.github.tallezo.cpu.common.listener;

/**
 * Called once when a piece of work has completed.
 */
public abstract class CompletionListener {
    public abstract void onComplete(CompletionEvent event);
}
