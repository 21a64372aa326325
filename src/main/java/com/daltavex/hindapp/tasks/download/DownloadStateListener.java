package com.daltavex.hindapp.tasks.download;

public interface DownloadStateListener {

    /**
     * running is false while the task waits in the queue and true once it transfers data.
     */
    void onDownloadStateChanged(long requestId, boolean running);
}
