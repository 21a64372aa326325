/*
 * Fetches a public vector-map key as a PublicKeyToken with a GET request that carries the encoded
 * map SDK key in the vs header. The first call to any request method builds the VectorKeyService
 * and then a single Call, and both are cached, so every operation works on one request. The header
 * value comes from getOutput, which runs the account manager's SDK key through VectorEncoder with
 * the EncodingRepo table.
 */
package com.weldazo.services.api.auth;

import com.weldazo.vector.runtime.InvalidApiKeyException;
import com.weldazo.vector.codec.VectorEncoder;
import com.weldazo.vector.error.EmptyTokenException;
import com.weldazo.vector.error.JumpTableException;
import com.weldazo.services.account.MapmyIndiaAccountManager;
import com.weldazo.services.api.MapmyIndiaBuilder;
import com.weldazo.services.api.MapmyIndiaService;
import com.weldazo.services.api.auth.model.PublicKeyToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;

public class MapmyIndiaVectorKey extends MapmyIndiaService<PublicKeyToken> {

    protected Builder builder = null;

    private VectorKeyService service = null;

    /**
     * Cached request; the encoded key inside it is fixed when it is created.
     */
    private Call<PublicKeyToken> call = null;

    protected MapmyIndiaVectorKey(Builder builder) {
        this.builder = builder;
    }

    /**
     * Gets the call, creating it on first use.
     *
     * @return the call
     */
    private Call<PublicKeyToken> getCall() {
        if (call != null) {
            return call;
        }
        // The SDK key is encoded once, when the call is first created; if getOutput returns null,
        // Retrofit omits the vs header from the request.
        call = getService().getCall(getOutput(MapmyIndiaAccountManager.getInstance().getMapSDKKey()));
        return call;
    }

    /**
     * Gets service.
     *
     * @return the service
     */
    private VectorKeyService getService() {
        if (service != null) {
            return service;
        }
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(builder.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create());

        if (getCallFactory() != null) {
            retrofitBuilder.callFactory(getCallFactory());
        } else {
            // When no call factory is set, this falls back to getAtlasOkHttpClient, where
            // MapmyIndiaAuthentication uses getOkHttpClient(false).
            retrofitBuilder.client(getAtlasOkHttpClient());
        }

        service = retrofitBuilder.build().create(VectorKeyService.class);
        return service;
    }

    /*
     * (non-Javadoc)
     * @see MapmyIndiaService#cancelCall()
     */
    @Override
    public void cancelCall() {
        getCall().cancel();
    }

    /*
     * (non-Javadoc)
     * @see MapmyIndiaService#cloneCall()
     */
    @Override
    public Call<PublicKeyToken> cloneCall() {
        return getCall().clone();
    }

    /*
     * (non-Javadoc)
     * @see MapmyIndiaService#enqueueCall(Callback)
     */
    @Override
    public void enqueueCall(Callback<PublicKeyToken> callback) {
        getCall().enqueue(callback);
    }

    /*
     * (non-Javadoc)
     * @see MapmyIndiaService#executeCall()
     */
    @Override
    public Response<PublicKeyToken> executeCall() throws IOException {
        return getCall().execute();
    }

    /**
     * Package-private; returns the encoded key, or null when the encoder throws JumpTableException
     * or EmptyTokenException, so callers must handle null.
     */
    String getOutput(String key) {
        String output = null;
        try {
            // A new encoder and table are created on each call, but getCall caches its result, so
            // an instance encodes only once.
            VectorEncoder vectorEncoder = new VectorEncoder();
            output = vectorEncoder.encode(key, new EncodingRepo());
        } catch (JumpTableException | EmptyTokenException e) {
            // encoding failed; null is returned
        }
        return output;
    }

    /**
     * Checks if is executed.
     *
     * @return true, if is executed
     */
    public boolean isExecuted() {
        // On a fresh instance this creates the call, which triggers the key encoding, and then
        // returns false.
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
        public MapmyIndiaVectorKey build() throws InvalidApiKeyException {
            // The new instance keeps this builder and reads its base URL when the service is first
            // built.
            return new MapmyIndiaVectorKey(this);
        }

        /* (non-Javadoc)
         * @see MapmyIndiaBuilder#setBaseUrl(java.lang.String)
         */
        @SuppressWarnings("unchecked")
        @Override
        public <T extends MapmyIndiaBuilder> T setBaseUrl(String baseUrl) {
            // The method-level T hides the class type parameter, so the return type is inferred at
            // each call site rather than fixed by the class.
            this.baseUrl = baseUrl;
            return (T) this;
        }

        /* (non-Javadoc)
         * @see MapmyIndiaBuilder#setClientAppName(java.lang.String)
         */
        @SuppressWarnings("unchecked")
        @Override
        public <T extends MapmyIndiaBuilder> T setClientAppName(String clientAppName) {
            this.clientAppName = clientAppName;
            return (T) this;
        }
    }
}
