/*
 * Connects an OptionItemValueRecyclerAdapter.OptionSelectorViewHolder to its row, storing the
 * txt_option_item_value text view and the img_current_value image view. Each must exist with that
 * type, or the constructor throws. It attaches no listeners, because the holder listens on its
 * item view itself. unbind clears both fields and throws once the binding is already cleared.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class OptionItemValueRecyclerAdapter$OptionSelectorViewHolder_ViewBinding implements Unbinder {
  private OptionItemValueRecyclerAdapter.OptionSelectorViewHolder target;

  public OptionItemValueRecyclerAdapter$OptionSelectorViewHolder_ViewBinding(
      OptionItemValueRecyclerAdapter.OptionSelectorViewHolder target, View source) {
    this.target = target;

    target.txtOptionItemValue = Utils.findRequiredViewAsType(source, R.id.txt_option_item_value, "field 'txtOptionItemValue'", TextView.class);
    target.imgCurrentValue = Utils.findRequiredViewAsType(source, R.id.img_current_value, "field 'imgCurrentValue'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionItemValueRecyclerAdapter.OptionSelectorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtOptionItemValue = null;
    target.imgCurrentValue = null;
  }
}
