package com.weldazo.services.api.auth.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The type Public key token.
 */
public class PublicKeyToken {

    /**
     * Stays 0 when the response lacks expiresOn, since Gson leaves absent fields at their
     * defaults.
     */
    @SerializedName("expiresOn")
    @Expose
    private long expiresOn;
    /**
     * Null when the response has no publicKey.
     */
    @SerializedName("publicKey")
    @Expose
    private String publicKey;

    /**
     * Gets expires on.
     *
     * @return the expires on
     */
    public long getExpiresOn() {
        return expiresOn;
    }

    /**
     * Gets public key.
     *
     * @return the public key
     */
    public String getPublicKey() {
        return publicKey;
    }

    /**
     * Sets expires on.
     *
     * @param expiresOn the expires on
     */
    public void setExpiresOn(long expiresOn) {
        this.expiresOn = expiresOn;
    }

    /**
     * Sets public key.
     *
     * @param publicKey the public key
     */
    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }


}
