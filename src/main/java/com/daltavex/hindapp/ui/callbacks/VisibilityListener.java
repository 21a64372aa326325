/*
 * Callback that reports a visibility change as one boolean value.
 */
package com.daltavex.hindapp.ui.callbacks;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
