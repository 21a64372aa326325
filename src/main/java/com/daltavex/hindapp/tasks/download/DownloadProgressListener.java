/*
 * Receives each new whole-percent step of a DownloadTask with its request id.
 */
package com.daltavex.hindapp.tasks.download;

public interface DownloadProgressListener {

    void onDownloadProgress(DownloadProgress progress, long requestId);
}
