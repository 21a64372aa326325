/*
 * Bridges web content in a WebView to the home activity. Methods marked @JavascriptInterface are
 * called from page script; they parse JSON with Gson into payload objects and turn them into
 * native actions such as feed navigation, sharing, opening URLs and analytics. postMessage goes
 * through dispatchAction, which answers FETCH_AUTH_TOKEN at once with the stored token and posts
 * every other recognised event to the UI thread for handleAction. Results reach the page either as
 * a method's return string or through invokeWebCallback. Subclasses supply the page-specific
 * parts: the action bar, the custom-card checks, in-app URL opening and ad clicks.
 */
package com.daltavex.hindapp.ui.customviews;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.payload.ActionPayload;
import com.daltavex.hindapp.payload.CallbackData;
import com.daltavex.hindapp.payload.MessageParams;
import com.daltavex.hindapp.payload.PackageAction;
import com.daltavex.hindapp.payload.TypedValue2;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppPreferences;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.ImageFileUtils;
import com.daltavex.hindapp.helpers.IntentUtils;
import com.daltavex.hindapp.helpers.ShareUtils;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class WebAppInterface {

    /**
     * Used as the screen label in every custom-card analytics log written by this class.
     */
    private final HomeNewActivity activity;
    private final String pageName;
    AppPreferences appSettings;
    Gson gson;

    public WebAppInterface(HomeNewActivity homeActivity, String pageName) {
        this.activity = homeActivity;
        this.pageName = pageName;
        this.appSettings = MainApplication.getPrefs();
        this.gson = new Gson();
    }

    protected abstract void toggleActionBar();
    /**
     * Sends a result to the page under the given JavaScript callback name; getDeviceParams depends
     * on it to deliver the device map.
     */
    protected abstract void invokeWebCallback(String callback, String... args);
    protected abstract boolean hasCustomCard();
    protected abstract void markCardForDeletion();
    protected abstract void openExternalUrl(String url);

    protected abstract void onDfpAdClicked();
    protected abstract void onDfpAdClickedWithoutAppSwitch();

    /**
     * Exposed to script, but each subclass decides the answer.
     */
    @JavascriptInterface public abstract String supportedActions();

    // region - request handling
    private String dispatchAction(ActionPayload actionPayload) {

        // Stays empty for a null payload, for an unknown action type, and for every event other
        // than FETCH_AUTH_TOKEN.
        String ret = "";
        if (actionPayload != null) {

            String actionType = actionPayload.getActionType();
            TrackingEvent trackingEvent = TrackingEvent.fromValue(actionType);

            // An action type with no matching TrackingEvent ends the call with no action and no
            // analytics log.
            if (trackingEvent == null) {
                return ret;
            }

            switch (trackingEvent) {

                // Answered inline because the token has to be the return value of this bridge
                // call. The default branch posts its work and returns before that work runs, so it
                // could not hand back a value.
                case FETCH_AUTH_TOKEN:
                    ret = getAuthToken();
                    AnalyticsHelper.logCustomCardAction(pageName, actionType);
                    break;

                default:
                    // Bridge calls do not arrive on the UI thread, so activity and view work is
                    // posted there, and the bridge call returns the empty string at once.
                    activity.runOnUiThread(() -> routeAction(trackingEvent, actionPayload));
            }
        }

        return ret;
    }

    private String getAuthToken() {
        return appSettings.getUserAuthToken();
    }

    private void routeAction(TrackingEvent trackingEvent, ActionPayload actionPayload) {
        handleAction(trackingEvent, actionPayload);
    }

    /**
     * Reached on the UI thread through dispatchAction. Every call, whether or not its event has a
     * case here, ends by logging the event value under pageName.
     */
    void handleAction(TrackingEvent trackingEvent, ActionPayload actionPayload) {

        switch (trackingEvent) {

            case SWIPE_UP:
                // runOnUiThread runs the method immediately when already on the UI thread, as it
                // is when reached via dispatchAction, and posts it otherwise.
                activity.runOnUiThread(activity::refreshFeed);
                break;

            case SWIPE_DOWN:
                activity.runOnUiThread(activity::showNextCard);
                break;

            case SWIPE_RIGHT:
                activity.runOnUiThread(activity::onFullStoryHidden);
                break;

            case SHARE:
                handleShareAction(actionPayload);
                break;

            case TOGGLE_ACTION_BAR:
                toggleActionBar();
                break;

            case OPEN_URL:
                openUrl(actionPayload);
                break;

            case ANALYTICS:
                trackAnalytics(actionPayload);
                break;

            case MARK_CARD_FOR_DELETION:
                markCardForDeletion();
                break;

            case DFP_AD_CLICKED:
                onDfpAdClicked();
                break;

            case DFP_AD_CLICKED_WITHOUT_APP_SWITCH:
                onDfpAdClickedWithoutAppSwitch();
                break;
        }

        AnalyticsHelper.logCustomCardAction(pageName, trackingEvent.getValue());
    }

    private void handleShareAction(ActionPayload actionPayload) {

        // An image takes priority. With both image data and text, the image is shared with the
        // text attached; with text alone, only the text is shared; with neither, nothing happens.
        // The null package means the system chooser is used.
        if (actionPayload != null && actionPayload.getParams() != null) {
            String shareText = AppUtils.firstNonNull(actionPayload.getParams().getText(), "");
            String imageBase64 = actionPayload.getParams().getImageData();

            if (!TextUtils.isEmpty(imageBase64)) {
                shareBase64Image(shareText, imageBase64, null);

            } else if (!TextUtils.isEmpty(shareText)) {
                shareText(shareText, null);
            }
        }
    }

    private void openUrl(ActionPayload actionPayload) {

        // Any failure while resolving or starting an intent is logged to Crashlytics and does not
        // reach the bridge caller.
        try {

            if (actionPayload != null && actionPayload.getParams() != null) {

                MessageParams messageParams = actionPayload.getParams();
                String url = messageParams.getUrl();

                if (TextUtils.isEmpty(url)) {
                    return;
                }

                // Both flags default to true when the page omits them, so a payload holding only a
                // url opens outside the app and prefers Chrome.
                boolean openOutside = AppUtils.firstNonNull(messageParams.getOpenOutside(), true);
                boolean preferChrome = AppUtils.firstNonNull(messageParams.getPreferChrome(), true);

                // With openOutside false, the URL goes to the subclass's own handling and no
                // intent is built here.
                if (!openOutside) {
                    openExternalUrl(url);
                    return;
                }

                if (preferChrome) {

                    // Builds two intents for the same URL, one pinned to the Chrome package and
                    // one unpinned, and offers them to resolveFirst in that order. If resolveFirst
                    // returns null, the unpinned intent is launched anyway.
                    Intent chromeIntent = IntentUtils.createViewIntent(url);
                    chromeIntent.setPackage("com.android.chrome");

                    Intent fallbackViewIntent = IntentUtils.createViewIntent(url);
                    List<Intent> intentsList = Arrays.asList(chromeIntent, fallbackViewIntent);

                    Intent resolvedIntent = IntentUtils.resolveFirst(activity, intentsList);

                    if (resolvedIntent == null) {
                        activity.startActivity(fallbackViewIntent);
                    } else {
                        activity.startActivity(resolvedIntent);
                    }

                } else {
                    IntentUtils.openIntentUri(activity, url);
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Uses the same image-before-text rule as handleShareAction, but needs a non-empty target
     * package; without one, nothing is shared.
     */
    private void shareAppSpecific(PackageAction packageAction) {

        if (packageAction != null && packageAction.getParams() != null) {

            String shareText = AppUtils.firstNonNull(packageAction.getParams().getText(), "");
            String imageBase64 = packageAction.getParams().getImageData();
            String targetAppPackage = packageAction.getPackageName();

            if (TextUtils.isEmpty(targetAppPackage)) return;

            if (!TextUtils.isEmpty(imageBase64)) {
                shareBase64Image(shareText, imageBase64, targetAppPackage);

            } else if (!TextUtils.isEmpty(shareText)) {
                shareText(shareText, targetAppPackage);
            }
        }
    }

    /**
     * Decoding and saving the JPEG run in doInBackground, off the UI thread; onPostExecute then
     * starts the share. Any failure while decoding or saving yields a null file, and the share is
     * skipped.
     */
    private void shareBase64Image(final String shareText, final String base64Image, final String packageName) {

        AsyncTask<Void, Void, File> asyncTask = new AsyncTask<Void, Void, File>() {

            @Override
            protected File doInBackground(Void... params) {

                try {

                    byte[] decodedString = Base64.decode(base64Image, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                    // The file name is built from the app name alone, so every image share uses
                    // the same name.
                    String fileName = AppUtils.getStringOrNull(activity, R.string.app_name) + "_custom_share.jpg";
                    return ImageFileUtils.saveJpeg(MainApplication.getInstance(), fileName, decodedByte, 80);

                } catch (Exception e) {
                    Crashlytics.logException(e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(File imageFile) {
                shareImageFile(imageFile);
            }

            private void shareImageFile(File imageFile) {

                if (imageFile == null) {
                    return;
                }

                try {

                    Intent shareIntent = ShareUtils.createFileShareIntent(activity, imageFile, null, "Local Videos",
                            "hind", shareText);

                    // With a package, the intent goes straight to that app. Without one, the user
                    // picks a target from a chooser titled with the share string.
                    if (!TextUtils.isEmpty(packageName)) {
                        shareIntent.setPackage(packageName);
                        activity.startActivity(shareIntent);
                    } else {
                        activity.startActivity(Intent.createChooser(shareIntent, AppUtils.getStringOrNull(activity, R.string.share)));
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        };

        asyncTask.execute();
    }

    private void shareText(String shareText, String packageName) {

        try {

            // Follows the same package-or-chooser rule as the image path, with any failure logged.
            Intent shareIntent = ShareUtils.createShareIntent(activity, null, "Local Videos", "hind", shareText);

            if (!TextUtils.isEmpty(packageName)) {
                shareIntent.setPackage(packageName);
                activity.startActivity(shareIntent);
            } else {
                activity.startActivity(Intent.createChooser(shareIntent, AppUtils.getStringOrNull(activity, R.string.share)));
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Events without a name are dropped. A missing value map becomes a new one holding only
     * device_id. Otherwise device_id is written into the page's map, replacing any device_id the
     * page sent, before the event is logged.
     */
    private void trackAnalytics(ActionPayload actionPayload) {

        try {

            if (actionPayload != null && actionPayload.getParams() != null) {

                MessageParams messageParams = actionPayload.getParams();
                String eventName = messageParams.getEventName();
                Map<String, Object> eventValues = messageParams.getEventValues();

                if (TextUtils.isEmpty(eventName)) {
                    return;
                }

                if (eventValues == null) {
                    eventValues = new HashMap<>();
                }

                eventValues.put("device_id", appSettings.getDeviceId());

                AnalyticsHelper.logCustomEvent(eventName, eventValues);
            }

        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Assembles the map that getDeviceParams sends to the page, with values read from preferences,
     * MainApplication and UserDataHelper. auto_play is true exactly when MainApplication reports
     * no active session, and child_uid carries UserDataHelper.getStoredAuthToken().
     */
    private Map<String, String> buildDeviceParams() {
        Map<String, String> deviceData = new HashMap<>();
        deviceData.put("device_id", appSettings.getDeviceId());
        deviceData.put("android_id", appSettings.getAndroidId());
        deviceData.put("app_version", String.valueOf(102));
        deviceData.put("auto_play", String.valueOf(!MainApplication.isSessionActive()));
        deviceData.put("tenant", appSettings.getTenant().string());
        deviceData.put("os_type", "ANDROID");

        deviceData.put("sub_district_code", appSettings.getSubDistrictCode());
        deviceData.put("postal_code", appSettings.getUserPostalCode());
        deviceData.put("region", appSettings.getRegion());

        deviceData.put("uid", UserDataHelper.getUserId());
        deviceData.put("child_uid", UserDataHelper.getStoredAuthToken());
        return deviceData;
    }
    // endregion

    // region - JS Bridge methods
    @JavascriptInterface
    public String getDeviceParams(String payload) {

        // The payload is optional JSON naming a callback. If the payload is empty or fails to
        // parse, the call goes on as if no callback were given.
        CallbackData callbackData = null;

        try {

            if (!TextUtils.isEmpty(payload)) {
                callbackData = gson.fromJson(payload, CallbackData.class);
            }

        } catch (Exception | IncompatibleClassChangeError e) {
            // IncompatibleClassChangeError is caught alongside Exception, so this linkage error,
            // if raised while Gson builds the object, is logged instead of propagating out of the
            // bridge call.
            Crashlytics.logException(e);
        }

        Map<String, String> deviceData = buildDeviceParams();
        String jsonString = gson.toJson(deviceData);

        // The device JSON is both returned and pushed to the page. With a named callback, the raw
        // map JSON goes to that callback. Without one, the map is wrapped in a TypedValue2 under
        // device_params and sent to the fixed android_native_to_web_call_back handler.
        if (callbackData != null && !TextUtils.isEmpty(callbackData.getCallback())) {
            invokeWebCallback(callbackData.getCallback(), jsonString);

        } else {
            TypedValue2 keyValue = new TypedValue2("device_params", deviceData);
            String wrappedValue = gson.toJson(keyValue);
            invokeWebCallback("android_native_to_web_call_back", wrappedValue);
        }

        return jsonString;
    }

    @JavascriptInterface
    public String postMessage(String msg) {

        // A null message or JSON that fails to parse returns the empty string. Otherwise the
        // result of dispatchAction is returned, which is non-empty only for FETCH_AUTH_TOKEN.
        if (msg != null) {

            try {
                ActionPayload actionPayload = gson.fromJson(msg, ActionPayload.class);
                return dispatchAction(actionPayload);

            } catch (Exception | IncompatibleClassChangeError e) {
                Crashlytics.logException(e);
            }
        }

        return "";
    }

    @JavascriptInterface
    public boolean isAppInstalled(String packageName) {

        // An empty or null package name answers false without querying the package manager.
        if (!TextUtils.isEmpty(packageName)) {
            return AppUtils.isPackageInstalled(activity, packageName);
        }

        return false;
    }

    @JavascriptInterface
    public String isCustomCardVisible() {
        // Reported to script as the string "1" or "0".
        return hasCustomCard() ? "1" : "0";
    }

    @JavascriptInterface
    public void shareAppSpecificContent(String msg) {

        // Unlike postMessage actions, this share is not posted to the UI thread; it starts on the
        // thread that called the bridge method.
        if (msg != null) {

            try {
                PackageAction packageAction = gson.fromJson(msg, PackageAction.class);
                shareAppSpecific(packageAction);

            } catch (Exception | IncompatibleClassChangeError e) {
                Crashlytics.logException(e);
            }
        }
    }
    // endregion
}
