package com.weldazo.services.api.auth;

import com.weldazo.services.api.auth.model.PublicKeyToken;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * The interface Vector key service.
 */
public interface VectorKeyService {
    /**
     * Gets call.
     *
     * @param vs the encoded key, sent as a header
     * @return the call
     */
    @GET("https://auth-host.example/api/advance/vectorMaps/public")
    Call<PublicKeyToken> getCall(@Header("vs") String vs);
}
