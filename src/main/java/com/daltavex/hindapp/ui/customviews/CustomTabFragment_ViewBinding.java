/*
 * Binds CustomTabFragment's reactViewWrapper to the required FrameLayout with id
 * react_view_wrapper in the source view, and unbind drops that reference. Unbind works once; a
 * second call throws IllegalStateException because the target is already cleared.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class CustomTabFragment_ViewBinding implements Unbinder {
  private CustomTabFragment target;

  public CustomTabFragment_ViewBinding(CustomTabFragment target, View source) {
    this.target = target;

    target.reactViewWrapper = Utils.findRequiredViewAsType(source, R.id.react_view_wrapper, "field 'reactViewWrapper'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reactViewWrapper = null;
  }
}
