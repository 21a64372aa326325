package com.daltavex.hindapp.ui.callbacks;

import android.graphics.Rect;
import android.view.View;

import com.daltavex.hindapp.models.CardBounds;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.ui.VideoPlayer;

import java.util.List;

/**
 * Extends BaseCardHolder with expand and collapse state, visibility, clicks and tag access.
 */
public abstract class GenericCardHolder extends BaseCardHolder {
    public abstract Rect getVisibleRect();

    public abstract String getTitle();

    public abstract void expand();

    public abstract void collapse();

    public abstract void onRecycle();

    public abstract boolean isExpanded();

    public abstract boolean isActive();

    /**
     * bindCards and bindSection take the surrounding card list as well as the single card.
     */
    public abstract void bindCards(GenericCard card, int index, List<GenericCard> cardDataList);

    /**
     * isFirstGroupOnPage comes from the caller; the holder receives it rather than deriving it.
     */
    public abstract void bindSection(GenericCard section, List<GenericCard> cards, boolean isFirstGroupOnPage);

    public abstract void setCardSelected(GenericCard cardData, boolean isSelected);

    public abstract void onShown();

    public abstract void refresh();

    public abstract GenericCard getCard2();

    public abstract VideoPlayer getPlayer();

    public abstract void show();

    public abstract void hide();

    public abstract boolean isVisibleOnScreen();

    public abstract void onClick();

    public abstract void onLongClick();

    public abstract void setExpandable(boolean expandable);

    public abstract boolean hasContent();

    public abstract CardBounds getCardState();

    public abstract List<String> getTags();

    public abstract void setClickable(boolean clickable);

    public abstract void setEnabled(boolean enabled);

    /*
     * Hosts that hold a single card or a list of cards drive the holder through the members below;
     * each is served by the abstract members above.
     */

    public View getView() {
        return getRootView();
    }

    public void setListener(CardScreenListener listener) {
        setListener2(listener);
    }

    /**
     * A card shown on screen is selected, which starts its playback; a hidden one is deselected.
     */
    public void setCardVisible(boolean visible) {
        setSelected(visible);
    }

    /**
     * Pauses the player where it is, keeping the position and without showing the thumbnail.
     */
    public void pause() {
        if (getPlayer() != null) {
            getPlayer().pause(false);
        }
    }

    /**
     * Resumes the player from its current position.
     */
    public void resume() {
        if (getPlayer() != null) {
            getPlayer().resume(true);
        }
    }

    /**
     * Stopping a card deselects it: its player pauses and its open panels close.
     */
    public void stop() {
        setSelected(false);
    }

    /**
     * Back first closes an open comment or state panel; true when it did.
     */
    public boolean handleBackPress() {
        if (hasContent()) {
            onLongClick();
            return true;
        }
        return false;
    }
}
