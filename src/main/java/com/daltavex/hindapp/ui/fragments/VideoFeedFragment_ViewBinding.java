/*
 * Attaches eighteen views of a VideoFeedFragment to an inflated layout by id, and routes debounced
 * clicks on the go-to-top view to goToTopViewClicked. Each lookup throws, naming the field, when
 * its view is absent or not of the expected class, so the layout must contain every listed id.
 * unbind may run only once: it drops the target, nulls all the fields and detaches the click
 * listener, and a second call throws.
 */
package com.daltavex.hindapp.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.VerticalViewPagerFixed;

public class VideoFeedFragment_ViewBinding implements Unbinder {
  private VideoFeedFragment target;

  /**
   * The go-to-top view has no field on the fragment, so this is the only reference through which
   * its listener can be removed.
   */
  private View goToTopView;

  public VideoFeedFragment_ViewBinding(final VideoFeedFragment target, View source) {
    this.target = target;

    View view;
    // If any lookup throws, the fields after it stay unset, because the constructor stops at the
    // exception.
    target.shareTitle = Utils.findRequiredViewAsType(source, R.id.share_title, "field 'shareTitle'", TextView.class);
    // The pager's view must be a VerticalViewPagerFixed or a subclass of it, or the type check
    // fails.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vertical_pager, "field 'viewPager'", VerticalViewPagerFixed.class);
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'contentFrame'", FrameLayout.class);
    target.uploadReviewMessage = Utils.findRequiredViewAsType(source, R.id.upload_review_message, "field 'uploadReviewMessage'", TextView.class);
    target.errorContainer = Utils.findRequiredViewAsType(source, R.id.error_container, "field 'errorContainer'", LinearLayout.class);
    target.swipeToRefreshView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'swipeToRefreshView'", SwipeRefreshLayout.class);
    target.logoIcon = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logoIcon'", ImageView.class);
    target.logoLoadingContainer = Utils.findRequiredViewAsType(source, R.id.logo_loading_container, "field 'logoLoadingContainer'", LinearLayout.class);
    target.logoText = Utils.findRequiredViewAsType(source, R.id.logo_text, "field 'logoText'", TextView.class);
    target.uploadView = Utils.findRequiredViewAsType(source, R.id.upload_view, "field 'uploadView'", FrameLayout.class);
    target.uploadPercentage = Utils.findRequiredViewAsType(source, R.id.upload_percentage, "field 'uploadPercentage'", TextView.class);
    target.uploadProgressBar = Utils.findRequiredViewAsType(source, R.id.upload_progress_bar, "field 'uploadProgressBar'", ProgressBar.class);
    target.preparingProgress = Utils.findRequiredViewAsType(source, R.id.preparing_progress, "field 'preparingProgress'", ProgressBar.class);
    target.uploadThumb = Utils.findRequiredViewAsType(source, R.id.upload_thumb, "field 'uploadThumb'", ImageView.class);
    // uploadViewRoot and uploadThumbShadow are bound as plain View, so any view type with these
    // ids is accepted.
    target.uploadViewRoot = Utils.findRequiredView(source, R.id.upload_view_root, "field 'uploadViewRoot'");
    target.shareOptionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.share_options_recyclerview, "field 'shareOptionsRecyclerView'", RecyclerView.class);
    target.uploadThumbShadow = Utils.findRequiredView(source, R.id.shadow, "field 'uploadThumbShadow'");
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.loadingText, "field 'loadingText'", TextView.class);
    // This view is bound only for its click, so the lookup's description names the method rather
    // than a field.
    view = Utils.findRequiredView(source, R.id.gototop_view, "method 'goToTopViewClicked'");
    goToTopView = view;
    // DebouncingOnClickListener drops further clicks until a runnable it posts to the main thread
    // re-enables clicking, so a rapid double tap calls goToTopViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToTopViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VideoFeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the old views be garbage-collected even while the fragment itself
    // lives on.
    target.shareTitle = null;
    target.viewPager = null;
    target.contentFrame = null;
    target.uploadReviewMessage = null;
    target.errorContainer = null;
    target.swipeToRefreshView = null;
    target.logoIcon = null;
    target.logoLoadingContainer = null;
    target.logoText = null;
    target.uploadView = null;
    target.uploadPercentage = null;
    target.uploadProgressBar = null;
    target.preparingProgress = null;
    target.uploadThumb = null;
    target.uploadViewRoot = null;
    target.shareOptionsRecyclerView = null;
    target.uploadThumbShadow = null;
    target.loadingText = null;

    goToTopView.setOnClickListener(null);
    goToTopView = null;
  }
}
