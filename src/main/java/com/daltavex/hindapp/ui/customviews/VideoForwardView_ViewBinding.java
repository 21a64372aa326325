/*
 * Assigns the two arrow views and the timer view of a VideoForwardView by id from a source view,
 * and clears them again on unbind. findRequiredViewAsType fails when an id is missing or has
 * another type.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class VideoForwardView_ViewBinding implements Unbinder {
  private VideoForwardView target;

  public VideoForwardView_ViewBinding(VideoForwardView target, View source) {
    this.target = target;

    target.firstArrow = Utils.findRequiredViewAsType(source, R.id.first_arrow, "field 'firstArrow'", ImageView.class);
    target.secondArrow = Utils.findRequiredViewAsType(source, R.id.second_arrow, "field 'secondArrow'", ImageView.class);
    target.timerTv = Utils.findRequiredViewAsType(source, R.id.timer_tv, "field 'timerTv'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoForwardView target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstArrow = null;
    target.secondArrow = null;
    target.timerTv = null;
  }
}
