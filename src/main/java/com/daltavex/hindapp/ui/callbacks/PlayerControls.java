package com.daltavex.hindapp.ui.callbacks;

/**
 * Control surface for a player: pause, stop, seek, volume and title.
 */
public interface PlayerControls {
    void onPause();

    void onHide();

    void setControlsVisible(boolean visible);

    void onShow();

    void onStop();

    void seekTo(long progress);

    void setVolume(int muteVolume);

    void setTitle(String title);
}
