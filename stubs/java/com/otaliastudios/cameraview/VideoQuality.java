package com.otaliastudios.cameraview;

/**
 * Stand-in for CameraView 1.x (com.otaliastudios:cameraview, not served in the 1.x API): the video
 * recording quality, with the frame size the stand-in camera records at.
 */
public enum VideoQuality {
    MAX_720P(1280, 720);

    final int width;
    final int height;

    VideoQuality(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
