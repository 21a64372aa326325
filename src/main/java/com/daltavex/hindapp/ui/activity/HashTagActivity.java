/*
 * Shows one hashtag's cards as a three-column grid that loads in pages and can hand its current
 * cards to a full-screen video feed. onCreate reads the hashtag from the intent, sets up the grid
 * and the end-of-list callback, and registers for bus events. onResume calls loadFeed(true) to
 * fetch the first page, and scrolling to the end calls loadFeed(false) while hasMorePages is set.
 * Each HashTagCardsTask result updates the shared offset, hasMorePages, adapter and cardsByKey.
 * openVideoFeed then passes that paging state and the loaded cards on. A sign-in result on request
 * code 200 marks the user logged in and is answered through onStatusReceived.
 */
package com.daltavex.hindapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.GridSpacingDecoration;
import com.daltavex.hindapp.helpers.NetworkUtils;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.TagModel;
import com.daltavex.hindapp.tasks.HashTagCardsTask;
import com.daltavex.hindapp.ui.adapter.HashTagAdapter;
import com.daltavex.hindapp.ui.adapter.ProfileTabAdapter;
import com.daltavex.hindapp.ui.callbacks.BatchLoadListener;
import com.daltavex.hindapp.ui.callbacks.StatusListener;
import com.daltavex.hindapp.ui.customviews.AppRecyclerView;
import com.daltavex.hindapp.ui.customviews.EndlessScrollListener;
import com.daltavex.hindapp.ui.customviews.OnLoadMoreListener;

import com.crashlytics.android.Crashlytics;
import com.firebase.ui.auth.IdpResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HashTagActivity extends AppCompatActivity implements StatusListener {

    static {
        // Runs once when the class loads, before any instance inflates a layout, so AppCompat can
        // use vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @BindView(R.id.hashtag_recyclerview)
    AppRecyclerView recyclerView;
    HashTagAdapter adapter;

    /**
     * Taken from the "hash_id" extra; it keys the card task, goes to the video feed as "user_id",
     * and is matched against follow-status events.
     */
    private String hashId;
    private String hashTag;
    /**
     * Paging cursor from the last page that brought cards; a reload ignores it and asks with null.
     */
    private String offset;
    /**
     * Gates onLoadMore and is passed to the video feed as "is_reload_required".
     */
    private boolean hasMorePages;
    /**
     * Returned by addScrollCallback; its loading flag is true only while a further-page request is
     * running.
     */
    private EndlessScrollListener scrollState;
    private int position;
    /**
     * Latest task, so a new page request or onDestroy can cancel the one still running.
     */
    private HashTagCardsTask feedTask;
    /**
     * Insertion-ordered cards grouped by key; a reload replaces it and a further page merges into
     * it, and openVideoFeed sends it along with the card list.
     */
    private Map<String, List<GenericCard>> cardsByKey = new LinkedHashMap<>();

    /**
     * Called only on reload results, so the header reflects the first page's tag data.
     */
    private void applyHashTagInfo(TagModel tagModel) {
        if (adapter != null) {
            adapter.setHashTag(tagModel);
        }
    }

    /**
     * A reload swaps in both the card list and the task's map, so later pages merge into that map
     * object; a further page appends to both.
     */
    private void showCards(List<GenericCard> cards, boolean isReload, Map<String, List<GenericCard>> cardsMapByKey) {
        if (isReload) {
            adapter.setCards(cards);
            cardsByKey.clear();
            cardsByKey = cardsMapByKey;
        } else {
            adapter.addCards(cards);
            cardsByKey.putAll(cardsMapByKey);
        }
    }

    private void loadFeed(final boolean isReload) {
        // A reload sends null so the task starts from the first page; a further page continues
        // from the stored offset.
        feedTask = new HashTagCardsTask(hashId, isReload ? null : offset, new BatchLoadListener<TagModel>() {

            @Override
            public void onBatchLoaded(boolean success, List<GenericCard> cards, String offset, boolean hasMorePages, TagModel hashTagModel, Map<String, List<GenericCard>> mapByKey) {
                // Cleared before anything else so any result, including a failure, lets the next
                // scroll to the end request again.
                scrollState.loading = false;
                if (!success) {
                    // A failure keeps any cards already shown; only an empty grid gets the note,
                    // worded by connectivity: connected shows the empty-feed text, offline shows
                    // the no-internet text.
                    if(adapter == null || adapter.getCardCount() == 0) {
                        adapter.setEmptyMessage(NetworkUtils.isConnected(HashTagActivity.this) ?
                                AppUtils.getStringOrNull(HashTagActivity.this, R.string.no_opinions_hashtag_feed) :
                                AppUtils.getStringOrNull(HashTagActivity.this, R.string.no_internet_msg));
                        adapter.setEmptyNoteVisible(true);
                    }
                    return;
                }

                if(isReload) {
                    applyHashTagInfo(hashTagModel);
                }

                if (success) {
                    // The offset advances only when a page brings cards. An empty reload clears
                    // the grid and shows the empty note; any empty success still records hasMorePages.
                    if (cards != null && cards.size() != 0) {
                        HashTagActivity.this.offset = offset;
                        HashTagActivity.this.hasMorePages = hasMorePages;
                        showCards(cards, isReload, mapByKey);
                    } else {
                        if (isReload) {
                            adapter.setCards(new ArrayList<GenericCard>());
                            adapter.setEmptyMessage(AppUtils.getStringOrNull(HashTagActivity.this, R.string.no_opinions_hashtag_feed));
                            adapter.setEmptyNoteVisible(true);
                        }
                        HashTagActivity.this.hasMorePages = hasMorePages;
                    }
                }
            }
        });
        feedTask.start();
    }

    public String getHashTag() {
        return hashTag;
    }

    /**
     * current_pos is one less than the adapter position because position 0 is the full-width
     * header; tapping the card at position 1 opens index 0.
     */
    public void openVideoFeed(int position) {
        Intent videoFeedActivity = new Intent(this, VideoFeedActivity.class);
        videoFeedActivity.putExtra("current_pos", position - 1);
        videoFeedActivity.putExtra("is_reload_required", hasMorePages);
        videoFeedActivity.putExtra("offset", offset);
        videoFeedActivity.putExtra("user_id", hashId);
        videoFeedActivity.putExtra("feed_tab", AppConstants.ScreenTab.HASH_TAG_TAB.name());

        // Posted sticky so VideoFeedActivity can read the cards and their grouping once it starts
        // and registers, after this post.
        EventBus.getDefault().postSticky(new CardModels.GroupedCards(adapter.getCards(), cardsByKey));
        startActivity(videoFeedActivity);
    }

    /**
     * Called back by UserDataHelper.onSignedIn, which gets this activity as its listener; it
     * closes the dialog opened in onActivityResult.
     */
    @Override
    public void onStatusReceived(boolean success, boolean isDismissCall, String message) {
        UiHelper.hideProgressDialog(this);
        if(!success) {
            UiHelper.showToast(this, AppUtils.getStringOrNull(this, R.string.default_error_message));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 200) {
            IdpResponse response = IdpResponse.fromResultIntent(data);

            // On success the login flag and provider type are saved before onSignedIn runs, and
            // the progress dialog stays up until onStatusReceived.
            if (resultCode == RESULT_OK) {
                UiHelper.showProgressDialog(this, AppUtils.getStringOrNull(this, R.string.please_wait));

                MainApplication.getAppPreferences().setLoggedIn(true);
                MainApplication.getAppPreferences().setIdpToken(response.getProviderType());
                UserDataHelper.onSignedIn(this, this);
                UiHelper.hideKeyboard(this);
            } else {
                // Logs -1 when the response or its getError() value is absent.
                AnalyticsHelper.logLoginFail(getClass().getCanonicalName(), response != null && response.getError() != null ? response.getError().getErrorCode() : -1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hashtag);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; the activity takes follow-status events while
        // it exists.
        EventBus.getDefault().register(this);

        hashId = getIntent().getStringExtra("hash_id");
        hashTag = getIntent().getStringExtra("hash_tag");
        position = getIntent().getIntExtra("position", -1);

        adapter = new HashTagAdapter(this);
        // Three cells per row with 1dp spacing; the span lookup below decides which rows span all
        // three.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        GridSpacingDecoration dividerDecoration = new GridSpacingDecoration(AppUtils.dipToPx(1));

        // The header and an empty or loading row take the full width of the grid.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the header; position 1 spans the row only when it is the empty or
                // loading view, so with cards, positions 1 to 3 share the first card row.
                if (position == 0) {
                    return 3;
                } else if(position == 1 && (adapter.getItemViewType(position) == ProfileTabAdapter.viewTypeEmpty
                        || adapter.getItemViewType(position) == ProfileTabAdapter.viewTypeLoading)) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(dividerDecoration);
        scrollState = recyclerView.addScrollCallback(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(Object args) {
                try {
                    // Cancels any running task first so only one page request is active and only
                    // its result is applied.
                    if(hasMorePages) {
                        if (feedTask != null) {
                            feedTask.cancel(true);
                        }

                        scrollState.loading = true;
                        loadFeed(false);
                    }
                } catch (Exception e) {
                    // Errors from a page request are logged to Crashlytics instead of crashing the
                    // scroll.
                    Crashlytics.logException(e);
                }
            }
        });

        // Starts not loading so the first scroll to the end can trigger a page.
        scrollState.loading = false;
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        feedTask.cancel(true);
        EventBus.getDefault().unregister(this);
        ScreenFocusTracker.getInstance().clearFocus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHashTagFollowStatusChanged(CardModels.TextFlagData textFlagData) {
        if(textFlagData != null && textFlagData.getText() != null && textFlagData.getText().equalsIgnoreCase(hashId)) {
            adapter.refreshHeader();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every return to the screen asks for the first page again; the grid and cardsByKey are
        // replaced when that result arrives.
        loadFeed(true);
        ScreenFocusTracker.getInstance().focusScreen(this, ScreenFocusTracker.ScreenFocus.HASH_TAG_FEED);
    }
}
