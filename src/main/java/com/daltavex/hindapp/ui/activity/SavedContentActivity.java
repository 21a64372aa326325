package com.daltavex.hindapp.ui.activity;

import android.os.Bundle;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.tasks.SavedContentTask;
import com.daltavex.hindapp.ui.callbacks.DataLoadListener;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user's saved cards full screen, starting at "current_pos". The profile's saved tab posts
 * them as a sticky GroupedCards event; without one they are loaded from the stored bookmarks.
 * There is no paging. Same layout and sheet as VideoFeedActivity. Every handler the event index
 * lists for this class is declared here, since the index looks them up on this class.
 */
public class SavedContentActivity extends VideoFeedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (EventBus.getDefault().getStickyEvent(CardModels.GroupedCards.class) == null) {
            loadSavedCards();
        }
    }

    @Override
    protected AppConstants.ScreenTab getScreenTab() {
        return AppConstants.ScreenTab.SAVED_CONTENT_TAB;
    }

    @Override
    protected ScreenFocusTracker.ScreenFocus getScreenFocus() {
        return ScreenFocusTracker.ScreenFocus.SAVED_SECTION;
    }

    @Override
    protected String getEmptyMessage() {
        return AppUtils.getStringOrNull(this, R.string.no_opinions_user_saved_text);
    }

    /**
     * Each saved card gets the saved-content feed id and its uid before it is shown, as on the
     * profile's saved tab.
     */
    private void loadSavedCards() {
        new SavedContentTask(RealmHelper.getInstance().getBookmarks(), new DataLoadListener() {
            @Override
            public void onDataLoaded(Boolean hasReachedTheEnd, List<GenericCard> cards, String newOffset, boolean isReloadRequired, UserItem profile, Map<String, List<GenericCard>> sections) {
                if (cards != null) {
                    for (GenericCard card : cards) {
                        card.setFeedId(AppConstants.ScreenTab.SAVED_CONTENT_TAB.toString());
                        card.setUid();
                    }
                }
                showCards(cards, sections);
            }
        }).start();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(CardModels.GroupedCards groupedCards) {
        super.onMessageEvent(groupedCards);
    }

    /**
     * A card was unsaved: it leaves the list, and an emptied list shows the empty note.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnsaveEvent(CardModels.TextHolder cardIdHolder) {
        int index = indexOfCard(cardIdHolder.getText());
        if (index >= 0) {
            adapter.removeCard(cardIdHolder.getText(), index);
        }
        if (getCardCount() == 0) {
            showEmptyNote(getEmptyMessage());
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deletePostEvent(CardModels.LabeledCount reportCount) {
        super.deletePostEvent(reportCount);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void failedToDeletePost(CardModels.UrlHolder urlHolder) {
        super.failedToDeletePost(urlHolder);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardRepliesReceivedEvent(CardModels.CardListPage page) {
        super.onCardRepliesReceivedEvent(page);
    }
}
