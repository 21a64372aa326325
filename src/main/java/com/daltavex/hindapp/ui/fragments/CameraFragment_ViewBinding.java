/*
 * Fills CameraFragment's view fields from the inflated layout by ID and clears them again on
 * unbind. findRequiredViewAsType throws when a view is missing or has the wrong type, and its
 * error message names the field.
 */
package com.daltavex.hindapp.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.CircleProgressBar;
import com.otaliastudios.cameraview.CameraView;

public class CameraFragment_ViewBinding implements Unbinder {
  private CameraFragment target;

  /**
   * Every lookup must succeed, so the layout has to contain all seven IDs with matching view
   * types.
   */
  public CameraFragment_ViewBinding(CameraFragment target, View source) {
    this.target = target;

    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", CameraView.class);
    target.crossButton = Utils.findRequiredViewAsType(source, R.id.crossButton, "field 'crossButton'", ImageView.class);
    target.cameraContainer = Utils.findRequiredViewAsType(source, R.id.cameraContainer, "field 'cameraContainer'", FrameLayout.class);
    target.switchCameraButton = Utils.findRequiredViewAsType(source, R.id.switchCameraButton, "field 'switchCameraButton'", ImageView.class);
    target.captureButton = Utils.findRequiredViewAsType(source, R.id.captureButton, "field 'captureButton'", ImageView.class);
    target.timerText = Utils.findRequiredViewAsType(source, R.id.timerText, "field 'timerText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", CircleProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraFragment target = this.target;
    // target is cleared on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fragment's references are cleared; the views themselves are left as they are.
    target.cameraView = null;
    target.crossButton = null;
    target.cameraContainer = null;
    target.switchCameraButton = null;
    target.captureButton = null;
    target.timerText = null;
    target.progressBar = null;
  }
}
