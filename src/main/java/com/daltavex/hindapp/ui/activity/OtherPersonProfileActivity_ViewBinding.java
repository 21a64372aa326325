/*
 * Connects an OtherPersonProfileActivity to its layout. The constructor finds the feed, shadow,
 * report, delete, sheet and cancel views by id and stores them in the activity's fields. It also
 * gives the shadow, report button, sheet and cancel button debounced click listeners that call the
 * matching activity methods. unbind clears every field and detaches those four listeners, and it
 * can run only once.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.ProfileTabCustomView;

public class OtherPersonProfileActivity_ViewBinding implements Unbinder {
  private OtherPersonProfileActivity target;

  /**
   * These four references exist so unbind can remove the click listeners; they point at the same
   * views as the activity's fields.
   */
  private View shadowClickView;

  private View reportClickView;

  private View bottomClickView;

  private View cancelClickView;

  public OtherPersonProfileActivity_ViewBinding(final OtherPersonProfileActivity target,
      View source) {
    this.target = target;

    View view;
    target.postsFeedView = Utils.findRequiredViewAsType(source, R.id.posts_feed, "field 'postsFeedView'", ProfileTabCustomView.class);
    // The shadow field is declared as a plain View, so the found view is stored without a cast.
    view = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView' and method 'onShadowClicked'");
    target.shadowView = view;
    shadowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShadowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.report_bt, "field 'reportBt' and method 'onReportButtonClicked'");
    // castView checks the found view against TextView and fails with the field description if the
    // type does not match.
    target.reportBt = Utils.castView(view, R.id.report_bt, "field 'reportBt'", TextView.class);
    reportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReportButtonClicked();
      }
    });
    // The delete button gets a field but no click listener.
    target.deleteBt = Utils.findRequiredViewAsType(source, R.id.delete_bt, "field 'deleteBt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_bottom_view, "field 'bottomView' and method 'onBottomViewClicked'");
    target.bottomView = Utils.castView(view, R.id.home_bottom_view, "field 'bottomView'", LinearLayout.class);
    bottomClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelBt' and method 'onCancelButtonClicked'");
    target.cancelBt = Utils.castView(view, R.id.cancel_bt, "field 'cancelBt'", TextView.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OtherPersonProfileActivity target = this.target;
    // Nulling target first makes any later unbind fail here rather than clear the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postsFeedView = null;
    target.shadowView = null;
    target.reportBt = null;
    target.deleteBt = null;
    target.bottomView = null;
    target.cancelBt = null;

    // The listeners are removed so these views no longer hold references back to the activity.
    shadowClickView.setOnClickListener(null);
    shadowClickView = null;
    reportClickView.setOnClickListener(null);
    reportClickView = null;
    bottomClickView.setOnClickListener(null);
    bottomClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
