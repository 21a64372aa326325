/*
 * Registers the device location with the server in the background and copies the returned location
 * details into app preferences. syncProfile makes the call, stores the fields and updates
 * analytics properties when tenant or district change. loadProfile wraps it for compute, and the
 * result is broadcast on the EventBus whether the task finishes or is cancelled.
 */
package com.daltavex.hindapp.tasks;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.data.users.LocationInfo;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.models.Language;
import com.crashlytics.android.Crashlytics;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

import retrofit2.Response;

public class ProfileSyncTask extends AppAsyncTask<Boolean> {

    @Inject
    ApiServices apiService;

    private boolean forceRefresh = false;

    /**
     * The default constructor leaves forceRefresh false. Both constructors inject apiService,
     * which syncProfile needs.
     */
    public ProfileSyncTask(){
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    public ProfileSyncTask(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    private boolean syncProfile() {
        boolean synced = false;
        try {
            Response<LocationInfo> response = apiService.getPostApi().registerLocation(forceRefresh).execute();
            if (response.isSuccessful()) {
                // Success stamps the register time; the failure branch below resets it to 0.
                MainApplication.getPrefs().setLastLocationRegisterTaskTime(System.currentTimeMillis());
                LocationInfo locationInfo = response.body();
                // Set before any preference writes, so a reply with no body, or an exception in
                // the later writes, still returns true.
                synced = true;
                if (locationInfo != null) {

                    // Snapshots taken before the writes, so the analytics checks at the end can
                    // tell whether tenant or district changed.
                    Language prevLang = MainApplication.getPrefs().getTenant();
                    String prevDistrict = MainApplication.getPrefs().getDistrict();

                    MainApplication.getPrefs().setLastDiscoverFeedLoadTime(0);

                    MainApplication.getPrefs().setUserPostalCode(locationInfo.getPostalCode());
                    MainApplication.getPrefs().setAdminArea(locationInfo.getAdminArea());
                    MainApplication.getPrefs().setSubAdminArea(locationInfo.getSubAdminArea());
                    MainApplication.getPrefs().setLocality(locationInfo.getLocality());
                    MainApplication.getPrefs().setSubDistrict(locationInfo.getSubDistrict());
                    MainApplication.getPrefs().setSubDistrictCode(locationInfo.getSubDistrictCode());
                    MainApplication.getPrefs().setDistrict(locationInfo.getDistrict());

                    MainApplication.getPrefs().setUserLatitude(locationInfo.getLatitude());
                    MainApplication.getPrefs().setUserLongitude(locationInfo.getLongitude());

                    // The same coordinates go to both the user and the synced-position
                    // preferences.
                    MainApplication.getPrefs().setUserSyncedLatitude(locationInfo.getLatitude());
                    MainApplication.getPrefs().setUserSyncedLongitude(locationInfo.getLongitude());

                    MainApplication.getPrefs().setTenant(Language.fromFullName(locationInfo.getTenant()));
                    // Region is kept only when non-empty and supported; otherwise the previous
                    // region stays.
                    if (!TextUtils.isEmpty(locationInfo.getRegion()) && AppUtils.isSupportedCountry(locationInfo.getRegion())) {
                        MainApplication.getPrefs().setRegion(locationInfo.getRegion());
                    }
                    // The URL and its change time update only when a non-empty URL differs from
                    // the stored one, ignoring case.
                    if(!TextUtils.isEmpty(locationInfo.getPollNotificationUrl()) && !locationInfo.getPollNotificationUrl().equalsIgnoreCase(MainApplication.getPrefs().getPollNotificationUrl())){
                        MainApplication.getPrefs().setPollNotificationUrlChangeTime(System.currentTimeMillis());
                        MainApplication.getPrefs().setPollNotificationUrl(locationInfo.getPollNotificationUrl());
                    }
                    AnalyticsHelper.logLocationUpdated(locationInfo);
                    // Compared by full name, ignoring case, against the tenant just stored.
                    if(!prevLang.getFullName().equalsIgnoreCase(MainApplication.getPrefs().getTenant().getFullName())){
                        AnalyticsHelper.setTenantProperty();
                    }
                    if(!prevDistrict.equalsIgnoreCase(MainApplication.getPrefs().getDistrict())){
                        AnalyticsHelper.setDistrictProperty();
                    }
                }
            } else {
                MainApplication.getPrefs().setLastLocationRegisterTaskTime(0);
                AppUtils.handleDeepLink(response.code(), null);
            }
        } catch (Exception ignored) {
            Crashlytics.logException(ignored);
        }
        return synced;
    }

    @WorkerThread
    public Boolean loadProfile() {
        boolean result = false;
        try {
            // syncProfile already catches Exception, so this catch is a second guard.
            result = syncProfile();
        } catch (Exception ignored) {
            Crashlytics.logException(ignored);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Subscribers get the outcome as a BooleanHolder posted from the main thread.
        EventBus.getDefault().post(new CardModels.BooleanHolder(result));
    }

    @Override
    public Boolean compute() {
        return loadProfile();
    }

    @Override
    protected void onCancelled() {
        // Cancellation posts false, so subscribers receive one holder whether the task finishes or
        // is cancelled.
        super.onCancelled();
        EventBus.getDefault().post(new CardModels.BooleanHolder(false));
    }
}
