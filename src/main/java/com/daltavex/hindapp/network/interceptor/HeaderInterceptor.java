/*
 * OkHttp interceptor that rebuilds each outgoing request with device, session, user, location and
 * network headers, then passes it on down the chain. Values are read at call time from the
 * AppPreferences given to the constructor and from helper classes, so each request carries the
 * latest stored values. The fixed headers are all added, with null turned into an empty string.
 * Optional location headers and the Android id are added only when non-empty, and some values must
 * pass AppUtils.isValidHeaderValue first.
 */
package com.daltavex.hindapp.network.interceptor;

import android.text.TextUtils;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppPreferences;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.NetworkUtils;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.crashlytics.android.Crashlytics;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    private AppPreferences prefs;

    public HeaderInterceptor(AppPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * OkHttp rejects a null header value, so null becomes ""; any other object uses its toString,
     * so a session count of 3 becomes "3".
     */
    private String safeString(Object object) {
        if(object == null) {
            return "";
        }
        return object.toString();
    }

    /**
     * Like safeString, but maps a value that AppUtils.isValidHeaderValue rejects to an empty string.
     */
    private String safeHeaderValue(Object object) {
        String value = safeString(object);
        return AppUtils.isValidHeaderValue(value) ? value : "";
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The original request is left unchanged: newBuilder copies it, and addHeader appends, so
        // a header the original already carries would be sent twice.
        Request original = chain.request();

        // Request customization: add request headers
        Request.Builder requestBuilder = original.newBuilder()
                .addHeader("x-device-id", safeString(prefs.getDeviceId()))
                .addHeader("x-os-type", "ANDROID")
                .addHeader("x-session-count", safeString(prefs.getSessionCount()))
                .addHeader("x-auth-token", safeString(prefs.getAuthToken()))
                .addHeader("x-device-name", safeString(AppUtils.getDeviceName()))
                .addHeader("x-district", safeHeaderValue(prefs.getDistrict()))
                .addHeader("x-sub-district-code", safeString(prefs.getSubDistrictCode()))
                .addHeader("x-user-id", safeString(prefs.getString("USER_ID", "")))
                .addHeader("x-child-user-id", safeString(UserDataHelper.getChildUserId()))
                .addHeader("x-user-token", safeString(prefs.getUserToken()))
                .addHeader("x-latitude", safeString(prefs.getLatitude()))
                .addHeader("x-longitude", safeString(prefs.getLongitude()))
                .addHeader("x-network-type", safeString(NetworkUtils.getNetworkType(MainApplication.getInstance())))
                .addHeader("x-birth-date", safeString(prefs.getBirthDate()))
                .addHeader("x-manual-location", safeHeaderValue(prefs.getManualLocation()))
                .addHeader("x-region", safeHeaderValue(prefs.getRegion()))
                .addHeader("x-app-version", safeString(102));

        // The optional headers sit in a try block. If one of these calls throws, the error is
        // logged and the rest of the block is skipped, but headers already added stay and the
        // request still proceeds.
        try {
            if(!TextUtils.isEmpty(prefs.getPostalCode())) {
                requestBuilder.addHeader("x-postal-code", safeString(prefs.getPostalCode()));
            }

            if(!TextUtils.isEmpty(prefs.getAdminArea())) {
                // Of the optional values in this block, only admin area is checked here; the
                // others are added as read.
                if(AppUtils.isValidHeaderValue(prefs.getAdminArea())) {
                    requestBuilder.addHeader("x-admin-area", safeString(prefs.getAdminArea()));
                }
            }

            if(!TextUtils.isEmpty(prefs.getSubAdminArea())) {
                requestBuilder.addHeader("x-sub-admin-area", safeString(prefs.getSubAdminArea()));
            }

            if(!TextUtils.isEmpty(prefs.getLocality())) {
                requestBuilder.addHeader("x-locality", safeString(prefs.getLocality()));
            }

            if(!TextUtils.isEmpty(prefs.getSubDistrict())) {
                requestBuilder.addHeader("x-sub-district", safeString(prefs.getSubDistrict()));
            }


        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }

        // Read once into a local and added only when non-empty and valid, so a missing id leaves
        // the header out instead of sending an empty one.
        String androidId = prefs.getAndroidId();
        if(!TextUtils.isEmpty(androidId)) {
            if(AppUtils.isValidHeaderValue(androidId)) {
                requestBuilder.addHeader("x-android-id", androidId);
            }
        }
        // The rebuilt request, not the original, is the one that proceeds down the chain.
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
