package com.weldazo.services.api.auth;

import com.weldazo.services.api.auth.model.PublicKeyToken;

import f.Call;
import f.b.GET;
import f.b.Header;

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
