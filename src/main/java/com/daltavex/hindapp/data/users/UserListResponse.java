/*
 * One page of users with an offset string and reload_required and show_loader flags; both flags
 * read false when their keys are missing, and the list is then null.
 */
package com.daltavex.hindapp.data.users;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserListResponse {

    @SerializedName(value = "offset")
    String offset;

    @SerializedName(value = "reload_required")
    boolean reloadRequired;

    @SerializedName(value = "show_loader")
    boolean showLoader;

    @SerializedName(value = "user_list")
    List<UserItem> userList;

    public String getOffset() {
        return offset;
    }

    public boolean isReloadRequired() {
        return reloadRequired;
    }

    public List<UserItem> getUserList() {
        return userList;
    }

    public boolean isShowLoader() {
        return showLoader;
    }
}
