/*
 * Writes bitmaps into a temp folder under the app cache directory, creating the folder when it is
 * missing. The save methods compress the bitmap into the named file and return that file, or null
 * if anything throws.
 */
package com.daltavex.hindapp.helpers;

import android.content.Context;
import android.graphics.Bitmap;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileOutputStream;

public class ImageFileUtils {


    public static File getTempDir(Context context) {
        return getOrCreateDir(context.getCacheDir(), "temp");
    }

    private static File getOrCreateDir(File parent, String child) {
        File file = new File(parent, child);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File saveJpeg(Context context, String fileName, Bitmap bitmap, int quality) {
        return saveBitmap(context, fileName, bitmap, Bitmap.CompressFormat.JPEG, quality);
    }

    /**
     * @param fileName name with extension
     * @param quality compression quality of image
     * @return created file
     */
    public static File saveBitmap(Context context, String fileName, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        try {
            File tempDir = getTempDir(context);
            File file = new File(tempDir, fileName);
            // Any existing file of the same name is overwritten; the finally block closes the
            // stream even if compress throws.
            FileOutputStream stream = new FileOutputStream(file);
            try {
                bitmap.compress(format, quality, stream);
                stream.flush();
            } finally {
                stream.close();
            }
            return file;
        } catch (Exception e) {
            // Errors are logged to Crashlytics and not rethrown, so callers must check for a null
            // return.
            Crashlytics.logException(e);
        }
        return null;
    }
}
