package com.freshchat.consumer.sdk;

/**
 * Stand-in for Freshchat's FreshchatUser (com.freshchat.consumer.sdk, not served by the
 * registry): the chat user's details and the restore id of their conversations.
 */
public class FreshchatUser {

    private String firstName;
    private String email;
    private String phoneCountryCode;
    private String phone;
    private String externalId;
    private String restoreId;

    public FreshchatUser setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public FreshchatUser setEmail(String email) {
        this.email = email;
        return this;
    }

    public FreshchatUser setPhone(String countryCode, String phone) {
        this.phoneCountryCode = countryCode;
        this.phone = phone;
        return this;
    }

    /** Null until the user is identified. */
    public String getRestoreId() {
        return restoreId;
    }

    void identify(String externalId, String restoreId) {
        this.externalId = externalId;
        this.restoreId = restoreId;
    }

    @Override
    public String toString() {
        return "firstName=" + firstName + " email=" + email + " phone=" + phoneCountryCode + " " + phone
                + " externalId=" + externalId + " restoreId=" + restoreId;
    }
}
