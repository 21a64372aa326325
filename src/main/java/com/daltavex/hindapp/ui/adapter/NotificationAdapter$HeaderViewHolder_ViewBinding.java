/*
 * Assigns the header_tv view of a header row to NotificationAdapter.HeaderViewHolder.headerTv,
 * throwing if the layout lacks it or it is not a TextView. unbind nulls the field and throws when
 * called on a binding that is already cleared.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class NotificationAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.HeaderViewHolder target;

  public NotificationAdapter$HeaderViewHolder_ViewBinding(NotificationAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_tv, "field 'headerTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
  }
}
