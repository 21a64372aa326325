/*
 * Finds the header_tv text view in a header row and stores it in a HeaderViewHolder's headerTv
 * field, throwing if that id is absent. unbind nulls the field and throws on a second call because
 * target is already cleared.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class DistrictPerformanceAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private DistrictPerformanceAdapter.HeaderViewHolder target;

  @UiThread
  public DistrictPerformanceAdapter$HeaderViewHolder_ViewBinding(
      DistrictPerformanceAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_tv, "field 'headerTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DistrictPerformanceAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.headerTv = null;
  }
}
