/*
 * Finds the place name and place details text views in an MMIViewHolder's row by id and stores
 * them in its fields, throwing when either id is missing. unbind sets both fields back to null,
 * and a second call throws because target is already null.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class AutoCompleteAdapter$MMIViewHolder_ViewBinding implements Unbinder {
  private AutoCompleteAdapter.MMIViewHolder target;

  @UiThread
  public AutoCompleteAdapter$MMIViewHolder_ViewBinding(AutoCompleteAdapter.MMIViewHolder target,
      View source) {
    this.target = target;

    target.placeName = Utils.findRequiredViewAsType(source, R.id.place_name, "field 'placeName'", TextView.class);
    target.placeDetails = Utils.findRequiredViewAsType(source, R.id.place_details, "field 'placeDetails'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoCompleteAdapter.MMIViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.placeName = null;
    target.placeDetails = null;
  }
}
