/*
 * Callback that reports a changed boolean flag to its listener.
 */
package com.daltavex.hindapp.ui.callbacks;

public interface FlagListener {
    void onFlagChanged(boolean flag);
}
