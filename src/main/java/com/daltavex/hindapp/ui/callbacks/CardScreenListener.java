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

    void onPlayerReady(TrackingMediaPlayer player, boolean autoStart);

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

    void onPlaybackStopped();

    void onPause2();

    /**
     * Back from the card's own back icon. Activities serve it with their own onBackPressed.
     */
    void onBackPressed();

    default void onBackClicked() {
        onBackPressed();
    }

    /**
     * The long tab hash of a card, as the player passes it, is served by isItemVisible.
     */
    default boolean isCardVisible(long tabHash) {
        return isItemVisible(tabHash);
    }

    /**
     * The card's more icon opens the same owner sheet as onSectionLoaded.
     */
    default void onMoreClicked(boolean isUserPost, CardData card, int index, boolean fromReplies) {
        onSectionLoaded(isUserPost, card, index, fromReplies);
    }

    /**
     * A card expanded itself for picture-in-picture; the other card view reports the same through
     * onResume2.
     */
    default void onPipExpanded() {
        onResume2();
    }
}
