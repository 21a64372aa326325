package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.CardIdsRequest;
import com.daltavex.hindapp.data.users.PagedCardResponse;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.models.BookmarkCard;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.ui.callbacks.BatchLoadListener;
import com.daltavex.hindapp.ui.callbacks.DataLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Loads the cards the user bookmarked, with their replies, in one request: stored copies at the
 * server's version are reused and the rest fetched. There is no paging and no profile, so the
 * listener gets a null offset and a null user.
 */
public class SavedContentTask extends BaseCardLoadTask<PagedCardResponse, UserItem> {

    private final List<String> cardIds = new ArrayList<>();

    public SavedContentTask(List<BookmarkCard> bookmarks, final DataLoadListener listener) {
        super(new BatchLoadListener<UserItem>() {
            @Override
            public void onBatchLoaded(boolean success, List<GenericCard> displayCards, String nextPageToken, boolean reloadRequired, UserItem selection, Map<String, List<GenericCard>> hashList) {
                listener.onDataLoaded(success, displayCards, nextPageToken, reloadRequired, selection, hashList);
            }
        });
        for (BookmarkCard bookmark : bookmarks) {
            cardIds.add(bookmark.getId());
        }
    }

    /**
     * With nothing bookmarked the load succeeds at once with no cards.
     */
    @Override
    public Boolean loadCards() {
        if (cardIds.isEmpty()) {
            return true;
        }
        return super.loadCards();
    }

    @Override
    protected UserItem extractResult(PagedCardResponse response) {
        return null;
    }

    @Override
    protected Call<PagedCardResponse> createCall() {
        return apiService.getFeedApi().getCardsMeta(AppUtils.getLocaleString(MainApplication.getPrefs().getTenant()), new CardIdsRequest(cardIds));
    }

    @Override
    protected boolean isFlatList() {
        return false;
    }

    @Override
    protected String getFeedId() {
        return AppConstants.ScreenTab.SAVED_CONTENT_TAB.toString();
    }

    @Override
    protected boolean canLoad() {
        return true;
    }

    @Override
    protected boolean includesReplies() {
        return true;
    }
}
