/*
 * Decides whether an incoming push record should be shown, posts it as a system notification built
 * from custom RemoteViews layouts, and cancels it later by push id. The show decision rests on
 * stored state: wasShown reads a saved record's shown count, markAsShown increments and saves it,
 * and isCardRead checks the stored card's read flags. showNotification sends sticky pushes to a
 * foreground service and all others to postNotification. postNotification builds through
 * buildNotification, which creates the channel on Android O and later, posts at once, and reposts
 * with an expanded image layout from a background task when an image URL is present. Open and
 * dismiss PendingIntents share a request code taken from the push id's hash.
 */
package com.daltavex.hindapp.helpers;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.Target;
import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.NotificationReceived;
import com.daltavex.hindapp.receivers.NotificationCancelBroadcastReceiver;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields; all state lives in the RealmHelper store and the system NotificationManager, so
 * every method can be called from anywhere with just a context and a record.
 */
public class NotificationUtils {

    /**
     * True only when no stored copy has a positive shown count and the force-show rule passes; a
     * record already saved once by markAsShown (count 1) is never shown again.
     */
    public static boolean shouldDisplay(NotificationReceived received) {
        return !wasShown(received) && isForceShowAllowed(received);
    }

    /**
     * forceShow is a nullable Boolean; only an explicit false makes display depend on the card
     * being unread, while null or true always allows it.
     */
    public static boolean isForceShowAllowed(NotificationReceived received) {
        if (received.getForceShow() != null && !received.getForceShow()) {
            return !isCardRead(received);
        }
        return true;
    }

    public static boolean isAlwaysShown(NotificationReceived received) { return true; }
    /**
     * Returns false for a null record, an empty key ref or a card not in the store; hasCard is
     * checked before getCard. A card counts as read when it is either read or marked to read
     * later.
     */
    public static boolean isCardRead(NotificationReceived received) {
        if (received == null || TextUtils.isEmpty(received.getKeyRef())
                || !RealmHelper.getInstance().hasCard(received.getKeyRef())) { return false; }

        GenericCard card = RealmHelper.getInstance().getCard(received.getKeyRef());
        return card != null && (card.isMarkReadLater() || card.isRead());
    }
    /**
     * Any exception from the store lookup is logged and treated as "not shown", so a failing store
     * lets the notification through instead of suppressing it.
     */
    public static boolean wasShown(NotificationReceived received) {
        NotificationReceived shown = null;
        try { shown = RealmHelper.getInstance().getNotification(received.getPushId()); }
        catch (Exception e) { Crashlytics.logException(e); }
        return shown != null && shown.getShownCount() > 0;
    }

    /**
     * Stores the push id as the notification id, which dismissNotification later hashes to cancel
     * the notification, and increments the count that wasShown reads. Failures are logged and
     * swallowed, so the shown state may stay unsaved.
     */
    public static void markAsShown(NotificationReceived received) {
        try {
            received.setNotificationId(extractPushId(received));
            received.setShownCount(received.getShownCount() + 1);
            RealmHelper.getInstance().saveNotification(received);
        } catch (Exception e) { Crashlytics.logException(e); }
    }

    /**
     * Used as the request code of both PendingIntents; a null push id makes hashCode throw a
     * NullPointerException.
     */
    public static int computeNotificationId(NotificationReceived received) {
        return extractPushId(received).hashCode();
    }

    public static String extractPushId(NotificationReceived received) {
        return received.getPushId();
    }

    /**
     * For PUSH_EDIT events the record's own persistent flag decides; for every other event the
     * app-wide sticky setting decides. The sticky path sets persistent before serializing, so the
     * JSON sent to the service carries it.
     */
    public static void showNotification(Context context, NotificationReceived received, int id, String source) {
        boolean usePublic = isPushEdit(received)
                ? received.isPersistent()
                : MainApplication.getSettings().isStickyNotificationEnabled();
        if (usePublic) {
            received.setPersistent(true);
            sendStickyNotification(context, received, id, source);
        } else {
            // isNonPublic true here only enables the analytics log in postNotification; the 0 ends
            // up as the badge icon type in buildNotification.
            postNotification(context, received, id, source, true, 0);
        }
    }

    /**
     * The whole body runs in one try block: any exception, such as a null body reaching length(),
     * is logged, and nothing is posted if it fails before notify.
     */
    public static void postNotification(Context context, NotificationReceived received, int id, String source, boolean isNonPublic, int immediateImageStyle) {
        try {
            String keyRef = received.getKeyRef();
            String title = received.getTitle();
            String message = received.getBody();
            String imageUrl = received.getImageUrl();
            long now = System.currentTimeMillis();
            String titleStripped = Html.fromHtml(title).toString();
            String hms = AppUtils.formatTime(received.getTime());
            String pushId = received.getPushId();
            RemoteViews compactNotification;
            // The chat layout shows title and body separately; the title is set only when it is
            // non-empty after HTML stripping, otherwise the layout default stays.
            if (isChatNotification(received.getEventName())) {  //setting chat notification style
                compactNotification = new RemoteViews(context.getPackageName(), R.layout.notification_chat_style);
                if (!TextUtils.isEmpty(titleStripped)) { compactNotification.setTextViewText(R.id.notification_title, titleStripped); }
                compactNotification.setTextViewText(R.id.notification_sub_title, message);
                compactNotification.setTextViewText(R.id.notification_time, hms);
            } else {
                // The non-chat layout puts the body in the title view. A body longer than 130
                // characters is shrunk to 12sp, so 131 characters gives 12sp while 130 keeps the
                // layout size.
                compactNotification = new RemoteViews(context.getPackageName(), R.layout.notification_style);
                compactNotification.setTextViewText(R.id.notification_title, message);
                compactNotification.setTextViewText(R.id.notification_time, hms);
                if (message.length() > 130) {
                    compactNotification.setTextViewTextSize(R.id.notification_title, TypedValue.COMPLEX_UNIT_SP, 12);
                }
            }
            // Passes false for isNonPublic, so these notifications always go to the "public"
            // channel with onlyAlertOnce set. The push id becomes the group, and
            // immediateImageStyle becomes the badge icon type.
            androidx.core.app.NotificationCompat.Builder notificationBuilder = buildNotification(context,
                    R.drawable.hind_app_notification_icon_white,
                    titleStripped,
                    message,
                    now,
                    createOpenIntent(context, received),
                    createDismissIntent(context, received),
                    compactNotification,
                    pushId,
                    false,
                    received.getPriority(),
                    immediateImageStyle);

            Notification shownNotification = notificationBuilder.build();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is posted first without the image so it appears at once. The tag
            // and id must match those used later by BigPictureTask and by cancel calls for the
            // notification to be replaced or removed.
            manager.notify("com.daltavex.hindapp", id, shownNotification);
            // The expanded image view is attempted only on API 16 and later and only for a
            // non-empty image URL. The expanded body is shrunk to 14sp above 70 characters, for
            // example 71.
            if (!TextUtils.isEmpty(imageUrl) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                RemoteViews expandedNotification = new RemoteViews(context.getPackageName(), R.layout.notification_expanded_style);
                expandedNotification.setTextViewText(R.id.notification_title, message);
                expandedNotification.setTextViewText(R.id.notification_time, hms);
                if (message.length() > 70) {
                    expandedNotification.setTextViewTextSize(R.id.notification_title, TypedValue.COMPLEX_UNIT_SP, 14);
                }
                // Keeps the repost with the image from sounding or vibrating a second time.
                notificationBuilder.setOnlyAlertOnce(true);
                Notification notification = notificationBuilder.build();
                // The task later reposts this built notification under the same id, replacing the
                // compact one already shown.
                CardModels.NotificationData notificationData = new CardModels.NotificationData(imageUrl,notification, expandedNotification, pushId, id);
                new BigPictureTask(notificationData).execute();
            }
            // The analytics key prefers the original card id and falls back to the key ref when
            // that is empty.
            String logKeyRef = TextUtils.isEmpty(received.getOriginalCardId()) ? keyRef : received.getOriginalCardId();
            if (isNonPublic) {
                AnalyticsHelper.logNotificationShown(logKeyRef, message, MainApplication.getSettings().isUserLoggedIn(), source,received.getEventName(),
                        received.getUserId(), received.getLocationCode());
            }
        } catch (Exception e) { Crashlytics.logException(e); }
    }

    /**
     * Downloads the image on a worker thread, then on the main thread reposts the notification
     * with the image unless the push has since been hidden.
     */
    public static class BigPictureTask extends AsyncTask<Void, Void, Boolean> {
        private final CardModels.NotificationData payload;

        public BigPictureTask(CardModels.NotificationData payload) {
            this.payload = payload;
        }

        @Override
        protected Boolean doInBackground(Void... ignored) {
            return setBigPicture(MainApplication.getInstance().getApplicationContext(), payload.getNotification(),
                    payload.getRemoteViews(), payload.getTitle());
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // A failed download leaves the compact notification exactly as first posted.
            if (!success) { return; }

            try {
                // Visibility is read again at repost time, so a push whose stored record was
                // marked not visible while the image loaded is not brought back.
                boolean hidden = isHiddenNotification(payload.getTag());
                NotificationManager manager = (NotificationManager) MainApplication.getInstance()
                        .getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                if (success & !hidden) {
                    // Uses the same tag and id as postNotification so the system replaces the
                    // existing notification rather than adding a second one.
                    manager.notify("com.daltavex.hindapp", payload.getId(),
                            payload.getNotification());
                }
            } catch (Exception e) { Crashlytics.logException(e); }
        }
    }

    /**
     * tag is a push id used to find the stored record. Nothing happens when there is no record,
     * when its visible flag is explicitly false, or when no notification id was saved; a null
     * visible flag counts as visible.
     */
    public static void dismissNotification(Context context, String tag) {
        try {
            NotificationReceived note = RealmHelper.getInstance().getNotification(tag);
            if (note == null
                    || !AppUtils.firstNonNull(note.getVisible(), true)
                    || TextUtils.isEmpty(note.getNotificationId())) { return; }

            // Matches computeNotificationId when markAsShown stored the push id: push id "abc" is
            // saved as notification id "abc", and "abc".hashCode() is the id that was posted.
            int id = note.getNotificationId().hashCode();
            // Falls back to the same default tag postNotification posts with when the record
            // carries no tag of its own.
            String category = AppUtils.firstNonNull(note.getNotificationTag(),
                    "com.daltavex.hindapp");
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(category, id);
            // Runs after the cancel and receives the stored state for this push id.
            AppUtils.handleServiceStop(context, tag, RealmHelper.getInstance().getNotificationState(tag));

        } catch (Exception e) {
            Log.e("NotificationUtils", "Error in dismiss notification");
            Crashlytics.logException(e);
        }
    }

    /**
     * Serializes the whole record to JSON as an extra for PublicNotificationService. On Android O
     * and later startForegroundService requires the service to call startForeground promptly.
     */
    public static void sendStickyNotification(Context context, NotificationReceived received,
                                               int id, String source) {
        Intent intent = new Intent(context, PublicNotificationService.class);
        String jsonPayload = new Gson().toJson(received);
        intent.putExtra("notification_received_object", jsonPayload);
        // A POLL source, compared without case, becomes POLL_STICKY and any other source becomes
        // GCM_STICKY; a null source throws.
        String sourceValue = source.equalsIgnoreCase(AppConstants.PushType.POLL.toString())
                ? AppConstants.PushType.POLL_STICKY.toString()
                : AppConstants.PushType.GCM_STICKY.toString();
        intent.putExtra("source", sourceValue);
        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * Builds but does not post. Priorities outside -2..2 fall back to 1, so 5 or -3 become 1. Each
     * notification is a group summary of its own group, alerts with all default sound, vibration
     * and lights, and onlyAlertOnce is the inverse of isNonPublic.
     */
    public static androidx.core.app.NotificationCompat.Builder buildNotification(Context context, int icon, String title, String message,
                                                          long time, PendingIntent contentIntent, PendingIntent deleteIntent,
                                                          RemoteViews templateNotification, String group, boolean isNonPublic,
                                                          int priority, int publicIcon) {
        String channelId;
        String channelName;
        // Sticky channel only when the sticky setting is on and the caller passes isNonPublic
        // true; otherwise the public channel.
        if (MainApplication.getSettings().isStickyNotificationEnabled() && isNonPublic) {
            channelId = "Sticky";
            channelName = "Sticky";
        } else {
            channelId = "public";
            channelName = "Public";
        }
        ensureChannel(context, channelId, channelName);

        // Repeats the channel condition from above; both must stay in step, or the builder would
        // target a channel ensureChannel never created.
        return new androidx.core.app.NotificationCompat.Builder(context.getApplicationContext(),
                MainApplication.getSettings().isStickyNotificationEnabled() && isNonPublic ? "Sticky" : "public")
                .setSmallIcon(icon)
                .setContentTitle((CharSequence) title)
                .setContentText((CharSequence) message)
                .setTicker(message)
                .setContent(templateNotification)
                .setAutoCancel(true)
                .setOngoing(false)
                .setOnlyAlertOnce(!isNonPublic)
                .setGroupSummary(true)
                .setGroup(group)
                .setBadgeIconType(publicIcon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(priority >= -2 && priority <= 2 ? priority : 1)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(time)
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent);
    }

    /**
     * Does nothing below Android O or without a manager. A missing channel is created with high
     * importance, badge and vibration; an existing one is re-registered only to change its name;
     * an unchanged one is left alone.
     */
    public static void ensureChannel(Context context, String channelId, String channelName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { return; }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) { return; }

        NotificationChannel channel = manager.getNotificationChannel(channelId);
        if (channel == null) {
            int importance = defaultChannelImportance(channelId);
            channel = new NotificationChannel(channelId, channelName, importance);
            channel.setShowBadge(true);
            channel.enableVibration(true);
        } else if (!TextUtils.equals(channel.getName(), channelName)) {
            channel.setName(channelName);
        } else {
            return;
        }

        // For an existing id, registering again updates the name while the platform keeps the
        // user's importance setting.
        manager.createNotificationChannel(channel);
    }

    private static int defaultChannelImportance(String id) {
        // Every channel id gets high importance; the id is not consulted.
        return NotificationManager.IMPORTANCE_HIGH;
    }

    /**
     * Opens HomeNewActivity with CLEAR_TOP. Only non-empty fields become extras, and is_persistent
     * is added only when true, so the receiver must treat a missing extra as absent or false.
     */
    public static PendingIntent createOpenIntent(Context context, NotificationReceived received) {
        Intent intent = new Intent(context, HomeNewActivity.class);
        intent.setAction("com.daltavex.NOTIFICATION_OPENED");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!TextUtils.isEmpty(received.getKeyRef())) {
            intent.putExtra("key_ref", received.getKeyRef());
        }

        if (!TextUtils.isEmpty(received.getCardData())) {
            intent.putExtra("card_data", received.getCardData());
        }

        if (!TextUtils.isEmpty(received.getTitle())) {
            intent.putExtra("title", received.getTitle());
        }

        if (!TextUtils.isEmpty(received.getPushId())) {
            intent.putExtra("push_id", received.getPushId());
        }

        if (!TextUtils.isEmpty(received.getEventName())) {
            intent.putExtra("event_name", received.getEventName());
        }

        if (received.isPersistent()) {
            intent.putExtra("is_persistent", received.isPersistent());
        }

        // With FLAG_UPDATE_CURRENT, a later push with the same push id reuses this PendingIntent
        // and overwrites its extras.
        int requestId = computeNotificationId(received);
        return PendingIntent.getActivity(context.getApplicationContext(), requestId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Fired when the user swipes the notification away. It shares the open intent's request code
     * but targets a broadcast receiver, so the two remain separate PendingIntents.
     */
    public static PendingIntent createDismissIntent(Context context, NotificationReceived received) {
        Intent intent = new Intent(context, NotificationCancelBroadcastReceiver.class);
        intent.setAction("com.daltavex.NOTIFICATION_CANCELLED");

        if (!TextUtils.isEmpty(received.getPushId())) {
            intent.putExtra("push_id", received.getPushId());
        }

        int requestId = computeNotificationId(received);
        return PendingIntent.getBroadcast(context.getApplicationContext(), requestId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * False when app notifications are off. On O and later, an empty id gives false, an unknown
     * channel gives true and an IMPORTANCE_NONE channel gives false. Below O the id is ignored and
     * the app-level result, true at that point, is returned.
     */
    public static boolean areNotificationsEnabled(String id) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(MainApplication.getInstance().getApplicationContext());
        if (!manager.areNotificationsEnabled()) {
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!TextUtils.isEmpty(id)) {
                NotificationManager notificationManager = (NotificationManager) MainApplication.getInstance()
                        .getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = notificationManager.getNotificationChannel(id);
                return (channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE);

            }
            return false;
        }
        return manager.areNotificationsEnabled();
    }

    public static void addVideoCard(String cardId, long createdAt, String userId, String caption) {
        addGenericCard(cardId, createdAt, userId, caption, AppConstants.CardType.VIDEO_CARD.toString());
    }

    /**
     * Does nothing for an empty id or a card already stored, so existing cards are never
     * overwritten. Otherwise it saves a hidden placeholder card with fixed counters and flags.
     */
    public static void addGenericCard(String cardId, long createdAt, String userId, String caption, String type) {
        if (TextUtils.isEmpty(cardId) || RealmHelper.getInstance().hasCard(cardId)) { return; }
        GenericCard genericCard = new GenericCard();
        genericCard.setId(cardId);
        genericCard.setCreatedAt(createdAt);
        genericCard.setTenant(userId);
        genericCard.setTitle(caption);
        genericCard.setVersion(-1);
        genericCard.setBucket(0);
        genericCard.setUid();
        // Rank is one past the remote update limit, so a limit of 50 gives 51.
        genericCard.setAbsoluteRank(RemoteConfigManager.getInstance().getUpdateLimit() + 1);
        genericCard.setShowCard(false);
        genericCard.setFeedId(AppConstants.ScreenTab.FEED_TAB.toString());
        genericCard.setUid();
        genericCard.setPriorityScore(0);
        genericCard.setRead(false);
        genericCard.setMarkReadLater(false);
        genericCard.setShare(0);
        // Relies on setUid having run above; getUid supplies the hash.
        genericCard.setUidHash(genericCard.getUid().hashCode());
        genericCard.setLike(false);
        genericCard.setFollowing(false);
        genericCard.setShareCount(-1);
        genericCard.setViewCount(-1);
        genericCard.setUserPost(false);
        genericCard.setLikeCount(-20);
        genericCard.setCommentCount(0);
        genericCard.setDisableShare(true);
        genericCard.setState("");
        genericCard.setStateText("");
        genericCard.setReplyCount(0);
        genericCard.setReplyOffset("");
        // Keeps a positive ratio from the new card's defaults and otherwise uses 1.75.
        if (genericCard.getHwRatio() <= 0) {
            genericCard.setHwRatio(1.75F);
        }
        // An empty type falls back to the video card type.
        if (TextUtils.isEmpty(type)) {
            genericCard.setType(AppConstants.CardType.VIDEO_CARD.toString());
        } else {
            genericCard.setType(type);
        }
        List<GenericCard> genericCardList = new ArrayList<>();
        genericCardList.add(genericCard);
        RealmHelper.getInstance().saveCards(genericCardList);
    }

    /**
     * Like the other event checks below, this compares without case, and a null event name gives
     * false.
     */
    public static boolean isCreatePostNotification(String eventName) {
        return "CREATE_POST_NOTIFICATION".equalsIgnoreCase(eventName);
    }

    private static boolean isCreatePostEvent(NotificationReceived received) {
        return isCreatePostNotification(received.getEventName());
    }

    public static boolean isPushEdit(NotificationReceived received) {
        return "PUSH_EDIT".equalsIgnoreCase(received.getEventName());
    }

    public static boolean isDocumentUploadNotification(String eventName) {
        return "DOCUMENT_UPLOAD_NOTIFICATION".equalsIgnoreCase(eventName);
    }

    /**
     * Counts only document uploads whose user id matches the current user, ignoring case.
     */
    private static boolean isOwnDocumentUpload(NotificationReceived received) {
        return isDocumentUploadNotification(received.getEventName()) && !TextUtils.isEmpty(received.getUserId())
                && received.getUserId().equalsIgnoreCase(UserDataHelper.getUserId());
    }

    public static boolean isChatNotification(String eventName) {
        return "CHAT_NOTIFICATION".equalsIgnoreCase(eventName);
    }

    public static boolean isTagNotification(String eventName) {
        return "TAG_NOTIFICATION".equalsIgnoreCase(eventName);
    }

    public static boolean isSocialNotification(String eventName) {
        return "SOCIAL_NOTIFICATION".equalsIgnoreCase(eventName);
    }

    public static boolean isPaymentNotification(String eventName) {
        return "PAYMENT_NOTIFICATION".equalsIgnoreCase(eventName);
    }

    public static boolean isVideoUploadNotification(String eventName) {
        return "VIDEO_UPLOAD_NOTIFICATION".equalsIgnoreCase(eventName);
    }

    /**
     * Same ownership rule as isOwnDocumentUpload, applied to payment events.
     */
    private static boolean isOwnPaymentNotification(NotificationReceived received) {
        return isPaymentNotification(received.getEventName()) && !TextUtils.isEmpty(received.getUserId())
                && received.getUserId().equalsIgnoreCase(UserDataHelper.getUserId());
    }

    public static boolean isLoggedIn(NotificationReceived received) {
        return MainApplication.getSettings().isUserLoggedIn();
    }

    /**
     * True only for a stored, non-null record whose visible flag is explicitly false; a null flag
     * counts as visible.
     */
    public static boolean isHiddenNotification(String pushId) {
        NotificationReceived received = RealmHelper.getInstance().getNotification(pushId);
        return received != null
                && !NotificationReceived.isNull(received)
                && !AppUtils.firstNonNull(received.getVisible(), true);
    }

    /**
     * Cancels every stored push sharing the tag except pushId, each through dismissNotification's
     * checks. A null pushId never equals a stored id, so all of them are dismissed.
     */
    public static void dismissOtherNotifications(Context context, String tagId, String pushId) {
        List<String> pushIds = RealmHelper.getInstance().getPushIdsForTag(tagId);
        for (String id : pushIds) {
            if (!TextUtils.isEmpty(id) && !id.equals(pushId)) {
                dismissNotification(context, id);
            }
        }
    }

    /**
     * Requires a record, a push id and either a body or a message body, plus at least one target:
     * tag id, user id, chat, create-post, own document upload, own payment, key ref or card data.
     * A push with only an id, a body and a key ref is valid.
     */
    public static boolean isValidNotification(NotificationReceived received) {
        if (received == null
                || TextUtils.isEmpty(received.getPushId())
                || (TextUtils.isEmpty(received.getTagId())
                && TextUtils.isEmpty(received.getUserId())
                && !isChatNotification(received.getEventName())
                && !isCreatePostEvent(received)
                && !isOwnDocumentUpload(received)
                && !isOwnPaymentNotification(received)
                && TextUtils.isEmpty(received.getKeyRef())
                && TextUtils.isEmpty(received.getCardData()))
                || (TextUtils.isEmpty(received.getBody())
                && TextUtils.isEmpty(received.getMessageBody()))) {
            return false;
        }
        return true;
    }

    /**
     * Blocks on submit().get() while Glide loads the image at original size, so it must not run on
     * the main thread. It sets the image into the template and makes it the notification's big
     * view. Any failure is logged and returns false.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean setBigPicture(Context context, Notification notification, RemoteViews template,
                                          String imageUrl) {
        try {
            Bitmap newsImage = GlideRequests.withApplication(context)
                    .asBitmap().load(imageUrl)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .submit().get();
            template.setImageViewBitmap(R.id.news_image, newsImage);
            notification.bigContentView = template;
            return true;
        } catch (Exception e) {
            Crashlytics.logException(e);
            return false;
        }
    }
}
