package com.daltavex.hindapp.network.api;

import com.daltavex.hindapp.network.api.ApiDefinitions.OAuthApi;

/**
 * Assigns the OAuth API field of AuthAuthenticator.
 */
public final class AuthenticatorInjector {
    public static void injectOauthApi(AuthAuthenticator authenticator, OAuthApi oauthApi) {
        authenticator.oauthApi = oauthApi;
    }
}
