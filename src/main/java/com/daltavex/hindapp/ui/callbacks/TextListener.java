/*
 * Notifies when a text string is added or removed, passing that text.
 */
package com.daltavex.hindapp.ui.callbacks;

public interface TextListener {
    void onTextAdded(String text);

    void onTextRemoved(String text);
}
