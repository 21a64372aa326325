/*
 * Reacts to connectivity change broadcasts. It records the current network type for analytics and,
 * when connected, notifies subscribers and refreshes server data and remote config. Any exception
 * is sent to Crashlytics instead of escaping the receiver.
 */
package com.daltavex.hindapp.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.NetworkUtils;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.crashlytics.android.Crashlytics;

import org.greenrobot.eventbus.EventBus;

public class ConnectivityChangeReceiver extends BroadcastReceiver {
    public ConnectivityChangeReceiver() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        try {

            if (intent != null && "android.net.conn.CONNECTIVITY_CHANGE".equalsIgnoreCase(intent.getAction())) {

                // The sticky broadcast delivered at registration replays the last state, so it is
                // skipped to avoid a refresh for a change that did not just happen.
                if(isInitialStickyBroadcast()) { return; }

                String type = NetworkUtils.getNetworkType(context);
                AnalyticsHelper.setNetworkType(type);

                if (NetworkUtils.isConnected(context.getApplicationContext())) {
                    // Posting only when a subscriber exists avoids EventBus's no-subscriber
                    // handling.
                    if (EventBus.getDefault().hasSubscriberForEvent(CardModels.VoidPayload.class)) {
                        EventBus.getDefault().post(new CardModels.VoidPayload());
                    }

                    MainApplication.getInstance().getAppComponent().getApiRepository().refreshData(false, false, false);
                    RemoteConfigManager.getInstance().fetchConfig(false);
                }
            }

        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }


}
