/*
 * Connects a PerformanceReportActivity to its layout. The constructor finds the date, header, tab
 * layout and pager by id and stores them in the activity's fields, and wires a debounced click on
 * the back icon to onBackIconClicked. unbind clears those fields and the listener, and it fails if
 * called a second time.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.google.android.material.tabs.TabLayout;

public class PerformanceReportActivity_ViewBinding implements Unbinder {
  private PerformanceReportActivity target;

  /**
   * Held only so unbind can detach the back icon's listener.
   */
  private View backIconView;

  public PerformanceReportActivity_ViewBinding(final PerformanceReportActivity target,
      View source) {
    this.target = target;

    View view;
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateTv'", TextView.class);
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerTv'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The back icon has no field; it is looked up only to attach the click handler, and binding
    // fails if it is missing.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PerformanceReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTv = null;
    target.headerTv = null;
    target.tabLayout = null;
    target.viewPager = null;

    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
