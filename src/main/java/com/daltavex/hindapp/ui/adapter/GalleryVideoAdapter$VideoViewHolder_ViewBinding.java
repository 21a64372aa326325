/*
 * Binds the holder's thumbnail and durationTv fields to the views with ids imageView and
 * durationTv, failing on a missing or mistyped view; unbind nulls both fields once and throws
 * IllegalStateException if called again.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class GalleryVideoAdapter$VideoViewHolder_ViewBinding implements Unbinder {
  private GalleryVideoAdapter.VideoViewHolder target;

  public GalleryVideoAdapter$VideoViewHolder_ViewBinding(GalleryVideoAdapter.VideoViewHolder target,
      View source) {
    this.target = target;

    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'thumbnail'", ImageView.class);
    target.durationTv = Utils.findRequiredViewAsType(source, R.id.durationTv, "field 'durationTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GalleryVideoAdapter.VideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
    target.durationTv = null;
  }
}
