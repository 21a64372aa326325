package com.daltavex.hindapp.network.interceptor;

import com.daltavex.hindapp.helpers.AppPreferences;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the session identity (device, auth token, user) to every request of the image client, so
 * media is fetched in the same session as the API calls. The request then goes on down the chain.
 */
public class SessionInterceptor implements Interceptor {

    private AppPreferences prefs;

    public SessionInterceptor(AppPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Maps null to an empty string, because OkHttp's header methods throw on a null value.
     */
    private String safeString(Object object) {
        if(object == null) {
            return "";
        }
        return object.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("x-device-id", safeString(prefs.getDeviceId()))
                .header("x-auth-token", safeString(prefs.getAuthToken()))
                .header("x-user-id", safeString(prefs.getString("USER_ID", "")))
                .build();
        return chain.proceed(request);
    }
}
