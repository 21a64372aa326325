/*
 * Connects CommentMoreBottomSheet to its inflated layout. The constructor looks up the delete and
 * cancel views by id, stores them in the sheet's button fields and installs click listeners that
 * forward to onDeleteClicked and onCancelClicked. unbind reverses this and may run only once.
 */
package com.daltavex.hindapp.ui.bottomsheet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class CommentMoreBottomSheet_ViewBinding implements Unbinder {
  private CommentMoreBottomSheet target;

  private View deleteView;

  private View cancelView;

  public CommentMoreBottomSheet_ViewBinding(final CommentMoreBottomSheet target, View source) {
    this.target = target;

    View deleteButtonView;
    // findRequiredView fails with the quoted field and method description if source has no view
    // with this id.
    deleteButtonView = Utils.findRequiredView(source, R.id.delete_bt, "field 'deleteButton' and method 'onDeleteClicked'");
    target.deleteButton = Utils.castView(deleteButtonView, R.id.delete_bt, "field 'deleteButton'", TextView.class);
    deleteView = deleteButtonView;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not fire the
    // action twice.
    deleteButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
    View cancelButtonView;
    cancelButtonView = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelButton' and method 'onCancelClicked'");
    target.cancelButton = Utils.castView(cancelButtonView, R.id.cancel_bt, "field 'cancelButton'", TextView.class);
    cancelView = cancelButtonView;
    cancelButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws because the first one cleared target. Listeners are removed before the
    // view references are dropped.
    final CommentMoreBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteButton = null;
    target.cancelButton = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
