/*
 * Wires an AccountsAdapter.AccountViewHolder to its row view. The constructor looks up the image,
 * display name, username and switch views by id in source and stores them in the holder's fields.
 * It then attaches debounced click listeners: the switch view calls onSwitchClicked, and both the
 * profile image and the user details views call onUserClicked. unbind undoes all of this and may
 * run only once per instance.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class AccountsAdapter$AccountViewHolder_ViewBinding implements Unbinder {
  private AccountsAdapter.AccountViewHolder target;

  /**
   * The three click views are kept here so unbind can detach their listeners, since the holder
   * keeps no field for the profile and details views.
   */
  private View switchClickView;

  private View profileClickView;

  private View userDetailsClickView;

  @UiThread
  public AccountsAdapter$AccountViewHolder_ViewBinding(
      final AccountsAdapter.AccountViewHolder target, View source) {
    this.target = target;

    View view;
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
    target.displayName = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayName'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    // One lookup serves both the switchBt field and the switch click listener, so the view found
    // once is cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.switch_user, "field 'switchBt' and method 'onSwitchClicked'");
    target.switchBt = Utils.castView(view, R.id.switch_user, "field 'switchBt'", TextView.class);
    switchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
      public void doClick(View v) {
        target.onSwitchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_image_view, "method 'onUserClicked'");
    profileClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
      public void doClick(View v) {
        target.onUserClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_details, "method 'onUserClicked'");
    userDetailsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
      public void doClick(View v) {
        target.onUserClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountsAdapter.AccountViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.userImage = null;
    target.displayName = null;
    target.userName = null;
    target.switchBt = null;
    switchClickView.setOnClickListener(null);
    switchClickView = null;
    profileClickView.setOnClickListener(null);
    profileClickView = null;
    userDetailsClickView.setOnClickListener(null);
    userDetailsClickView = null;
  }
}
