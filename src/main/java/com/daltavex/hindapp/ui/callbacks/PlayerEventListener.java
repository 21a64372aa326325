package com.daltavex.hindapp.ui.callbacks;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public interface PlayerEventListener {
    void onRelease();

    SimpleExoPlayer createMediaSource(TrackSelector sourceRequest, LoadControl listener);

    /**
     * Position is long but duration is int, so callers must narrow duration first.
     */
    void onProgress(long position, int duration);

    void onPrepared();

    void setPlayWhenReady(boolean playWhenReady);

    void setLooping(boolean loop);

    void onError();

    void onStopped();

    void onStart();
}
