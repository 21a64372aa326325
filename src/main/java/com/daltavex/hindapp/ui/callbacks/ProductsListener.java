package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.data.users.UserItem;

import java.util.List;

public interface ProductsListener {
    /**
     * A reloadRequired flag and the next page offset arrive with the UserItem list.
     */
    void onProductsLoaded(boolean success, List<UserItem> users, String offset, boolean reloadRequired);
}
