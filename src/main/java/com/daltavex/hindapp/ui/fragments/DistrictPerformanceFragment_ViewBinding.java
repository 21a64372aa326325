/*
 * Binds DistrictPerformanceFragment's view fields to the inflated report layout in the constructor
 * and nulls them in unbind.
 */
package com.daltavex.hindapp.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class DistrictPerformanceFragment_ViewBinding implements Unbinder {
  private DistrictPerformanceFragment target;

  /**
   * Every lookup is required, so a layout missing any of these ids fails here with the field named
   * in the message. scoreView is kept as a plain View.
   */
  public DistrictPerformanceFragment_ViewBinding(DistrictPerformanceFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.districtName = Utils.findRequiredViewAsType(source, R.id.district_name, "field 'districtName'", TextView.class);
    target.subText = Utils.findRequiredViewAsType(source, R.id.sub_text, "field 'subText'", TextView.class);
    target.districtScore = Utils.findRequiredViewAsType(source, R.id.district_score, "field 'districtScore'", TextView.class);
    target.scoreView = Utils.findRequiredView(source, R.id.district_score_view, "field 'scoreView'");
  }

  @Override
  public void unbind() {
    DistrictPerformanceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.districtName = null;
    target.subText = null;
    target.districtScore = null;
    target.scoreView = null;
  }
}
