package com.daltavex.hindapp.tasks.download;

/**
 * UNKNOWN is what DownloadManager reports for an id it holds no task for.
 */
public enum DownloadStatus {
    QUEUED,
    RUNNING,
    COMPLETED,
    CANCELLED,
    ERROR,
    UNKNOWN
}
