/*
 * Handles the Play Store install referrer broadcast. It forwards the intent to AppsFlyer's
 * receiver, and to Mixpanel's receiver when remote config enables Mixpanel. It then starts
 * Facebook app link setup and, for a non-empty referrer, runs deep link handling and logs the
 * parsed referrer fields. All steps run in order inside one try, so an exception in an early step
 * skips the rest and is only logged.
 */
package com.daltavex.hindapp.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.appsflyer.SingleInstallBroadcastReceiver;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.models.InstallReferrerData;
import com.crashlytics.android.Crashlytics;

public class InstallBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        try {

            if (intent != null && "com.android.vending.INSTALL_REFERRER".equalsIgnoreCase(intent.getAction())) {
                new SingleInstallBroadcastReceiver().onReceive(context, intent);

                if(RemoteConfigManager.getInstance().isMixPanelEnabled()) {
                    new com.mixpanel.android.mpmetrics.InstallReferrerReceiver().onReceive(context, intent);
                }
                String referrerString = intent.getStringExtra("referrer");
                AppUtils.initFacebookAppLinks(context);
                if(!TextUtils.isEmpty(referrerString)) {
                    AppUtils.handleDeepLink(referrerString, context);
                    // A malformed referrer gives null fields here instead of an exception; the
                    // analytics call tags the event with "broadcast_receiver" as its source.
                    InstallReferrerData data = new InstallReferrerData(referrerString);
                    AnalyticsHelper.logDeferredDeepLinkOpen(
                            data.cardId, data.dd, data.audienceGroup, data.campaign, data.source, data.feedId, data.tenant, "broadcast_receiver", referrerString
                    );
                }
            }

        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }


}
