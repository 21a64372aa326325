/*
 * Handles the app's notification-cancelled action. For a non-empty push_id extra, it asks
 * RealmHelper whether that notification is persistent and passes the answer as the clear-all flag
 * to AppUtils.handleServiceStop. Other actions and a missing id are ignored.
 */
package com.daltavex.hindapp.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.RealmHelper;

public class NotificationCancelBroadcastReceiver extends BroadcastReceiver {
    public NotificationCancelBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null) { return; }

        if ("com.daltavex.NOTIFICATION_CANCELLED".equals(intent.getAction())) {
            String pushId = intent.getStringExtra("push_id");

            if(!TextUtils.isEmpty(pushId)) {
                boolean clearAll = RealmHelper.getInstance().isNotificationPersistent(pushId);
                AppUtils.handleServiceStop(context, pushId, clearAll);
            }
        }
    }
}
