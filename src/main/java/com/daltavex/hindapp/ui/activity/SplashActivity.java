/*
 * Entry screen that, each time it resumes, starts background refreshes when the device is online,
 * then sends the user on to sign-in, the location screen or the home screen. It also triggers
 * database and video cleanup once at least two days have passed since the stored clean times.
 * onCreate fetches the shared TaskLauncher that onResume relies on and may store a default tenant
 * and region. A sign-in result with request code 200 either records the provider and signs the
 * user in, or logs the failure and closes.
 */
package com.daltavex.hindapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.NetworkUtils;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.models.CardAction;
import com.daltavex.hindapp.models.Language;
import com.daltavex.hindapp.tasks.TaskLauncher;
import com.daltavex.hindapp.ui.callbacks.StatusListener;
import com.firebase.ui.auth.IdpResponse;

import java.util.Locale;

public class SplashActivity extends AppCompatActivity implements StatusListener {

    private TaskLauncher sessionManager;

    static {
        // Runs once when the class loads, before any instance inflates its layout, so vector
        // drawables can be used through compat resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Acts only when both the session and feature checks pass. Starts at HINDI and scans every
     * language except ENGLISH for one whose string matches the device language ignoring case,
     * keeping the last match; with a device language of en, or one no value matches, HINDI is
     * stored.
     */
    private void setDefaultLanguage() {
        if (AppUtils.checkAndRefreshSession() && AppUtils.isFeatureDisabled()) {
            Language languageCode = Language.HINDI;
            for (Language lang : Language.values()) {
                if (lang != Language.ENGLISH && lang.string().equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                    languageCode = lang;
                }
            }
            MainApplication.getPrefs().setTenant(languageCode);
            MainApplication.getPrefs().setRegion(AppUtils.getSimOrLocaleCountry(
                    getApplicationContext()));
        }
    }

    /**
     * Checks run in this order, so a true session check sends the user to sign-in even when the
     * intent carries deep-link data; every branch except the last hands the intent on.
     */
    private void routeToNextScreen(Intent intent) {
        if (AppUtils.checkAndRefreshSession()) {
            AppUtils.startLogin(this, CardAction.FORCED.getString());
        } else if (AppUtils.isFeatureDisabled()) {
            UiHelper.openDeepLinkedActivity(this, LocationNewActivity.class, true, intent);
        } else if (AppUtils.hasDeepLinkData(intent)) {
            UiHelper.openDeepLinkedActivity(this, HomeNewActivity.class, true, intent);
        } else {
            UiHelper.openActivity(this, HomeNewActivity.class, true);
        }
    }

    /**
     * The threshold compares elapsed wall-clock time: with a last clean at 0, a current time of
     * 172800000 triggers the clean, while 172799999 does not.
     */
    private static boolean cleanDatabaseIfDue() {
        long lastTime = MainApplication.getPrefs().getLastDatabaseCleanTime();
        long currentTime = System.currentTimeMillis();
        // 172800000 ms is two days
        if (currentTime - lastTime >= 172800000L) {
            MainApplication.getInstance().getAppComponent().getTaskLauncher().cleanDatabase();
        }
        return true;
    }

    private static void cleanVideosIfDue() {
        long lastTime = MainApplication.getPrefs().getVideosLastCleanTime();
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime >= 172800000L) {
            MainApplication.getInstance().getAppComponent().getTaskLauncher().cleanVideos();
        }
    }

    @Override
    public void onStatusReceived(boolean status, boolean status2, String msg) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            IdpResponse response = IdpResponse.fromResultIntent(data);
            if (resultCode == RESULT_OK) {
                MainApplication.getPrefs().setProfileDetailsChanged(true);
                MainApplication.getPrefs().setLoginProviderType(response.getProviderType());
                UserDataHelper.onSignedIn(this, this);
            } else {
                // The logged code is -1 when there is no response or the response carries no
                // error.
                AnalyticsHelper.logLoginFail(getClass().getCanonicalName(), response == null
                        || response.getError() == null ? -1 : response.getError().getErrorCode());
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_splash);
        sessionManager = MainApplication.getInstance().getAppComponent().getTaskLauncher();
        MainApplication.getInstance().setFeedActive(true);
        AppUtils.initFacebookAppLinks(this);
        setDefaultLanguage();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        routeToNextScreen(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the network refreshes depend on connectivity; routing and both cleanup checks run
        // offline too.
        if (NetworkUtils.isConnected(this)) {
            UserDataHelper.refreshAuthToken(null, null);
            sessionManager.fetchFeed(false);
            sessionManager.fetchNotifications(false);
            sessionManager.syncPendingActions();
            RemoteConfigManager.getInstance().fetchConfig(false);
        }
        routeToNextScreen(getIntent());
        cleanDatabaseIfDue();
        cleanVideosIfDue();
    }
}
