package com.otaliastudios.cameraview;

import android.util.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for CameraView 1.x (com.otaliastudios:cameraview, not served in the 1.x API): ready-made
 * size selectors.
 */
public class SizeSelectors {

    /**
     * Selects the size with the fewest pixels.
     */
    public static SizeSelector smallest() {
        return new SizeSelector() {
            @Override
            public List<Size> select(List<Size> source) {
                List<Size> result = new ArrayList<>();
                Size best = null;
                for (Size size : source) {
                    if (best == null || (long) size.getWidth() * size.getHeight() < (long) best.getWidth() * best.getHeight()) {
                        best = size;
                    }
                }
                return best == null ? result : Collections.singletonList(best);
            }
        };
    }
}
