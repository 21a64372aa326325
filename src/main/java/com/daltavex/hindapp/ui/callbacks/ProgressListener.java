/*
 * Callback that reports progress as a single int value.
 */
package com.daltavex.hindapp.ui.callbacks;

public interface ProgressListener {
    void onProgress(int progress);
}
