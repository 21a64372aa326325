/*
 * Binds PollView's five view fields by id and routes clicks on the status label and the more icon
 * to onStatusClicked and moreIconClicked. Each clickable view is found once with findRequiredView,
 * then cast with castView to the field's type. It is also kept in statusView or moreIconView so
 * unbind can detach its listener. unbind clears the fields and both listeners, and it may run only
 * once.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class PollView_ViewBinding implements Unbinder {
  private PollView target;

  private View statusView;

  private View moreIconView;

  public PollView_ViewBinding(PollView target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler, so a missing status_tv id reports
    // everything that depends on it.
    view = Utils.findRequiredView(source, R.id.status_tv, "field 'statusTv' and method 'onStatusClicked'");
    target.statusTv = Utils.castView(view, R.id.status_tv, "field 'statusTv'", TextView.class);
    statusView = view;
    // Debounced, so several quick taps on the status label trigger onStatusClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStatusClicked();
      }
    });
    target.pollTitleTv = Utils.findRequiredViewAsType(source, R.id.poll_title, "field 'pollTitleTv'", TextView.class);
    target.placeDetailsTv = Utils.findRequiredViewAsType(source, R.id.place_details, "field 'placeDetailsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_icon, "field 'moreIcon' and method 'moreIconClicked'");
    target.moreIcon = Utils.castView(view, R.id.more_icon, "field 'moreIcon'", ImageView.class);
    moreIconView = view;
    // Same debounced wiring for the more icon, calling moreIconClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreIconClicked();
      }
    });
    target.optionsParentView = Utils.findRequiredViewAsType(source, R.id.options_parent, "field 'optionsParentView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PollView target = this.target;
    // Target is nulled before anything else, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusTv = null;
    target.pollTitleTv = null;
    target.placeDetailsTv = null;
    target.moreIcon = null;
    target.optionsParentView = null;

    // Detaching both listeners drops the anonymous classes' references to the target.
    statusView.setOnClickListener(null);
    statusView = null;
    moreIconView.setOnClickListener(null);
    moreIconView = null;
  }
}
