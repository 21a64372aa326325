/*
 * Reports an index that changed or was reset, each with its int value.
 */
package com.daltavex.hindapp.ui.callbacks;

public interface IndexListener {
    void onIndexChanged(int i);

    void onIndexReset(int i);
}
