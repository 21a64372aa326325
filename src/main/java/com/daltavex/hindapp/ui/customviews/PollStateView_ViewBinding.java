/*
 * Binds PollStateView's five view fields by id and routes clicks on the cross button to
 * onCloseClicked. The target has no field for the cross button, so this binding keeps that button
 * itself. unbind needs it to detach the click listener.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class PollStateView_ViewBinding implements Unbinder {
  private PollStateView target;

  private View crossButtonView;

  public PollStateView_ViewBinding(PollStateView target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.moderationContainer = Utils.findRequiredViewAsType(source, R.id.moderation_container, "field 'moderationContainer'", LinearLayout.class);
    target.rejectedConatiner = Utils.findRequiredViewAsType(source, R.id.rejected_container, "field 'rejectedConatiner'", LinearLayout.class);
    View view;
    // The description names the method that depends on this id, so a missing cross_button reports
    // onCloseClicked in the thrown error.
    view = Utils.findRequiredView(source, R.id.cross_button, "method 'onCloseClicked'");
    crossButtonView = view;
    // A DebouncingOnClickListener ignores further clicks in quick succession, so a rapid double
    // tap calls onCloseClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PollStateView target = this.target;
    // Target is cleared before the fields, so a second unbind always trips this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.title = null;
    target.subTitle = null;
    target.moderationContainer = null;
    target.rejectedConatiner = null;

    // Removing the listener drops the anonymous class's hold on the target before the button
    // reference is released.
    crossButtonView.setOnClickListener(null);
    crossButtonView = null;
  }
}
