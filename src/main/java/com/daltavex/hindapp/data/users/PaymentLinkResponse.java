/*
 * Response with a payment_link string and a PaymentInfo object; either is null when its key is
 * missing from the JSON.
 */
package com.daltavex.hindapp.data.users;

import com.google.gson.annotations.SerializedName;

public class PaymentLinkResponse {

    @SerializedName(value = "payment_link")
    String paymentLink;

    @SerializedName(value = "payment_info")
    PaymentInfo paymentInfo;

    public String getPaymentLink() {
        return paymentLink;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }
}
