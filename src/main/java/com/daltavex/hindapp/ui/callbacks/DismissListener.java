/*
 * Callback with no arguments, invoked when something is dismissed.
 */
package com.daltavex.hindapp.ui.callbacks;

public interface DismissListener {
    void onDismiss();
}
