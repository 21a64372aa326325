/*
 * Wires PerformanceReportListFragment's list and spinner to an inflated layout by id and throws if
 * either is missing or of the wrong type. unbind clears both fields once and throws if it is
 * called again.
 */
package com.daltavex.hindapp.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class PerformanceReportListFragment_ViewBinding implements Unbinder {

  private PerformanceReportListFragment target;

  public PerformanceReportListFragment_ViewBinding(PerformanceReportListFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.report_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PerformanceReportListFragment target = this.target;
    // A second unbind finds target already null and fails here instead of touching the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loadingView = null;
  }
}
