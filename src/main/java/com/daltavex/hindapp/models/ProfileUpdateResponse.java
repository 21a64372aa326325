/*
 * Holds the server's reply to a profile update as Gson fills it from JSON. It carries whether the
 * user name was accepted, with an error text, the saved profile fields, an auth token, a profile
 * image URL and a flag asking for the photo again. All fields are read-only except the token and
 * the photo flag, which callers can overwrite after parsing.
 */
package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;

public class ProfileUpdateResponse {

    @SerializedName("error_message") String errorMessage;
    @SerializedName("is_uname_valid") boolean isUserNameValid;
    @SerializedName("user_name") String userName;
    @SerializedName("user_bio") String userBio;
    @SerializedName("fresh_chat_restore_ID") String freshChatRestoreID;
    @SerializedName("user_display_name") String userDisplayName;
    /**
     * This is one of only two fields with a setter; a missing JSON key leaves it null.
     */
    @SerializedName("auth_token") private String authToken;
    @SerializedName("profile_cdn_url") String profileUrl;
    /**
     * Stays false when the key is absent from the JSON.
     */
    @SerializedName("reupload_photo") private boolean reUploadPhoto;

    public String getAuthToken() {
        return authToken;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getFreshChatRestoreID() {
        return freshChatRestoreID;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public boolean getReUploadPhoto(){
        return reUploadPhoto;
    }

    public String getUserBio() {
        return userBio;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isUserNameValid() {
        return isUserNameValid;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setReUploadPhoto(boolean b) {
        reUploadPhoto = b;
    }
}
