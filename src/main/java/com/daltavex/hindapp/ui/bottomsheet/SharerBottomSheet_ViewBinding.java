/*
 * Binds SharerBottomSheet's loading indicator and list from the inflated source by id, with the
 * list checked as an AppRecyclerView. unbind nulls both fields and throws if the binding was
 * already cleared, so it may be called only once.
 */
package com.daltavex.hindapp.ui.bottomsheet;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.AppRecyclerView;

public class SharerBottomSheet_ViewBinding implements Unbinder {
  private SharerBottomSheet target;

  public SharerBottomSheet_ViewBinding(SharerBottomSheet target, View source) {
    this.target = target;

    target.loadingIndicator = Utils.findRequiredView(source, R.id.loading_indicator, "field 'loadingIndicator'");
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", AppRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    final SharerBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingIndicator = null;
    target.list = null;
  }
}
