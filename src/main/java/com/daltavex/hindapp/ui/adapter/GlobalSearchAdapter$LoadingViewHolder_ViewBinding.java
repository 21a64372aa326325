/*
 * Fills the loading row holder's spinner and term text fields from its row by id. No click
 * handling is attached. unbind nulls both fields and throws IllegalStateException if the binding
 * was already cleared.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.AppLoadingIndicator;

public class GlobalSearchAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
  private GlobalSearchAdapter.LoadingViewHolder target;

  public GlobalSearchAdapter$LoadingViewHolder_ViewBinding(GlobalSearchAdapter.LoadingViewHolder target, View source) {
    this.target = target;

    target.appLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.app_loading_indicator, "field 'appLoadingIndicator'", AppLoadingIndicator.class);
    target.searchTermTv = Utils.findRequiredViewAsType(source, R.id.search_term_tv, "field 'searchTermTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GlobalSearchAdapter.LoadingViewHolder target = this.target;
    // unbind works once; afterwards target is null and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appLoadingIndicator = null;
    target.searchTermTv = null;
  }
}
