/*
 * Looks up each view BankDetailsUploadActivity needs by id, stores it in the activity's fields,
 * and wires three click handlers through DebouncingOnClickListener. The constructor must run, via
 * ButterKnife.bind, before the activity touches any bound field. findRequiredView and
 * findRequiredViewAsType throw when an id is missing from the layout or has the wrong type. unbind
 * reverses the work once and throws on a second call.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.DocumentUploadCustomView;

public class BankDetailsUploadActivity_ViewBinding implements Unbinder {
  private BankDetailsUploadActivity target;

  /**
   * These three views are kept only so unbind can detach their click listeners.
   */
  private View saveBtView;

  private View uploadBtView;

  private View backIconView;

  public BankDetailsUploadActivity_ViewBinding(final BankDetailsUploadActivity target,
      View source) {
    this.target = target;

    View view;
    // save_bt is both a field and a click target, so it is found once, then cast and stored.
    view = Utils.findRequiredView(source, R.id.save_bt, "field 'saveBt' and method 'onSaveBtClicked'");
    target.saveBt = Utils.castView(view, R.id.save_bt, "field 'saveBt'", TextView.class);
    saveBtView = view;
    // The debouncing listener filters rapid repeat taps before calling the activity's handler, so
    // a double tap cannot start two uploads at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveBtClicked();
      }
    });
    target.bankIfscTitleTv = Utils.findRequiredViewAsType(source, R.id.bank_ifsc_title, "field 'bankIfscTitleTv'", TextView.class);
    target.bankAccTitleTv = Utils.findRequiredViewAsType(source, R.id.bank_acc_title, "field 'bankAccTitleTv'", TextView.class);
    target.bankIfscEt = Utils.findRequiredViewAsType(source, R.id.bank_ifsc_text, "field 'bankIfscEt'", AppCompatEditText.class);
    target.bankAccEt = Utils.findRequiredViewAsType(source, R.id.bank_acc_text, "field 'bankAccEt'", AppCompatEditText.class);
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerTv'", TextView.class);
    target.bankIdView = Utils.findRequiredViewAsType(source, R.id.bank_id_view, "field 'bankIdView'", DocumentUploadCustomView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", TextView.class);
    // back_icon and upload_bt have no field in the activity; only their click handlers are wired.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackClicked'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_bt, "method 'onUploadBankIdClicked'");
    uploadBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUploadBankIdClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BankDetailsUploadActivity target = this.target;
    // target is cleared before anything else, so a repeated unbind is detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are detached first so the released activity cannot be called back through these
    // views.
    saveBtView.setOnClickListener(null);
    saveBtView = null;

    backIconView.setOnClickListener(null);
    backIconView = null;

    uploadBtView.setOnClickListener(null);
    uploadBtView = null;
    target.saveBt = null;
    target.bankIfscTitleTv = null;
    target.bankAccTitleTv = null;
    target.bankIfscEt = null;
    target.bankAccEt = null;
    target.headerTv = null;
    target.bankIdView = null;
    target.errorView = null;
  }
}
