/*
 * Callback that passes a changed URL string to its listener.
 */
package com.daltavex.hindapp.ui.callbacks;

public interface UrlListener {
    void onUrlChanged(String url);
}
