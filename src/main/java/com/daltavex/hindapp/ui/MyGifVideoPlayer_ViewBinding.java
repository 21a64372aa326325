/*
 * Butter Knife style binding for MyGifVideoPlayer: it looks up the thumb, both progress views, the
 * time label and the retry button by id, and routes retry clicks to retryOnClick. unbind() clears
 * those fields and the click listener and may run only once.
 */
package com.daltavex.hindapp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.CircleProgressBar;
import com.daltavex.hindapp.ui.customviews.CustomImageView;

public class MyGifVideoPlayer_ViewBinding implements Unbinder {
  private MyGifVideoPlayer target;

  private View retryButtonView;

  public MyGifVideoPlayer_ViewBinding(final MyGifVideoPlayer target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when a view with that id is missing from the source, so the
    // layout must contain all five.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", CustomImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.video_progress_bar, "field 'mProgressBar'", CircleProgressBar.class);
    target.playbackTimeTv = Utils.findRequiredViewAsType(source, R.id.playbackTime, "field 'playbackTimeTv'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'retryButton' and method 'retryOnClick'");
    target.retryButton = Utils.castView(view, R.id.retry_button, "field 'retryButton'", ImageView.class);
    retryButtonView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap starts at most one retry
    // download.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryOnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyGifVideoPlayer target = this.target;
    // A second unbind throws because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.mProgressBar = null;
    target.playbackTimeTv = null;
    target.progressBar = null;
    target.retryButton = null;

    // Removing the listener stops the button from keeping the player referenced after unbinding.
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
