/*
 * Binds every annotated view of the settings panel by id from the inflated view into its field and
 * wires four click handlers, for the exit icon, shadow, logout and cancel. Those four views are
 * kept in fields of their own so that unbind can take the listeners off them as well as clearing
 * the target's fields. A second unbind throws IllegalStateException.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class OptionsLayout_ViewBinding implements Unbinder {
  private OptionsLayout target;

  /**
   * The four retained views exist only for unbind, which removes their click listeners.
   */
  private View viewImgExitOption;

  private View viewShadow;

  private View viewLogoutBt;

  private View viewCancelBt;

  public OptionsLayout_ViewBinding(final OptionsLayout target, View source) {
    this.target = target;

    // Reused as a temporary for each view that needs both a field and a click handler.
    View view;
    target.viewSeparator = Utils.findRequiredView(source, R.id.view_separator, "field 'viewSeparator'");
    // Looked up as a plain View first, so the same instance can be cast for the field and kept for
    // unbind; the description names both the field and the handler for the error message.
    view = Utils.findRequiredView(source, R.id.img_exit_option, "field 'imgExitOption' and method 'imageExitIconClicked'");
    target.imgExitOption = Utils.castView(view, R.id.img_exit_option, "field 'imgExitOption'", ImageView.class);
    viewImgExitOption = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // dispatched, so a double tap on the exit icon calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageExitIconClicked();
      }
    });
    target.optionViewHeader = Utils.findRequiredViewAsType(source, R.id.option_view_header, "field 'optionViewHeader'", RelativeLayout.class);
    target.optionsRootView = Utils.findRequiredViewAsType(source, R.id.options_root_view, "field 'optionsRootView'", RelativeLayout.class);
    target.txtOptionTitle = Utils.findRequiredViewAsType(source, R.id.txt_option_title, "field 'txtOptionTitle'", TextView.class);
    target.optionsList = Utils.findRequiredViewAsType(source, R.id.options_list, "field 'optionsList'", ExpandableListView.class);
    target.profileImageButton = Utils.findRequiredViewAsType(source, R.id.profile_image_button, "field 'profileImageButton'", FrameLayout.class);
    // The shadow field is a plain View, so no cast is needed before it gets its click handler.
    view = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView' and method 'onShadowClicked'");
    target.shadowView = view;
    viewShadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShadowClicked();
      }
    });
    target.bottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    // A debounced logout tap keeps a quick double tap from starting two logouts.
    view = Utils.findRequiredView(source, R.id.logout_bt, "field 'logoutBt' and method 'onLogoutClicked'");
    target.logoutBt = Utils.castView(view, R.id.logout_bt, "field 'logoutBt'", TextView.class);
    viewLogoutBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelBt' and method 'onCancelBtClicked'");
    target.cancelBt = Utils.castView(view, R.id.cancel_bt, "field 'cancelBt'", TextView.class);
    viewCancelBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelBtClicked();
      }
    });
    target.logoutAlert = Utils.findRequiredViewAsType(source, R.id.logout_alert, "field 'logoutAlert'", TextView.class);
  }

  /**
   * The target reference is cleared right after the null check, so a repeated call fails on that
   * check instead of writing nulls again.
   */
  @Override
  public void unbind() {
    OptionsLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSeparator = null;
    target.imgExitOption = null;
    target.optionViewHeader = null;
    target.optionsRootView = null;
    target.txtOptionTitle = null;
    target.optionsList = null;
    target.profileImageButton = null;
    target.shadowView = null;
    target.bottomView = null;
    target.logoutBt = null;
    target.cancelBt = null;
    target.logoutAlert = null;

    // Removing the listeners drops the anonymous classes' references to the target, and then the
    // stored views are released.
    viewImgExitOption.setOnClickListener(null);
    viewImgExitOption = null;
    viewShadow.setOnClickListener(null);
    viewShadow = null;
    viewLogoutBt.setOnClickListener(null);
    viewLogoutBt = null;
    viewCancelBt.setOnClickListener(null);
    viewCancelBt = null;
  }
}
