/*
 * Shows a horizontally scrolling row of popular hashtags under a title, or hides itself when there
 * are none. setData supplies a SortableList holding the first page, the paging offset and a flag
 * for whether more exists. Scrolling triggers onLoadMore, which starts a TagsFetchTask from that
 * offset, and the callback appends the next page and stores the new offset and flag back into the
 * list. setData, onLoadMore and the fetch callback share the list, loadTask and the scroll
 * listener's loading flag. setData must run before a scroll-triggered load, since the loader reads
 * hashTagsData.
 */
package com.daltavex.hindapp.ui.customviews;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.EdgeSpacingDecoration;
import com.daltavex.hindapp.models.SortableList;
import com.daltavex.hindapp.models.TagModel;
import com.daltavex.hindapp.tasks.TagsFetchTask;
import com.daltavex.hindapp.ui.activity.HashTagActivity;
import com.daltavex.hindapp.ui.adapter.PopularHashTagsAdapter;
import com.daltavex.hindapp.ui.callbacks.ItemClickListener;
import com.daltavex.hindapp.ui.callbacks.ItemsResultListener;

import java.util.List;

public class PopularHashTagsView extends FrameLayout implements ItemClickListener<TagModel> {
  PopularHashTagsAdapter adapter;
  /**
   * Replaced by setData and updated in place by each successful fetch, which writes the next
   * offset and reload flag into it.
   */
  private SortableList<TagModel, TagModel> hashTagsData;
  @BindView(R.id.recycler_view)
  AppRecyclerView recyclerView;
  @BindView(R.id.title)
  TextView titleTv;
  private String offset;
  /**
   * Most recent fetch. It is cancelled before another one starts and whenever setData brings new
   * data.
   */
  private TagsFetchTask loadTask;
  /**
   * Set to the listener returned by addScrollCallback. Its loading flag is raised while a fetch is
   * pending and cleared by the fetch callback or setData.
   */
  private EndlessScrollListener scrollListener;

  public PopularHashTagsView(@NonNull Context context) {
    super(context);
    init();
  }

  public PopularHashTagsView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public PopularHashTagsView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public PopularHashTagsView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void loadHashTags(final boolean reset) {

    // The offset is read when the fetch is created, so each fetch continues from the last
    // successful page.
    loadTask = new TagsFetchTask(hashTagsData.getOffset(), new ItemsResultListener() {
      @Override
      public void onItemsResult(boolean success, List<TagModel> items, String nextOffset, boolean isLoadNeeded) {
        // Cleared on failure too, so a later scroll can retry. A failed fetch leaves offset,
        // reload flag and adapter unchanged.
        scrollListener.loading = false;
        if (success) {
          hashTagsData.setOffset(nextOffset);
          hashTagsData.setReloadRequired(isLoadNeeded);

          // reset replaces the adapter's items. Otherwise the page is appended, and isLoadNeeded
          // is passed along with it.
          if (reset) {
            adapter.setItems(items, reset);
          } else {
            adapter.append(items, isLoadNeeded);
          }
        }
      }
    });

    loadTask.start();
  }

  private boolean isEmptyData(SortableList<TagModel, TagModel> data) {
    return AppUtils.isEmptyCollection(data.getList());
  }

  private void init() {
    LayoutInflater layoutInflater = LayoutInflater.from(getContext());
    View rootView = layoutInflater.inflate(R.layout.popular_users_layout, this, true);
    ButterKnife.bind(this, rootView);

    recyclerView.setLayoutManager(
        new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    adapter = new PopularHashTagsAdapter(this);
    recyclerView.addItemDecoration(
        new EdgeSpacingDecoration(AppUtils.dipToPx(10), AppUtils.dipToPx(15)));
    // Only the constructor's effect on recyclerView matters here; the decorator instance is not
    // kept.
    new me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator(new me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter(recyclerView), 3f, 1f, -5f);

    scrollListener = recyclerView.addScrollCallback(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(Object payload) {
        try {
          // Loads only when the last fetch or setData reported that more items exist.
          if (hashTagsData.isReloadRequired()) {
            if (loadTask != null) {
              // The previous fetch is cancelled before the loading flag is raised and a new one
              // starts.
              loadTask.cancel(true);
            }

            scrollListener.loading = true;
            loadHashTags(false);
          }
        } catch (Exception e) {
          com.crashlytics.android.Crashlytics.logException(e);
        }
      }
    });
    // Starts with no load in progress, so the first qualifying scroll can begin a fetch.
    scrollListener.loading = false;


    recyclerView.setAdapter(adapter);
    ViewCompat.setNestedScrollingEnabled(recyclerView, false);
  }


  private void hide() {
    setVisibility(GONE);
  }

  public void refresh() {
    // Empties only the adapter; hashTagsData, its offset and any pending fetch are left as they
    // are.
    adapter.clear();
  }

  @Override
  public void onItemClick(TagModel item, int position) {
    // A null item does nothing. Otherwise HashTagActivity opens with the tag as both hash_id and
    // hash_tag, and the click is logged with source popular_hash_tag.
    if (item != null) {
      Intent intent = new Intent(getContext(), HashTagActivity.class);
      intent.putExtra("hash_id", item.getTag());
      intent.putExtra("hash_tag", item.getTag());
      getContext().startActivity(intent);
      AnalyticsHelper.logHashtagClick(item.getTag(), item.getTag(), "popular_hash_tag");
    }
  }

  public void setData(SortableList<TagModel, TagModel> data) {
    // The pending fetch is cancelled and loading cleared, because the new list replaces the one
    // that fetch was paging.
    if (loadTask != null) {
      loadTask.cancel(true);
    }
    scrollListener.loading = false;
    this.hashTagsData = data;
    // An empty list hides the whole view. A non-empty one shows it again, undoing any earlier
    // hide.
    if (isEmptyData(data)) {
      hide();
    } else {
      setVisibility(VISIBLE);
      offset = data.getOffset();
      titleTv.setText(AppUtils.getStringOrNull(getContext(), R.string.popular_hashtags));
      // The reload flag goes to the adapter together with the first page.
      adapter.setItems(data.getList(), data.isReloadRequired());
    }
  }
}
