/*
 * Connects a SavedContentActivity to its layout. The constructor looks up each required view by
 * id, stores it in the activity's fields, and wires five clickable views to the activity's click
 * handlers. The clickable views are also kept in this object's own fields so that unbind can
 * detach their listeners later. unbind must run at most once after construction: it clears the
 * activity's view fields, drops the click listeners and forgets the activity.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.VerticalViewPagerFixed;

public class SavedContentActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here is how a second unbind call is
   * detected.
   */
  private SavedContentActivity target;

  /**
   * Kept only so unbind can clear this view's click listener; the other four view fields below
   * serve the same role for their own views.
   */
  private View viewBackButton;

  private View viewBottomView;

  private View viewDeleteBt;

  private View viewEditBt;

  private View viewCancelBt;

  public SavedContentActivity_ViewBinding(final SavedContentActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vertical_pager1, "field 'viewPager'", VerticalViewPagerFixed.class);
    target.emptyNote = Utils.findRequiredViewAsType(source, R.id.empty_note, "field 'emptyNote'", TextView.class);
    // findRequiredView throws an exception naming this field and method when the id is absent from
    // the layout, so a missing view fails at bind time rather than showing up later as a null
    // field.
    view = Utils.findRequiredView(source, R.id.back_button, "field 'backButton' and method 'onBackClicked'");
    target.backButton = Utils.castView(view, R.id.back_button, "field 'backButton'", ImageView.class);
    viewBackButton = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so onBackClicked runs once per
    // burst rather than once per tap; the same holds for the other four handlers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    target.loadingContainer = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'loadingContainer'", LinearLayout.class);
    target.shadowView = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView'");
    view = Utils.findRequiredView(source, R.id.delete_bt, "field 'deleteBt' and method 'onDeleteClicked'");
    target.deleteBt = Utils.castView(view, R.id.delete_bt, "field 'deleteBt'", TextView.class);
    viewDeleteBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_bt, "field 'editBt' and method 'onEditClicked'");
    target.editBt = Utils.castView(view, R.id.edit_bt, "field 'editBt'", TextView.class);
    viewEditBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_bottom_view, "field 'bottomView' and method 'onBottomViewClicked'");
    target.bottomView = Utils.castView(view, R.id.home_bottom_view, "field 'bottomView'", LinearLayout.class);
    viewBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelBt' and method 'onCancelButtonClicked'");
    target.cancelBt = Utils.castView(view, R.id.cancel_bt, "field 'cancelBt'", TextView.class);
    viewCancelBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SavedContentActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach the already-nulled listener
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.emptyNote = null;
    target.backButton = null;
    target.loadingContainer = null;
    target.shadowView = null;
    target.deleteBt = null;
    target.editBt = null;
    target.bottomView = null;
    target.cancelBt = null;

    // Listeners are cleared before the references are dropped, so the anonymous listeners, which
    // capture the activity, stop keeping it reachable from the views.
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewDeleteBt.setOnClickListener(null);
    viewDeleteBt = null;
    viewEditBt.setOnClickListener(null);
    viewEditBt = null;
    viewBottomView.setOnClickListener(null);
    viewBottomView = null;
    viewCancelBt.setOnClickListener(null);
    viewCancelBt = null;
  }
}
