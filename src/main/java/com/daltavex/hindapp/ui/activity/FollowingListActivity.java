/*
 * Shows two paged lists for one user id, people and hashtags, and fills each one page by page from
 * a cursor-based background task. onCreate only sets up a loading state and registers for
 * visibility changes with the user manager. That callback then registers for flag changes, and
 * only a true flag builds both lists and the pager, which starts each list's first page load. Each
 * successful page records row positions keyed by user id or tag, so follow-status events on the
 * main thread can rebind the matching row. onDestroy drops the listeners and the EventBus
 * registration, and cancels pending requests.
 */
package com.daltavex.hindapp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.tasks.ItemsPageTask;
import com.daltavex.hindapp.tasks.UserCardsTask;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.SpacingItemDecoration2;
import com.daltavex.hindapp.models.TagModel;
import com.daltavex.hindapp.ui.callbacks.FlagListener;
import com.daltavex.hindapp.ui.callbacks.VisibilityListener;
import com.daltavex.hindapp.ui.callbacks.ListResultListener;
import com.daltavex.hindapp.ui.callbacks.FeedLoadListener;
import com.daltavex.hindapp.ui.adapter.FollowersAdapter;
import com.daltavex.hindapp.ui.adapter.HashTagsListAdapter;
import com.daltavex.hindapp.ui.adapter.TwoPageAdapter;
import com.daltavex.hindapp.ui.customviews.AppRecyclerView;
import com.daltavex.hindapp.ui.customviews.EndlessScrollListener;
import com.daltavex.hindapp.ui.customviews.OnLoadMoreListener;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FollowingListActivity extends AppCompatActivity implements FlagListener, VisibilityListener {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.loading_view)
    ProgressBar loadingView;

    @BindView(R.id.users_recyclerview)
    AppRecyclerView usersRecyclerView;

    @BindView(R.id.following_header)
    TextView header;

    @BindView(R.id.hashtags_recyclerview)
    AppRecyclerView hashTagsRecyclerView;

    @BindView(R.id.list_root_view)
    LinearLayout listRootView;

    String userId;

    /**
     * Maps a user id to its adapter row. It is filled just before each page reaches the adapter
     * and is read by onFollowStatusChanged; an id seen again is overwritten with its newer row.
     */
    private Map<String, Integer> userPositions = new HashMap<>();
    /**
     * Plays the same role for hashtags, keyed by tag text and read by
     * onHashTagFollowStatusChanged.
     */
    private Map<String, Integer> hashTagPositions = new HashMap<>();

    private FollowersAdapter followersAdapter;
    private HashTagsListAdapter hashTagsAdapter;


    private EndlessScrollListener usersPagination;
    private EndlessScrollListener hashTagsPagination;

    /**
     * Holds the cursor and more-pages flag from the last successful users page. The cursor is sent
     * with the next request and the flag gates onLoadMore; they start as null and false.
     */
    private String usersCursor;
    private boolean usersHasMore;
    /**
     * Holds the same pair for the hashtag list.
     */
    private String hashTagsCursor;
    private boolean hashTagsHasMore;

    /**
     * Holds the latest task for each list, so a new page request or onDestroy can cancel it.
     */
    private UserCardsTask usersRequest;
    private ItemsPageTask hashTagsRequest;

    private void setupViewPager() {
        // A limit of 2 keeps both pages retained off-screen, so neither recycler view is torn down
        // when tabs switch.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TwoPageAdapter() {

            @Override
            public Object instantiateItem(final ViewGroup container, final int position) {
                // Page 0 is the people list and page 1 the hashtags list; the adapter returns the
                // recycler views bound from the layout rather than creating new ones.
                return (position == 0) ? usersRecyclerView : hashTagsRecyclerView;
            }

            @Override
            public CharSequence getPageTitle(final int position) {
                return (position == 0) ? AppUtils.getStringOrNull(FollowingListActivity.this, R.string.people) : AppUtils.getStringOrNull(FollowingListActivity.this, R.string.hash_tags);
            }
        });
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorAccent));
        // The indicator is 1 dp thick, converted to pixels for the screen density.
        tabLayout.setSelectedTabIndicatorHeight(AppUtils.dipToPx(1));
        tabLayout.setupWithViewPager(viewPager);
    }

    private void indexUserPositions(List<UserItem> users, boolean clear) {
        if (null == users || users.size() == 0)
            return;

        // The -1 and +1 cancel out, so start equals the count before the new page. With 20 rows
        // shown, start is 20; with clear it is always 0. A trailing loading row is not counted.
        int start = followersAdapter.getItemCount() - 1;
        start = clear ? 0 : start + 1;
        // Example: 20 users plus a loading row gives a count of 21, so start is 21. Row 20 is the
        // loading type, so start drops to 20 and the first new user maps to row 20.
        if (start > 0 && followersAdapter.getItemViewType(start - 1) == FollowersAdapter.loadingViewType) start--;
        for (int i = 0; i < users.size(); ++i) {
            userPositions.put(users.get(i).getId(), start + i);
        }
    }

    private void setupHashTagsList() {
        hashTagsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        hashTagsRecyclerView.addItemDecoration(new SpacingItemDecoration2(AppUtils.dipToPx(6)));
        hashTagsAdapter = new HashTagsListAdapter();

        // Fetches the next page only while the last page reported more. It cancels any pending
        // request, marks pagination as loading until the result callback clears it, and requests
        // the page after the stored cursor. Exceptions are logged to Crashlytics instead of being
        // thrown.
        hashTagsPagination = hashTagsRecyclerView.addScrollCallback(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(Object param) {
                try {
                    if (hashTagsHasMore) {
                        if (null != hashTagsRequest) {
                            hashTagsRequest.cancel(true);
                        }
                        hashTagsPagination.loading = true;
                        loadHashTags(false);
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        });
        // Pagination starts as not loading, because the first page is requested directly below and
        // not through the scroll callback.
        hashTagsPagination.loading = false;

        hashTagsRecyclerView.setAdapter(hashTagsAdapter);
        // The first page uses clear=true, so it replaces the adapter content instead of appending.
        loadHashTags(true);
    }

    private void indexHashTagPositions(List<TagModel> hashTags, boolean clear) {
        if (null == hashTags || hashTags.size() == 0)
            return;

        // No loading row is checked here, so start is the current item count, or 0 when clear.
        int start = hashTagsAdapter.getItemCount() - 1;
        start = clear ? 0 : start + 1;
        for (int i = 0; i < hashTags.size(); ++i) {
            hashTagPositions.put(hashTags.get(i).getTag(), start + i);
        }
    }

    private void setupUsersList() {
        usersRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        usersRecyclerView.addItemDecoration(new SpacingItemDecoration2(AppUtils.dipToPx(6)));
        followersAdapter = new FollowersAdapter();
        // Follows the same pagination pattern as the hashtag list, driven by usersHasMore and
        // usersCursor.
        usersPagination = usersRecyclerView.addScrollCallback(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(Object param) {
                try {
                    if (usersHasMore) {
                        if (null != usersRequest) {
                            usersRequest.cancel(true);
                        }
                        usersPagination.loading = true;
                        loadUsers(false);
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        });
        usersPagination.loading = false;

        usersRecyclerView.setAdapter(followersAdapter);
        loadUsers(true);
    }

    private void loadHashTags(final boolean clear) {
        // Sends the stored cursor. The callback clears the loading flag on both success and
        // failure, so scrolling can trigger another page.
        hashTagsRequest = new ItemsPageTask(userId, hashTagsCursor, new ListResultListener() {
            @Override
            public void onListResult(boolean success, boolean hasMore, List<TagModel> hashTags, String newCursor) {
                hashTagsPagination.loading = false;
                if (success) {
                    // Any successful page, even an empty one, replaces the progress bar with the
                    // lists.
                    showContent();
                    hashTagsHasMore = hasMore;
                    hashTagsCursor = newCursor;
                    if (null != hashTagsAdapter) {
                        // Positions are indexed before the adapter changes, because indexing reads
                        // the item count from before this page.
                        indexHashTagPositions(hashTags, clear);
                        if (clear) {
                            hashTagsAdapter.setHashTags(hashTags);
                        } else {
                            hashTagsAdapter.addHashTags(hashTags);
                        }
                    }
                } else {
                    // On failure the existing rows are kept, and the empty state is considered
                    // only when the list has no rows.
                    if (null != hashTagsAdapter && hashTagsAdapter.getItemCount() == 0) {
                        showEmptyState();
                    }
                }
            }
        });
        hashTagsRequest.start();
    }

    private void showContent() {
        loadingView.setVisibility(View.GONE);
        listRootView.setVisibility(View.VISIBLE);
    }

    private void showEmptyState() {}

    private void loadUsers(final boolean clear) {
        usersRequest = new UserCardsTask(userId, usersCursor, new FeedLoadListener() {
            @Override
            public void onFeedLoaded(boolean success, boolean hasMore, List<UserItem> users, String newCursor, boolean loggedOut) {
                usersPagination.loading = false;
                if (success) {
                    showContent();
                    usersHasMore = hasMore;
                    usersCursor = newCursor;
                    if (null != followersAdapter) {
                        // Indexing runs before set or append, so it counts the rows that existed
                        // before this page.
                        indexUserPositions(users, clear);
                        if (clear) {
                            // The second argument is true when more pages remain or the task
                            // reported loggedOut. Clear replaces the rows; otherwise the page is
                            // appended.
                            followersAdapter.setFollowers(users, usersHasMore || loggedOut);
                        } else {
                            followersAdapter.appendFollowers(users, usersHasMore || loggedOut);
                        }
                    }
                } else {
                    if (null != followersAdapter && followersAdapter.getItemCount() == 0) {
                        showEmptyState();
                    }
                }
            }
        });
        usersRequest.start();
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // Subscribes this activity to flag changes once the visibility callback fires; the flag
        // then drives onFlagChanged.
        MainApplication.getInstance().getManagers().getUserManager().addFlagListener((FlagListener) this, false);
    }

    @Override
    public void onFlagChanged(boolean newValue) {
        // A false flag builds nothing, so the screen stays on its loading view.
        if (newValue) {
            // The lists are set up before the pager, whose adapter returns these recycler views as
            // its pages.
            setupUsersList();
            setupHashTagsList();
            setupViewPager();
        }
    }

    @OnClick(R.id.back_icon)
    public void onBackIconCliked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_following);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);
        // getStringExtra returns null when "user_id" is absent, and the value is passed to both
        // tasks as it is.
        userId = getIntent().getStringExtra("user_id");
        // The lists stay hidden behind the progress bar until the first successful page calls
        // showContent.
        listRootView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        MainApplication.getInstance().getManagers().getUserManager().addVisibilityListener((VisibilityListener) this, false);
        header.setText(AppUtils.getStringOrNull(this, R.string.following));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the user-manager listeners, stops EventBus delivery, then cancels any pending
        // page tasks.
        MainApplication.getInstance().getManagers().getUserManager().removeListeners();
        EventBus.getDefault().unregister(this);
        if (null != usersRequest) {
            usersRequest.cancel(true);
        }
        if (null != hashTagsRequest) {
            hashTagsRequest.cancel(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(CardModels.LabeledFlag labeledFlag) {
        // Events with a null label, or a label that is not an indexed user id, are ignored.
        // Otherwise the row recorded for that id is rebound.
        if (null != labeledFlag && null != labeledFlag.getLabel() && userPositions.containsKey(labeledFlag.getLabel())) {
            int position = userPositions.get(labeledFlag.getLabel());
            followersAdapter.notifyItemChanged(position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHashTagFollowStatusChanged(CardModels.TextFlagData textFlagData) {
        // Matches hashtag events by their text against indexed tags and rebinds that row.
        if (null != textFlagData && null != textFlagData.getText() && hashTagPositions.containsKey(textFlagData.getText())) {
            int position = hashTagPositions.get(textFlagData.getText());
            hashTagsAdapter.notifyItemChanged(position);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Focus is cleared on pause and set on resume, so the tracker names this screen only while
        // it is in the foreground.
        ScreenFocusTracker.getInstance().clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();

        ScreenFocusTracker.getInstance().focusScreen(this, ScreenFocusTracker.ScreenFocus.FOLLOWING_SCREEN);
    }
}
