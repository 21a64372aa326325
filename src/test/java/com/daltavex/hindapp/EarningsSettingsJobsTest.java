package com.daltavex.hindapp;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.fcm.MyFirebaseMessagingService;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.tasks.ConfigSyncTask;
import com.daltavex.hindapp.tasks.ProfileSyncTask;
import com.daltavex.hindapp.helpers.AppPreferences;
import com.daltavex.hindapp.helpers.DocumentUploadService;
import com.daltavex.hindapp.ui.activity.BankDetailsUploadActivity;
import com.daltavex.hindapp.ui.activity.DocumentUploadActivity;
import com.daltavex.hindapp.ui.activity.EarningActivity;
import com.daltavex.hindapp.ui.activity.PerformanceReportActivity;
import com.daltavex.hindapp.ui.activity.SettingsActivity;
import com.daltavex.hindapp.ui.customviews.DocumentUploadCustomView;
import com.daltavex.hindapp.ui.customviews.OptionItemView;
import com.daltavex.hindapp.ui.customviews.OptionSelectorBottomSheet;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;

import net.gotev.uploadservice.UploadService;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Earnings and payout request, KYC documents and bank details, the performance report
 * and settings, each opened with the intent the profile header builds for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class EarningsSettingsJobsTest {

    /**
     * Signs in the seeded backend user with that id and name: the stand-in account carries the id
     * as its uid, then the app's own sign-in steps run as after the sign-in screen.
     */
    private static Activity signInAs(String userId, String name) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FirebaseAuth.getInstance().signInWithName(name, "phone");
        host.getSharedPreferences("firebase_auth_standin", Context.MODE_PRIVATE).edit().putString("uid", userId).commit();
        UserDataHelper.onSignedIn(host, null);
        TestSupport.waitFor("the session token", () -> !TextUtils.isEmpty(MainApplication.getPrefs().getAuthToken()));
        return host;
    }

    /** A GET on the backend's own path, as the user with that id (or anonymous when null). */
    private static String get(String path, String userId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("hindapp.backend") + path).openConnection();
        if (userId != null) {
            c.setRequestProperty("x-user-id", userId);
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static EarningActivity openEarnings(String userId) {
        Intent intent = new Intent(MainApplication.getInstance(), EarningActivity.class).putExtra("user_id", userId);
        EarningActivity activity = Robolectric.buildActivity(EarningActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        TestSupport.waitFor("the payment feed", () -> list.getAdapter().getItemCount() > 1);
        return activity;
    }

    /** U1 has earned enough and has all KYC documents accepted: the request opens the payment link. */
    @Test
    public void earningsShowAndPayoutIsRequested() throws Exception {
        signInAs("u1", "Asha Meena");
        EarningActivity activity = openEarnings("u1");
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        View header = list.getChildAt(0);
        // 120 bonus + 60 for c1, less the 50 paid out
        assertEquals("\u20B9130", ((TextView) header.findViewById(R.id.remaining_earnings)).getText().toString());

        // the earning post's row, further down, opens the post
        list.scrollToPosition(1);
        TestSupport.waitFor("the post's row", () -> list.findViewHolderForAdapterPosition(1) != null);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("\u20B960", ((TextView) row.findViewById(R.id.video_earning)).getText().toString());
        row.performClick();
        assertEquals("c1", shadowOf(activity).getNextStartedActivity().getStringExtra("guideline_card_id"));

        header.findViewById(R.id.request_payment_container).performClick();
        // the link opens in the in-app tab (Remote Config does not ask for the browser)
        TestSupport.waitFor("the payment link", () -> activity.getFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT") != null);
        String link = activity.getFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT").getArguments().getString("url");
        String page = get(link.substring(System.getProperty("hindapp.backend").length()), null);
        assertTrue(page, page.contains("130: REQUESTING"));
    }

    /**
     * U3 has earnings but a KYC document still pending, so the backend does not
     * allow a request: the tap shows its message and asks for no payment link.
     */
    @Test
    public void payoutGateFollowsTheBackend() {
        signInAs("u3", "Kiran Rathore");
        EarningActivity activity = openEarnings("u3");
        View header = ((RecyclerView) activity.findViewById(R.id.recyclerview)).getChildAt(0);

        header.findViewById(R.id.request_payment_container).performClick();
        TestSupport.waitFor("idle", () -> true);
        assertEquals("Upload your KYC documents to request a payment", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT"));
    }

    /** The gallery's side of a picked image: its type (its bytes are registered with the resolver). */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A JPEG image as the gallery offers it to the picker's caller: a content URI. */
    private static Uri pickedImage(String name) throws Exception {
        return picked(name, true);
    }

    private static Uri picked(String name, boolean image) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        if (image) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        }
        Uri uri = Uri.parse("content://test.gallery/images/" + name);
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        shadowOf(MainApplication.getInstance().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        return uri;
    }

    /**
     * Runs the services the app started as the system would: the document service's intent, then
     * gotev's UploadService, whose upload thread posts to the backend and broadcasts the result.
     */
    private static void runStartedServices() {
        Robolectric.buildIntentService(DocumentUploadService.class, nextStartedService(DocumentUploadService.class)).create().handleIntent();
        Robolectric.buildService(UploadService.class, nextStartedService(UploadService.class)).create().startCommand(0, 1);
    }

    /** The next start of that service among the services the app has started. */
    private static Intent nextStartedService(Class<?> service) {
        ShadowApplication app = shadowOf(MainApplication.getInstance());
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    private static JSONObject kyc() throws Exception {
        return new JSONObject(get("v1/kyc", UserDataHelper.getUserId()));
    }

    /**
     * A new user picks a press ID image; it is scaled, uploaded to v1/user/upload_image,
     * and its URL sent to the backend, which now holds it for review; the row shows "Pending".
     */
    @Test
    public void kycDocumentIsUploaded() throws Exception {
        TestSupport.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "Neha Joshi");
        DocumentUploadActivity activity = Robolectric.buildActivity(DocumentUploadActivity.class).setup().get();
        DocumentUploadCustomView press = activity.findViewById(R.id.press_id_view);
        TestSupport.waitFor("the KYC statuses", () -> "NA".equals(press.getStatus()));

        press.findViewById(R.id.upload_bt).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(pickedImage("press.jpg")));
        assertEquals("Uploading", press.getStatus());

        runStartedServices();
        TestSupport.waitFor("the document status", () -> "Pending".equals(press.getStatus()));
        JSONObject kyc = kyc();
        assertEquals("Pending", kyc.getString("pressID_status"));
        assertEquals("NA", kyc.getString("panID_status"));
        // the picked 64 px wide image was scaled to 1080 px wide before the upload
        try (InputStream in = new URL(kyc.getString("pressId_url")).openStream()) {
            assertEquals(1080, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    /**
     * From the bank row the user opens the bank form, fills account and IFSC, picks the
     * passbook image and saves: the image is uploaded and the backend holds URL, account and IFSC
     * for review.
     */
    @Test
    public void bankDetailsAreSubmitted() throws Exception {
        TestSupport.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "Vikram Singh");
        DocumentUploadActivity documents = Robolectric.buildActivity(DocumentUploadActivity.class).setup().get();
        DocumentUploadCustomView bankRow = documents.findViewById(R.id.bank_id_view);
        TestSupport.waitFor("the KYC statuses", () -> "NA".equals(bankRow.getStatus()));
        bankRow.performClick();
        Intent form = shadowOf(documents).getNextStartedActivity();
        BankDetailsUploadActivity bank = Robolectric.buildActivity(BankDetailsUploadActivity.class, form).setup().get();

        ((EditText) bank.findViewById(R.id.bank_acc_text)).setText("123456789012");
        ((EditText) bank.findViewById(R.id.bank_ifsc_text)).setText("HDFC0000123");
        // ButterKnife takes one click per main-loop turn
        shadowOf(Looper.getMainLooper()).idle();
        bank.findViewById(R.id.upload_bt).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(bank).getNextStartedActivityForResult();
        shadowOf(bank).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(pickedImage("passbook.jpg")));
        shadowOf(Looper.getMainLooper()).idle();
        bank.findViewById(R.id.save_bt).performClick();
        assertTrue(bank.isFinishing());
        TestSupport.waitFor("the row", () -> "Uploading".equals(bankRow.getStatus()));

        runStartedServices();
        TestSupport.waitFor("the backend", () -> {
            try {
                return "Pending".equals(kyc().getString("bankID_status"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JSONObject kyc = kyc();
        assertTrue(kyc.getString("bankId_url").contains("/media/"));
        assertEquals("NA", kyc.getString("pressID_status"));
    }

    /** Bank details the backend has accepted do not open the form again. */
    @Test
    public void bankFormStaysClosedOnceAccepted() {
        signInAs("u1", "Asha Meena");
        DocumentUploadActivity documents = Robolectric.buildActivity(DocumentUploadActivity.class).setup().get();
        DocumentUploadCustomView bankRow = documents.findViewById(R.id.bank_id_view);
        TestSupport.waitFor("the KYC statuses", () -> "Accepted".equals(bankRow.getStatus()));
        bankRow.performClick();
        // lets ButterKnife take clicks again (in later tests too)
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(documents).getNextStartedActivity());
    }

    /**
     * The day's rankings from the backend: the most liked reporter heads the list tab,
     * and the district tab shows u1's district with the likes its stories got.
     */
    @Test
    public void performanceReportShowsDailyRankings() {
        signInAs("u1", "Asha Meena");
        PerformanceReportActivity activity = Robolectric.buildActivity(PerformanceReportActivity.class).setup().get();
        TextView date = activity.findViewById(R.id.date);
        TestSupport.waitFor("the rankings", () -> date.getText().length() > 0);

        RecyclerView users = activity.findViewById(R.id.report_recyclerview);
        TestSupport.waitFor("the ranked users", () -> users.getChildCount() > 1);
        assertEquals("Asha Meena", ((TextView) users.getChildAt(1).findViewById(R.id.display_name)).getText().toString());

        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        TestSupport.waitFor("the district tab", () -> activity.findViewById(R.id.district_name) != null
                && ((TextView) activity.findViewById(R.id.district_name)).getText().length() > 0);
        assertEquals("Jaipur", ((TextView) activity.findViewById(R.id.district_name)).getText().toString());
        assertEquals("4", ((TextView) activity.findViewById(R.id.district_score)).getText().toString());
    }

    /**
     * With Remote Config's enable_performance_score published: the report explains the score
     * in its info dialog, the first time only.
     */
    @Test
    public void performanceInfoShowsOnceWhenTheScoreIsEnabled() throws Exception {
        signInAs("u1", "Asha Meena");
        TestSupport.publishRemoteConfig("enable_performance_score", "true");
        PerformanceReportActivity first = Robolectric.buildActivity(PerformanceReportActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment info = (DialogFragment) first.getSupportFragmentManager().findFragmentByTag("Performance_Score_Dialog");
        assertTrue(info.getDialog().isShowing());
        assertEquals(first.getString(R.string.peformance_dialog_title), ((TextView) info.getDialog().findViewById(R.id.title)).getText().toString());
        info.getDialog().findViewById(R.id.done_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(info.isAdded());

        PerformanceReportActivity again = Robolectric.buildActivity(PerformanceReportActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("Performance_Score_Dialog"));
    }

    /** The option rows under a view, in screen order. */
    private static List<OptionItemView> optionRows(View root) {
        List<OptionItemView> rows = new ArrayList<>();
        if (root instanceof OptionItemView) {
            rows.add((OptionItemView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                rows.addAll(optionRows(((ViewGroup) root).getChildAt(i)));
            }
        }
        return rows;
    }

    /** The settings list's rows: its option groups, then the rows of its (last) footer. */
    private static List<OptionItemView> settingsRows(SettingsActivity activity) {
        ExpandableListView list = activity.findViewById(R.id.options_list);
        List<OptionItemView> rows = optionRows(list);
        rows.removeIf(row -> row.getParent() != list);
        ListAdapter adapter = list.getAdapter();
        rows.addAll(optionRows(adapter.getView(adapter.getCount() - 1, null, list)));
        return rows;
    }

    /** The settings row with the given name, or null. */
    private static OptionItemView settingsRow(SettingsActivity activity, int name) {
        for (OptionItemView row : settingsRows(activity)) {
            if (activity.getString(name).equals(((TextView) row.findViewById(R.id.txt_option_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** Settings of a user past the location step: the app registers its location first. */
    private static SettingsActivity openSettings() throws Exception {
        return settingsScreen().get();
    }

    private static ActivityController<SettingsActivity> settingsScreen() throws Exception {
        ProfileSyncTask location = new ProfileSyncTask(true);
        location.start();
        location.get(20, TimeUnit.SECONDS);
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        TestSupport.waitFor("the option rows", () -> settingsRows(screen.get()).size() >= 5);
        return screen;
    }

    /** Turning the phone while the autoplay choices are open closes them; the row opens them again. */
    @Test
    public void turningThePhoneClosesTheAutoplayChoices() throws Exception {
        ActivityController<SettingsActivity> screen = settingsScreen();
        settingsRows(screen.get()).get(1).findViewById(R.id.txt_current_option_value).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsActivity activity = screen.get();
        String tag = OptionSelectorBottomSheet.class.getSimpleName();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(tag));
        TestSupport.waitFor("the option rows", () -> settingsRows(activity).size() >= 5);
        settingsRows(activity).get(1).findViewById(R.id.txt_current_option_value).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(tag).getView());
    }

    /**
     * The notifications switch and the autoplay selector keep the user's choices in the
     * app's preferences; the notifications choice also goes to the backend for this installation.
     */
    @Test
    public void settingsKeepNotificationAndAutoplayChoices() throws Exception {
        // the app has a push token (FCM's library stores it before it calls onNewToken), so its installation exists
        Context app = MainApplication.getInstance();
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + app.getString(R.string.gcm_defaultSenderId) + "|*", new JSONObject().put("token", "token-69")
                        .put("appVersion", String.valueOf(version)).put("timestamp", System.currentTimeMillis()).toString()).commit();
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-69");
        AppPreferences prefs = MainApplication.getPrefs();
        TestSupport.waitFor("the installation", () -> !TextUtils.isEmpty(prefs.getInstallationId()));
        SettingsActivity activity = openSettings();
        List<OptionItemView> rows = settingsRows(activity);
        assertTrue(prefs.isNotificationsEnabled());

        rows.get(0).findViewById(R.id.option_switch_button).performClick();
        assertFalse(prefs.isNotificationsEnabled());
        TestSupport.waitFor("the choice on the backend", () -> {
            try {
                return "false".equals(new JSONObject(get("v1/installations", null)).getJSONArray(prefs.getInstallationId()).getString(2));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        rows.get(1).findViewById(R.id.txt_current_option_value).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OptionSelectorBottomSheet sheet = (OptionSelectorBottomSheet) activity.getSupportFragmentManager()
                .findFragmentByTag(OptionSelectorBottomSheet.class.getSimpleName());
        RecyclerView choices = sheet.getView().findViewById(R.id.recycler_view_option_item);
        TestSupport.waitFor("the choices", () -> choices.getChildCount() == 3);
        choices.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, prefs.getAutoplayPreference());
        assertEquals(activity.getString(R.string.settings_autoplay_only_wifi),
                ((TextView) rows.get(1).findViewById(R.id.txt_current_option_value)).getText().toString());
    }

    /**
     * Share, rate and feedback start the intents the app builds: a chooser over a text
     * share, the store page, and a mail to support with the device details.
     */
    @Test
    public void settingsShareRateAndFeedbackStartTheirIntents() throws Exception {
        ShadowPackageManager packages = shadowOf(MainApplication.getInstance().getPackageManager());
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        packages.addActivityIfNotPresent(new ComponentName("store.app", "store.app.Details"));
        packages.addIntentFilterForActivity(new ComponentName("store.app", "store.app.Details"), market);
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        mail.addDataScheme("mailto");
        packages.addActivityIfNotPresent(new ComponentName("mail.app", "mail.app.Compose"));
        packages.addIntentFilterForActivity(new ComponentName("mail.app", "mail.app.Compose"), mail);

        SettingsActivity activity = openSettings();
        List<OptionItemView> rows = settingsRows(activity);
        ShadowActivity shadow = shadowOf(activity);
        // the user scrolls down to the rows under the options
        ExpandableListView list = activity.findViewById(R.id.options_list);
        list.setSelection(list.getAdapter().getCount() - 1);
        TestSupport.waitFor("the rows on screen", () -> rows.get(4).isAttachedToWindow());

        rows.get(2).findViewById(R.id.option_root_view).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).length() > 0);

        shadowOf(Looper.getMainLooper()).idle();
        rows.get(3).findViewById(R.id.option_root_view).performClick();
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=com.daltavex.hindapp"));

        shadowOf(Looper.getMainLooper()).idle();
        rows.get(4).findViewById(R.id.option_root_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent feedback = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertTrue(feedback.getStringExtra(Intent.EXTRA_TEXT).contains("App Version Code: 102"));
    }

    /**
     * With the FAQ address from the backend's config, the FAQ row opens that page in the
     * in-app web tab.
     */
    @Test
    public void settingsFaqOpensTheConfiguredPage() throws Exception {
        ConfigSyncTask config = new ConfigSyncTask(true, false);
        config.start();
        config.get(20, TimeUnit.SECONDS);
        SettingsActivity activity = openSettings();
        TestSupport.waitFor("the FAQ row", () -> settingsRows(activity).size() >= 6);
        ExpandableListView list = activity.findViewById(R.id.options_list);
        list.setSelection(list.getAdapter().getCount() - 1);
        OptionItemView faq = settingsRows(activity).get(5);
        TestSupport.waitFor("the FAQ row on screen", faq::isAttachedToWindow);

        faq.findViewById(R.id.option_root_view).performClick();
        TestSupport.waitFor("the web tab", () -> activity.getFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT") != null);
        String url = activity.getFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT").getArguments().getString("url");
        assertTrue(get(url.substring(System.getProperty("hindapp.backend").length()), null).contains("Frequently asked questions"));
    }

    /**
     * The policy rows are hidden until Remote Config names their pages; then each opens its
     * page in the in-app web tab.
     */
    @Test
    public void settingsPolicyRowsOpenTheConfiguredPages() throws Exception {
        assertNull(settingsRow(openSettings(), R.string.settings_terms_label));
        String base = System.getProperty("hindapp.backend") + "media/";
        TestSupport.publishRemoteConfig("tnc_url", base + "terms.html", "privacy_policy_url", base + "privacy.html",
                "content_regulation_policy_url", base + "content.html", "intellectual_property_policy_url", base + "ip.html");
        SettingsActivity activity = openSettings();
        ExpandableListView list = activity.findViewById(R.id.options_list);
        list.setSelection(list.getAdapter().getCount() - 1);
        int[] labels = {R.string.settings_terms_label, R.string.settings_privacy_label,
                R.string.settings_content_regulation_policy_label, R.string.settings_intellectual_property_policy_label};
        String[] pages = {"terms.html", "privacy.html", "content.html", "ip.html"};
        for (int i = 0; i < labels.length; i++) {
            OptionItemView row = settingsRow(activity, labels[i]);
            assertNotNull(activity.getString(labels[i]), row);
            TestSupport.waitFor("the row on screen", row::isAttachedToWindow);
            row.findViewById(R.id.option_root_view).performClick();
            TestSupport.waitFor("the web tab", () -> activity.getFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT") != null);
            assertEquals(base + pages[i], activity.getFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT").getArguments().getString("url"));
            activity.onBackPressed();
            TestSupport.waitFor("the web tab to close", () -> activity.getFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT") == null);
        }
    }

    /** An intent without the user id loads no feed and shows the error view. */
    @Test
    public void earningsWithoutUserShowTheError() {
        signInAs("u1", "Asha Meena");
        EarningActivity activity = Robolectric.buildActivity(EarningActivity.class).setup().get();
        TestSupport.waitFor("the error view", () -> activity.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.container).getVisibility());
    }

    /**
     * An empty file is not taken by the backend; the row offers the
     * upload again and the backend keeps no document.
     */
    @Test
    public void refusedDocumentUploadCanBeRetried() throws Exception {
        TestSupport.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "Neha Joshi");
        DocumentUploadActivity activity = Robolectric.buildActivity(DocumentUploadActivity.class).setup().get();
        DocumentUploadCustomView pan = activity.findViewById(R.id.pan_id_view);
        TestSupport.waitFor("the KYC statuses", () -> "NA".equals(pan.getStatus()));

        pan.findViewById(R.id.upload_bt).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked("empty.jpg", false)));
        assertEquals("Uploading", pan.getStatus());

        runStartedServices();
        TestSupport.waitFor("the row back to upload", () -> "NA".equals(pan.getStatus()));
        assertEquals(View.VISIBLE, pan.findViewById(R.id.upload_bt).getVisibility());
        assertEquals("NA", kyc().getString("panID_status"));
    }
}
