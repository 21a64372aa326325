/*
 * Receives a page of UserItem entries with default and new-login flags, the next page token and
 * whether more pages exist.
 */
package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.data.users.UserItem;

import java.util.List;

public interface FeedLoadListener {
    void onFeedLoaded(boolean includeDefault, boolean isNewLogin, List<UserItem> displayCards, String nextPageToken, boolean hasMore);
}
