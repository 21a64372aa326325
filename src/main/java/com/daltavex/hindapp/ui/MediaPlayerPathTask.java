/*
 * Runnable that points a TrackingMediaPlayer at a file path, attaches the output Surface, then
 * requests asynchronous preparation. The host calls setPlayer, setPath and setSurface before
 * posting or running the task, since run reads those fields directly.
 */
package com.daltavex.hindapp.ui;

import android.view.Surface;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;

public class MediaPlayerPathTask implements Runnable {

    private TrackingMediaPlayer player;
    private String path;
    private Surface surface;
    private AppCompatActivity context;

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setContext(AppCompatActivity context) {
        this.context = context;
    }

    public void setPlayer(TrackingMediaPlayer player) {
        this.player = player;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void run() {
        try {
            player.setDataSource(path);
            player.setSurface(surface);
            player.prepareAsync();
        } catch (Exception e) {
            // Any exception ends the task here and is logged rather than rethrown, including the
            // one a null player would raise.
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }
}
