package com.otaliastudios.cameraview;

import java.io.File;

/**
 * Stand-in for CameraView 1.x (com.otaliastudios:cameraview, not served in the 1.x API): receives
 * the results of a CameraView on the main thread. Every method does nothing by default.
 */
public abstract class CameraListener {

    /**
     * A picture was taken; data holds the encoded JPEG.
     */
    public void onPictureTaken(byte[] data) {
    }

    /**
     * A video recording ended; the file holds it.
     */
    public void onVideoTaken(File video) {
    }
}
