/*
 * Removes files from the app's external pictures directory that were last modified at least one
 * hour ago (1000*60*60 = 3,600,000 ms). The clean time is recorded in preferences only when a
 * deletion succeeds. Missing storage or an unreadable directory ends the run quietly, and any
 * exception is logged rather than thrown.
 */
package com.daltavex.hindapp.tasks;

import android.os.Environment;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppPreferences;
import com.crashlytics.android.Crashlytics;

import java.io.File;

public class PictureCacheCleaner implements Runnable {

    private AppPreferences appSettings;

    @Override
    public void run() {
        try {
            File fileDir = MainApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (fileDir == null) {
                return;
            }
            appSettings = MainApplication.getPrefs();
            boolean result = false;
            if (fileDir.exists() && fileDir.isDirectory()) {
                File[] files = fileDir.listFiles();
                if (files == null) {
                    return;
                }
                long currentTime = System.currentTimeMillis();
                for (File f : files) {
                    // Subdirectories are removed only when empty, since File.delete fails on a
                    // non-empty directory.
                    if(currentTime - f.lastModified() >= 1000*60*60) {
                        if (f.delete()) {
                            result = true;
                        }
                    }
                }
            }
            if (result) {
                appSettings.recordShareCardsCleanTime();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
}
