/*
 * Keeps the builder's options, but in this stub only the callback is ever read, by TrueSDK; the
 * consent and footer values change nothing.
 */
package com.truecaller.android.sdk;

import android.content.Context;

/**
 * Stand-in for the Truecaller SDK's TrueSdkScope (com.truecaller.android.sdk, not served by the
 * registry): the context, callback and consent-screen options the SDK is set up with.
 */
public class TrueSdkScope {

    final Context context;
    final ITrueCallback callback;
    final int consentMode;
    final int consentTitleOption;
    final int footerType;

    private TrueSdkScope(Builder builder) {
        this.context = builder.context;
        this.callback = builder.callback;
        this.consentMode = builder.consentMode;
        this.consentTitleOption = builder.consentTitleOption;
        this.footerType = builder.footerType;
    }

    public static class Builder {
        private final Context context;
        private final ITrueCallback callback;
        private int consentMode;
        private int consentTitleOption;
        private int footerType;

        public Builder(Context context, ITrueCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        public Builder consentMode(int consentMode) {
            this.consentMode = consentMode;
            return this;
        }

        public Builder consentTitleOption(int consentTitleOption) {
            this.consentTitleOption = consentTitleOption;
            return this;
        }

        public Builder footerType(int footerType) {
            this.footerType = footerType;
            return this;
        }

        public TrueSdkScope build() {
            return new TrueSdkScope(this);
        }
    }
}
