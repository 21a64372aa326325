/*
 * Connects DiscoverFragment's annotated view fields to the views of an inflated layout and routes
 * the back-button and search-bar clicks to the fragment's handlers. The constructor does all the
 * binding, and unbind reverses it once.
 */
package com.daltavex.hindapp.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.SearchEditText;
import com.daltavex.hindapp.ui.adapter.TrendingVideosView;
import com.daltavex.hindapp.ui.customviews.DiscoverSearchView;
import com.daltavex.hindapp.ui.customviews.PopularHashTagsView;
import com.daltavex.hindapp.ui.customviews.PopularUsersView;
import com.daltavex.hindapp.ui.customviews.TrendingHashTagView;
import com.daltavex.hindapp.ui.customviews.TrendingUserView;
import com.google.android.material.appbar.AppBarLayout;

public class DiscoverFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; null after unbind, which marks the binding as cleared.
   */
  private DiscoverFragment target;

  /**
   * The clickable views are kept so unbind can detach their listeners after the fragment's fields
   * have been nulled.
   */
  private View viewBackButton;

  private View viewSearchBar;

  /**
   * Each lookup is required: a missing id or a view of the wrong type throws, and the quoted
   * description names the field and method in the message.
   */
  public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", CoordinatorLayout.class);
    target.appBarContentView = Utils.findRequiredViewAsType(source, R.id.app_bar_content, "field 'appBarContentView'", ConstraintLayout.class);
    // The back button and search bar are fetched as plain Views first and then cast, so the same
    // reference serves both the typed field and the click listener.
    view = Utils.findRequiredView(source, R.id.back_button, "field 'backButton' and method 'onBackButtonClicked'");
    target.backButton = Utils.castView(view, R.id.back_button, "field 'backButton'", ImageView.class);
    viewBackButton = view;
    // ButterKnife's debouncing listener drops a click that follows another before the main thread
    // re-enables clicks, so a double tap calls onBackButtonClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonClicked();
      }
    });
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.search_bar, "field 'searchBarView' and method 'onSearchBarClicked'");
    target.searchBarView = Utils.castView(view, R.id.search_bar, "field 'searchBarView'", LinearLayout.class);
    viewSearchBar = view;
    // The same debouncing applies here, so a fast double tap on the search bar calls
    // onSearchBarClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchBarClicked();
      }
    });
    target.searchET = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchET'", SearchEditText.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.trendingHashTagView = Utils.findRequiredViewAsType(source, R.id.trending_hashtag_view, "field 'trendingHashTagView'", TrendingHashTagView.class);
    target.trendingUserView = Utils.findRequiredViewAsType(source, R.id.trending_user_view, "field 'trendingUserView'", TrendingUserView.class);
    target.trendingVideosView = Utils.findRequiredViewAsType(source, R.id.trending_videos_view, "field 'trendingVideosView'", TrendingVideosView.class);
    target.popularHashTagsView = Utils.findRequiredViewAsType(source, R.id.popular_hashtags_view, "field 'popularHashTagsView'", PopularHashTagsView.class);
    target.popularUsersView = Utils.findRequiredViewAsType(source, R.id.popular_users_view, "field 'popularUsersView'", PopularUsersView.class);
    target.discoverSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'discoverSearchView'", DiscoverSearchView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DiscoverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.appBarContentView = null;
    target.backButton = null;
    target.appBarLayout = null;
    target.searchBarView = null;
    target.searchET = null;
    target.nestedScrollView = null;
    target.trendingHashTagView = null;
    target.trendingUserView = null;
    target.trendingVideosView = null;
    target.popularHashTagsView = null;
    target.popularUsersView = null;
    target.discoverSearchView = null;
    target.loadingView = null;

    // Removing the listeners stops the views from keeping the fragment reachable through their
    // click handlers.
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewSearchBar.setOnClickListener(null);
    viewSearchBar = null;
  }
}
