/*
 * A paged card response that also carries a payment_info object alongside the inherited card list
 * fields.
 */
package com.daltavex.hindapp.data.users;

import com.google.gson.annotations.SerializedName;

public class PaymentInfoResponse extends PagedCardResponse {
    @SerializedName(value = "payment_info")
    PaymentInfo paymentInfo;

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }
}
