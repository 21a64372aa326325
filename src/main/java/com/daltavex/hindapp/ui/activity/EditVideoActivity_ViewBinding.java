/*
 * Binds EditVideoActivity's fields to views in its layout and sends clicks on nine views to the
 * activity's handlers through debouncing listeners. The constructor looks up each view as required
 * and casts it to the field's type, so a missing or mistyped view fails while binding. unbind
 * nulls all eighteen fields and detaches the nine listeners.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.VideoPlayer;
import com.daltavex.hindapp.ui.customviews.CircleProgressBar;

public class EditVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private EditVideoActivity target;

  /**
   * Each clickable view is kept so unbind can clear its listener. close_preview is kept only for
   * that, since no field holds it.
   */
  private View viewShadow;

  private View viewBottom;

  private View viewSave;

  private View viewRetry;

  private View viewDiscard;

  private View viewCancel;

  private View viewPlayer;

  private View viewPlayPause;

  private View viewClosePreview;

  public EditVideoActivity_ViewBinding(final EditVideoActivity target, View source) {
    this.target = target;

    View view;
    // The shadow is bound as a plain View field without a cast, and its clicks go to
    // shadowOnClicked.
    view = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView' and method 'shadowOnClicked'");
    target.shadowView = view;
    viewShadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shadowOnClicked();
      }
    });
    // bottom_view is cast to LinearLayout; a view of another type in the layout makes castView
    // fail here.
    view = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView' and method 'onBottomViewClicked'");
    target.bottomView = Utils.castView(view, R.id.bottom_view, "field 'bottomView'", LinearLayout.class);
    viewBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomViewClicked();
      }
    });
    // blackBar, recordBg and recordFg stay plain Views, so only View methods are available on them
    // without a cast.
    target.blackBar = Utils.findRequiredView(source, R.id.black_bar, "field 'blackBar'");
    // progressBar is the custom CircleProgressBar, whereas processingLoader further down is a
    // platform ProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", CircleProgressBar.class);
    target.minDurationAlert = Utils.findRequiredViewAsType(source, R.id.min_duration_alert, "field 'minDurationAlert'", TextView.class);
    // The save, retry, discard and cancel buttons each serve as both a TextView field and a click
    // target with their own handler.
    view = Utils.findRequiredView(source, R.id.save_bt, "field 'saveButton' and method 'onSaveClicked'");
    target.saveButton = Utils.castView(view, R.id.save_bt, "field 'saveButton'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.retry_bt, "field 'retryButton' and method 'onRetryClicked'");
    target.retryButton = Utils.castView(view, R.id.retry_bt, "field 'retryButton'", TextView.class);
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClicked();
      }
    });
    target.discardWarning = Utils.findRequiredViewAsType(source, R.id.discard_warning, "field 'discardWarning'", TextView.class);
    view = Utils.findRequiredView(source, R.id.discard_bt, "field 'discardButton' and method 'onDiscardButtonClicked'");
    target.discardButton = Utils.castView(view, R.id.discard_bt, "field 'discardButton'", TextView.class);
    viewDiscard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiscardButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelButton' and method 'onCancelButtonClicked'");
    target.cancelButton = Utils.castView(view, R.id.cancel_bt, "field 'cancelButton'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClicked();
      }
    });
    target.pugText = Utils.findRequiredViewAsType(source, R.id.pug_text, "field 'pugText'", TextView.class);
    target.recordActionView = Utils.findRequiredViewAsType(source, R.id.record_action_layout, "field 'recordActionView'", FrameLayout.class);
    target.recordBg = Utils.findRequiredView(source, R.id.record_bg, "field 'recordBg'");
    target.recordFg = Utils.findRequiredView(source, R.id.record_fg, "field 'recordFg'");
    // The player view is cast to VideoPlayer, and taps anywhere on it go to onClickViewClicked.
    view = Utils.findRequiredView(source, R.id.player_view, "field 'videoPlayer' and method 'onClickViewClicked'");
    target.videoPlayer = Utils.castView(view, R.id.player_view, "field 'videoPlayer'", VideoPlayer.class);
    viewPlayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewClicked();
      }
    });
    target.pugmarkView = Utils.findRequiredViewAsType(source, R.id.pugmark_view, "field 'pugmarkView'", RelativeLayout.class);
    // The play/pause button is cast to ImageView and routes clicks to onPlayPauseButtonClicked.
    view = Utils.findRequiredView(source, R.id.play_pause_button, "field 'playPauseBt' and method 'onPlayPauseButtonClicked'");
    target.playPauseBt = Utils.castView(view, R.id.play_pause_button, "field 'playPauseBt'", ImageView.class);
    viewPlayPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPauseButtonClicked();
      }
    });
    target.processingLoader = Utils.findRequiredViewAsType(source, R.id.processing_loader, "field 'processingLoader'", ProgressBar.class);
    // close_preview has only a click binding, which calls onBackArrowClicked.
    view = Utils.findRequiredView(source, R.id.close_preview, "method 'onBackArrowClicked'");
    viewClosePreview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackArrowClicked();
      }
    });
  }

  /**
   * Throws if called twice. Otherwise it releases the activity reference first, then clears every
   * field and listener so nothing stays reachable from this binding.
   */
  @Override
  public void unbind() {
    EditVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shadowView = null;
    target.bottomView = null;
    target.blackBar = null;
    target.progressBar = null;
    target.minDurationAlert = null;
    target.saveButton = null;
    target.retryButton = null;
    target.discardWarning = null;
    target.discardButton = null;
    target.cancelButton = null;
    target.pugText = null;
    target.recordActionView = null;
    target.recordBg = null;
    target.recordFg = null;
    target.videoPlayer = null;
    target.pugmarkView = null;
    target.playPauseBt = null;
    target.processingLoader = null;

    // Listeners are cleared through the stored views because the activity's fields were nulled
    // above and close_preview never had a field.
    viewShadow.setOnClickListener(null);
    viewShadow = null;
    viewBottom.setOnClickListener(null);
    viewBottom = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewRetry.setOnClickListener(null);
    viewRetry = null;
    viewDiscard.setOnClickListener(null);
    viewDiscard = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewPlayer.setOnClickListener(null);
    viewPlayer = null;
    viewPlayPause.setOnClickListener(null);
    viewPlayPause = null;
    viewClosePreview.setOnClickListener(null);
    viewClosePreview = null;
  }
}
