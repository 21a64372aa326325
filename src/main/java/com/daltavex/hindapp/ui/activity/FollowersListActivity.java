/*
 * Shows a paged list of followers for the user named by the intent's "user_id" extra. onCreate
 * sets up the RecyclerView and an endless-scroll callback, then requests the first page. Each page
 * returns through a FeedLoadListener, which replaces or appends adapter items and records hasMore
 * and nextCursor for the next request. Row positions are indexed by user id as items arrive, so a
 * LabeledFlag EventBus event can redraw just the matching row; registration lasts from onCreate to
 * onDestroy.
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

import com.crashlytics.android.Crashlytics;
import com.daltavex.hindapp.R;
import com.daltavex.hindapp.tasks.TagCardsTask;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.SpacingItemDecoration2;
import com.daltavex.hindapp.ui.callbacks.FeedLoadListener;
import com.daltavex.hindapp.ui.adapter.FollowersAdapter;
import com.daltavex.hindapp.ui.customviews.AppRecyclerView;
import com.daltavex.hindapp.ui.customviews.EndlessScrollListener;
import com.daltavex.hindapp.ui.customviews.OnLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FollowersListActivity extends AppCompatActivity {

    /**
     * Read from the "user_id" extra, so it is null when the extra is absent. It is passed
     * unchanged to every page request.
     */
    String userId;

    private FollowersAdapter adapter;
    /**
     * Set from each successful page; while it is false, reaching the end of the list requests
     * nothing.
     */
    private boolean hasMore;
    /**
     * The latest page request, which onLoadMore cancels before starting another.
     */
    private TagCardsTask followersTask;
    private EndlessScrollListener scrollListener;

    /**
     * Adapter position for each user id seen so far. A duplicate id keeps its latest position, and
     * a reset load overwrites entries without removing them.
     */
    private Map<String, Integer> positionByUserId = new HashMap<>();

    /**
     * Paging cursor from the last successful page; it is null for the first request.
     */
    private String nextCursor;

    @BindView(R.id.recyclerview)
    AppRecyclerView recyclerView;

    @BindView(R.id.followers_header)
    TextView header;

    @BindView(R.id.loading_view)
    RelativeLayout loadingView;

    static {
        // lets vector drawables be loaded from resources on older platforms
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacingItemDecoration2(AppUtils.dipToPx(6)));
        adapter = new FollowersAdapter();

        // Fires when the list scrolls near its end. If more pages exist, it cancels any running
        // request, raises the listener's loading flag and appends the next page. Exceptions are
        // reported to Crashlytics rather than crashing the screen.
        scrollListener = recyclerView.addScrollCallback(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(Object element) {
                try {
                    if (hasMore) {
                        if (followersTask != null) {
                            followersTask.cancel(true);
                        }
                        scrollListener.loading = true;
                        loadFollowers(false);
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        });

        // Cleared before the first page is requested; onFeedLoaded also clears it after every
        // result.
        scrollListener.loading = false;

        recyclerView.setAdapter(adapter);

        userId = getIntent().getStringExtra("user_id");

        header.setText(AppUtils.getStringOrNull(this, R.string.followers));

        // The loading view hides the list until the first successful page arrives, when
        // showContent swaps the two.
        showLoadingView();

        loadFollowers(true);
    }

    private void showLoadingView() {
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    // remembers the position of each user id so status changes can refresh its row
    private void indexNewItems(List<UserItem> items, boolean reset) {
        int position;
        if (items == null || items.size() == 0) {
            return;
        }
        // When appending, positions continue from the current item count. For example, 10 users
        // plus a loading row give a count of 11; stepping back over the loading row indexes the
        // new users from 10 upward.
        int firstPosition = reset ? 0 : adapter.getItemCount();
        // A trailing loading row is not a user; the new users take its place.
        if (firstPosition > 0 && adapter.getItemViewType(firstPosition - 1) == FollowersAdapter.loadingViewType) firstPosition--;
        for (position = 0; position < items.size(); position++) {
            UserItem item = items.get(position);
            positionByUserId.put(item.getId(), firstPosition + position);
        }
    }

    /**
     * Requests one page starting from nextCursor. reset set to true replaces the list (the first
     * load), and false appends to it.
     */
    private void loadFollowers(final boolean reset) {
        followersTask = new TagCardsTask(userId, nextCursor, new FeedLoadListener() {
            @Override
            public void onFeedLoaded(boolean success, boolean hasMore, List<UserItem> items, String nextCursor, boolean isEnded) {
                // Cleared on both success and failure so another page can be requested.
                scrollListener.loading = false;

                if (success) {
                    showContent();
                    FollowersListActivity.this.hasMore = hasMore;
                    FollowersListActivity.this.nextCursor = nextCursor;

                    if (adapter != null) {
                        // Indexing must run before the adapter changes, because positions are
                        // computed from the old item count.
                        indexNewItems(items, reset);
                        if (reset) {
                            // The second argument is true when more pages exist or when isEnded is
                            // set.
                            adapter.setItems(items, (hasMore || isEnded) );
                        } else {
                            adapter.appendItems(items, (hasMore || isEnded));
                        }
                    }
                } else {
                    // A failed page leads to the error path only when the list is empty; a failure
                    // on a later page leaves the rows already shown in place.
                    if (adapter != null && adapter.getItemCount() == 0) {
                        onFollowersError();
                    }
                }
            }
        });

        followersTask.start();
    }

    private void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void onFollowersError() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.back_icon)
    public void onBackIconCliked() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenFocusTracker.getInstance().focusScreen(this, ScreenFocusTracker.ScreenFocus.FOLLOWERS_SCREEN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScreenFocusTracker.getInstance().clearFocus();
    }

    /**
     * The flag's label is treated as a user id. Only a row that has already been indexed is
     * redrawn, so events for users not in the list are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserStatusChanged(CardModels.LabeledFlag labeledFlag) {
        if ( labeledFlag != null) {
            if (positionByUserId.containsKey(labeledFlag.getLabel())) {
                int position = positionByUserId.get(labeledFlag.getLabel());
                adapter.notifyItemChanged(position);
            }
        }
    }
}
