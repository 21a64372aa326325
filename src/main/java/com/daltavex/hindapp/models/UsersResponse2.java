/*
 * Gson fills the users and the offset of one page of user results from JSON by serialized name;
 * absent fields remain null.
 */
package com.daltavex.hindapp.models;

import com.daltavex.hindapp.data.users.UserItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UsersResponse2 {

    @SerializedName("offset")
    String offset;

    @SerializedName("users")
    List<UserItem> users;

    public String getOffset() {
        return offset;
    }

    public List<UserItem> getUsers() {
        return users;
    }
}
