package com.otaliastudios.cameraview;

/**
 * Stand-in for CameraView 1.x (com.otaliastudios:cameraview, not served in the 1.x API): the capture session kinds.
 */
public enum SessionType {
    PICTURE, VIDEO
}
