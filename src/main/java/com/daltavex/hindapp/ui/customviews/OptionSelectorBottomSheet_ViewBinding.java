/*
 * Binds the bottom sheet's recycler view by id from the inflated view into the fragment's field
 * and clears it again on unbind. A second unbind throws IllegalStateException.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class OptionSelectorBottomSheet_ViewBinding implements Unbinder {
  private OptionSelectorBottomSheet target;

  public OptionSelectorBottomSheet_ViewBinding(OptionSelectorBottomSheet target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent or the view is not an
    // AppRecyclerView, and puts the quoted field name in the message.
    target.recyclerViewOptionItem = Utils.findRequiredViewAsType(source, R.id.recycler_view_option_item, "field 'recyclerViewOptionItem'", AppRecyclerView.class);
  }

  @Override
  public void unbind() {
    OptionSelectorBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the field so that the null check above catches any repeated
    // call.
    this.target = null;

    target.recyclerViewOptionItem = null;
  }
}
