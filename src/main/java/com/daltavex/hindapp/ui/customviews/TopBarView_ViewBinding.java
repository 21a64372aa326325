/*
 * Connects a TopBarView to its inflated layout: it looks up the label, icon, divider and container
 * by id, type-checks them into the view's fields, and routes debounced container clicks to
 * topBarClicked. unbind clears those fields and the listener, and may run once only.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class TopBarView_ViewBinding implements Unbinder {
  private TopBarView target;

  private View containerView;

  public TopBarView_ViewBinding(final TopBarView target, View source) {
    this.target = target;

    View view;
    target.ctaText = Utils.findRequiredViewAsType(source, R.id.cta_text, "field 'ctaText'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    view = Utils.findRequiredView(source, R.id.top_bar_container, "field 'container' and method 'topBarClicked'");
    target.container = Utils.castView(view, R.id.top_bar_container, "field 'container'", FrameLayout.class);
    // The container is kept here so unbind can remove its click listener after the view's field is
    // cleared.
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.topBarClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TopBarView target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctaText = null;
    target.image = null;
    target.divider = null;
    target.container = null;

    containerView.setOnClickListener(null);
    containerView = null;
  }
}
