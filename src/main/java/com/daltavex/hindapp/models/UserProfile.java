/*
 * Carries a user's profile between app and server as JSON through Gson, with each key named
 * explicitly. Three constructors fill it. The base one takes account and verification data and
 * clears the edit and manual-photo flags. One for on-screen edits adds gender, location,
 * coordinates and language. One rebuilding from stored values adds gender and language. Both of
 * the latter chain to the base with false phone flags, and setters later adjust the account and
 * verification fields.
 */
package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @SerializedName("display_name") private String displayName;
    @SerializedName("fb_reg_id") private String fbRegId;
    @SerializedName("fresh_chat_restore_ID") private String freshChatRestoreID;
    @SerializedName("email_id") private String emailId;
    @SerializedName("phone_number") private String phoneNumber;
    @SerializedName("photo_url") private String photoUrl;
    @SerializedName("is_phone_verified") private boolean isPhoneVerified;
    /**
     * This is a boxed Boolean, unlike the other flags, so it can hold the null the edit
     * constructor passes; callers unboxing isEmailVerified() must allow for that.
     */
    @SerializedName("is_email_verified") private Boolean isEmailVerified;
    @SerializedName("is_edit") private boolean isEdit;
    @SerializedName("manual_photo_upload") private boolean manualPhotoUpload;
    /**
     * Set from updatePhoneNo in the base constructor and forced to false by the other two.
     */
    @SerializedName("update_firebase_phone_number") private boolean updateFirebasePhoneNumber;
    /**
     * These fields are package-private with no setters, so only constructors, Gson or code in this
     * package change them.
     */
    @SerializedName("user_name") String userName;
    @SerializedName("bio") String bio;
    /**
     * Stored profile details the edit and sync requests send along; null or 0 when not given.
     */
    @SerializedName("gender") String gender;
    @SerializedName("location") String location;
    @SerializedName("language") String language;
    /**
     * Only the edit constructor sets the coordinates; the other two leave both at 0.0.
     */
    @SerializedName("latitude") double latitude;
    @SerializedName("longitude") double longitude;

    /**
     * Takes userName before bio, while the stored-values constructor takes bio before userName;
     * since both are String, swapping them still compiles.
     */
    public UserProfile(String displayName, String emailId, String phoneNumber, String photoUrl, Boolean isEmailVerified,
                       String userName, String bio, String fbRegId, boolean updatePhoneNo, boolean isPhoneVerified,
                       String freshChatRestoreID){
        this.displayName = displayName;
        this.emailId = emailId;
        this.phoneNumber = phoneNumber;
        this.photoUrl = photoUrl;
        this.isEmailVerified = isEmailVerified;
        this.bio = bio;
        this.userName = userName;
        this.fbRegId = fbRegId;
        this.updateFirebasePhoneNumber = updatePhoneNo;
        this.isPhoneVerified = isPhoneVerified;
        this.freshChatRestoreID = freshChatRestoreID;
        // Both flags start false here, and every constructor passes through this one, so each
        // profile begins unedited with no manual photo until setIsEdit or setManualPhotoUpload
        // changes it.
        this.manualPhotoUpload = false;
        this.isEdit = false;
    }

    /**
     * The profile as edited on screen, with the stored gender, location, position and language.
     */
    public UserProfile(String displayName, String emailId, String phoneNumber, String gender, String location,
                       String userName, String bio, String fbRegId, double latitude, double longitude, String language) {
        // Passes null for the photo URL, email state and restore ID, and false for both phone
        // flags, so an edit carries no photo or verification state of its own.
        this(displayName, emailId, phoneNumber, null, null, userName, bio, fbRegId, false, false, null);
        this.gender = gender;
        this.location = location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.language = language;
    }

    /**
     * The profile rebuilt from what is stored, for a sync without on-screen changes.
     */
    public UserProfile(String displayName, String emailId, String phoneNumber, String photoUrl, Boolean isEmailVerified,
                       String gender, String language, String fbRegId, String bio, String userName,
                       String freshChatRestoreID) {
        // Keeps the given photo, email state and restore ID but forces both phone flags to false;
        // location and coordinates stay null and 0.
        this(displayName, emailId, phoneNumber, photoUrl, isEmailVerified, userName, bio, fbRegId, false, false, freshChatRestoreID);
        this.gender = gender;
        this.language = language;
    }

    public String getBio() {
        return bio;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getFbRegId() {
        return fbRegId;
    }

    public String getFreshChatRestoreID() {
        return freshChatRestoreID;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public Boolean isEmailVerified() {
        return isEmailVerified;
    }

    public boolean isManualPhotoUpload(){
        return manualPhotoUpload;
    }

    public boolean isPhoneVerified() {
        return isPhoneVerified;
    }

    public boolean isUpdateFirebasePhoneNumber() {
        return updateFirebasePhoneNumber;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    /**
     * Takes a primitive, so once this is called isEmailVerified() no longer returns null.
     */
    public void setEmailVerified(boolean emailVerified) {
        isEmailVerified = emailVerified;
    }

    public void setIsEdit(boolean edit){
        this.isEdit = edit;
    }

    public void setManualPhotoUpload(boolean b) {
        manualPhotoUpload = b;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        isPhoneVerified = phoneVerified;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setUpdateFirebasePhoneNumber(boolean updateFirebasePhoneNumber) {
        this.updateFirebasePhoneNumber = updateFirebasePhoneNumber;
    }
}
