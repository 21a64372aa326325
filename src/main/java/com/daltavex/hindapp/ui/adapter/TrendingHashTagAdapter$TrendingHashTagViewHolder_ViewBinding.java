/*
 * Binding class that ButterKnife.bind uses for TrendingHashTagAdapter.TrendingHashTagViewHolder;
 * it fills and later clears the holder's single thumbnail ImageView.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.daltavex.hindapp.R;

import butterknife.internal.Utils;

public class TrendingHashTagAdapter$TrendingHashTagViewHolder_ViewBinding implements Unbinder {
  private TrendingHashTagAdapter.TrendingHashTagViewHolder target;

  public TrendingHashTagAdapter$TrendingHashTagViewHolder_ViewBinding(
      TrendingHashTagAdapter.TrendingHashTagViewHolder target, View source) {
    this.target = target;

    // Throws if the row layout lacks this id or the view is not an ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    TrendingHashTagAdapter.TrendingHashTagViewHolder target = this.target;
    // Repeated unbind throws because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
