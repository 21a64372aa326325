/*
 * Background job that runs the notification helper's startup tasks and reports their boolean
 * outcome to WorkManager.
 */
package com.daltavex.hindapp.jobs;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.daltavex.hindapp.helpers.NotificationSyncHelper;

public class SyncWorker extends Worker {

    private Context context;

    public SyncWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public Result doWork() {
        boolean result = NotificationSyncHelper.runStartupTasks(context);
        if(result) {
            return Result.success();
        }
        // A false result is returned as failure rather than retry, so WorkManager ends this run as
        // failed.
        return Result.failure();
    }
}
