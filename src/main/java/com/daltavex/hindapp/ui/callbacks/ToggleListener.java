/*
 * Reports a toggled selection state as one boolean to its listener.
 */
package com.daltavex.hindapp.ui.callbacks;

public interface ToggleListener {
    /**
     * Toggle Listener
     **/
    void onToggle(boolean selected);
}
