/*
 * Controls a player's position, seeking state, duration and mute, and receives
 * AppConstants.NavDirection info events.
 */
package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.helpers.AppConstants;

public interface PlaybackController {
    boolean isSeeking();

    long getPosition();

    void seekPlayerTo(long position);

    long getDuration();

    void onInfo(AppConstants.NavDirection type);

    void setMuted(boolean muted);
}
