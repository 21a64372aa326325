/*
 * Binds CustomAlertDialog's two labels and two buttons by ID. Button clicks go to
 * onNoButtonClicked and onYesButtonClicked through ButterKnife's debouncing listener, which
 * ignores rapid repeated clicks. unbind clears the fields and removes both click listeners.
 */
package com.daltavex.hindapp.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class CustomAlertDialog_ViewBinding implements Unbinder {
  private CustomAlertDialog target;

  /**
   * The button views are kept so that unbind can detach their click listeners.
   */
  private View noButtonView;
  private View yesButtonView;

  public CustomAlertDialog_ViewBinding(final CustomAlertDialog target, View source) {
    this.target = target;

    // The layout has to provide all four IDs with these types, or the lookup throws and names the
    // field.
    target.chatAlertTitleTv = Utils.findRequiredViewAsType(source, R.id.chat_alert_title, "field 'chatAlertTitleTv'", TextView.class);
    target.chatAlertSubTextTv = Utils.findRequiredViewAsType(source, R.id.chat_alert_sub_text, "field 'chatAlertSubTextTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.no_bt, "field 'noButton' and method 'onNoButtonClicked'");
    target.noButton = Utils.castView(view, R.id.no_bt, "field 'noButton'", TextView.class);
    noButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoButtonClicked();
      }
    });
    // The same local variable is reused for the Yes button once the No button has been wired.
    view = Utils.findRequiredView(source, R.id.yes_bt, "field 'yesButton' and method 'onYesButtonClicked'");
    target.yesButton = Utils.castView(view, R.id.yes_bt, "field 'yesButton'", TextView.class);
    yesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYesButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomAlertDialog target = this.target;
    // target is cleared on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatAlertTitleTv = null;
    target.chatAlertSubTextTv = null;
    target.noButton = null;
    target.yesButton = null;

    // Removing the listeners means clicks no longer reach the dialog after its fields are cleared.
    noButtonView.setOnClickListener(null);
    noButtonView = null;
    yesButtonView.setOnClickListener(null);
    yesButtonView = null;
  }
}
