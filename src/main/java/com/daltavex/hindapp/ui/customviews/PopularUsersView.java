/*
 * Shows a horizontally scrolling row of popular users under a title, or hides itself when the list
 * is empty. setData supplies a SortableList with the first page, its paging offset and whether
 * more users exist. Scrolling fires onLoadMore, which starts a UsersFetchTask from that offset,
 * and the callback appends the page and writes the new offset and flag back into the list. The
 * list, loadTask and the scroll listener's loading flag are shared by setData, onLoadMore and the
 * callback. setData must run before any scroll-triggered load, because the loader reads usersData.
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
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.DoubleEdgeSpacingDecoration;
import com.daltavex.hindapp.models.SortableList;
import com.daltavex.hindapp.tasks.UsersFetchTask;
import com.daltavex.hindapp.ui.activity.OtherPersonProfileActivity;
import com.daltavex.hindapp.ui.adapter.PopularUsersAdapter;
import com.daltavex.hindapp.ui.callbacks.ItemClickListener;
import com.daltavex.hindapp.ui.callbacks.ProductsListener;

import java.util.List;

public class PopularUsersView extends FrameLayout implements ItemClickListener<UserItem> {
  PopularUsersAdapter adapter;
  @BindView(R.id.recycler_view)
  AppRecyclerView recyclerView;
  @BindView(R.id.title)
  TextView titleTv;
  /**
   * Replaced by setData and updated in place on each successful fetch with the next offset and
   * reload flag.
   */
  private SortableList<UserItem, UserItem> usersData;
  private String offset;
  /**
   * Most recent fetch. It is cancelled before another starts and whenever setData brings new data.
   */
  private UsersFetchTask loadTask;
  /**
   * Returned by addScrollCallback. Its loading flag marks a pending fetch and is cleared by the
   * fetch callback or setData.
   */
  private EndlessScrollListener scrollListener;

  public PopularUsersView(@NonNull Context context) {
    super(context);
    init();
  }

  public PopularUsersView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public PopularUsersView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public PopularUsersView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void loadUsers(final boolean reset) {

    // The offset is read when the task is built, so each fetch resumes after the last page that
    // loaded successfully.
    loadTask = new UsersFetchTask(usersData.getOffset(), new ProductsListener() {
      @Override
      public void onProductsLoaded(boolean success, List<UserItem> items, String nextOffset, boolean isLoadNeeded) {
        // Cleared even when the fetch fails, so a later scroll can retry. On failure usersData and
        // the adapter keep their previous state.
        scrollListener.loading = false;
        if (success) {
          usersData.setOffset(nextOffset);
          usersData.setReloadRequired(isLoadNeeded);

          // reset swaps the adapter's items for this page. Otherwise the page is appended, and
          // isLoadNeeded is handed on with it.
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

  private boolean isEmptyData(SortableList<UserItem, UserItem> data) {
    return AppUtils.isEmptyCollection(data.getList());
  }

  private void init() {
    LayoutInflater layoutInflater = LayoutInflater.from(getContext());
    View rootView = layoutInflater.inflate(R.layout.popular_users_layout, this, true);
    ButterKnife.bind(this, rootView);

    recyclerView.setLayoutManager(
        new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    adapter = new PopularUsersAdapter(this);
    recyclerView.addItemDecoration(
        new DoubleEdgeSpacingDecoration(AppUtils.dipToPx(10)));
    // Only the constructor's effect on recyclerView is used; the decorator object is not stored.
    new me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator(new me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter(recyclerView), 3f, 1f, -5f);

    scrollListener = recyclerView.addScrollCallback(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(Object payload) {
        try {
          // Fetches only while the last result or setData said more users are available.
          if (usersData.isReloadRequired()) {
            if (loadTask != null) {
              // The earlier fetch is cancelled before loading is flagged and the next page is
              // requested.
              loadTask.cancel(true);
            }

            scrollListener.loading = true;
            loadUsers(false);
          }
        } catch (Exception e) {
          // Exceptions, for instance from a scroll before setData has set usersData, are logged to
          // Crashlytics rather than propagated.
          com.crashlytics.android.Crashlytics.logException(e);
        }
      }
    });
    // Starts with no fetch in progress, so the first qualifying scroll can load.
    scrollListener.loading = false;


    recyclerView.setAdapter(adapter);
    ViewCompat.setNestedScrollingEnabled(recyclerView, false);
  }


  private void hide() {
    setVisibility(GONE);
  }

  public void refresh() {
    // Empties only the adapter; usersData, its offset and any pending fetch are untouched.
    adapter.clear();
  }

  @Override
  public void onItemClick(UserItem item, int position) {
    // A null item is ignored. Otherwise the profile screen opens with the user's id and name as
    // extras, and the click is logged with source popular_user.
    if (item != null) {
      Intent intent = new Intent(getContext(), OtherPersonProfileActivity.class);
      intent.putExtra(OtherPersonProfileActivity.USER_ID_EXTRA, item.getId());
      intent.putExtra(OtherPersonProfileActivity.USER_NAME_EXTRA, item.getUserName());
      getContext().startActivity(intent);
      AnalyticsHelper.logUsernameClick(item.getId(), item.getUserName(), "popular_user");
    }
  }

  public void setData(SortableList<UserItem, UserItem> data) {
    // Cancelling here and clearing loading keeps a fetch started for the old list from being
    // tracked after the list is replaced.
    if (loadTask != null) {
      loadTask.cancel(true);
    }
    scrollListener.loading = false;
    this.usersData = data;
    // An empty list hides the view. A non-empty one makes it visible again and fills the title and
    // the first page.
    if (isEmptyData(data)) {
      hide();
    } else {
      setVisibility(VISIBLE);
      offset = data.getOffset();
      titleTv.setText(AppUtils.getStringOrNull(getContext(), R.string.popular_users));
      // The first page is set together with the flag saying whether more users can be fetched.
      adapter.setItems(data.getList(), data.isReloadRequired());
    }
  }
}
