/*
 * Connects PerformanceInfoDialog's view fields and its done-button handler to an inflated layout,
 * and undoes that link in unbind. The constructor looks up each view by id in source and throws,
 * naming the field, when a view is absent or of the wrong type. Done-button clicks reach
 * onDoneClicked through a debouncing listener. unbind may run once: it drops the target, nulls the
 * fields and removes the listener, and a second call throws.
 */
package com.daltavex.hindapp.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class PerformanceInfoDialog_ViewBinding implements Unbinder {
  private PerformanceInfoDialog target;

  /**
   * Kept separately because the dialog's doneBt field is nulled on unbind, yet the listener still
   * has to be removed from this same view.
   */
  private View doneBtView;

  public PerformanceInfoDialog_ViewBinding(PerformanceInfoDialog target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.firstColorTv = Utils.findRequiredViewAsType(source, R.id.perf_color_title, "field 'firstColorTv'", TextView.class);
    target.firstColorInfoTv = Utils.findRequiredViewAsType(source, R.id.perf_color_info, "field 'firstColorInfoTv'", TextView.class);
    target.secondColorTv = Utils.findRequiredViewAsType(source, R.id.perf_color_title_2, "field 'secondColorTv'", TextView.class);
    target.secondColorInfoTv = Utils.findRequiredViewAsType(source, R.id.perf_color_info_2, "field 'secondColorInfoTv'", TextView.class);
    target.thirdColorTv = Utils.findRequiredViewAsType(source, R.id.perf_color_title_3, "field 'thirdColorTv'", TextView.class);
    target.thirdColorInfoTv = Utils.findRequiredViewAsType(source, R.id.perf_color_info_3, "field 'thirdColorInfoTv'", TextView.class);
    target.perfBottomTextTv = Utils.findRequiredViewAsType(source, R.id.perf_bottom_text, "field 'perfBottomTextTv'", TextView.class);
    // One lookup serves both the field and the click handler, so its description names both in
    // case the view is missing.
    view = Utils.findRequiredView(source, R.id.done_bt, "field 'doneBt' and method 'onDoneClicked'");
    target.doneBt = Utils.castView(view, R.id.done_bt, "field 'doneBt'", TextView.class);
    doneBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PerformanceInfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.firstColorTv = null;
    target.firstColorInfoTv = null;
    target.secondColorTv = null;
    target.secondColorInfoTv = null;
    target.thirdColorTv = null;
    target.thirdColorInfoTv = null;
    target.perfBottomTextTv = null;
    target.doneBt = null;

    doneBtView.setOnClickListener(null);
    doneBtView = null;
  }
}
