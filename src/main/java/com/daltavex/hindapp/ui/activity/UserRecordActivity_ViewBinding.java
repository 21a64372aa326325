/*
 * Binds the views of the recording screen's layout to fields of a UserRecordActivity and sends
 * clicks on eight of those views to its handler methods. The constructor looks up each view inside
 * the given source view and casts it where the field has a specific type. It also keeps each
 * clickable view in a private field so that unbind can later detach its listener. unbind clears
 * the activity's view fields, removes the listeners and drops the references; it can run only
 * once, and a second call throws.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.CircleProgressBar;
import com.otaliastudios.cameraview.CameraView;

public class UserRecordActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled in; unbind sets this to null and uses that as its
   * already-cleared marker.
   */
  private UserRecordActivity target;

  /**
   * Each view* field holds one clickable view so unbind can remove the listener set on it; these
   * stay non-null from construction until unbind.
   */
  private View viewToggleCamera;

  private View viewGalleryIcon;

  private View viewCancelIcon;

  private View viewFlash;

  private View viewGalleryShadow;

  private View viewCancelButton;

  private View viewPermissionSettings;

  private View viewCrossButton;

  /**
   * Every lookup is required. If source lacks an id or a view has the wrong type, the ButterKnife
   * helper throws, and the quoted description names the field or method in the message; binding
   * then stops partway.
   */
  public UserRecordActivity_ViewBinding(final UserRecordActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, which is found untyped first so the same instance can be
    // cast into the field and also kept for listener removal.
    View view;
    target.blackBar = Utils.findRequiredView(source, R.id.black_bar, "field 'blackBar'");
    target.pugTextTv = Utils.findRequiredViewAsType(source, R.id.pug_text, "field 'pugTextTv'", TextView.class);
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", CameraView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", CircleProgressBar.class);
    target.recordActionView = Utils.findRequiredViewAsType(source, R.id.record_action_layout, "field 'recordActionView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.toggle_camera_img, "field 'toggleCameraBt' and method 'onSwitchCameraBtClicked'");
    target.toggleCameraBt = Utils.castView(view, R.id.toggle_camera_img, "field 'toggleCameraBt'", ImageView.class);
    viewToggleCamera = view;
    // DebouncingOnClickListener drops rapid repeat taps before calling doClick, so one tap burst
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchCameraBtClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.gallery_icon, "field 'galleryIcon' and method 'onGalleryClicked'");
    target.galleryIcon = Utils.castView(view, R.id.gallery_icon, "field 'galleryIcon'", ImageView.class);
    viewGalleryIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGalleryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_icon, "field 'cancelIcon' and method 'onCancelIconClicked'");
    target.cancelIcon = Utils.castView(view, R.id.cancel_icon, "field 'cancelIcon'", ImageView.class);
    viewCancelIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelIconClicked();
      }
    });
    target.minDurationAlert = Utils.findRequiredViewAsType(source, R.id.min_duration_alert, "field 'minDurationAlert'", TextView.class);
    target.recordBg = Utils.findRequiredView(source, R.id.record_bg, "field 'recordBg'");
    target.recordFg = Utils.findRequiredView(source, R.id.record_fg, "field 'recordFg'");
    view = Utils.findRequiredView(source, R.id.flash, "field 'flashIcon' and method 'onFlashClicked'");
    target.flashIcon = Utils.castView(view, R.id.flash, "field 'flashIcon'", ImageView.class);
    viewFlash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFlashClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.gallery_shadow, "field 'galleryShadow' and method 'onGalleryShadowClicked'");
    // The field is a plain View, so no cast is needed; the same instance serves as both the field
    // and the listener holder.
    target.galleryShadow = view;
    viewGalleryShadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGalleryShadowClicked();
      }
    });
    target.opacityLayer = Utils.findRequiredView(source, R.id.opacity_layer, "field 'opacityLayer'");
    target.galleryFrame = Utils.findRequiredViewAsType(source, R.id.gallery_frame, "field 'galleryFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'galleryViewCloseButton' and method 'onCancelButtonClicked'");
    target.galleryViewCloseButton = Utils.castView(view, R.id.cancel_button, "field 'galleryViewCloseButton'", TextView.class);
    viewCancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelButtonClicked();
      }
    });
    target.galleryRecyclerView = Utils.findRequiredViewAsType(source, R.id.gallery_recyclerview, "field 'galleryRecyclerView'", RecyclerView.class);
    target.galleryIconView = Utils.findRequiredView(source, R.id.gallery_icon_view, "field 'galleryIconView'");
    target.settingsView = Utils.findRequiredView(source, R.id.settings_view, "field 'settingsView'");
    target.pugmarkView = Utils.findRequiredViewAsType(source, R.id.pugmark_view, "field 'pugmarkView'", RelativeLayout.class);
    target.countDownTv = Utils.findRequiredViewAsType(source, R.id.countDownTv, "field 'countDownTv'", TextView.class);
    target.permissionTextTv = Utils.findRequiredViewAsType(source, R.id.permissionText, "field 'permissionTextTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.permissionSettings, "field 'permissionSettingsTv' and method 'onPermissionSettingsClicked'");
    target.permissionSettingsTv = Utils.castView(view, R.id.permissionSettings, "field 'permissionSettingsTv'", TextView.class);
    viewPermissionSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPermissionSettingsClicked();
      }
    });
    target.uploadTv = Utils.findRequiredViewAsType(source, R.id.upload_tv, "field 'uploadTv'", TextView.class);
    // Only a click handler is bound here; no activity field receives this view, so unbind only
    // clears its listener.
    view = Utils.findRequiredView(source, R.id.crossButton, "method 'crossButtonClicked'");
    viewCrossButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.crossButtonClicked();
      }
    });
  }

  /**
   * Copies target into a local first so the activity's fields can still be cleared after
   * this.target is nulled.
   */
  @Override
  public void unbind() {
    UserRecordActivity target = this.target;
    // A second unbind finds target already null and fails here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blackBar = null;
    target.pugTextTv = null;
    target.cameraView = null;
    target.progressBar = null;
    target.recordActionView = null;
    target.toggleCameraBt = null;
    target.galleryIcon = null;
    target.cancelIcon = null;
    target.minDurationAlert = null;
    target.recordBg = null;
    target.recordFg = null;
    target.flashIcon = null;
    target.galleryShadow = null;
    target.opacityLayer = null;
    target.galleryFrame = null;
    target.galleryViewCloseButton = null;
    target.galleryRecyclerView = null;
    target.galleryIconView = null;
    target.settingsView = null;
    target.pugmarkView = null;
    target.countDownTv = null;
    target.permissionTextTv = null;
    target.permissionSettingsTv = null;
    target.uploadTv = null;

    // Each anonymous listener captured the final target, so removing the listeners stops these
    // views from keeping the activity reachable.
    viewToggleCamera.setOnClickListener(null);
    viewToggleCamera = null;
    viewGalleryIcon.setOnClickListener(null);
    viewGalleryIcon = null;
    viewCancelIcon.setOnClickListener(null);
    viewCancelIcon = null;
    viewFlash.setOnClickListener(null);
    viewFlash = null;
    viewGalleryShadow.setOnClickListener(null);
    viewGalleryShadow = null;
    viewCancelButton.setOnClickListener(null);
    viewCancelButton = null;
    viewPermissionSettings.setOnClickListener(null);
    viewPermissionSettings = null;
    viewCrossButton.setOnClickListener(null);
    viewCrossButton = null;
  }
}
