/*
 * Wires a PollOptionView to its child views and releases them again. The constructor finds the
 * title and percent TextViews and two plain Views by id inside source and stores them on the
 * target's fields. Each lookup throws if its id is missing from the layout.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class PollOptionView_ViewBinding implements Unbinder {
  private PollOptionView target;

  public PollOptionView_ViewBinding(PollOptionView target, View source) {
    this.target = target;

    target.pollTitleTv = Utils.findRequiredViewAsType(source, R.id.poll_title, "field 'pollTitleTv'", TextView.class);
    target.pollPercentTv = Utils.findRequiredViewAsType(source, R.id.poll_percent, "field 'pollPercentTv'", TextView.class);
    target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PollOptionView target = this.target;
    // Target is nulled on the first unbind, so any later call throws here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pollTitleTv = null;
    target.pollPercentTv = null;
    target.contentLayout = null;
    target.rootView = null;
  }
}
