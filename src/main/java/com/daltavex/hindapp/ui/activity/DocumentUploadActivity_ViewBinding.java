/*
 * Binds the document upload screen's three document views and its header into
 * DocumentUploadActivity fields, and routes taps on the bank view and the back icon to the
 * activity's handlers. unbind clears those fields and listeners, and throws if called twice.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.DocumentUploadCustomView;

public class DocumentUploadActivity_ViewBinding implements Unbinder {
  private DocumentUploadActivity target;

  private View viewBankId;

  private View viewBackIcon;

  public DocumentUploadActivity_ViewBinding(DocumentUploadActivity target, View source) {
    this.target = target;

    View view;
    target.pressIDView = Utils.findRequiredViewAsType(source, R.id.press_id_view, "field 'pressIDView'", DocumentUploadCustomView.class);
    target.panIDView = Utils.findRequiredViewAsType(source, R.id.pan_id_view, "field 'panIDView'", DocumentUploadCustomView.class);
    // The bank view is the only document view with a click handler here; the press and PAN views
    // get fields only.
    view = Utils.findRequiredView(source, R.id.bank_id_view, "field 'bankIDView' and method 'onBankAccViewClicked'");
    target.bankIDView = Utils.castView(view, R.id.bank_id_view, "field 'bankIDView'", DocumentUploadCustomView.class);
    viewBankId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBankAccViewClicked();
      }
    });
    target.documentUploadHeaderTv = Utils.findRequiredViewAsType(source, R.id.document_upload_header, "field 'documentUploadHeaderTv'", TextView.class);
    // The back icon has no activity field, so viewBackIcon is the only reference used to detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackClicked'");
    viewBackIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DocumentUploadActivity target = this.target;
    // The first call set target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pressIDView = null;
    target.panIDView = null;
    target.bankIDView = null;
    target.documentUploadHeaderTv = null;

    viewBankId.setOnClickListener(null);
    viewBankId = null;
    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
  }
}
