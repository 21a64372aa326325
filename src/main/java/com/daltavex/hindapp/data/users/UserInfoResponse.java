/*
 * Paged card response carrying a user_info UserItem, readable through getUserInfo or its alias
 * getModel.
 */
package com.daltavex.hindapp.data.users;

import com.google.gson.annotations.SerializedName;

public class UserInfoResponse extends PagedCardResponse {

    @SerializedName(value = "user_info")
    UserItem userInfo;

    public UserItem getUserInfo() {
        return userInfo;
    }

    public UserItem getModel() {
        return getUserInfo();
    }
}
