package com.otaliastudios.cameraview;

/**
 * Stand-in for CameraView 1.x (com.otaliastudios:cameraview, not served in the 1.x API): what a gesture does.
 */
public enum GestureAction {
    ZOOM, FOCUS_WITH_MARKER
}
