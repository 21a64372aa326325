package com.daltavex.hindapp.tasks.download;

import com.daltavex.hindapp.tasks.AppExecutors;
import com.daltavex.hindapp.tasks.executor.ConcurrencyLimitedExecutor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the started download tasks by download id and runs them on AppExecutors' primary
 * executor, higher DownloadPriority first. A task stays registered until it completes or is
 * removed, so CANCELLED and ERROR remain visible to getStatus.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<Integer, DownloadTask> tasks = new ConcurrentHashMap<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public static DownloadManager a() {
        return getInstance();
    }

    public DownloadStatus getStatus(int downloadId) {
        DownloadTask task = tasks.get(downloadId);
        return task == null ? DownloadStatus.UNKNOWN : task.getStatus();
    }

    public DownloadStatus b(int downloadId) {
        return getStatus(downloadId);
    }

    public DownloadTask getTask(int downloadId) {
        return tasks.get(downloadId);
    }

    public DownloadTask getRequest(int downloadId) {
        return getTask(downloadId);
    }

    public DownloadTask c(int downloadId) {
        return getTask(downloadId);
    }

    /**
     * Forgets the task under this id and cancels it if it is still waiting or running.
     */
    public void remove(int downloadId) {
        DownloadTask task = tasks.remove(downloadId);
        if (task != null) {
            task.cancel();
            executor().remove(task);
        }
    }

    void enqueue(DownloadTask task) {
        tasks.put(task.getDownloadId(), task);
        executor().execute(task, task.getPriority().ordinal());
    }

    /**
     * A task still waiting is queued again under its new priority.
     */
    void reorder(DownloadTask task) {
        if (executor().remove(task)) {
            executor().execute(task, task.getPriority().ordinal());
        }
    }

    void finished(DownloadTask task) {
        tasks.remove(task.getDownloadId(), task);
    }

    private static ConcurrencyLimitedExecutor executor() {
        return AppExecutors.getPrimaryExecutor();
    }
}
