/*
 * Reports a success flag, a message and the UsersResponseWrapper from an item request.
 */
package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.models.UsersResponseWrapper;

public interface ItemResponseListener {
    void onItemResponse(boolean success, String msg, UsersResponseWrapper modelResponse);
}
