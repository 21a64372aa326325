/*
 * Finds each view the activity binds, assigns it to the matching field, and sends clicks on the
 * help container to onHelpClicked through a debouncing listener. unbind nulls those fields and
 * removes the click listener, and it may run only once per binding.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.AppRecyclerView;
import com.daltavex.hindapp.ui.customviews.CustomErrorView;

public class EarningActivity_ViewBinding implements Unbinder {
  private EarningActivity target;

  private View helpContainerView;

  public EarningActivity_ViewBinding(final EarningActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", AppRecyclerView.class);
    target.helpText = Utils.findRequiredViewAsType(source, R.id.help, "field 'helpText'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", CustomErrorView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.spinner_container, "field 'loader'", FrameLayout.class);
    // The help container is looked up once, cast for the field and kept in helpContainerView, so
    // unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.help_container, "field 'helpContainer' and method 'onHelpClicked'");
    target.helpContainer = Utils.castView(view, R.id.help_container, "field 'helpContainer'", RelativeLayout.class);
    helpContainerView = view;
    // The debouncing listener suppresses clicks that come in quick succession, so a double tap
    // does not call onHelpClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHelpClicked();
      }
    });
    target.fullStoryContainer = Utils.findRequiredViewAsType(source, R.id.full_story_container, "field 'fullStoryContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    EarningActivity target = this.target;
    // target is cleared before the fields, so a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.helpText = null;
    target.container = null;
    target.errorView = null;
    target.loader = null;
    target.helpContainer = null;
    target.fullStoryContainer = null;

    helpContainerView.setOnClickListener(null);
    helpContainerView = null;
  }
}
