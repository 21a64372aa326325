/*
 * Sends the user's profile to the server, updates stored preferences from the reply, and reports
 * the outcome to a StatusListener. syncProfile sends the given profile, or one built from stored
 * user data when none was given, with up to two tries and a token refresh after each failed try.
 * When the reply asks for the photo again, uploadPhoto sends the stored profile picture and
 * repeats the profile update. Only a reply that no longer asks for the photo sets user status 102.
 * The listener gets the boolean outcome, username validity and the server's error message on both
 * post-execute and cancel paths.
 */
package com.daltavex.hindapp.tasks;

import android.text.TextUtils;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.PhotoInfo;
import com.daltavex.hindapp.models.ProfileUpdateResponse;
import com.daltavex.hindapp.models.UserProfile;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.ui.callbacks.StatusListener;
import com.crashlytics.android.Crashlytics;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserProfileSyncTask extends AppAsyncTask {

    public ApiServices apiService;
    private UserProfile profile;
    private StatusListener listener;
    /**
     * Starts true and changes only when a reply body arrives, so the listener sees true after a
     * request failure.
     */
    private boolean isValidUserName;
    private String errorMessage;

    public UserProfileSyncTask(UserProfile profile, StatusListener listener) {
        this.isValidUserName = true;
        MainApplication.getInstance().getAppComponent().inject(this);
        this.profile = profile;
        this.listener = listener;
    }

    private retrofit2.Response<ProfileUpdateResponse> fetchProfile(int authStatus) {
        retrofit2.Response<ProfileUpdateResponse> response2 = null;
        try {
            // No request is sent once the status is 102; the null result counts as a failure in
            // fetchProfileWithRetry.
            if (102 == authStatus) {
                return null;
            }
            retrofit2.Call<ProfileUpdateResponse> call = null;
            // A null profile means the update is built from stored user data and preferences.
            if (profile == null) {
                UserProfile storedProfile = new UserProfile(UserDataHelper.getStoredName(), UserDataHelper.getStoredEmail(),
                        UserDataHelper.getStoredPhone(), UserDataHelper.getStoredDob(),
                        UserDataHelper.isVerified(), MainApplication.getPrefs().getUserGender(),
                        MainApplication.getPrefs().getUserLanguage(),
                        UserDataHelper.getFacebookId(),
                        MainApplication.getPrefs().getUserBio(),
                        MainApplication.getPrefs().getUserDisplayName(),
                        MainApplication.getPrefs().getFreshChatRestoreId());
                call = apiService.getPostApi().updateProfile(storedProfile);
            } else {
                call = apiService.getPostApi().updateProfile(profile);
            }
            response2 = call.execute();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return response2;
    }

    /**
     * Returns the first successful response; after each failed try it calls
     * refreshUserToken(false). With count 2 and two failures that is two requests and two
     * refreshes, and the last response, possibly null, is returned.
     */
    private retrofit2.Response<ProfileUpdateResponse> fetchProfileWithRetry(int count, int authStatus) {
        retrofit2.Response<ProfileUpdateResponse> response2 = null;
        while (count > 0) {
            response2 = fetchProfile(authStatus);
            if (response2 == null || !response2.isSuccessful()) {
                UserDataHelper.refreshUserToken(false);
            } else {
                return response2;
            }
            count--;
        }
        return response2;
    }

    private boolean uploadPhoto() {
        try {
            File file = UserDataHelper.getProfilePic(MainApplication.getInstance().getApplicationContext());
            // The value from getStoredDob is used as the download address when no local picture
            // exists.
            String profileUrl = UserDataHelper.getStoredDob();
            if (file == null && !TextUtils.isEmpty(profileUrl)) {
                UserDataHelper.downloadProfilePic(profileUrl, MainApplication.getInstance().getApplicationContext(), false);
                file = UserDataHelper.getProfilePic(MainApplication.getInstance().getApplicationContext());
            }
            // With no picture even after a download attempt, nothing is uploaded and false is
            // returned.
            if (file == null) {
                return false;
            }
            // Sent as a multipart part named image_file, carrying the file's name and contents.
            retrofit2.Response<PhotoInfo> response2 = apiService.getPostApi().uploadPhoto(MultipartBody.Part.createFormData("image_file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file))).execute();
            if (response2.isSuccessful()) {
                if (response2.body() != null) {
                    retrofit2.Response<ProfileUpdateResponse> profileUpdateResponseResponse2 = null;
                    // The new photo URL is stored before the profile update is repeated.
                    MainApplication.getPrefs().setProfileUrl(response2.body().getPhotoUrl());
                    profileUpdateResponseResponse2 = fetchProfileWithRetry(2, MainApplication.getPrefs().getUserStatus());
                    if (profileUpdateResponseResponse2 != null &&profileUpdateResponseResponse2.isSuccessful()) {
                        ProfileUpdateResponse profileResponse = profileUpdateResponseResponse2.body();
                        if (profileResponse != null) {
                            MainApplication.getPrefs().setAuthToken(String.valueOf(profileResponse.getAuthToken()));
                            // Success here requires the reply to stop asking for a photo;
                            // otherwise false is returned with the status unchanged.
                            if (!profileResponse.getReUploadPhoto()) {
                                MainApplication.getPrefs().setUserStatus(102);
                                return true;
                            }
                        }
                    }
                }
            } else {
                // Only an unsuccessful upload reaches the listener through handleHttpError; other
                // failures in this method just return false.
                AppUtils.handleHttpError(response2.code(), this.listener);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return false;
    }

    public Boolean syncProfile() {
        // Trace: if the status is already 102, both tries return null and two token refreshes run,
        // then handleHttpError gets code 0 and false is returned.
        retrofit2.Response<ProfileUpdateResponse> response2 = fetchProfileWithRetry(2, MainApplication.getPrefs().getUserStatus());
        if (response2 != null && response2.isSuccessful()) {
            ProfileUpdateResponse response = response2.body();
            // Cleared on any successful response, even one with no body, which then returns false.
            MainApplication.getPrefs().setProfileUpdatePending(false);
            if (response != null) {
                // The restore id is taken from the reply only for a logged-in user with none
                // stored, and identifyFreshchatUser then runs.
                if(UserDataHelper.isLoggedIn() && TextUtils.isEmpty(MainApplication.getPrefs().getFreshChatRestoreId())){
                    MainApplication.getPrefs().setFreshChatRestoreId(response.getFreshChatRestoreID());
                    UserDataHelper.identifyFreshchatUser();
                }
                isValidUserName = response.isUserNameValid();
                // The username is stored only when the reply marks it valid.
                if (isValidUserName) {
                    MainApplication.getPrefs().setUserName(response.getUserName());
                }
                // An empty bio or display name in the reply leaves the stored value as it is.
                if (!TextUtils.isEmpty(response.getUserBio())) {
                    MainApplication.getPrefs().setUserBio(response.getUserBio());
                }
                if (!TextUtils.isEmpty(response.getUserDisplayName())) {
                    MainApplication.getPrefs().setUserDisplayName(response.getUserDisplayName());
                }
                errorMessage = response.getErrorMessage();
                MainApplication.getPrefs().setAuthToken(String.valueOf(response.getAuthToken()));
                // A new picture is downloaded only when the reply's URL is non-empty and differs,
                // ignoring case, from the stored one.
                if (!TextUtils.isEmpty(response.getProfileUrl()) && !response.getProfileUrl().equalsIgnoreCase(MainApplication.getPrefs().getProfileUrl())) {
                    MainApplication.getPrefs().setProfileUrl(response.getProfileUrl());
                    UserDataHelper.downloadProfilePic(response.getProfileUrl(), MainApplication.getInstance().getApplicationContext(), false);
                }
                // When the photo must be uploaded again, the sync result is whatever uploadPhoto
                // returns.
                if (response.getReUploadPhoto())
                    return uploadPhoto();
                else
                    MainApplication.getPrefs().setUserStatus(102);
                return true;
            }
        } else {
            AppUtils.handleHttpError(response2 != null ? response2.code() : 0, this.listener);
        }
        return false;
    }

    protected void deliverResult(Boolean result) {
        if (listener != null) {
            listener.onStatusReceived(result, isValidUserName, errorMessage);
        }
    }

    @Override
    public Object compute() {
        return syncProfile();
    }

    protected void deliverCancelled(Boolean result) {
        if (this.listener != null) {
            this.listener.onStatusReceived(result, isValidUserName, errorMessage);
        }
    }

    @Override
    protected void onCancelled(Object result) {
        deliverCancelled((Boolean) result);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Boolean) result);
    }
}
