package com.daltavex.hindapp.ui.callbacks;

import android.graphics.Rect;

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
}
