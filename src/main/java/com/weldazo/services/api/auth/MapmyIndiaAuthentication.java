/*
 * Requests an OAuth token by posting the client id, secret and grant type from
 * MapmyIndiaAccountManager through the AuthenticationService Retrofit interface. A Builder holds
 * the base URL and creates the instance. The first call to cancelCall, cloneCall, enqueueCall,
 * executeCall or isExecuted builds the Retrofit service and then a single Call, and both are
 * cached in fields. Every later operation acts on that same Call object, so it can be executed or
 * enqueued only once, while cloneCall hands out a fresh copy for another attempt.
 */
package com.weldazo.services.api.auth;

import com.weldazo.vector.runtime.InvalidApiKeyException;
import com.weldazo.services.account.MapmyIndiaAccountManager;
import com.weldazo.services.api.MapmyIndiaBuilder;
import com.weldazo.services.api.MapmyIndiaService;
import com.weldazo.services.api.auth.model.AtlasAuthToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;

/**
 * The Class MapmyIndiaAuthentication.
 * <p>
 * Create an instance of the access token manager.
 * </p>
 *
 */
public class MapmyIndiaAuthentication extends MapmyIndiaService<AtlasAuthToken> {

    /**
     * Supplies the base URL for the Retrofit instance; it is read only when the service is first
     * built.
     */
    protected Builder builder = null;

    private AuthenticationService service = null;

    /**
     * Cached request, created once with the credentials read at that moment, so later changes in
     * the account manager do not reach it.
     */
    private Call<AtlasAuthToken> call = null;

    /**
     * Instantiates a new MapmyIndiaAuthentication.
     *
     * @param builder the builder
     */
    protected MapmyIndiaAuthentication(Builder builder) {
        this.builder = builder;
    }

    /**
     * Gets the call, creating it on first use.
     *
     * @return the call
     */
    private Call<AtlasAuthToken> getCall() {
        // Returning the cached call keeps cancel, execute and isExecuted pointed at one request
        // object.
        if (call != null) {
            return call;
        }
        // The three form fields are read from the account manager singleton here, at first use,
        // not when the instance is constructed.
        call = getService().getCall(MapmyIndiaAccountManager.getInstance().getAtlasClientId(),
                MapmyIndiaAccountManager.getInstance().getAtlasClientSecret(),
                MapmyIndiaAccountManager.getInstance().getAtlasGrantType());
        return call;
    }

    /**
     * Gets service.
     *
     * @return the service
     */
    private AuthenticationService getService() {
        if (service != null) {
            return service;
        }
        // The path in AuthenticationService is an absolute URL, so Retrofit sends the request
        // there rather than to this base URL, but Retrofit.Builder.build still requires a base
        // URL.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .baseUrl(builder.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create());

        // A call factory set on the parent service takes precedence; otherwise the parent's OkHttp
        // client is used.
        if (getCallFactory() != null) {
            retrofitBuilder.callFactory(getCallFactory());
        } else {
            retrofitBuilder.client(getOkHttpClient(false));
        }

        service = retrofitBuilder.build().create(AuthenticationService.class);
        return service;
    }

    /*
     * (non-Javadoc)
     * @see MapmyIndiaService#cancelCall()
     */
    @Override
    public void cancelCall() {
        // On a fresh instance this first creates the call and then cancels it, so a later
        // executeCall on this instance throws.
        getCall().cancel();
    }

    /*
     * (non-Javadoc)
     * @see MapmyIndiaService#cloneCall()
     */
    @Override
    public Call<AtlasAuthToken> cloneCall() {
        // The copy is not stored, so isExecuted and cancelCall keep referring to the original
        // call.
        return getCall().clone();
    }

    /*
     * (non-Javadoc)
     * @see MapmyIndiaService#enqueueCall(Callback)
     */
    @Override
    public void enqueueCall(Callback<AtlasAuthToken> callback) {
        getCall().enqueue(callback);
    }

    /*
     * (non-Javadoc)
     * @see MapmyIndiaService#executeCall()
     */
    @Override
    public Response<AtlasAuthToken> executeCall() throws IOException {
        // Runs on the calling thread; because the call is cached, a second executeCall, or an
        // enqueueCall after this one, is rejected by Retrofit with IllegalStateException.
        return getCall().execute();
    }

    /**
     * Checks if is executed.
     *
     * @return true, if is executed
     */
    public boolean isExecuted() {
        return getCall().isExecuted();
    }

    /**
     * The Class Builder.
     *
     * @param <T> the generic type
     */
    public static class Builder<T extends Builder> extends MapmyIndiaBuilder {

        /* (non-Javadoc)
         * @see MapmyIndiaBuilder#build()
         */
        @Override
        public MapmyIndiaAuthentication build() throws InvalidApiKeyException {
            // The new instance keeps this builder, so a base URL set on it before the first
            // request still takes effect.
            return new MapmyIndiaAuthentication(this);
        }

        /* (non-Javadoc)
         * @see MapmyIndiaBuilder#getBaseUrl()
         */
        @Override
        public String getBaseUrl() {
            return super.getBaseUrl();
        }

        /* (non-Javadoc)
         * @see MapmyIndiaBuilder#getClientAppName()
         */
        @Override
        public String getClientAppName() {
            return super.getClientAppName();
        }

        /* (non-Javadoc)
         * @see MapmyIndiaBuilder#setBaseUrl(java.lang.String)
         */
        @Override
        public T setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            // Returns this builder cast to the type parameter, so chained setters keep the
            // subclass type.
            return (T) this;
        }

        /* (non-Javadoc)
         * @see MapmyIndiaBuilder#setClientAppName(java.lang.String)
         */
        @Override
        public T setClientAppName(String clientAppName) {
            this.clientAppName = clientAppName;
            return (T) this;
        }

        /* (non-Javadoc)
         * @see MapmyIndiaBuilder#validateAccessToken(String)
         */
        @Override
        protected void validateAccessToken(String accessToken) throws InvalidApiKeyException {
            super.validateAccessToken(accessToken);
        }
    }
}
