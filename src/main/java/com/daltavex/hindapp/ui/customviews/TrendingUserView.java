/*
 * Shows one trending user as a row with a handle, a label, a follow toggle and a horizontal list
 * of that user's video cards. setData passes in a SortableList. Its model is the user, and its
 * list, offset, reload flag and reply map drive paging. An empty list or a missing model hides the
 * whole view. Scrolling the list can request the next page from the stored offset through
 * UserPostsTask, and each result is written back into the same SortableList. Tapping a card hands
 * that list to the video feed screen through a sticky event, and tapping the handle opens the
 * user's profile.
 */
package com.daltavex.hindapp.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.daltavex.hindapp.R;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.DoubleEdgeSpacingDecoration;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.CardAction;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.SortableList;
import com.daltavex.hindapp.tasks.UserPostsTask;
import com.daltavex.hindapp.ui.activity.OtherPersonProfileActivity;
import com.daltavex.hindapp.ui.activity.VideoFeedActivity;
import com.daltavex.hindapp.ui.adapter.TrendingUserAdapter;
import com.daltavex.hindapp.ui.callbacks.BatchLoadListener;
import com.daltavex.hindapp.ui.callbacks.ItemClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

public class TrendingUserView extends FrameLayout implements ItemClickListener<GenericCard> {

    @BindView(R.id.user_name)
    TextView userNameTv;

    @BindView(R.id.video_count)
    TextView videoCountTv;

    @BindView(R.id.recycler_view)
    AppRecyclerView recyclerView;

    TrendingUserAdapter adapter;

    /**
     * Shared paging state: loadPage reads the offset and reload flag here and writes results back,
     * and the same cards and reply map are posted to the feed screen on a card tap.
     */
    private SortableList<GenericCard, UserItem> sortableList;
    /**
     * Offset copied from the list in setData; later pages update sortableList but not this field.
     */
    private String currentOffset;

    @BindView(R.id.follow_user)
    TextView followUserBt;

    /**
     * The in-flight page request, kept so setData or a new load can cancel it.
     */
    private UserPostsTask loadTask;

    private UserItem user;

    /**
     * Its loading flag is set just before a page request and cleared after init, in setData and
     * when a page arrives, so it marks a pending request.
     */
    private EndlessScrollListener scrollListener;

    public TrendingUserView(Context context) {
        super(context);
        init();
    }

    public TrendingUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrendingUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TrendingUserView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Fetches a page of the user's posts: an empty offset restarts from the first page, otherwise
     * it continues from sortableList's stored offset. Needs user and sortableList set by setData.
     */
    private void loadPage(boolean shouldRefresh) {
        loadTask = new UserPostsTask(user.getId(), shouldRefresh ? "" : sortableList.getOffset(), new BatchLoadListener<UserItem>() {
            @Override
            public void onBatchLoaded(boolean success, List<GenericCard> cards, String offset, boolean reloadRequired, UserItem item, Map<String, List<GenericCard>> addtionalPair) {
                // Cleared on failure too, so a later scroll can try again.
                scrollListener.loading = false;

                if (success) {
                    sortableList.setOffset(offset);
                    sortableList.setReloadRequired(reloadRequired);

                    // A refresh replaces both the cards and the reply map, while a later page
                    // appends cards and merges its replies into the existing map.
                    if (shouldRefresh) {
                        adapter.setItems(cards, shouldRefresh);
                        sortableList.clearReplyMap();
                        sortableList.setReplyMap(addtionalPair);
                    } else {
                        adapter.append(cards, reloadRequired);
                        sortableList.addAllReplyMap(addtionalPair);
                    }
                }
            }
        });

        loadTask.start();
    }

    /**
     * Treated as empty when there are no cards or no user model, since the header and card taps
     * both need the user.
     */
    private boolean isEmpty(SortableList<GenericCard, UserItem> sortableList) {
        return AppUtils.isEmptyCollection(sortableList.getList()) || sortableList.getModel() == null;
    }

    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.trending_user_layout, this, true);
        ButterKnife.bind(this, rootView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Passing this view routes card taps back to onItemClick.
        adapter = new TrendingUserAdapter(this);
        recyclerView.addItemDecoration(new DoubleEdgeSpacingDecoration(AppUtils.dipToPx(10)));

        // More is requested only while the list's reload flag is set, and any earlier task is
        // cancelled first. Exceptions are logged to Crashlytics instead of escaping the scroll
        // callback.
        scrollListener = recyclerView.addScrollCallback(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(Object sender) {
                try {
                    if (sortableList.isReloadRequired()) {
                        if (loadTask != null) {
                            loadTask.cancel(true);
                        }

                        scrollListener.loading = true;
                        loadPage(false);
                    }
                } catch (Exception ex) {
                    Crashlytics.logException(ex);
                }
            }
        });
        // Starts idle so the first scroll to the end can trigger a load.
        scrollListener.loading = false;

        recyclerView.setAdapter(adapter);
        // Adds a horizontal bounce at the list edges; the decorator is created only for its effect
        // and is not kept.
        new me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator(new me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter(recyclerView), 3.0F, 1.0F, -5.0F);
        // Keeps this horizontal list out of the parent's nested scrolling.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }

    /**
     * Follow state shown by the button, set in setData and flipped by toggleFollow.
     */
    private boolean following;

    /**
     * Following shows a grey background with dark text and the following label; not following
     * shows the accent background with white text and the follow label.
     */
    private void updateFollowButton() {
        followUserBt.setVisibility(VISIBLE);

        if (following) {
            followUserBt.setTextColor(Color.parseColor("#2a2a2a"));
            followUserBt.setBackgroundResource(R.drawable.grey_rectangle);
            followUserBt.setText(AppUtils.getStringOrNull(getContext(), R.string.following));
        } else {
            followUserBt.setText(AppUtils.getStringOrNull(getContext(), R.string.follow));
            followUserBt.setBackgroundResource(R.drawable.accent_rectangle_bg);
            followUserBt.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    private void toggleFollow() {
        if (this.user == null) {
            return;
        }

        // A logged-out user is sent to login tagged with the follow action, and the state stays
        // unchanged; the cast needs the view's context to be an Activity.
        if (!UserDataHelper.isLoggedIn()) {
            AppUtils.startLogin((Activity) getContext(), CardAction.FOLLOW.getString());
            return;
        }

        // Flips the state and redraws the button first, then logs it, stores it through
        // RealmHelper and posts a LabeledFlag event with the user id and the new state.
        following = !following;
        updateFollowButton();
        AnalyticsHelper.logFollowToggled(this.user.getId(), following, "TRENDING_USER");
        RealmHelper.getInstance().setFollowUser(this.user.getId(), following);
        EventBus.getDefault().post(new CardModels.LabeledFlag(user.getId(), following));
    }

    private void hideView() {
        setVisibility(View.GONE);
    }

    /**
     * Clears only the adapter's cards; sortableList and the user stay as they were.
     */
    public void refresh() {
        adapter.clear();
    }

    @Override
    public void onItemClick(GenericCard card, int position) {
        // Taps that arrive before setData has supplied a user are ignored.
        if (sortableList == null || user == null) {
            return;
        }

        Intent intent = new Intent(getContext(), VideoFeedActivity.class);
        intent.putExtra("current_pos", position);
        intent.putExtra("is_reload_required", sortableList.isReloadRequired());
        intent.putExtra("offset", sortableList.getOffset());
        intent.putExtra("user_id", user.getId());
        intent.putExtra("feed_tab", AppConstants.ScreenTab.TRENDING_USER_FEED.name());
        // Posted sticky before the activity starts, so the feed screen can still pick up the cards
        // and replies after it registers; the intent carries the tapped position and the paging
        // state to continue from.
        EventBus.getDefault().postSticky(new CardModels.GroupedCards(sortableList.getList(), sortableList.getReplyMap()));
        getContext().startActivity(intent);

        // A null card is logged with a null id.
        AnalyticsHelper.logUserVideoClicked(card != null ? card.getId() : null,
                "trending_user", user.getId());
    }

    public String getCurrentOffset() {
        return currentOffset;
    }

    @OnClick(R.id.follow_user)
    public void onFollowUser() {
        toggleFollow();
    }

    @OnClick({R.id.user_name, R.id.video_count})
    public void onUserClicked() {
        if (user != null) {
            Intent intent = new Intent(getContext(), OtherPersonProfileActivity.class);
            intent.putExtra(OtherPersonProfileActivity.USER_ID_EXTRA, user.getId());
            intent.putExtra(OtherPersonProfileActivity.USER_NAME_EXTRA, user.getUserName());
            getContext().startActivity(intent);
            AnalyticsHelper.logUserProfileOpened(user.getId(), user.getUserName(), "trending_user");
        }
    }

    /**
     * Cancels the previous data's pending page request and resets the loading flag before
     * switching lists.
     */
    public void setData(SortableList<GenericCard, UserItem> sortableList) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        scrollListener.loading = false;

        this.sortableList = sortableList;

        // An empty list or a missing user hides the view, but the new list is still stored.
        if (isEmpty(sortableList)) {
            hideView();
            return;
        }

        setVisibility(VISIBLE);

        this.user = sortableList.getModel();
        // Follow state comes from AppUtils.getStoredFlag, keyed by the user id with the model's
        // followed value passed in.
        following = AppUtils.getStoredFlag(this.user.getId(), this.user.isFollowed());
        updateFollowButton();
        // User name x is shown as @x.
        userNameTv.setText("@" + user.getUserName());
        currentOffset = sortableList.getOffset();
        // This slot shows a fixed trending label, not a count.
        videoCountTv.setText(AppUtils.getStringOrNull(getContext(), R.string.category_trending_label));
        adapter.setItems(sortableList.getList(), sortableList.isReloadRequired());
    }
}
