/*
 * Registers the device's stored push token with the server's installation API and keeps the
 * returned installation details in preferences. registerDevice reads the token and its refreshed
 * flag, then makes one attempt through registerWithRetry. registerToken creates a new installation
 * or updates the stored one, depending on whether an installation id is already saved. Afterwards
 * the Firebase instance ID is deleted when the reply's refresh flag is set or when there was no
 * token to send.
 */
package com.daltavex.hindapp.tasks;

import android.text.TextUtils;
import android.util.Log;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.models.PushToken;
import com.daltavex.hindapp.models.RefreshTokenInfo;
import com.daltavex.hindapp.network.api.ApiServices;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;

public class NotificationRegisterTask extends AppAsyncTask {

    public ApiServices apiService;

    public NotificationRegisterTask() {
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * Calls registerToken up to attempts times, stopping at the first successful response.
     * Otherwise it returns the last response, which may be null or unsuccessful; with attempts of
     * 0 or less it returns null without a call.
     */
    private retrofit2.Response<RefreshTokenInfo> registerWithRetry(int attempts, String instanceId, boolean isRefreshToken) {
        retrofit2.Response<RefreshTokenInfo> response2 = null;
        while (attempts > 0) {
            response2 = registerToken(instanceId, isRefreshToken);
            if (response2 != null && response2.isSuccessful()) {
                break;
            }
            attempts--;
        }
        return response2;
    }

    private retrofit2.Response<RefreshTokenInfo> registerToken(String instanceId, boolean isRefreshToken) {
        retrofit2.Response<RefreshTokenInfo> result = null;
        try {
            // An empty token sends nothing and yields null.
            if (!TextUtils.isEmpty(instanceId)) {
                PushToken pushToken = new PushToken(instanceId, isRefreshToken);
                retrofit2.Call<RefreshTokenInfo> call;
                // With no stored installation id a new installation is registered; otherwise the
                // stored id is updated. Both calls send the auth header built from the saved
                // token.
                if (TextUtils.isEmpty(MainApplication.getPrefs().getInstallationId())) {
                    call = apiService.getInstallationApi().registerInstallation(AppUtils.getAuthHeader(MainApplication.getPrefs().getAuthToken()), pushToken);
                } else {
                    call = apiService.getInstallationApi().updateInstallation(AppUtils.getAuthHeader(MainApplication.getPrefs().getAuthToken()), MainApplication.getPrefs().getInstallationId(), pushToken);
                }
                result = call.execute();
            }
        } catch (Exception e) {
            // Failures are logged and become a null result, which registerWithRetry counts as a
            // failed attempt.
            Crashlytics.logException(e);
            Log.e("NotificationRegister", "exception in notification register task ", e);
        }
        return result;
    }

    private String clearInstanceId() {
        try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return null;
    }

    public Void registerDevice() {
        try {
            String instanceId = MainApplication.getPrefs().getPushToken();
            boolean isRefreshToken = MainApplication.getPrefs().isPushTokenRefreshed();
            boolean clearInstanceId = false;
            // One attempt only, so a failure is not retried here.
            retrofit2.Response<RefreshTokenInfo> response2 = registerWithRetry(1, instanceId, isRefreshToken);
            if (response2 != null && response2.isSuccessful()) {
                RefreshTokenInfo refreshTokenInfo = response2.body();
                if (refreshTokenInfo != null) {
                    MainApplication.getPrefs().setInstallationId(refreshTokenInfo.getObjectId());
                    // The reply's refresh flag decides whether the local instance ID is deleted
                    // below.
                    clearInstanceId = refreshTokenInfo.isRefreshToken();
                    // Creation time is stored only when positive, so a zero value keeps the old
                    // one.
                    if (refreshTokenInfo.getCreatedAt() > 0) {
                        MainApplication.getPrefs().setInstallationCreatedAt(refreshTokenInfo.getCreatedAt());
                    }
                }
            }
            // Also runs after a failed registration whenever the stored token was empty.
            if (clearInstanceId || TextUtils.isEmpty(instanceId)) {
                clearInstanceId();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
    }

    protected void onRegistered(Void result) {
    }

    @Override
    public Object compute() {
        return registerDevice();
    }

    protected void onRegisterCancelled(Void result) {
    }

    @Override
    protected void onCancelled(Object result) {
        onRegisterCancelled((Void) result);
    }

    @Override
    protected void onPostExecute(Object result) {
        onRegistered((Void) result);
    }
}
