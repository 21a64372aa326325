/*
 * Binding class that ButterKnife.bind uses for TrendingVideosView: it stores the title TextView
 * and the list view in the view's fields and clears both on unbind.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.AppRecyclerView;

import butterknife.internal.Utils;

public class TrendingVideosView_ViewBinding implements Unbinder {
  private TrendingVideosView target;

  public TrendingVideosView_ViewBinding(TrendingVideosView target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    // Must be an AppRecyclerView, since setup calls its addScrollCallback.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", AppRecyclerView.class);
  }

  @Override
  public void unbind() {
    TrendingVideosView target = this.target;
    // target is nulled first, so unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.recyclerView = null;
  }
}
