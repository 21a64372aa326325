/*
 * Binding class that ButterKnife.bind uses for UserPollsAdapter.HeaderViewHolder; it fills the
 * header's title TextView and clears it on unbind.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.hindapp.R;

import butterknife.internal.Utils;

public class UserPollsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private UserPollsAdapter.HeaderViewHolder target;

  public UserPollsAdapter$HeaderViewHolder_ViewBinding(UserPollsAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Throws if the header layout lacks header_tv or it is not a TextView.
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_tv, "field 'headerTv'", TextView.class);
  }

  @Override
  public void unbind() {
    UserPollsAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
  }
}
