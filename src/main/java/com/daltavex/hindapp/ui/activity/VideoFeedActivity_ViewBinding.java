/*
 * Binds the video feed layout's views into VideoFeedActivity fields and sends clicks on five of
 * them to the activity's handler methods. Each clickable view is found once, cast into its field,
 * kept in a private field and given a debouncing listener. unbind later clears the fields and
 * listeners, and it may run only once.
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

public class VideoFeedActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; set to null by unbind, which also uses null to detect a
   * repeated call.
   */
  private VideoFeedActivity target;

  /**
   * Clickable views kept so unbind can clear their listeners; they stay non-null until unbind
   * runs.
   */
  private View viewBackButton;

  private View viewDeleteBt;

  private View viewEditBt;

  private View viewBottomView;

  private View viewCancelBt;

  /**
   * Lookups are required: a missing id or a wrong type makes the ButterKnife helper throw, with
   * the quoted description naming the field or method in the message.
   */
  public VideoFeedActivity_ViewBinding(final VideoFeedActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, which is found untyped first so the same instance can be
    // cast into its field and kept for listener removal.
    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vertical_pager1, "field 'viewPager'", VerticalViewPagerFixed.class);
    target.emptyNote = Utils.findRequiredViewAsType(source, R.id.empty_note, "field 'emptyNote'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "field 'backButton' and method 'onBackClicked'");
    target.backButton = Utils.castView(view, R.id.back_button, "field 'backButton'", ImageView.class);
    viewBackButton = view;
    // The debouncing listener drops rapid repeat taps before doClick, so one burst runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    target.loadingContainer = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'loadingContainer'", LinearLayout.class);
    // shadowView is a plain View, so it needs no cast.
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
    // The bottom container is a LinearLayout that also takes clicks, sent to onBottomViewClicked.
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

  /**
   * Copies target into a local before nulling the field, so the activity's fields can still be
   * cleared below.
   */
  @Override
  public void unbind() {
    VideoFeedActivity target = this.target;
    // Fails on a second unbind instead of clearing again.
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

    // Removing the listeners drops the anonymous listeners that captured the activity as a final
    // target.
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
