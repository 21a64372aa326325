package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.models.TagsResponseWrapper;

/**
 * Delivers a success flag, a message and a TagsResponseWrapper together.
 */
public interface ModelResponseListener {
    void onModelResponse(boolean success, String msg, TagsResponseWrapper modelResponse);
}
