/*
 * Connects PreviewActivity's views to its fields and click handlers, and detaches them again in
 * unbind. The constructor looks up each id under the given root and casts it where the field has a
 * narrower type. Six views get debouncing click listeners that call the activity's methods, and
 * those views are also kept here so unbind can remove the listeners. unbind nulls the activity's
 * view fields, clears the listeners and throws if it is called a second time.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.VideoPlayer;

public class PreviewActivity_ViewBinding implements Unbinder {
  private PreviewActivity target;

  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    View view;
    // The shadow field is a plain View, so it needs no cast.
    view = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView' and method 'shadowOnClicked'");
    target.shadowView = view;
    viewShadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shadowOnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView' and method 'onBottomViewClicked'");
    // castView throws if the view with this id is not a LinearLayout, so the layout and the field
    // type must agree.
    target.bottomView = Utils.castView(view, R.id.bottom_view, "field 'bottomView'", LinearLayout.class);
    viewBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomViewClicked();
      }
    });
    // The black bar and the warning text are bound as fields only; they get no click handler.
    target.blackBar = Utils.findRequiredView(source, R.id.black_bar, "field 'blackBar'");
    target.discardWarning = Utils.findRequiredViewAsType(source, R.id.discard_warning, "field 'discardWarning'", TextView.class);
    view = Utils.findRequiredView(source, R.id.discard_bt, "field 'discardButton' and method 'onDiscardButtonClicked'");
    target.discardButton = Utils.castView(view, R.id.discard_bt, "field 'discardButton'", TextView.class);
    viewDiscardBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDiscardButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelButton' and method 'onCancelButtonClicked'");
    target.cancelButton = Utils.castView(view, R.id.cancel_bt, "field 'cancelButton'", TextView.class);
    viewCancelBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_reply_bt, "field 'submitReplyBt' and method 'onSubmitReplyButtonClicked'");
    target.submitReplyBt = Utils.castView(view, R.id.submit_reply_bt, "field 'submitReplyBt'", TextView.class);
    viewSubmitReplyBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitReplyButtonClicked();
      }
    });
    // The player view is bound without a listener; the activity configures it in onCreate.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'videoPlayer'", VideoPlayer.class);
    // The close arrow has no field in the activity, so this binding holds the only reference
    // needed to unhook it.
    view = Utils.findRequiredView(source, R.id.close_preview, "method 'onBackArrowClicked'");
    viewClosePreview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackArrowClicked();
      }
    });
  }

  private View viewShadow;

  private View viewBottomView;

  private View viewDiscardBt;

  private View viewCancelBt;

  private View viewSubmitReplyBt;

  private View viewClosePreview;

  @Override
  public void unbind() {
    PreviewActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shadowView = null;
    target.bottomView = null;
    target.blackBar = null;
    target.discardWarning = null;
    target.discardButton = null;
    target.cancelButton = null;
    target.submitReplyBt = null;
    target.videoPlayer = null;

    // Removing each listener drops the reference from the view back to the activity before the
    // binding's own references are cleared.
    viewShadow.setOnClickListener(null);
    viewShadow = null;
    viewBottomView.setOnClickListener(null);
    viewBottomView = null;
    viewDiscardBt.setOnClickListener(null);
    viewDiscardBt = null;
    viewCancelBt.setOnClickListener(null);
    viewCancelBt = null;
    viewSubmitReplyBt.setOnClickListener(null);
    viewSubmitReplyBt = null;
    viewClosePreview.setOnClickListener(null);
    viewClosePreview = null;
  }
}
