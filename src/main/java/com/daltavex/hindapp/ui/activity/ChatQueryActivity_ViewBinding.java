/*
 * Stores the query box, title and send button of ChatQueryActivity by id and wires two click
 * handlers through DebouncingOnClickListener. send_button is both a field and a click target,
 * while back_icon has only a handler. unbind nulls the fields, then detaches both listeners, and
 * throws if it is called twice.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class ChatQueryActivity_ViewBinding implements Unbinder {
  private ChatQueryActivity target;

  private View sendButtonView;

  private View backIconView;

  public ChatQueryActivity_ViewBinding(final ChatQueryActivity target, View source) {
    this.target = target;

    View view;
    target.queryEt = Utils.findRequiredViewAsType(source, R.id.query_box, "field 'queryEt'", EditText.class);
    // send_button is looked up once and used for both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.send_button, "field 'sendButton' and method 'onSendButtonClicked'");
    target.sendButton = Utils.castView(view, R.id.send_button, "field 'sendButton'", TextView.class);
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendButtonClicked();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    // back_icon has no field in the activity; this binding only keeps the view so unbind can clear
    // its listener.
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
    ChatQueryActivity target = this.target;
    // target is nulled first so a repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.queryEt = null;
    target.sendButton = null;
    target.titleTv = null;

    // The views were kept in this binding, so their listeners can still be removed after the
    // activity's fields are nulled.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
