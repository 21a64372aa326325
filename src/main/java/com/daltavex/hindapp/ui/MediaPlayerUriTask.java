/*
 * Runnable that loads a Uri into a TrackingMediaPlayer, attaches the output Surface, then requests
 * asynchronous preparation. Unlike the path task, it also needs setContext, because the Uri source
 * is resolved with the activity passed to setDataSource.
 */
package com.daltavex.hindapp.ui;

import android.net.Uri;
import android.view.Surface;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;

public class MediaPlayerUriTask implements Runnable {

    private TrackingMediaPlayer player;
    private Uri uri;
    private Surface surface;
    private AppCompatActivity context;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setContext(AppCompatActivity context) {
        this.context = context;
    }

    public void setPlayer(TrackingMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        try {
            // The activity context goes along with the Uri, so run fails into the catch below if
            // setContext was skipped.
            player.setDataSource(context, uri);
            player.setSurface(surface);
            player.prepareAsync();
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }
}
