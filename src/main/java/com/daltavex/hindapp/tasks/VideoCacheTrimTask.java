package com.daltavex.hindapp.tasks;

import android.os.Environment;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppPreferences;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Trims the MyVideosCache folder, oldest files first, to byte budgets by age.
 */
public class VideoCacheTrimTask extends AppAsyncTask {

    private AppPreferences prefs;

    public VideoCacheTrimTask() {
    }

    public Void trimCache() {
        File dest = new File(MainApplication
                .getInstance()
                .getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                "MyVideosCache");

        if (dest.exists() && dest.isDirectory()) {

            File[] files = dest.listFiles();
            if (files == null) {
                return null;
            }

            // Arrays.asList is backed by the array, so this sorts files in place by lastModified,
            // newest first: the newest files take the budgets and the oldest are deleted.
            Collections.sort(Arrays.asList(files), new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return f2.lastModified() < f1.lastModified() ? -1 : f2.lastModified() == f1.lastModified() ? 0 : 1;
                }
            });

            prefs = MainApplication.getPrefs();

            long currentTime = System.currentTimeMillis();
            // 20 MB is 20,971,520 bytes and fits in an int; the 3-day limit below needs a long
            // literal.
            long cacheSize = 20 * 1024 * 1024; // size kept for videos older than 1 hour
            long cacheNewSize = 120 * 1024 * 1024; // size kept for videos from the last hour
            long atMostSize = 140 * 1024 * 1024; // maximum size of newer and older videos

            long curr = 0;
            long currNew = 0;

            boolean deleted = false;

            try {
                for (File f : files) {
                    // Files three days or older are deleted without setting the deleted flag.
                    if (currentTime - f.lastModified() >= 3 * 24 * 60 * 60 * 1000L) { // files older than 3 days
                        f.delete();
                    } else {
                        if (currentTime - f.lastModified() > (60 * 60 * 1000)) { // older than 1 hour
                            // Older files are kept in order until 20 MB, less what newer files took
                            // past their cap, is used; a file that would push past it is deleted
                            // even if later, smaller ones fit.
                            if (curr >= cacheSize) { // we have sufficed the initial cache storage
                                if (f.delete()) {
                                    deleted = true;
                                }
                            } else if (cacheSize - curr >= f.length()) {
                                curr = curr + f.length();
                            } else {
                                if (f.delete()) {
                                    deleted = true;
                                }
                            }
                        } else {
                            // Newer files are kept while the total of both counts stays within 140
                            // MB.
                            if (currNew + curr >= atMostSize) {
                                if (f.delete()) {
                                    deleted = true;
                                }
                            } else if (atMostSize - currNew - curr >= f.length()) {
                                // Bytes beyond the 120 MB cap are counted in curr, taken from the
                                // older files' budget: with curr 0 and currNew 115 MB, an 8 MB
                                // file gives overflow 3 MB, currNew 120 MB and curr 3 MB. Below
                                // the cap overflow is negative and curr is unchanged.
                                long overflow = currNew + f.length() - cacheNewSize;
                                currNew = currNew + f.length() > cacheNewSize ? cacheNewSize : currNew + f.length();
                                if (overflow >= 0) {
                                    curr = curr + overflow;
                                }
                            } else {
                                if (f.delete()) {
                                    deleted = true;
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                Crashlytics.logException(ex);
            }

            if (deleted) {
                prefs.recordVideosCleanTime();
            }
        }

        return null;
    }

    @Override
    public Object compute() {
        return trimCache();
    }
}
