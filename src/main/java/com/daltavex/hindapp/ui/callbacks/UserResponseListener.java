/*
 * Delivers a PaymentLinkResponse with a boxed success flag, which may be null.
 */
package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.data.users.PaymentLinkResponse;

public interface UserResponseListener {
    void onUserResponse(Boolean success, PaymentLinkResponse user);
}
