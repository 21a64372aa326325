/*
 * Stores the six views CameraActivity uses into its fields by id. No click handlers are wired
 * here, because the activity sets its own listeners in onCreate after binding. unbind nulls the
 * fields once and throws if it is called again.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.google.android.material.tabs.TabLayout;

public class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity target;

  public CameraActivity_ViewBinding(CameraActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from activity_camera or the view has a different
    // type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.permissionView = Utils.findRequiredViewAsType(source, R.id.permissionView, "field 'permissionView'", RelativeLayout.class);
    target.crossButton = Utils.findRequiredViewAsType(source, R.id.crossButton, "field 'crossButton'", ImageView.class);
    target.permissionText = Utils.findRequiredViewAsType(source, R.id.permissionText, "field 'permissionText'", TextView.class);
    target.permissionSettings = Utils.findRequiredViewAsType(source, R.id.permissionSettings, "field 'permissionSettings'", TextView.class);
  }

  @Override
  public void unbind() {
    CameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind call fail.
    this.target = null;

    target.viewPager = null;
    target.tabs = null;
    target.permissionView = null;
    target.crossButton = null;
    target.permissionText = null;
    target.permissionSettings = null;
  }
}
