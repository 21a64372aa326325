/*
 * Binds the holder's thumbnail field to the view with id imageView at construction, failing if
 * that view is missing or of another type; unbind clears the field once and throws on a second
 * call.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class GalleryImageAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private GalleryImageAdapter.ImageViewHolder target;

  public GalleryImageAdapter$ImageViewHolder_ViewBinding(GalleryImageAdapter.ImageViewHolder target, View source) {
    this.target = target;

    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'thumbnail'", ImageView.class);
  }

  @Override
  public void unbind() {
    GalleryImageAdapter.ImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
  }
}
