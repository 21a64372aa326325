/*
 * Binds FollowersListActivity's list, header and loading view to its layout and sends back-icon
 * clicks to onBackIconCliked through a debouncing listener. unbind nulls those fields, removes the
 * listener and throws if it is called a second time.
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

public class FollowersListActivity_ViewBinding implements Unbinder {
  private FollowersListActivity target;

  /**
   * Kept only so unbind can detach the back icon's listener, since the activity has no field for
   * that view.
   */
  private View viewBackIcon;

  public FollowersListActivity_ViewBinding(final FollowersListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", AppRecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.followers_header, "field 'header'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconCliked'");
    viewBackIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackIconCliked();
      }
    });
  }

  @Override
  public void unbind() {
    FollowersListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.header = null;
    target.loadingView = null;

    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
  }
}
