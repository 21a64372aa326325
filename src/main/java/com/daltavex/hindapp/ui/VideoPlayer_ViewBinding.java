/*
 * Connects VideoPlayer's bound fields to views in its inflated layout and routes retry-button
 * clicks to retryOnClick; unbind undoes all of it. The constructor looks up each id in source and
 * throws if a view is missing or has the wrong type, so the layout must contain all eight ids.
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
import com.daltavex.hindapp.ui.customviews.CustomTextureView;
import com.google.android.exoplayer2.ui.PlayerView;

public class VideoPlayer_ViewBinding implements Unbinder {
    private VideoPlayer target;

    /**
     * Kept separately so unbind can remove the click listener after the target field has been
     * nulled.
     */
    private View retryView;

    public VideoPlayer_ViewBinding(VideoPlayer target, View source) {
        this.target = target;
        target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", CustomTextureView.class);
        target.blackWindow = Utils.findRequiredView(source, R.id.black_window, "field 'blackWindow'");
        target.playerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'playerView'", PlayerView.class);
        target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", CustomImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.video_progress_bar, "field 'mProgressBar'", CircleProgressBar.class);
        target.playbackTimeTv = Utils.findRequiredViewAsType(source, R.id.playbackTime, "field 'playbackTimeTv'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
        // A single lookup serves both the field and the click handler, so the error description
        // names both.
        View view = Utils.findRequiredView(source, R.id.retry_button, "field 'retryButton' and method 'retryOnClick'");
        target.retryButton = Utils.castView(view, R.id.retry_button, "field 'retryButton'", ImageView.class);
        this.retryView = view;
        // The debouncing listener ignores further clicks until the first one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retryOnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VideoPlayer target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the player's view fields are null and must not be used.
        target.textureView = null;
        target.blackWindow = null;
        target.playerView = null;
        target.thumb = null;
        target.mProgressBar = null;
        target.playbackTimeTv = null;
        target.progressBar = null;
        target.retryButton = null;

        retryView.setOnClickListener(null);
        retryView = null;
    }
}
