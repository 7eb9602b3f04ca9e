package com.github.tallezo.cpu.common.listener;

/**
 * Handed to a CompletionListener when the work it waits for is done.
 */
public class CompletionEvent {
}
