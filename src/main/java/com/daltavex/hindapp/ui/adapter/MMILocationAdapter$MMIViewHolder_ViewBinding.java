/*
 * Looks up place_name and place_details in a row and assigns them to an
 * MMILocationAdapter.MMIViewHolder. It sets no click listener, since the holder handles clicks on
 * its whole item view itself. unbind nulls both fields and throws if the binding was already
 * cleared.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class MMILocationAdapter$MMIViewHolder_ViewBinding implements Unbinder {
  private MMILocationAdapter.MMIViewHolder target;

  public MMILocationAdapter$MMIViewHolder_ViewBinding(MMILocationAdapter.MMIViewHolder target,
      View source) {
    this.target = target;

    target.placeName = Utils.findRequiredViewAsType(source, R.id.place_name, "field 'placeName'", TextView.class);
    target.placeDetails = Utils.findRequiredViewAsType(source, R.id.place_details, "field 'placeDetails'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MMILocationAdapter.MMIViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeName = null;
    target.placeDetails = null;
  }
}
