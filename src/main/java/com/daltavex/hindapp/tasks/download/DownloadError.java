package com.daltavex.hindapp.tasks.download;

/**
 * Why a download failed: the exception that ended it.
 */
public class DownloadError {

    private final Exception cause;

    public DownloadError(Exception cause) {
        this.cause = cause;
    }

    public Exception getCause() {
        return cause;
    }
}
