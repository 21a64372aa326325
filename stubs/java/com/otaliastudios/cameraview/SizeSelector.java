package com.otaliastudios.cameraview;

import android.util.Size;

import java.util.List;

/**
 * Stand-in for CameraView 1.x (com.otaliastudios:cameraview, not served in the 1.x API): picks the
 * wanted sizes out of the sizes a camera offers.
 */
public interface SizeSelector {
    List<Size> select(List<Size> source);
}
