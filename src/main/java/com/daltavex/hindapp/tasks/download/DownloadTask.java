/*
 * start records the request, marks the task QUEUED and hands it to DownloadManager, whose executor
 * later calls run on a worker thread. run claims the task only while it is still QUEUED, streams
 * the response into the temporary file, and ends in complete or, on any error, in fail. status is
 * shared by the caller, the worker, DownloadManager and cancel.
 */
package com.daltavex.hindapp.tasks.download;

import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.tasks.AppExecutors;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into dirPath/fileName. The data goes to a temporary file beside the target that is
 * renamed once complete, so the target never exists half written. The download id is
 * AppUtils.getPathHash(url, dirPath, fileName) of the URL it was built with. Listener calls run on
 * the main thread and carry the request id the task was started with.
 */
public class DownloadTask implements Runnable {

    /**
     * Read only when run opens the connection, so setUrl before the worker starts changes what is
     * fetched but not downloadId.
     */
    private String url;
    private final String dirPath;
    private String fileName;
    private int downloadId;
    private long requestId;
    private boolean overwrite;
    private volatile DownloadPriority priority = DownloadPriority.MEDIUM;
    /**
     * UNKNOWN until start, then QUEUED, RUNNING and one of COMPLETED, ERROR or CANCELLED; cancel
     * can set CANCELLED at any point.
     */
    private volatile DownloadStatus status = DownloadStatus.UNKNOWN;
    private volatile DownloadFinishListener finishListener;
    private volatile DownloadStateListener stateListener;
    private volatile DownloadProgressListener progressListener;

    DownloadTask(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.downloadId = AppUtils.getPathHash(url, dirPath, fileName);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public DownloadPriority getPriority() {
        return priority;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public void setPriority(DownloadPriority priority) {
        this.priority = priority;
        // Only a waiting task is requeued; a running one keeps its place, and the new priority
        // takes effect at its next enqueue.
        if (status == DownloadStatus.QUEUED) {
            DownloadManager.getInstance().reorder(this);
        }
    }

    public void a(DownloadPriority priority) {
        setPriority(priority);
    }

    public void setFinishListener(DownloadFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setListener(DownloadFinishListener finishListener) {
        setFinishListener(finishListener);
    }

    public void setStateListener(DownloadStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setProgressListener(DownloadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Keeps a target file that already exists.
     */
    public void start() {
        start(requestId, false, downloadId, fileName);
    }

    /**
     * With overwrite false an existing target file counts as done and nothing is fetched.
     */
    public void start(long requestId, boolean overwrite, int downloadId, String fileName) {
        this.requestId = requestId;
        this.overwrite = overwrite;
        this.downloadId = downloadId;
        this.fileName = fileName;
        // Must be set before enqueue, since run returns at once for any other status.
        status = DownloadStatus.QUEUED;
        notifyState(false);
        DownloadManager.getInstance().enqueue(this);
    }

    /**
     * Shares the lock with run's check, so a cancel either makes run return before starting or is
     * seen by the copy loop.
     */
    synchronized void cancel() {
        status = DownloadStatus.CANCELLED;
    }

    @Override
    public void run() {
        synchronized (this) {
            if (status != DownloadStatus.QUEUED) {
                return;
            }
            status = DownloadStatus.RUNNING;
        }
        notifyState(true);
        File target = new File(dirPath, fileName);
        if (!overwrite && target.exists()) {
            complete();
            return;
        }
        // The nanoTime suffix gives each attempt its own temporary name, so two runs for one
        // target never write the same part file.
        File temp = new File(dirPath, fileName + "." + System.nanoTime() + ".part");
        HttpURLConnection conn = null;
        try {
            target.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(120000);
            conn.setReadTimeout(120000);
            conn.connect();
            // The status is read from the connection followRedirects returns, which may be a
            // different one; its IllegalAccessException is caught below.
            conn = AppUtils.followRedirects(conn, this);
            int responseCode = conn.getResponseCode();
            if (responseCode < 200 || responseCode > 299) {
                throw new IOException("HTTP " + responseCode + " for " + url);
            }
            // This is -1 when the length is unknown; DownloadProgress then reports 0 throughout,
            // so only the first chunk triggers a progress call.
            long total = conn.getContentLength();
            long done = 0;
            // Starting at -1 makes the first chunk report; later chunks report only on a change,
            // e.g. 8192 of 32768 bytes gives 25.
            int lastPercent = -1;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked after each read, so a cancel stops the copy within one buffer and
                    // the bytes just read are not written.
                    if (status == DownloadStatus.CANCELLED) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    DownloadProgress progress = new DownloadProgress(done, total);
                    if (progress.getPercent() != lastPercent) {
                        lastPercent = progress.getPercent();
                        notifyProgress(progress);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A cancelled download leaves no temporary file, calls no listener and stays
            // CANCELLED.
            if (status == DownloadStatus.CANCELLED) {
                temp.delete();
                return;
            }
            // If the first rename fails, for instance because the target is present, the target is
            // deleted and the rename retried; if that fails too, the IOException goes to fail.
            if (!temp.renameTo(target) && !(target.delete() && temp.renameTo(target))) {
                throw new IOException("Cannot move " + temp + " to " + target);
            }
            complete();
        } catch (IOException | IllegalAccessException | RuntimeException e) {
            temp.delete();
            fail(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void complete() {
        status = DownloadStatus.COMPLETED;
        // Removes the entry only while it still maps to this task, so a newer task under the same
        // id stays registered.
        DownloadManager.getInstance().finished(this);
        final long id = requestId;
        AppExecutors.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DownloadFinishListener listener = finishListener;
                if (listener != null) {
                    listener.onDownloadFinished(id);
                }
            }
        });
    }

    private void fail(final Exception e) {
        // A cancel that made the transfer fail is not reported as an error.
        if (status == DownloadStatus.CANCELLED) {
            return;
        }
        status = DownloadStatus.ERROR;
        AppExecutors.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DownloadFinishListener listener = finishListener;
                if (listener != null) {
                    listener.onDownloadFailed(new DownloadError(e));
                }
            }
        });
    }

    private void notifyState(final boolean running) {
        final long id = requestId;
        AppExecutors.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DownloadStateListener listener = stateListener;
                if (listener != null) {
                    listener.onDownloadStateChanged(id, running);
                }
            }
        });
    }

    private void notifyProgress(final DownloadProgress progress) {
        final long id = requestId;
        AppExecutors.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DownloadProgressListener listener = progressListener;
                if (listener != null) {
                    listener.onDownloadProgress(progress, id);
                }
            }
        });
    }
}
