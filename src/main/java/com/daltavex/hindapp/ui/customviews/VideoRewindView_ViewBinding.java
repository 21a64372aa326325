/*
 * Assigns the two arrow views and the timer view of a VideoRewindView by id from a source view,
 * and clears them on unbind. findRequiredViewAsType fails when an id is absent or its view has
 * another type.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class VideoRewindView_ViewBinding implements Unbinder {
  private VideoRewindView target;

  public VideoRewindView_ViewBinding(VideoRewindView target, View source) {
    this.target = target;

    target.firstArrow = Utils.findRequiredViewAsType(source, R.id.first_arrow, "field 'firstArrow'", ImageView.class);
    target.secondArrow = Utils.findRequiredViewAsType(source, R.id.second_arrow, "field 'secondArrow'", ImageView.class);
    target.timerTv = Utils.findRequiredViewAsType(source, R.id.timer_tv, "field 'timerTv'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoRewindView target = this.target;
    // Unbinding twice throws, since the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstArrow = null;
    target.secondArrow = null;
    target.timerTv = null;
  }
}
