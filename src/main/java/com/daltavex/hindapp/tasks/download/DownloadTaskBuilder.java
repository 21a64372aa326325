/*
 * Holds url, directory and file name and creates a DownloadTask from them; the task's
 * package-private constructor is reachable only from this package.
 */
package com.daltavex.hindapp.tasks.download;

public class DownloadTaskBuilder {

    private final String url;
    private final String dirPath;
    private final String fileName;

    public DownloadTaskBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadTask build() {
        return new DownloadTask(url, dirPath, fileName);
    }
}
