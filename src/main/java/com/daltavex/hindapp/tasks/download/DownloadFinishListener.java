/*
 * Receives a DownloadTask's outcome: its request id on success, or the error.
 */
package com.daltavex.hindapp.tasks.download;

public interface DownloadFinishListener {

    void onDownloadFinished(long requestId);

    void onDownloadFailed(DownloadError error);
}
