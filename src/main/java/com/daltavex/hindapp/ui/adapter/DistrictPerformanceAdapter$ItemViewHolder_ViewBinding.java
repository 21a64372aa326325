/*
 * Looks up the item_text and number_tv views in an item row and assigns them to an
 * ItemViewHolder's itemTextTv and numberTv fields; a missing id makes the lookup throw. unbind
 * clears target and both fields and throws if it is called again.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class DistrictPerformanceAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private DistrictPerformanceAdapter.ItemViewHolder target;

  @UiThread
  public DistrictPerformanceAdapter$ItemViewHolder_ViewBinding(
      DistrictPerformanceAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.itemTextTv = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'itemTextTv'", TextView.class);
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'numberTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DistrictPerformanceAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.itemTextTv = null;
    target.numberTv = null;
  }
}
