/*
 * Fills the recent-search header holder's single text field from its row by id. unbind nulls it
 * again and refuses a second call.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class GlobalSearchAdapter$RecentSearchHeaderViewHolder_ViewBinding implements Unbinder {
  private GlobalSearchAdapter.RecentSearchHeaderViewHolder target;

  public GlobalSearchAdapter$RecentSearchHeaderViewHolder_ViewBinding(
      GlobalSearchAdapter.RecentSearchHeaderViewHolder target, View source) {
    this.target = target;

    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GlobalSearchAdapter.RecentSearchHeaderViewHolder target = this.target;
    // A null target means unbind already ran, so the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
  }
}
