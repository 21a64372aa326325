package com.daltavex.hindapp.models;

/**
 * Width and height of a card's video view, in pixels.
 */
public class CardBounds {

    private final int width;
    private final int height;

    public CardBounds(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
