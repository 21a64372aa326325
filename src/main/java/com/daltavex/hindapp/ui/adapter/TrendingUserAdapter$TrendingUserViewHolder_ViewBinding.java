/*
 * Binding class that ButterKnife.bind uses for TrendingUserAdapter.TrendingUserViewHolder; the
 * constructor fills the holder's thumbnail ImageView and unbind clears it.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.daltavex.hindapp.R;

import butterknife.internal.Utils;

public class TrendingUserAdapter$TrendingUserViewHolder_ViewBinding implements Unbinder {
  private TrendingUserAdapter.TrendingUserViewHolder target;

  public TrendingUserAdapter$TrendingUserViewHolder_ViewBinding(
      TrendingUserAdapter.TrendingUserViewHolder target, View source) {
    this.target = target;

    // Throws when the id is missing or the view is not an ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    TrendingUserAdapter.TrendingUserViewHolder target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
