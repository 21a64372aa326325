/*
 * Shows the users who liked one card as a vertical list that loads in pages. onCreate sets up the
 * list and the end-of-list callback, reads the card id, shows the loading view and requests the
 * first page. Each ItemsLoadTask result stores the next offset and the paging flag. It records
 * each user's list index in userPositions before the users reach the adapter. A user-status bus
 * event then uses that map to refresh just the affected row.
 */
package com.daltavex.hindapp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.SpacingItemDecoration2;
import com.daltavex.hindapp.tasks.ItemsLoadTask;
import com.daltavex.hindapp.ui.adapter.FollowersAdapter;
import com.daltavex.hindapp.ui.callbacks.FeedLoadListener;
import com.daltavex.hindapp.ui.customviews.AppRecyclerView;
import com.daltavex.hindapp.ui.customviews.EndlessScrollListener;
import com.daltavex.hindapp.ui.customviews.OnLoadMoreListener;

import com.crashlytics.android.Crashlytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeListActivity extends AppCompatActivity {

    static {
        // Runs once at class load so AppCompat can inflate vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @BindView(R.id.recyclerview)
    AppRecyclerView recyclerView;
    @BindView(R.id.like_header)
    TextView header;
    @BindView(R.id.loading_view)
    RelativeLayout loadingView;

    /**
     * Taken from the "card_id" extra after the adapter is set, and passed to every likes request.
     */
    String cardId;

    private FollowersAdapter adapter;
    private EndlessScrollListener scrollState;
    /**
     * Set from hasValidOffset on each success; gates onLoadMore.
     */
    private boolean hasMorePages;
    private String nextOffset;
    private ItemsLoadTask likeTask;

    /**
     * User id to adapter position; filled by recordPositions and read by onUserStatusChanged.
     */
    private Map<String, Integer> userPositions = new HashMap<>();

    @OnClick
    public void onBackIconCliked() {
        finish();
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    // Remembers the list index of each user so a status change can refresh that row.
    private void recordPositions(List<UserItem> users, boolean reload) {
        if(users == null || users.size() == 0) {
            return;
        }

        // A further page starts where the adapter's trailing loading row is.
        int startIndex = reload ? 0 : adapter.getItemCount() - 1;
        int j = 0;
        
        for(; j<users.size(); j++) {
            userPositions.put(users.get(j).getId(), startIndex + j);
        }
    }

    private void loadLikes(final boolean reload) {
        likeTask = new ItemsLoadTask(cardId, nextOffset, new FeedLoadListener() {
            @Override
            public void onFeedLoaded(boolean success, boolean hasValidOffset, List<UserItem> followers, String offset, boolean hasMorePages) {
                // Cleared first so a failed page still lets the next scroll try again.
                scrollState.loading = false;
                if (success) {
                    showContent();
                    // The field follows only hasValidOffset, while the adapter below gets true
                    // when either flag is set.
                    LikeListActivity.this.hasMorePages = hasValidOffset;
                    LikeListActivity.this.nextOffset = offset;
                    if (adapter != null) {
                        // Called before the adapter is updated so that, for a further page, the
                        // start index is taken from the list as it was.
                        recordPositions(followers, reload);
                        if (reload) {
                            adapter.setFollowers(followers, (hasValidOffset || hasMorePages));
                        } else {
                            adapter.appendFollowers(followers, (hasValidOffset || hasMorePages));
                        }
                    }
                } else if (adapter != null && adapter.getItemCount() == 0) {
                    showEmptyState();
                }
            }
        });

        likeTask.start();
    }

    private void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void showEmptyState() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacingItemDecoration2(AppUtils.dipToPx(6)));
        adapter = new FollowersAdapter();
        scrollState = recyclerView.addScrollCallback(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(Object args) {
                try {
                    // Cancels a running request so only one page load is active.
                    if (hasMorePages) {
                        if (likeTask != null) {
                            likeTask.cancel(true);
                        }

                        scrollState.loading = true;
                        loadLikes(false);
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        });

        // Starts not loading so the first scroll to the end can trigger a request.
        scrollState.loading = false;
        recyclerView.setAdapter(adapter);

        cardId = getIntent().getStringExtra("card_id");
        header.setText(AppUtils.getStringOrNull(this, R.string.likes));

        // The loading view stays up until the first successful result calls showContent.
        showLoading();
        loadLikes(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (likeTask != null) {
            likeTask.cancel(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Focus is cleared on pause and set again on resume, so it follows visibility.
        ScreenFocusTracker.getInstance().clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenFocusTracker.getInstance().focusScreen(this, ScreenFocusTracker.ScreenFocus.LIKES_SCREEN);
    }

    /**
     * A status event whose label matches a recorded user id refreshes that row; a user recorded at
     * 4 causes notifyItemChanged(4).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserStatusChanged(CardModels.LabeledFlag flag) {
        if(flag != null && userPositions.containsKey(flag.getLabel())) {
            int pos = userPositions.get(flag.getLabel());
            adapter.notifyItemChanged(pos);
        }
    }

}
