/*
 * Callback with no arguments, fired when some operation completes.
 */
package com.daltavex.hindapp.ui.callbacks;

public interface CompleteListener {
    void onComplete();
}
