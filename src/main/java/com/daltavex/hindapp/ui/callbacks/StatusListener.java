package com.daltavex.hindapp.ui.callbacks;

/**
 * Reports three values at once: two flags and a message string.
 */
public interface StatusListener {
    void onStatusReceived(boolean success, boolean isValidUserName, String message);
}
