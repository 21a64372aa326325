/*
 * Deletes one file by path when compute runs; an empty path, a missing file or an exception leaves
 * nothing to report, since every hook is empty and the result is always null.
 */
package com.daltavex.hindapp.tasks;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class DeleteFileTask extends AppAsyncTask {

    private String filePath;

    public DeleteFileTask(String filePath) {
        this.filePath = filePath;
    }

    public Void deleteFile() {
        try {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    // The boolean returned by delete is ignored, so a delete that fails goes
                    // unnoticed.
                    file.delete();
                }
            }
        } catch (Exception e) {
            Log.e("DeleteFileTask", "exception in Delete File", e);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {

    }

    protected void onDeleteResult(Void status) {

    }

    @Override
    public Object compute() {
        return deleteFile();
    }

    protected void onDeleteCancelled(Void status) {

    }

    @Override
    protected void onCancelled(Object o) {
        onDeleteCancelled((Void) o);
    }

    @Override
    protected void onPostExecute(Object o) {
        onDeleteResult((Void) o);
    }

}
