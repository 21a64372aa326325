/*
 * Binding class that ButterKnife.bind uses for SearchUsersAdapter.HashTagViewHolder: the
 * constructor stores the row's tag image, tag name and opinion-count views in the holder's fields,
 * and unbind sets them back to null.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.CustomImageView;

import butterknife.internal.Utils;

public class SearchUsersAdapter$HashTagViewHolder_ViewBinding implements Unbinder {
  private SearchUsersAdapter.HashTagViewHolder target;

  public SearchUsersAdapter$HashTagViewHolder_ViewBinding(
      SearchUsersAdapter.HashTagViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type; the
    // quoted field name goes into that error message.
    target.hashTagImage = Utils.findRequiredViewAsType(source, R.id.hashtag_image, "field 'hashTagImage'", CustomImageView.class);
    target.hashDisplayName = Utils.findRequiredViewAsType(source, R.id.hash_display_name, "field 'hashDisplayName'", TextView.class);
    target.opinionCount = Utils.findRequiredViewAsType(source, R.id.opinion_count, "field 'opinionCount'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchUsersAdapter.HashTagViewHolder target = this.target;
    // target is nulled before the fields, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hashTagImage = null;
    target.hashDisplayName = null;
    target.opinionCount = null;
  }
}
