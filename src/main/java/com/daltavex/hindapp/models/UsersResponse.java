/*
 * Holds users parsed under the users key together with an offset, and can return them re-typed as
 * TypedItem.
 */
package com.daltavex.hindapp.models;

import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.ui.callbacks.TypedItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UsersResponse {

    @SerializedName("offset")
    String offset;

    @SerializedName("users")
    List<UserItem> usersList;

    public String getOffset() {
        return offset;
    }

    /**
     * Returns null when no users were parsed, otherwise a new list, so adding to it leaves
     * usersList untouched.
     */
    public List<TypedItem> getSearchItems() {
        if (usersList == null) {
            return null;
        }

        List<TypedItem> list = new ArrayList<>();
        list.addAll(usersList);
        return list;
    }

    public List<UserItem> getUsersList() {
        return usersList;
    }
}
