/*
 * Two callbacks: one for a chosen TagModel and one for a loaded UserItem selection.
 */
package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.models.TagModel;

public interface LoadListener {
    void onItemSelected(TagModel selected);

    void onLoaded(UserItem selection);
}
