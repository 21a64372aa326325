/*
 * Connects OptionItemView's fields to views in its inflated layout and routes clicks. The row
 * container calls onOptionRootViewClicked, while both the current-value text and the down arrow
 * call txtCurrentOptionValueOnClicked. Each lookup fails with an exception naming the field when
 * the view is missing or has the wrong type. The three clickable views are kept in their own
 * fields so unbind can remove their listeners after clearing the target's fields.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.kyleduo.switchbutton.SwitchButton;

public class OptionItemView_ViewBinding implements Unbinder {
  private OptionItemView target;

  /**
   * Held separately so unbind can still reach this view after the target's field has been nulled.
   */
  private View viewOptionRoot;

  private View viewCurrentOptionValue;

  private View viewArrowDown;

  public OptionItemView_ViewBinding(final OptionItemView target, View source) {
    this.target = target;

    View view;
    // The lookup message names both the field and the click method, because this one view serves
    // both.
    view = Utils.findRequiredView(source, R.id.option_root_view, "field 'optionRootView' and method 'onOptionRootViewClicked'");
    target.optionRootView = Utils.castView(view, R.id.option_root_view, "field 'optionRootView'", RelativeLayout.class);
    viewOptionRoot = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionRootViewClicked();
      }
    });
    target.imgOptionIcon = Utils.findRequiredViewAsType(source, R.id.img_option_icon, "field 'imgOptionIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.txt_current_option_value, "field 'txtCurrentOptionValue' and method 'txtCurrentOptionValueOnClicked'");
    target.txtCurrentOptionValue = Utils.castView(view, R.id.txt_current_option_value, "field 'txtCurrentOptionValue'", TextView.class);
    viewCurrentOptionValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtCurrentOptionValueOnClicked();
      }
    });
    target.optionSwitchButton = Utils.findRequiredViewAsType(source, R.id.option_switch_button, "field 'optionSwitchButton'", SwitchButton.class);
    // Shares the value text's handler, so tapping the arrow behaves exactly like tapping the
    // value.
    view = Utils.findRequiredView(source, R.id.arrow_down, "field 'arrowDown' and method 'txtCurrentOptionValueOnClicked'");
    target.arrowDown = Utils.castView(view, R.id.arrow_down, "field 'arrowDown'", ImageView.class);
    viewArrowDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.txtCurrentOptionValueOnClicked();
      }
    });
    target.txtOptionName = Utils.findRequiredViewAsType(source, R.id.txt_option_name, "field 'txtOptionName'", TextView.class);
    target.txtSubOptionName = Utils.findRequiredViewAsType(source, R.id.txt_sub_option_name, "field 'txtSubOptionName'", TextView.class);
    target.viewSeparator = Utils.findRequiredView(source, R.id.view_separator, "field 'viewSeparator'");
    target.warmGreySeparator = Utils.findRequiredViewAsType(source, R.id.warm_grey_separator, "field 'warmGreySeparator'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OptionItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any second unbind fail at the check above.
    this.target = null;

    target.optionRootView = null;
    target.imgOptionIcon = null;
    target.txtCurrentOptionValue = null;
    target.optionSwitchButton = null;
    target.arrowDown = null;
    target.txtOptionName = null;
    target.txtSubOptionName = null;
    target.viewSeparator = null;
    target.warmGreySeparator = null;

    // Listeners are removed through the saved references, which remain set even though the
    // target's fields were just cleared.
    viewOptionRoot.setOnClickListener(null);
    viewOptionRoot = null;
    viewCurrentOptionValue.setOnClickListener(null);
    viewCurrentOptionValue = null;
    viewArrowDown.setOnClickListener(null);
    viewArrowDown = null;
  }
}
