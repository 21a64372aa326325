/*
 * Mutable holder for an image's file path and pixel size, filled through setters; width and height
 * stay 0 and the path null until set.
 */
package com.daltavex.hindapp.models;

/**
 * An image file on disk with its pixel size.
 */
public class ImageInfo {

    private int width;
    private int height;
    private String path;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
