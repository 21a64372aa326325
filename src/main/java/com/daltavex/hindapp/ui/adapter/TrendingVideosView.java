/*
 * Self-contained section showing a title and a horizontally scrolling, paged list of trending
 * video cards. setData installs the first page from a SortableList and hides the section when it
 * is empty. Reaching the list end calls loadPage, which runs a TrendingVideosTask from the stored
 * offset and appends the result while updating the offset, the more-pages flag and the reply map
 * in that same SortableList. A tap opens VideoFeedActivity at the tapped position, passing the
 * list and reply map through a sticky EventBus event.
 */
package com.daltavex.hindapp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.DoubleEdgeSpacingDecoration;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.SortableList;
import com.daltavex.hindapp.tasks.TrendingVideosTask;
import com.daltavex.hindapp.ui.activity.VideoFeedActivity;
import com.daltavex.hindapp.ui.callbacks.BatchLoadListener;
import com.daltavex.hindapp.ui.callbacks.ItemClickListener;
import com.daltavex.hindapp.ui.customviews.AppRecyclerView;
import com.daltavex.hindapp.ui.customviews.EndlessScrollListener;
import com.daltavex.hindapp.ui.customviews.OnLoadMoreListener;

import com.crashlytics.android.Crashlytics;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

public class TrendingVideosView extends FrameLayout implements ItemClickListener<GenericCard> {

    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.recycler_view)
    AppRecyclerView recyclerView;

    TrendingHashTagAdapter hashTagAdapter;
    private EndlessScrollListener scrollListener;
    private String offset;
    /**
     * Shared paging state: list, offset, isReloadRequired (read as "more pages exist") and reply
     * map; set by setData, updated by loadPage, and read on scroll and tap.
     */
    private SortableList<GenericCard, Object> data;
    /**
     * Task fetching the current page; cancelled whenever a newer request or new data replaces it.
     */
    private TrendingVideosTask loadTask;

    public TrendingVideosView(Context context) {
        super(context);
        setup();
    }

    public TrendingVideosView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public TrendingVideosView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public TrendingVideosView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    private void loadPage(boolean clearItems) {
        loadTask = new TrendingVideosTask(data.getOffset(), new BatchLoadListener<Object>() {
            @Override
            public void onBatchLoaded(boolean success, List<GenericCard> items, String nextOffset, boolean isReloadRequired, Object extra, Map<String, List<GenericCard>> replyMap) {
                // Cleared before the success check, so a failed fetch does not stay flagged as
                // loading.
                scrollListener.loading = false;
                if (!success) {
                    return;
                }
                // Offset and flag change first, so the next loadPage starts from the new offset.
                data.setOffset(nextOffset);
                data.setReloadRequired(isReloadRequired);
                if (clearItems) {
                    hashTagAdapter.setItems(items, clearItems);
                    data.clearReplyMap();
                    data.setReplyMap(replyMap);
                } else {
                    // isReloadRequired doubles as hasMore: true keeps the loader row at the end,
                    // false removes it.
                    hashTagAdapter.append(items, isReloadRequired);
                    // Replies for the new page are merged into the existing map, not put in its
                    // place.
                    data.addAllReplyMap(replyMap);
                }

            }
        });
        loadTask.start();
    }

    private boolean isEmpty(SortableList<GenericCard, Object> data) {
        return AppUtils.isEmptyCollection(data.getList());
    }

    private void setup() {
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.trending_videos_layout, this, true));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new DoubleEdgeSpacingDecoration(AppUtils.dipToPx(10)));
        // overscroll bounce effect on the list
        new me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator(new me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter(recyclerView), 3.0f, 1.0f, -5.0f);

        hashTagAdapter = new TrendingHashTagAdapter(this);

        // Fires at the end of the list; a page is requested only while isReloadRequired reports
        // more. Any exception inside is logged to Crashlytics instead of propagating.
        scrollListener = recyclerView.addScrollCallback(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(Object loadMoreMeta) {
                try {
                    if (data.isReloadRequired()) {
                        if (loadTask != null) {
                            loadTask.cancel(true);
                        }
                        // Marks the listener as loading until the load callback or setData clears
                        // it.
                        scrollListener.loading = true;
                        loadPage(false);
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        });
        // Starts cleared; only onLoadMore sets it.
        scrollListener.loading = false;

        recyclerView.setAdapter(hashTagAdapter);
        // Disables nested scrolling so this list does not drive an enclosing scrolling parent.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }

    private void hide() {
        setVisibility(GONE);
    }

    public void clear() {
        hashTagAdapter.clear();
    }

    @Override
    public void onItemClick(GenericCard card, int i) {
        // Extras hand the feed the tapped position and the same paging state this view holds.
        Intent intent = new Intent(getContext(), VideoFeedActivity.class);
        intent.putExtra("current_pos", i);
        intent.putExtra("is_reload_required", data.isReloadRequired());
        intent.putExtra("offset", data.getOffset());
        intent.putExtra("feed_tab", AppConstants.ScreenTab.TRENDING_VIDEOS.name());

        // Posted sticky and before startActivity, so EventBus still holds it when the new activity
        // subscribes; it carries the whole list, not just the tapped card.
        EventBus.getDefault().postSticky(new CardModels.GroupedCards(data.getList(), data.getReplyMap()));

        getContext().startActivity(intent);

        // Logs the tapped card's id, or null when the card is null.
        AnalyticsHelper.logTrendingVideoClick(card != null ? card.getId() : null, "trending_videos", null);
    }

    public void setData(SortableList<GenericCard, Object> data) {
        // Any in-flight page request is cancelled and forgotten before the new data is installed.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        scrollListener.loading = false;
        this.data = data;

        // An empty list sets the section GONE and returns without touching the adapter, which
        // keeps its old rows.
        if (isEmpty(data)) {
            hide();
            return;
        }
        setVisibility(VISIBLE);
        this.offset = data.getOffset();
        titleTv.setText(AppUtils.getStringOrNull(getContext(), R.string.trending_videos));
        // isReloadRequired goes in as hasMore, so a loader row follows the items while more pages
        // exist.
        hashTagAdapter.setItems(data.getList(), data.isReloadRequired());
    }
}
