/*
 * Connects CustomWebView's bound fields to views found in the inflated layout, and connects the
 * left arrow's click to toolbarArrowLeft. The constructor looks up each view by id and throws if
 * one is missing or has the wrong type, naming the field in the message. unbind clears every field
 * and the click listener, and it may run only once.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class CustomWebView_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a later unbind call checks this.
   */
  private CustomWebView target;

  /**
   * Kept so unbind can remove the click listener after the target field is cleared.
   */
  private View toolbarArrowLeftView;

  public CustomWebView_ViewBinding(final CustomWebView target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", VideoEnabledWebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.webview_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarBackButton = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBackButton'", ImageView.class);
    toolbarArrowLeftView = Utils.findRequiredView(source, R.id.toolbar_arrow_left, "field 'toolbarArrowLeft' and method 'toolbarArrowLeft'");
    target.toolbarArrowLeft = toolbarArrowLeftView;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls toolbarArrowLeft once.
    toolbarArrowLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toolbarArrowLeft();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'toolbarTitle'", TextView.class);
    target.toolbarSubTitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'toolbarSubTitle'", TextView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.webview_progress_bar, "field 'progressBar'");
    target.progressSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'progressSpinner'", ProgressBar.class);
    target.progressSpinnerContainer = Utils.findRequiredViewAsType(source, R.id.spinner_container, "field 'progressSpinnerContainer'", FrameLayout.class);
    target.progressBarContainer = Utils.findRequiredView(source, R.id.progress_bar_container, "field 'progressBarContainer'");
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", CustomErrorView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoView'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomWebView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.toolbar = null;
    target.toolbarBackButton = null;
    target.toolbarArrowLeft = null;
    target.toolbarTitle = null;
    target.toolbarSubTitle = null;
    target.progressBar = null;
    target.progressSpinner = null;
    target.progressSpinnerContainer = null;
    target.progressBarContainer = null;
    target.errorView = null;
    target.videoView = null;

    // Removing the listener drops its reference to the target.
    toolbarArrowLeftView.setOnClickListener(null);
    toolbarArrowLeftView = null;
  }
}
