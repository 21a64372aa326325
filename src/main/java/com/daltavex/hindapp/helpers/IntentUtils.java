/*
 * Builds and launches Android intents for email feedback, store rating, app settings and links.
 * sendFeedback assembles a device and account report and hands three email intents to
 * tryStartIntents, which starts the first one that an activity handles. rateApp tries an https
 * store page before a market: link through resolveFirst and canResolve, and shows a toast when
 * neither resolves. openIntentUri and openInChrome both parse links with parseBrowsableIntent
 * before starting them.
 */
package com.daltavex.hindapp.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.daltavex.hindapp.R;
import com.crashlytics.android.Crashlytics;

import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IntentUtils {
    private static final String MAIL_TO = "mailto:";

    /**
     * Plain-text SEND intent; NEW_TASK lets it start from a non-Activity context, and a null
     * subject or body simply leaves that extra out.
     */
    private static Intent createEmailIntent(String[] mailTo, String subject, String body)
    {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, mailTo);
        if (null != subject)
        {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (null != body)
        {
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        }

        return emailIntent;
    }

    private static Intent createEmailWithAttachment(String[] mailTo, String subject, String body, Uri data)
    {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setType("*/*");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, mailTo);
        if (null != subject)
        {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (null != body)
        {

            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        }
        if (data != null)
        {
            emailIntent.putExtra(Intent.EXTRA_STREAM, data);
        }

        return emailIntent;
    }

    private static Intent createSendToIntent(String[] mailTo, String subject, String body)
    {
        // SENDTO with bare mailto: data only matches activities that handle that scheme.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        Uri uri = Uri.parse(MAIL_TO);
        emailIntent.setData(uri);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, mailTo);
        if (null != subject)
        {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (null != body)
        {
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        }

        return emailIntent;
    }

    /**
     * A null intent gives false before any lookup; otherwise the result is true when
     * resolveActivity finds a handler.
     */
    public static boolean canResolve(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        if (intent == null) {
            return false;
        } else {
            return intent.resolveActivity(packageManager) != null;
        }
    }

    public static Intent createViewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    private static String getPlayStoreUrl() {
        return buildPlayStoreUrl("com.daltavex.hindapp");
    }

    private static String buildPlayStoreUrl(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    private static String getMarketUrl() {
        return buildMarketUrl("com.daltavex.hindapp");
    }

    private static String buildMarketUrl(String packageName) {
        return "market://details?id=" + packageName;
    }

    public static void rateApp(Activity context) {
        String rateUsError = AppUtils.getStringOrNull(context, R.string.rate_us_error);
        openStore(context, rateUsError);
    }

    /**
     * The https store page is checked before the market: URI and the first that resolves is
     * started; if neither resolves, toastError is shown, and any exception is logged rather than
     * thrown.
     */
    private static void openStore(Activity context, String toastError) {
        try {
            Intent playStore = createViewIntent(getPlayStoreUrl());
            Intent market = createViewIntent(getMarketUrl());
            Intent licenseRequest = resolveFirst(context, Arrays.asList(playStore, market));
            if (licenseRequest != null) {
                context.startActivity(licenseRequest);
            } else {
                UiHelper.showToast(context, toastError);
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    public static void sendFeedback(Activity activity, String message, AppPreferences prefs) {
        try {
            String[] mailTo = new String[]{"support@app.example"};
            String date = formatDate(System.currentTimeMillis());
            // A non-null message becomes the whole subject; otherwise the subject is the
            // dd-MM-yyyy date plus ': ' before the fixed text, or the fixed text alone if
            // formatting returned null.
            String subject = message != null ? message : (date != null ? date + ": " : "") + "Feedback for Public android app";
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("Device Id: ").append(prefs.getDeviceId());
            infoBuilder.append("\n").append("Android Id: ").append(prefs.getAndroidId());
            infoBuilder.append("\n").append("Device Name: ").append(AppUtils.getDeviceName());
            infoBuilder.append("\n").append("Android Version: ").append(AppUtils.getAndroidVersion());
            infoBuilder.append("\n").append("Android SDK: ").append(AppUtils.getSdkVersion());
            if (UserDataHelper.isLoggedIn()) {
                infoBuilder.append("\n").append("User Id: ").append(UserDataHelper.getUserId());
            }
            infoBuilder.append("\n").append("App Version: ").append("1.0.2");
            infoBuilder.append("\n").append("App Version Code: ").append(102);

            // The middle detail uses getPreferredDetail unless it is empty, falling back to
            // getFallbackDetail.
            infoBuilder.append("\n").append("Details: ").append(String.format("%s %s, %s", prefs.getFeedbackDetail(),
                    !TextUtils.isEmpty(prefs.getPreferredDetail()) ? prefs.getPreferredDetail() : prefs.getFallbackDetail(),
                    prefs.getTrailingDetail()));
            infoBuilder.append("\n").append("Premium user: ").append(prefs.isPremiumUser());

            infoBuilder.append("\n").append("--- Please don't edit anything above this line, to help us serve you better ---").append("\n").append("\n");

            String info = infoBuilder.toString();

            // The attachment stays null, so the third intent differs from the second only in its
            // type and the missing NEW_TASK flag.
            Uri attachment = null;
            List<Intent> intents = Arrays.asList(
                    createSendToIntent(mailTo, subject, info),
                    createEmailIntent(mailTo, subject, info),
                    createEmailWithAttachment(mailTo, subject, info, attachment)
            );
            // Order matters: tryStartIntents stops at the first intent that starts, so mailto
            // handlers win over generic SEND handlers. Exceptions from the whole method are
            // swallowed silently.
            if (!tryStartIntents(activity, intents)) {
                UiHelper.showToast(activity, AppUtils.getStringOrNull(activity, R.string.feedback_error));
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns null if formatting throws, which sendFeedback treats as no date prefix.
     */
    private static String formatDate(long timeInMillis) {
        String formattedDate = null;
        try {
            formattedDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(timeInMillis));
        } catch (Exception ex) {
        }
        return formattedDate;
    }

    /**
     * Intents with no matching activity are skipped; for the rest, the handler from the package
     * checked below is targeted by class name when present, and a start failure moves on to the
     * next intent. Returns true once one starts, false if none did.
     */
    private static boolean tryStartIntents(Activity context, List<Intent> intents) {
        final PackageManager packageManager = context.getPackageManager();
        boolean intentStarted = false;
        for (Intent intent : intents) {
            List<ResolveInfo> resInfos = packageManager.queryIntentActivities(intent, 0);
            if (AppUtils.isEmptyCollection(resInfos)) {
                continue;
            }
            intentStarted = true;
            ResolveInfo resolveInfo = null;
            try {
                // Prefer Gmail when it can handle the intent
                for (ResolveInfo resInfo : resInfos) {
                    String packageName = resInfo.activityInfo.packageName;
                    if (packageName.toLowerCase(Locale.US).equals("com.google.android.gm")) {
                        resolveInfo = resInfo;
                        break;
                    }
                }
                if (resolveInfo != null) {
                    // setClassName makes the intent explicit, so it opens that app directly and
                    // bypasses the system's handler selection.
                    intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                }
                context.startActivity(intent);
            } catch (Exception ignored) {
                intentStarted = false;
            }
            if (intentStarted) {
                break;
            }
        }

        return intentStarted;
    }

    /**
     * Opens this app's own details screen in system settings through a package: URI built from
     * getPackageName.
     */
    public static void openAppSettings(final Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        androidx.core.app.ActivityCompat.startActivity(context, intent, null);
    }

    /**
     * Empty links return at once, and a URISyntaxException from parsing reaches the caller. A
     * resolvable intent is started; otherwise the browser_fallback_url extra, if present, is
     * opened as a plain VIEW intent.
     */
    public static void openIntentUri(Context context, String link) throws URISyntaxException {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent = parseBrowsableIntent(link);
        if (intent != null) {
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(intent);
            } else {
                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                if (!TextUtils.isEmpty(fallbackUrl)) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                    context.startActivity(browserIntent);
                }
            }
        }
    }

    /**
     * Returns true only when the parsed intent starts in the package set below; an
     * ActivityNotFoundException gives false, while a URISyntaxException still propagates.
     */
    public static boolean openInChrome(Context context, String link) throws URISyntaxException {
        if (TextUtils.isEmpty(link)) {
            return false;
        }

        boolean opened = false;

        Intent intent = parseBrowsableIntent(link);
        if (intent != null) {
            try {
                intent.setPackage("com.android.chrome");
                context.startActivity(intent);
                opened = true;
            } catch (ActivityNotFoundException e) {
                // Chrome is probably not installed
            }
        }

        return opened;
    }

    /**
     * Parses an intent: URI, adds the BROWSABLE category and clears component and selector, so the
     * link cannot name a specific activity and only browsable handlers match.
     */
    private static Intent parseBrowsableIntent(String link) throws URISyntaxException {
        Intent intent = Intent.parseUri(link, Intent.URI_INTENT_SCHEME);
        if (intent != null) {
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
        }
        return intent;
    }

    /**
     * Returns the first intent that canResolve accepts, skipping nulls, or null when none
     * resolves.
     */
    public static Intent resolveFirst(Activity context, Iterable<Intent> sendFeedbackIntents) {
        for (Intent intent : sendFeedbackIntents) {
            if (canResolve(context, intent)) {
                return intent;
            }
        }

        return null;
    }
}
