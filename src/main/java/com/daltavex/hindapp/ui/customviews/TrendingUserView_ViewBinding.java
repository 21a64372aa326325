/*
 * Connects TrendingUserView to its layout. Each required view is found by id, cast and stored in
 * the view's field, and clicks on the handle, the label and the follow button go to the view's
 * handlers. unbind later clears those fields and may run only once.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class TrendingUserView_ViewBinding implements Unbinder {
  private TrendingUserView target;

  private View userNameView;

  private View videoCountView;

  private View followUserView;

  public TrendingUserView_ViewBinding(final TrendingUserView target, View source) {
    this.target = target;

    // Each clickable view is also kept in this object; DebouncingOnClickListener drops a second
    // click that comes right after the first.
    View view;
    view = Utils.findRequiredView(source, R.id.user_name, "field 'userNameTv' and method 'onUserClicked'");
    target.userNameTv = Utils.castView(view, R.id.user_name, "field 'userNameTv'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserClicked();
      }
    });
    // The label shares onUserClicked with the handle, so both open the profile.
    view = Utils.findRequiredView(source, R.id.video_count, "field 'videoCountTv' and method 'onUserClicked'");
    target.videoCountTv = Utils.castView(view, R.id.video_count, "field 'videoCountTv'", TextView.class);
    videoCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserClicked();
      }
    });
    // The list needs no click handler, so it is looked up and cast in one step.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", AppRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'onFollowUser'");
    target.followUserBt = Utils.castView(view, R.id.follow_user, "field 'followUserBt'", TextView.class);
    followUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowUser();
      }
    });
  }

  @Override
  public void unbind() {
    TrendingUserView target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared here; the click listeners stay on the views.
    target.userNameTv = null;
    target.videoCountTv = null;
    target.recyclerView = null;
    target.followUserBt = null;
  }
}
