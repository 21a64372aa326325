package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.data.users.UserItem;

import java.util.List;

public interface ProductsListener {
    /**
     * An append flag and a pincode arrive with the UserItem list.
     */
    void onProductsLoaded(boolean success, List<UserItem> items, String pincode, boolean append);
}
