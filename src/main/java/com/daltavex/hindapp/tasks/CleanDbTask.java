/*
 * Housekeeping done in compute: stored cards older than 28 days and notifications older than 14
 * days are deleted, and the clean time is recorded. The picture cache is also cleared when its
 * last clean was 24 hours ago or more. Every hook is empty, so only these side effects remain, and
 * any exception is only logged.
 */
package com.daltavex.hindapp.tasks;

import android.util.Log;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.RealmHelper;

public class CleanDbTask extends AppAsyncTask {
    @Override
    protected void onPreExecute() {

    }

    public Void cleanDatabase() {
        try {
            long cutOff = System.currentTimeMillis() - 28 * 24 * 60 * 60 * 1000L; // delete the card which is older than 28 days
            RealmHelper
                .getInstance()
                .deleteOldCards(cutOff);

            // Fourteen days in milliseconds is 1,209,600,000, which fits in an int, so this
            // product stays correct without the L suffix used above.
            long notificationCutoff = System.currentTimeMillis() - 14 * 24 * 60 * 60 * 1000;
            RealmHelper.getInstance().deleteOldNotifications(notificationCutoff);

            MainApplication.getPrefs().setLastDatabaseCleanTime(System.currentTimeMillis());

            if (System.currentTimeMillis()
                - MainApplication.getPrefs().getShareCardsLastCleanTime()
                >= 24 * 60 * 60 * 1000L) {// last cleaned at least 24 hours ago
                new PictureCacheCleaner().run();
            }
        } catch (Exception e) {
            Log.e("CleanDbTask", "exception in Delete Cards", e);
        }
        return null;
    }

    protected void onCleanResult(Void status) {

    }

    @Override
    public Object compute() {
        return cleanDatabase();
    }

    protected void onCleanCancelled(Void status) {

    }

    @Override
    protected void onCancelled(Object o) {
        onCleanCancelled((Void) o);
    }

    @Override
    protected void onPostExecute(Object o) {
        onCleanResult((Void) o);
    }
}
