/*
 * Callback with no arguments, signalling that an event happened.
 */
package com.daltavex.hindapp.ui.callbacks;

public interface EventListener {
    void onEvent();
}
