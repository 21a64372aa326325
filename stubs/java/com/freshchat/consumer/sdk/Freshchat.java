package com.freshchat.consumer.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Freshchat SDK (com.freshchat.consumer.sdk, not served by the registry): there
 * is no chat service, so the user, their properties and the messages sent are kept in memory and
 * logged. Identifying a user with no restore id gives them a new one and announces it with the
 * local broadcast "com.freshchat.consumer.sdk.UserRestoreIdGenerated", which the app listens for.
 * showConversations and handleFcmMessage show nothing. A push message is Freshchat's when its data
 * has "source" = "freshchat"; the app's own pushes carry no "source" key.
 */
public class Freshchat {

    private static final String TAG = "Freshchat";
    private static final String ACTION_USER_RESTORE_ID_GENERATED = "com.freshchat.consumer.sdk.UserRestoreIdGenerated";
    private static final String PUSH_SOURCE_KEY = "source";
    private static final String PUSH_SOURCE = "freshchat";

    private static Freshchat instance;

    /** The application context of the latest getInstance call. */
    private Context context;
    private FreshchatConfig config;
    private FreshchatNotificationConfig notificationConfig;
    private String pushToken;
    private FreshchatUser user = new FreshchatUser();
    private final Map<String, String> userProperties = new HashMap<>();
    private final List<FreshchatMessage> sentMessages = new ArrayList<>();

    private Freshchat(Context context) {
        this.context = context;
    }

    public static synchronized Freshchat getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null) {
            instance = new Freshchat(appContext);
        }
        instance.context = appContext;
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
        Log.i(TAG, "init " + config);
    }

    public void setNotificationConfig(FreshchatNotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
    }

    public void setPushRegistrationToken(String token) {
        this.pushToken = token;
    }

    public synchronized FreshchatUser getUser() {
        return user;
    }

    public synchronized void setUser(FreshchatUser user) {
        this.user = user;
        Log.i(TAG, "user " + user);
    }

    public synchronized void setUserProperties(Map<String, String> properties) {
        userProperties.putAll(properties);
        Log.i(TAG, "user properties " + userProperties);
    }

    /**
     * A given restore id brings back that user's conversations; with none, the user gets a new
     * restore id, which is announced by a local broadcast.
     */
    public void identifyUser(String externalId, String restoreId) {
        boolean generated = restoreId == null;
        synchronized (this) {
            user.identify(externalId, generated ? UUID.randomUUID().toString() : restoreId);
            Log.i(TAG, "identified " + user);
        }
        if (generated) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_USER_RESTORE_ID_GENERATED));
        }
    }

    public static boolean isFreshchatNotification(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        return data != null && PUSH_SOURCE.equals(data.get(PUSH_SOURCE_KEY));
    }

    public static void handleFcmMessage(Context context, RemoteMessage remoteMessage) {
        Log.i(TAG, "push message " + remoteMessage.getData());
    }

    /** Forgets the user, their properties and messages. */
    public static void resetUser(Context context) {
        Freshchat freshchat = getInstance(context);
        synchronized (freshchat) {
            freshchat.user = new FreshchatUser();
            freshchat.userProperties.clear();
            freshchat.sentMessages.clear();
        }
        Log.i(TAG, "user reset");
    }

    public static void sendMessage(Context context, FreshchatMessage message) {
        Freshchat freshchat = getInstance(context);
        synchronized (freshchat) {
            freshchat.sentMessages.add(message);
        }
        Log.i(TAG, "message sent " + message);
    }

    public static void showConversations(Context context, ConversationOptions options) {
        Log.i(TAG, "showConversations " + options);
    }
}
