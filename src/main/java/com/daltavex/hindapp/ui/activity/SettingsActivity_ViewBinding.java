/*
 * Binds SettingsActivity's options layout and story container by id in the constructor, failing at
 * bind time if either view is missing. unbind clears both fields and throws IllegalStateException
 * when called a second time.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.OptionsLayout;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.optionsLayout = Utils.findRequiredViewAsType(source, R.id.optionsView, "field 'optionsLayout'", OptionsLayout.class);
    target.fullStoryContainer = Utils.findRequiredViewAsType(source, R.id.full_story_container, "field 'fullStoryContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionsLayout = null;
    target.fullStoryContainer = null;
  }
}
