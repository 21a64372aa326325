package com.otaliastudios.cameraview;

/**
 * Stand-in for CameraView 1.x (com.otaliastudios:cameraview, not served in the 1.x API): the flash modes.
 */
public enum Flash {
    OFF, TORCH
}
