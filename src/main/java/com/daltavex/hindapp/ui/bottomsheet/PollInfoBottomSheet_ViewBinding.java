/*
 * Assigns the PollStateView with id sate_view from source to the sheet's stateView field, failing
 * if it is missing or of another type; unbind clears the field and throws if called a second time.
 */
package com.daltavex.hindapp.ui.bottomsheet;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.PollStateView;

public class PollInfoBottomSheet_ViewBinding implements Unbinder {
  private PollInfoBottomSheet target;

  public PollInfoBottomSheet_ViewBinding(PollInfoBottomSheet target, View source) {
    this.target = target;

    target.stateView = Utils.findRequiredViewAsType(source, R.id.sate_view, "field 'stateView'", PollStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    final PollInfoBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateView = null;
  }
}
