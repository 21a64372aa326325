/*
 * Binding class that ButterKnife.bind uses for SearchUsersAdapter.UserViewHolder: the constructor
 * finds the name, handle, dot, following label and photo views in the row and stores them in the
 * holder, and unbind clears all five fields.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.CustomImageView;

import butterknife.internal.Utils;

public class SearchUsersAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private SearchUsersAdapter.UserViewHolder target;

  public SearchUsersAdapter$UserViewHolder_ViewBinding(SearchUsersAdapter.UserViewHolder target,
      View source) {
    this.target = target;

    target.displayName = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayName'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    // Fetched without a type check because the holder field is a plain View; only its visibility
    // is used.
    target.dot = Utils.findRequiredView(source, R.id.dot, "field 'dot'");
    target.followingText = Utils.findRequiredViewAsType(source, R.id.following_text, "field 'followingText'", TextView.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", CustomImageView.class);
  }

  @Override
  public void unbind() {
    SearchUsersAdapter.UserViewHolder target = this.target;
    // Clearing target before the fields makes any repeated unbind throw at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.displayName = null;
    target.userName = null;
    target.dot = null;
    target.followingText = null;
    target.userImage = null;
  }
}
