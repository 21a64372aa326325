/*
 * Reports a success flag, a message and an int named playbackRate.
 */
package com.daltavex.hindapp.ui.callbacks;

public interface StatusCallback {
    void onStatus(boolean success, String msg, int playbackRate);
}
