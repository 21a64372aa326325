package com.daltavex.hindapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.ui.activity.EarningActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 65–69: earnings and payout request, KYC documents and bank details, the performance report
 * and settings, each opened with the intent the profile header builds for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class EarningsSettingsJobsTest {

    /**
     * Signs in the seeded backend user with that id: the stand-in account carries the id as its
     * uid, then the app's own sign-in steps run as after the sign-in screen.
     */
    private static Activity signInAs(String userId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FirebaseAuth.getInstance().signInWithName("user " + userId, "phone");
        host.getSharedPreferences("firebase_auth_standin", Context.MODE_PRIVATE).edit().putString("uid", userId).commit();
        UserDataHelper.onSignedIn(host, null);
        TestSupport.waitFor("the session token", () -> !TextUtils.isEmpty(MainApplication.getPrefs().getAuthToken()));
        return host;
    }

    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("hindapp.backend") + path).openConnection();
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

    /** Job 65: u1 has earned enough and has all KYC documents accepted: the request opens the payment link. */
    @Test
    public void earningsShowAndPayoutIsRequested() throws Exception {
        signInAs("u1");
        EarningActivity activity = openEarnings("u1");
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        View header = list.getChildAt(0);
        assertTrue(((TextView) header.findViewById(R.id.remaining_earnings)).getText().toString().endsWith("130"));

        header.findViewById(R.id.request_payment_container).performClick();
        // the link opens in the in-app tab (Remote Config does not ask for the browser)
        TestSupport.waitFor("the payment link", () -> activity.getFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT") != null);
        String link = activity.getFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT").getArguments().getString("url");
        String page = get(link.substring(System.getProperty("hindapp.backend").length()));
        assertTrue(page, page.contains("130: REQUESTING"));
    }

    /**
     * Job 65, the gate: u3 has earnings but a KYC document still pending, so the backend does not
     * allow a request: the tap shows its message and asks for no payment link.
     */
    @Test
    public void payoutGateFollowsTheBackend() {
        signInAs("u3");
        EarningActivity activity = openEarnings("u3");
        View header = ((RecyclerView) activity.findViewById(R.id.recyclerview)).getChildAt(0);

        header.findViewById(R.id.request_payment_container).performClick();
        TestSupport.waitFor("idle", () -> true);
        assertEquals("Upload your KYC documents to request a payment", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT"));
    }
}
