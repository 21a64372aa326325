package com.freshchat.consumer.sdk;

/**
 * Stand-in for Freshchat's FreshchatConfig (com.freshchat.consumer.sdk, not served by the
 * registry): the app id/key and the chat options the SDK is set up with.
 */
public class FreshchatConfig {

    private final String appId;
    private final String appKey;
    private boolean cameraCaptureEnabled;
    private boolean gallerySelectionEnabled;
    private boolean responseExpectationEnabled;

    public FreshchatConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public FreshchatConfig setCameraCaptureEnabled(boolean enabled) {
        this.cameraCaptureEnabled = enabled;
        return this;
    }

    public FreshchatConfig setGallerySelectionEnabled(boolean enabled) {
        this.gallerySelectionEnabled = enabled;
        return this;
    }

    public FreshchatConfig setResponseExpectationEnabled(boolean enabled) {
        this.responseExpectationEnabled = enabled;
        return this;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " camera=" + cameraCaptureEnabled + " gallery=" + gallerySelectionEnabled
                + " responseExpectation=" + responseExpectationEnabled;
    }
}
