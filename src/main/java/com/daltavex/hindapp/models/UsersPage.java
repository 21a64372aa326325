/*
 * Holds one Gson-parsed page of users: the UserItem list under user_list, an offset string and a
 * reload_required flag, each exposed by a getter.
 */
package com.daltavex.hindapp.models;

import com.daltavex.hindapp.data.users.UserItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UsersPage {

    @SerializedName("offset")
    String offset;

    @SerializedName("reload_required")
    boolean reloadRequired;

    @SerializedName("user_list")
    List<UserItem> userList;

    public String getOffset() {
        return offset;
    }

    public List<UserItem> getUserList() {
        return userList;
    }

    public boolean isReloadRequired() {
        return reloadRequired;
    }
}
