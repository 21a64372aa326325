/*
 * Uploads a profile photo as a multipart part. On success it saves the returned photo URL to
 * preferences and to the UserProfile, then refreshes the auth token with the StatusListener. The
 * photo comes from photoFile, or, when that is null, it is downloaded from photoPath and read back
 * as the stored profile picture. After a success the listener is left to the token refresh;
 * onPostExecute calls it only for a false result, with (false, false, null).
 */
package com.daltavex.hindapp.tasks;

import android.text.TextUtils;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.PhotoInfo;
import com.daltavex.hindapp.models.UserProfile;
import com.daltavex.hindapp.ui.callbacks.StatusListener;
import com.crashlytics.android.Crashlytics;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadProfilePhotoTask extends AppAsyncTask {
    private String tag = "UpdateUserProfileTask";

    private File photoFile;
    private String photoPath;
    public ApiServices apiService;
    private StatusListener callback;
    private UserProfile profile;

    public UploadProfilePhotoTask(
            UserProfile profile,
            File photoFile,
            String photoPath,
            StatusListener callback) {
        this.photoFile = photoFile;
        this.photoPath = photoPath;
        this.callback = callback;
        this.profile = profile;
        MainApplication.getInstance()
                .getAppComponent()
                .inject(this);
    }

    public Boolean uploadPhoto() {
        try {
            if (photoFile == null && TextUtils.isEmpty(photoPath)) {
                return false;
            }

            // With only a path, downloadProfilePic is called and photoFile is replaced by the file
            // from getProfilePic; if that is null, the check below returns false.
            if (photoFile == null && !TextUtils.isEmpty(photoPath)) {
                UserDataHelper.downloadProfilePic(
                        photoPath,
                        MainApplication.getInstance().getApplicationContext(),
                        false);
                photoFile = UserDataHelper.getProfilePic(
                        MainApplication.getInstance().getApplicationContext());
            }

            if (photoFile == null) {
                return false;
            }


            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), photoFile);

            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("image_file", photoFile.getName(), requestFile);

            retrofit2.Response<PhotoInfo> response = apiService.getPostApi().updateProfilePic(body).execute();

            if (response.isSuccessful()){
                // A successful response with a null body skips this block and returns false, so
                // the listener is then told of a failure.
                if (response.body() != null) {
                    MainApplication.getPrefs()
                                   .setUserPhotoUrl(response.body()
                                                            .getPhotoUrl());
                    // Reads the URL back from preferences, so the profile gets exactly the value
                    // just stored.
                    profile.setPhotoUrl(MainApplication.getPrefs().getUserPhotoUrl());
                    profile.setManualPhotoUpload(true);
                    // Written as -1 on every successful upload, before the token refresh.
                    MainApplication.getPrefs().setUserRegisteredVersion(-1);

                    UserDataHelper.refreshAuthToken(profile, callback);

                    return true;
                }
            } else {
                // Here the listener is passed to handleHttpError, and onUploadResult then also
                // calls it with false.
                AppUtils.handleHttpError(response.code(), callback);
            }

        } catch (Exception e) {
            Crashlytics.logException(e);
            return false;
        }

        return false;
    }

    @Override
    protected void onPreExecute() {
    }

    protected void onUploadResult(Boolean status) {
        if (!status && callback != null) {
            callback.onStatusReceived(false, false, null);
        }
    }

    @Override
    public Object compute() {
        return uploadPhoto();
    }

    protected void onUploadCancelled(Boolean status) {
    }

    @Override
    protected void onCancelled(Object o) {
        onUploadCancelled((Boolean) o);
    }

    @Override
    protected void onPostExecute(Object o) {
        onUploadResult((Boolean) o);
    }
}
