/*
 * Base for background tasks: doInBackground runs the subclass's compute, and start() queues the
 * task on the shared network pool.
 */
package com.daltavex.hindapp.tasks;

import android.os.AsyncTask;

import androidx.annotation.WorkerThread;

public abstract class AppAsyncTask<Result> extends AsyncTask<Void, Void, Result> {

    @Override
    protected final Result doInBackground(Void... params) {
        return compute();
    }

    public final void start() {
        executeOnExecutor(AppExecutors.getNetworkExecutor());
    }

    @WorkerThread
    public abstract Result compute();
}
