package com.daltavex.hindapp.network.api;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppPreferences;
import com.daltavex.hindapp.models.AccessToken;
import com.daltavex.hindapp.network.api.ApiDefinitions.OAuthApi;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Answers a 401 from the map service with an access token from the token endpoint. The token is
 * kept in AppPreferences, so later requests start with the stored one; a new token is fetched only
 * when the stored one has been refused.
 */
public class AuthAuthenticator implements Authenticator {

    OAuthApi oauthApi;

    public AuthAuthenticator() {
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    private static String authorization(AppPreferences prefs) {
        if (prefs.getMmiAccessToken() == null) {
            return null;
        }
        return prefs.getMmiAccessTokenType() + " " + prefs.getMmiAccessToken();
    }

    /**
     * Returns null (give up) when the token endpoint fails or hands out the token that was just
     * refused.
     */
    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        AppPreferences prefs = MainApplication.getPrefs();
        String refused = response.request().header("Authorization");
        String header = authorization(prefs);
        if (header == null || header.equals(refused)) {
            retrofit2.Response<AccessToken> tokenResponse = oauthApi.getAccessToken("client_credentials").execute();
            if (!tokenResponse.isSuccessful() || tokenResponse.body() == null) {
                return null;
            }
            AccessToken token = tokenResponse.body();
            prefs.setMmiAccessToken(token.getAccessToken());
            prefs.setMmiAccessTokenType(token.getTokenType());
            header = authorization(prefs);
            if (header == null || header.equals(refused)) {
                return null;
            }
        }
        return response.request().newBuilder().header("Authorization", header).build();
    }
}
