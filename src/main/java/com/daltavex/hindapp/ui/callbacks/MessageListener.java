package com.daltavex.hindapp.ui.callbacks;

public interface MessageListener {
    void showMessage(int messageId, String message);

    /**
     * updateProgress pairs an int with a float percent for one id.
     */
    void updateProgress(int id, String message, int i, float percent);

}
