/*
 * Binds the post holder's single image view by id through ButterKnife and releases it in unbind.
 * The binding keeps the holder only until unbind, and a second unbind call throws
 * IllegalStateException because target is already null.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class HashTagAdapter$HashPostViewHolder_ViewBinding implements Unbinder {
  private HashTagAdapter.HashPostViewHolder target;

  public HashTagAdapter$HashPostViewHolder_ViewBinding(HashTagAdapter.HashPostViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    HashTagAdapter.HashPostViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
