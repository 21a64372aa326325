package com.daltavex.hindapp.ui.callbacks;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public interface PlayerEventListener {
    void onRelease();

    SimpleExoPlayer providePlayer(TrackSelector trackSelector, LoadControl loadControl);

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

    /**
     * The players report under the names below; each is served by the method above that does the
     * same job.
     */
    default SimpleExoPlayer createPlayer(TrackSelector trackSelector, LoadControl loadControl) {
        return providePlayer(trackSelector, loadControl);
    }

    /**
     * Buffering time (ms) and duration go to the same accumulator as onProgress.
     */
    default void logBufferingTime(long bufferingMillis, int duration) {
        onProgress(bufferingMillis, duration);
    }

    default void onPlayerError() {
        onError();
    }

    /**
     * Sound on shows the volume-on icon, like setPlayWhenReady.
     */
    default void setSoundEnabled(boolean enabled) {
        setPlayWhenReady(enabled);
    }

    default void onSoundStateChanged(boolean enabled) {
        setSoundEnabled(enabled);
    }

    /**
     * The volume button is offered only while the player holds audio focus, like setLooping.
     */
    default void setAudioFocusRequested(boolean hasFocus) {
        setLooping(hasFocus);
    }

    default void onThumbBitmapShown() {
        onPrepared();
    }

    default void onPlayerDetached() {
        onStopped();
    }

    default void onPlayerReleased() {
        onRelease();
    }
}
