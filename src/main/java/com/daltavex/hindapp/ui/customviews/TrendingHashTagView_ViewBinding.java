/*
 * Connects a TrendingHashTagView to its inflated layout: it finds the tag name, video count,
 * follow button and card list by id, type-checks them into the view's fields, and attaches
 * debounced click listeners. unbind clears the fields and removes each listener, and may run once
 * only.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class TrendingHashTagView_ViewBinding implements Unbinder {
  private TrendingHashTagView target;

  private View tagNameView;

  private View videoCountView;

  private View followUserView;

  public TrendingHashTagView_ViewBinding(final TrendingHashTagView target, View source) {
    this.target = target;

    View view;
    // The tag name and the video count both call onHashClicked, so either opens the same hashtag
    // screen.
    view = Utils.findRequiredView(source, R.id.tag_name, "field 'tagNameTv' and method 'onHashClicked'");
    target.tagNameTv = Utils.castView(view, R.id.tag_name, "field 'tagNameTv'", TextView.class);
    tagNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onHashClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_count, "field 'videoCountTv' and method 'onHashClicked'");
    target.videoCountTv = Utils.castView(view, R.id.video_count, "field 'videoCountTv'", TextView.class);
    videoCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onHashClicked();
      }
    });
    // The card list gets no click listener here; card taps reach the view through the adapter's
    // item click callback.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", AppRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'onFollowUser'");
    target.followUserBt = Utils.castView(view, R.id.follow_user, "field 'followUserBt'", TextView.class);
    // Each clickable view is kept in its own field only so unbind can detach its listener.
    followUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFollowUser();
      }
    });
  }

  @Override
  public void unbind() {
    TrendingHashTagView target = this.target;
    // Calling unbind twice throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagNameTv = null;
    target.videoCountTv = null;
    target.recyclerView = null;
    target.followUserBt = null;

    tagNameView.setOnClickListener(null);
    tagNameView = null;
    videoCountView.setOnClickListener(null);
    videoCountView = null;
    followUserView.setOnClickListener(null);
    followUserView = null;
  }
}
