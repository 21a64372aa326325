/*
 * Attaches ProfileFragment's feed view, login overlay, feed container, login text and login button
 * to an inflated layout by id. Debounced clicks on the button go to onLoginButton. A missing view,
 * or one of the wrong type, makes the constructor throw with the field's name. unbind runs once:
 * it drops the target, nulls the five fields and detaches the listener, and a second call throws.
 */
package com.daltavex.hindapp.ui.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.ProfileTabCustomView;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * Held apart from loginButtonTv so the listener can still be removed after that field is nulled.
   */
  private View loginButtonView;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.postsFeedView = Utils.findRequiredViewAsType(source, R.id.posts_feed, "field 'postsFeedView'", ProfileTabCustomView.class);
    target.loginView = Utils.findRequiredViewAsType(source, R.id.profile_login_view, "field 'loginView'", RelativeLayout.class);
    // profileFeedView is taken as a plain View, so no type check applies to it.
    target.profileFeedView = Utils.findRequiredView(source, R.id.profile_feed_view, "field 'profileFeedView'");
    target.loginTextTv = Utils.findRequiredViewAsType(source, R.id.login_text, "field 'loginTextTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButtonTv' and method 'onLoginButton'");
    target.loginButtonTv = Utils.castView(view, R.id.login_button, "field 'loginButtonTv'", TextView.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginButton();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postsFeedView = null;
    target.loginView = null;
    target.profileFeedView = null;
    target.loginTextTv = null;
    target.loginButtonTv = null;

    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
