/*
 * Binds the follower row's five views into its holder with ButterKnife and routes taps. The follow
 * button calls onFollowClicked, and both the profile image and the user details area call
 * onUserClicked. unbind nulls the fields and detaches all three listeners, and it throws if called
 * again.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class FollowersAdapter$FollowViewHolder_ViewBinding implements Unbinder {

  private FollowersAdapter.FollowViewHolder target;

  private View followView;

  private View profileImageView;

  private View userDetailsView;

  public FollowersAdapter$FollowViewHolder_ViewBinding(final FollowersAdapter.FollowViewHolder target, View source) {
      this.target = target;
      target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
      target.displayName = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayName'", TextView.class);
      target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
      target.userDistance = Utils.findRequiredViewAsType(source, R.id.user_distance, "field 'userDistance'", TextView.class);
      // The follow button is both a field and a click source, so it is looked up once and used for
      // both.
      View view = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'onFollowClicked'");
      target.followUserBt = Utils.castView(view, R.id.follow_user, "field 'followUserBt'", TextView.class);
      this.followView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
              target.onFollowClicked();
          }
      });
      // view is reassigned for each click-only lookup. Each result is saved to its own field
      // first, so unbind can still reach it.
      view = Utils.findRequiredView(source, R.id.profile_image_view, "method 'onUserClicked'");
      this.profileImageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
              target.onUserClicked();
          }
      });
      view = Utils.findRequiredView(source, R.id.user_details, "method 'onUserClicked'");
      this.userDetailsView = view;
      // Two separate views share the same handler, so a tap on either one opens the same profile.
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
              target.onUserClicked();
          }
      });
  }

  public void unbind() {
    FollowersAdapter.FollowViewHolder target = this.target;
    if(target != null) {
      this.target = null;
      target.userImage = null;
      target.displayName = null;
      target.userName = null;
      target.userDistance = null;
      target.followUserBt = null;
      this.followView.setOnClickListener(null);
      this.followView = null;
      this.profileImageView.setOnClickListener(null);
      this.profileImageView = null;
      this.userDetailsView.setOnClickListener(null);
      this.userDetailsView = null;
    } else {
      // A second unbind ends here because target is null after the first call.
      throw new IllegalStateException("Bindings already cleared.");
    }
  }
}
