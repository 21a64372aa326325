package com.daltavex.hindapp.ui.callbacks;

public interface MessageListener {
    void showMessage(int messageId, String message);

    /**
     * updateProgress pairs an int with a float percent for one id.
     */
    void updateProgress(int id, String message, int i, float percent);

    /**
     * The gallery adapters report a tapped image or video under these names; the methods above
     * serve them.
     */
    default void onImageSelected(int position, String imagePath) {
        showMessage(position, imagePath);
    }

    default void onVideoSelected(int position, String videoPath, int duration, float ratio) {
        updateProgress(position, videoPath, duration, ratio);
    }
}
