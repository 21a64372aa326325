package com.daltavex.hindapp.ui.callbacks;

/**
 * Reports three values at once: two flags and a sentence string.
 */
public interface StatusListener {
    void onStatusReceived(boolean playing, boolean letter, String sentence);
}
