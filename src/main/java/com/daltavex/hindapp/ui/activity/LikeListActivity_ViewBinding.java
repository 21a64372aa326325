/*
 * Fills LikeListActivity's list, header and loading-view fields from the given source and sends
 * taps on the back icon to onBackIconCliked. The back icon's view is kept only in this object so
 * unbind() can remove its listener. unbind() nulls the three activity fields, detaches that
 * listener and works only once.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.AppRecyclerView;

public class LikeListActivity_ViewBinding implements Unbinder {
  private LikeListActivity target;

  private View backIconClickView;

  public LikeListActivity_ViewBinding(LikeListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", AppRecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.like_header, "field 'header'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", RelativeLayout.class);
    // No activity field takes this view; it is bound only for its click handler.
    View view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconCliked'");
    backIconClickView = view;
    // The debouncing listener turns a burst of taps into a single onBackIconCliked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackIconCliked();
      }
    });
  }

  @Override
  public void unbind() {
    LikeListActivity target = this.target;
    // A second unbind() throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.header = null;
    target.loadingView = null;

    // The listener holds the activity, so removing it stops the back icon from keeping the
    // activity reachable after unbinding.
    backIconClickView.setOnClickListener(null);
    backIconClickView = null;
  }
}
