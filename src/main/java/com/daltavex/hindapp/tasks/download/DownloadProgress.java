/*
 * Holds the bytes written and the expected total at one point of a download; getPercent turns them
 * into a whole percent.
 */
package com.daltavex.hindapp.tasks.download;

public class DownloadProgress {

    private final long currentBytes;
    private final long totalBytes;

    public DownloadProgress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    /**
     * 0 while the total size is not known.
     */
    public int getPercent() {
        // Multiplies before dividing, so 4096 of 8192 bytes gives 50.
        return totalBytes > 0 ? (int) (currentBytes * 100 / totalBytes) : 0;
    }
}
