package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.models.CardData;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.ui.TrackingMediaPlayer;

/**
 * Host contract for card screens: player access, visibility queries and lifecycle hooks.
 */
public interface CardScreenListener {

    void onCardUpdated(int count, boolean viewed, GenericCard card);

    void onCardAction(GenericCard cardModel, int action, String data);

    void onPlayerReady(TrackingMediaPlayer player, boolean index);

    void post(Runnable runnable);

    void setFullscreen(boolean isFullScreen);

    void onSectionLoaded(boolean success, CardData section, int index, boolean forcePlay);

    boolean isCardVisible(int index);

    TrackingMediaPlayer getPlayerHolder();

    boolean isPlaying();

    /**
     * Takes a long index, unlike isCardVisible, which takes an int.
     */
    boolean isItemVisible(long index);

    void onPlayStarted();

    void onResume2();

    void onStop();

    void onPause2();
}
