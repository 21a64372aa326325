/*
 * Binds the plain video screen's views to fields of its activity and routes taps on four views to
 * the activity's handler methods, then undoes all of this in unbind. The constructor looks up each
 * view by id under the given root, casting where a typed field is needed, and keeps every
 * clickable view in a field of its own so unbind can later detach its listener. unbind may run
 * only once, because it clears the target and a second call throws.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.VideoPlayer;

public class PlainVideoActivity_ViewBinding implements Unbinder {
  private PlainVideoActivity target;

  public PlainVideoActivity_ViewBinding(PlainVideoActivity target, View source) {
    this.target = target;

    // The required-view lookups throw when the layout has no view with the id, so every id bound
    // here must exist in the layout.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'videoPlayer'", VideoPlayer.class);
    View view;
    view = Utils.findRequiredView(source, R.id.play_pause_button, "field 'playPauseBt' and method 'onPlayPauseButtonClicked'");
    target.playPauseBt = Utils.castView(view, R.id.play_pause_button, "field 'playPauseBt'", ImageView.class);
    // The view is kept here so unbind can remove the click listener that the next line installs.
    viewPlayPauseButton = view;
    // The debouncing listener drops a repeat tap that arrives before the previous tap has been
    // handled, so a double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayPauseButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.volume_bt, "field 'volumeBt' and method 'onVolumeClick'");
    target.volumeBt = Utils.castView(view, R.id.volume_bt, "field 'volumeBt'", ImageView.class);
    viewVolumeBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVolumeClick(v);
      }
    });
    target.progessBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progessBar'", ProgressBar.class);
    // The close button and the container get only a click handler and no field in the activity.
    view = Utils.findRequiredView(source, R.id.close_bt, "method 'closeButton'");
    viewCloseBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.container, "method 'onClickViewClicked'");
    viewContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewClicked();
      }
    });
  }

  private View viewPlayPauseButton;

  private View viewVolumeBt;

  private View viewCloseBt;

  private View viewContainer;

  @Override
  public void unbind() {
    PlainVideoActivity target = this.target;
    // A null target is the marker that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
    target.playPauseBt = null;
    target.volumeBt = null;
    target.progessBar = null;

    // Detaching the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    viewPlayPauseButton.setOnClickListener(null);
    viewPlayPauseButton = null;
    viewVolumeBt.setOnClickListener(null);
    viewVolumeBt = null;
    viewCloseBt.setOnClickListener(null);
    viewCloseBt = null;
    viewContainer.setOnClickListener(null);
    viewContainer = null;
  }
}
