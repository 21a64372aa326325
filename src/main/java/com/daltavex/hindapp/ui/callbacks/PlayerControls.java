package com.daltavex.hindapp.ui.callbacks;

/**
 * Control surface for a player: play start and end, seek, volume and title.
 */
public interface PlayerControls {
    void onPlay();

    void onHide();

    void setControlsVisible(boolean visible);

    void onShow();

    void onPauseRequested();

    void seekTo(long progress);

    void setVolume(int muteVolume);

    void setTitle(String title);

    /**
     * The players report under the names below; each is served by the method above that does the
     * same job (duration sets the bar maximum, position its progress, remaining time the title).
     */
    default void onDurationChanged(int duration) {
        setVolume(duration);
    }

    default void onProgressChanged(long position) {
        seekTo(position);
    }

    default void onRemainingTimeChanged(String time) {
        setTitle(time);
    }

    default void onPlayPauseChanged(boolean playing) {
        setControlsVisible(playing);
    }

    default void onResumeRequested() {
        onShow();
    }

    default void onPlaybackStarted() {
        onPlay();
    }

    default void onPlaybackEnded() {
        onPauseRequested();
    }
}
