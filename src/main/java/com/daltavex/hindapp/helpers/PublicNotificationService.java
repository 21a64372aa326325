/*
 * A foreground service that shows one ongoing notification for the latest push, passed in as JSON,
 * and reuses one notification id so each push replaces the last. onStartCommand registers with
 * EventBus, decodes the NotificationReceived and calls showNotification. That method demotes the
 * previous push to a non-persistent notification, fills a chat or normal RemoteViews, starts the
 * foreground notification and, for pushes with an image, posts an ImageLoadEvent. loadImage
 * handles that event on a background thread and reposts only if the push is still current. pushId
 * and lastPushId carry the current push between calls.
 */
package com.daltavex.hindapp.helpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.models.NotificationReceived;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublicNotificationService extends Service {

    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * Written in showNotification and read in loadImage on an EventBus background thread, so it is
     * volatile.
     */
    private volatile String pushId;
    /**
     * The push id from the previous showNotification call, used at the next non-edit push to
     * demote that push.
     */
    private String lastPushId;

    /**
     * Shared by startForeground and the image reposts, so every push overwrites the same system
     * notification.
     */
    public static int notificationId = 682929;

    RemoteViews normalView, expandedView, chatView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives START_NOT_STICKY; otherwise START_REDELIVER_INTENT has the system
        // deliver the intent again after the process is killed.
        if (intent == null)
            return START_NOT_STICKY;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        String notificationReceivedString = intent.getStringExtra("notification_received_object");
        // A missing extra gives null here, and the exception that follows is caught and logged
        // inside showNotification.
        NotificationReceived notificationReceived = new Gson().fromJson(notificationReceivedString, NotificationReceived.class);

        showNotification(this, notificationReceived, intent.getStringExtra("source"));

        return START_REDELIVER_INTENT;
    }

    private void showNotification(final Context context, NotificationReceived notificationReceived, String source) {
        try {

            // For a non-edit push, the earlier push is set non-persistent in memory and in Realm.
            // If it is still visible, it is reposted under its own computed id, so it stays as an
            // ordinary notification once this push takes the foreground slot.
            if (!NotificationUtils.isPushEdit(notificationReceived) && !TextUtils.isEmpty(lastPushId)) {
                NotificationReceived notificationReceivedCopy = RealmHelper.getInstance().getNotification(lastPushId);
                if (notificationReceivedCopy != null) {
                    notificationReceivedCopy.setPersistent(false);
                    RealmHelper.getInstance().setNotificationPersistent(notificationReceivedCopy.getPushId(), false);
                }
                if (notificationReceivedCopy != null && notificationReceivedCopy.getVisible()) {
                    int notificationId = NotificationUtils.computeNotificationId(notificationReceivedCopy);
                    Context applicationContext = MainApplication.getInstance().getApplicationContext();
                    String pushType = AppConstants.PushType.GCM.toString();
                    NotificationUtils.postNotification(applicationContext, notificationReceivedCopy, notificationId, pushType, false, 2);
                }
            }

            String id = notificationReceived.getKeyRef();
            String title = notificationReceived.getTitle();

            String message = notificationReceived.getBody();
            String imageUrl = notificationReceived.getImageUrl();
            long currentTimeStamp = System.currentTimeMillis();

            title = Html.fromHtml(title).toString();
            String messageTime = AppUtils.formatTime(currentTimeStamp);

            // Set before the views are built, so a pending loadImage for an older push fails its
            // pushId check and does not repost.
            pushId = notificationReceived.getPushId();
            lastPushId = pushId;

            // The chat view is created once and reused; later pushes only rewrite its text. The normal
            // view is rebuilt when its text size must return to the layout default.
            if (NotificationUtils.isChatNotification(notificationReceived.getEventName())) {
                if (chatView == null) {
                    chatView = new RemoteViews(context.getPackageName(), R.layout.notification_chat_style);
                }
                if (!TextUtils.isEmpty(title)) {
                    chatView.setTextViewText(R.id.notification_title, title);
                }
                chatView.setTextViewText(R.id.notification_sub_title, message);
                chatView.setTextViewText(R.id.notification_time, messageTime);
            } else {
                // For example, a 150-character message keeps the existing normal view and shrinks
                // the title to 12 (unit 2 is TypedValue.COMPLEX_UNIT_SP). A 100-character message
                // gets a fresh layout at the default size.
                if (normalView == null || message.length() <= 130) {
                    normalView = new RemoteViews(context.getPackageName(), R.layout.notification_style);
                }

                normalView.setTextViewText(R.id.notification_title, message);
                normalView.setTextViewText(R.id.notification_time, messageTime);

                if (message.length() > 130) {
                    normalView.setTextViewTextSize(R.id.notification_title, 2, 12);
                }
            }

            NotificationCompat.Builder notificationCompatBuilder = NotificationUtils.buildNotification(
                    context,
                    R.drawable.hind_app_notification_icon_white,
                    title,
                    message,
                    currentTimeStamp,
                    NotificationUtils.createOpenIntent(context, notificationReceived),
                    NotificationUtils.createDismissIntent(context, notificationReceived),
                    NotificationUtils.isChatNotification(notificationReceived.getEventName()) ? chatView : normalView,
                    pushId,
                    true,
                    notificationReceived.getPriority(),
                    0);
            // Ongoing and not auto-cancelled, so the notification can neither be swiped away nor
            // dismissed by a tap.
            notificationCompatBuilder.setOngoing(true);
            notificationCompatBuilder.setAutoCancel(false);
            notification = notificationCompatBuilder.build();
            startForeground(notificationId, notification);
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (!TextUtils.isEmpty(imageUrl) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Each image push gets its own expanded view, so a pending load never shares it.
                expandedView = new RemoteViews(context.getPackageName(), R.layout.notification_expanded_style);
                expandedView.setTextViewText(R.id.notification_title, message);
                expandedView.setTextViewText(R.id.notification_time, messageTime);
                // Set before the second build, so the repost that carries the picture does not
                // alert again.
                notificationCompatBuilder.setOnlyAlertOnce(true);
                Notification expandedNotification = notificationCompatBuilder.build();
                EventBus.getDefault().post(new AppEvents.ImageLoadEvent(imageUrl, expandedNotification, expandedView, pushId, notificationId));
            }

            // Logs the original card id when there is one, otherwise the key ref.
            AnalyticsHelper.logNotificationShown(TextUtils.isEmpty(notificationReceived.getOriginalCardId()) ? id : notificationReceived.getOriginalCardId(), message, MainApplication.getPrefs().getAnalyticsTag(), source, notificationReceived.getEventName(),
                    notificationReceived.getUserId(), notificationReceived.getLocationCode());
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Runs on an EventBus background thread. It reposts only when setBigPicture returns true, the
     * push is not hidden and it is still the current push. The first two values are computed before
     * the test, so & matches && here.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void loadImage(AppEvents.ImageLoadEvent imageLoadEvent) {
        boolean focusRemoved = NotificationUtils.setBigPicture(MainApplication.getInstance().getApplicationContext(), imageLoadEvent.getNotification(), imageLoadEvent.getRemoteViews(), imageLoadEvent.getImageUrl());
        boolean shouldShowNotification = !NotificationUtils.isHiddenNotification(imageLoadEvent.getPushId());
        NotificationManager notificationManager = (NotificationManager) MainApplication.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (focusRemoved & shouldShowNotification && TextUtils.equals(imageLoadEvent.getPushId(), pushId)) {
            notificationManager.notify(imageLoadEvent.getNotificationId(), imageLoadEvent.getNotification());
        }
    }

}
