/*
 * Payment state read from JSON: paid, bonus and remaining amounts as strings, whether a payment
 * request is allowed, and texts for the request screen, with alias getters.
 */
package com.daltavex.hindapp.data.users;

import com.google.gson.annotations.SerializedName;

public class PaymentInfo {

    /**
     * Amounts are strings, so they hold whatever text the server sent and no arithmetic is done on
     * them here.
     */
    @SerializedName(value = "total_paid_amount")
    String totalPaidAmount;

    @SerializedName(value = "bonus_earnings")
    String bonusEarnings;

    /**
     * Primitive boolean, so a missing can_request_payment key reads false and isRequestEnabled
     * returns false.
     */
    @SerializedName(value = "can_request_payment")
    boolean canRequestPayment;

    @SerializedName(value = "request_payment_message")
    String requestPaymentMessage;

    @SerializedName(value = "total_remaining")
    String totalRemaining;

    @SerializedName(value = "state")
    String state;

    @SerializedName(value = "request_header")
    String requestHeader;

    @SerializedName(value = "request_sub_header")
    String requestSubHeader;

    public String getBonusEarnings() {
        return bonusEarnings;
    }

    public String getTotalRemaining() {
        return totalRemaining;
    }

    public boolean isCanRequestPayment() {
        return canRequestPayment;
    }

    public String getRequestPaymentMessage() {
        return requestPaymentMessage;
    }

    public String getTotalPaidAmount() {
        return totalPaidAmount;
    }

    public String getState() {
        return state;
    }

    public String getRequestHeader() {
        return requestHeader;
    }

    public String getRequestSubHeader() {
        return requestSubHeader;
    }

    /*
     * Names the earnings screen uses for the fields above.
     */

    public String getTotalEarnings() {
        return getTotalPaidAmount();
    }

    public String getRemainingEarnings() {
        return getTotalRemaining();
    }

    public boolean isRequestEnabled() {
        return isCanRequestPayment();
    }

    public String getRequestHeading() {
        return getRequestHeader();
    }

    public String getRequestSubHeading() {
        return getRequestSubHeader();
    }

    /**
     * Returns the state field, the same value that getState gives.
     */
    public String getRequestStatus() {
        return getState();
    }

    /**
     * Returns request_payment_message; request_header and request_sub_header have their own
     * aliases.
     */
    public String getRequestMessage() {
        return getRequestPaymentMessage();
    }
}
