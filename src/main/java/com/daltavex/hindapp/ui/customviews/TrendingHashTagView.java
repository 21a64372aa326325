/*
 * Shows one trending hashtag as a header with a follow button above a horizontal, paged list of
 * its video cards. setData is the entry point: it stores the SortableList, hides the view when
 * there is nothing to show, fills the header and hands the first batch to the adapter. Scrolling
 * near the end triggers loadCards, which fetches the next batch with a HashTagCardsTask from the
 * list's stored offset and updates that offset, the reload flag and the reply map. Tapping a card
 * passes the accumulated list to the video feed through a sticky EventBus event; header taps open
 * the hashtag screen.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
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
import com.daltavex.hindapp.models.TagModel;
import com.daltavex.hindapp.tasks.HashTagCardsTask;
import com.daltavex.hindapp.ui.activity.HashTagActivity;
import com.daltavex.hindapp.ui.activity.VideoFeedActivity;
import com.daltavex.hindapp.ui.adapter.TrendingHashTagAdapter;
import com.daltavex.hindapp.ui.callbacks.BatchLoadListener;
import com.daltavex.hindapp.ui.callbacks.ItemClickListener;
import com.crashlytics.android.Crashlytics;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

public class TrendingHashTagView extends FrameLayout implements ItemClickListener<GenericCard> {

    @BindView(R.id.tag_name)
    TextView tagNameTv;

    @BindView(R.id.video_count)
    TextView videoCountTv;

    @BindView(R.id.follow_user)
    TextView followUserBt;

    @BindView(R.id.recycler_view)
    AppRecyclerView recyclerView;

    /**
     * Local follow state shown on the button; seeded in setData and flipped by toggleFollow.
     */
    private boolean following;

    private String offset;
    private TagModel tagModel;
    private SortableList<GenericCard, TagModel> sortableList;
    private EndlessScrollListener scrollListener;
    private HashTagCardsTask feedTask;

    TrendingHashTagAdapter adapter;

    public TrendingHashTagView(Context context) {
        super(context);
        initView();
    }

    public TrendingHashTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TrendingHashTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TrendingHashTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void loadCards(boolean shouldClear) {
        // Needs tagModel and sortableList set by setData. The callback always clears the loading
        // flag, even on failure, so a failed batch can be retried by scrolling again; only a
        // successful batch moves the offset forward.
        feedTask = new HashTagCardsTask(tagModel.getTag(), sortableList.getOffset(), new BatchLoadListener<TagModel>() {
            @Override
            public void onBatchLoaded(final boolean success, List<GenericCard> genericCards, String offset, boolean isReloadRequired, TagModel model, Map<String, List<GenericCard>> groupedCards) {
                scrollListener.loading = false;
                if(success) {
                    sortableList.setOffset(offset);
                    sortableList.setReloadRequired(isReloadRequired);

                    // Clearing replaces both the adapter items and the reply map; otherwise both
                    // are extended, so the map keeps matching the cards shown.
                    if (shouldClear) {
                        adapter.setItems(genericCards, shouldClear);
                        sortableList.clearReplyMap();
                        sortableList.setReplyMap(groupedCards);
                    } else {
                        adapter.append(genericCards, isReloadRequired);
                        sortableList.addAllReplyMap(groupedCards);
                    }
                }
            }
        });
        feedTask.start();
    }

    private boolean isEmptyData(SortableList<GenericCard, TagModel> sortableList) {
        // True when the list is empty or there is no model; for example a list of cards with a
        // null model still counts as empty and hides the view.
        return !(!AppUtils.isEmptyCollection(sortableList.getList()) && sortableList.getModel() != null);
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.trending_hashtag_layout, this, true);
        ButterKnife.bind(this, view);
        setBackground(null);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new TrendingHashTagAdapter(this);

        recyclerView.addItemDecoration(new DoubleEdgeSpacingDecoration(AppUtils.dipToPx(10)));
        // Paging only continues while the last batch said more is available. Any running task is
        // cancelled and loading is set before the new request, which keeps the listener from
        // firing again while the batch loads. A call before setData throws on the null list and is
        // only logged.
        scrollListener = recyclerView.addScrollCallback(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final Object data) {
                try {
                    if(sortableList.isReloadRequired()) {
                        if(feedTask != null) {
                            feedTask.cancel(true);
                        }

                        scrollListener.loading = true;
                        loadCards(false);
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        });

        scrollListener.loading = false;
        recyclerView.setAdapter(adapter);
        new me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator(new me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter(recyclerView), 3.0F, 1.0F, -5.0F);

        // Nested scrolling is switched off so the horizontal list does not take part in the
        // parent's nested scrolling.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }

    @OnClick(R.id.follow_user)
    public void onFollowUser() {
        toggleFollow();
    }

    @OnClick({R.id.tag_name, R.id.video_count})
    public void onHashClicked() {
        if(tagModel == null) {
            return;
        }

        Intent intent = new Intent(getContext(), HashTagActivity.class);
        intent.putExtra("hash_id", tagModel.getTag());
        intent.putExtra("hash_tag", tagModel.getTag());

        getContext().startActivity(intent);

        AnalyticsHelper.logHashtagClick(tagModel.getTag(), tagModel.getTag(), "trending_hash_tag");
    }

    private void toggleFollow() {
        if(tagModel == null) {
            return;
        }

        // Without a login the user is sent to sign in and the follow state stays as it was.
        if(!UserDataHelper.isLoggedIn()) {
            AppUtils.startLogin((Activity) getContext(), CardAction.FOLLOW.getString());
            return;
        }

        // The flip is applied locally first, then saved through RealmHelper and broadcast as a
        // TextFlagData event so other listeners can sync the same tag.
        following = !following;
        updateFollowButton();

        AnalyticsHelper.logFollowHashtag(tagModel.getTag(), following, "TRENDING_HASHTAG");
        RealmHelper.getInstance().setHashTagFollow(tagModel.getTag(), following);

        EventBus.getDefault().post(new CardModels.TextFlagData(tagModel.getTag(), following));
    }

    private void updateFollowButton() {
        followUserBt.setVisibility(VISIBLE);

        if(following) {
            followUserBt.setTextColor(Color.parseColor("#2a2a2a"));
            followUserBt.setBackgroundResource(R.drawable.grey_rectangle);

            followUserBt.setText(AppUtils.getStringOrNull(getContext(), R.string.following));
        } else {
            followUserBt.setTextColor(Color.parseColor("#ffffff"));
            followUserBt.setText(AppUtils.getStringOrNull(getContext(), R.string.follow));
            followUserBt.setBackgroundResource(R.drawable.accent_rectangle_bg);
        }
    }

    private void hideView() {
        setVisibility(GONE);
    }

    /**
     * Only empties the adapter; the stored SortableList, offset and follow state stay as they are.
     */
    public void refresh() {
        adapter.clear();
    }

    @Override
    public void onItemClick(final GenericCard card, final int position) {
        if(sortableList == null) {
            return;
        }

        if(tagModel == null) {
            return;
        }

        Intent intent = new Intent(getContext(), VideoFeedActivity.class);
        intent.putExtra("current_pos", position);
        intent.putExtra("is_reload_required", sortableList.isReloadRequired());
        intent.putExtra("offset", sortableList.getOffset());
        intent.putExtra("user_id", tagModel.getTag());
        intent.putExtra("feed_tab", AppConstants.ScreenTab.TRENDING_HASH_TAG_FEED.name());

        // The event is posted sticky before the activity starts, so the feed can pick up the
        // current cards and reply map after it is created; the intent carries the position, offset
        // and reload flag for continuing the same paging.
        EventBus.getDefault().postSticky(new CardModels.GroupedCards(sortableList.getList(), sortableList.getReplyMap()));

        getContext().startActivity(intent);

        AnalyticsHelper.logTrendingVideoClick(card != null ? card.getId() : null, "trending_hash", tagModel.getTag());
    }

    /**
     * Cancelling the old task first keeps a late batch for the previous hashtag from landing in
     * this list.
     */
    public void setData(SortableList<GenericCard, TagModel> sortableList) {
        if(feedTask != null) {
            feedTask.cancel(true);
        }
        scrollListener.loading = false;
        this.sortableList = sortableList;

        if(isEmptyData(sortableList)) {
            hideView();
            return;
        }

        setVisibility(VISIBLE);

        this.tagModel = sortableList.getModel();
        tagNameTv.setText("#" + tagModel.getTag());
        this.offset = sortableList.getOffset();

        // The stored per-tag setting takes precedence over the model's followed flag, which serves
        // as the fallback.
        following = AppUtils.getStoredSetting(tagModel.getTag(), tagModel.isFollowed());
        updateFollowButton();

        // Reads as the trending label, a comma, the formatted post count and the videos label.
        videoCountTv.setText(AppUtils.getStringOrNull(getContext(), R.string.category_trending_label) + ", " + AppUtils.formatCount(tagModel.getUserPostCount(), 0) + " " + AppUtils.getStringOrNull(getContext(), R.string.videos));

        adapter.setItems(sortableList.getList(), sortableList.isReloadRequired());
    }

}
