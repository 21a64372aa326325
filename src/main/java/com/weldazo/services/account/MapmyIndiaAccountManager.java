package com.weldazo.services.account;

/**
 * Process-wide holder of the keys and the current Atlas access token the services use. Values not
 * set read as null, which the builders reject as an invalid key.
 */
public class MapmyIndiaAccountManager {

    private static final MapmyIndiaAccountManager INSTANCE = new MapmyIndiaAccountManager();

    private String restAPIKey;
    private String mapSDKKey;
    private String atlasClientId;
    private String atlasClientSecret;
    private String atlasGrantType;
    private volatile String accessToken;

    private MapmyIndiaAccountManager() {
    }

    public static MapmyIndiaAccountManager getInstance() {
        return INSTANCE;
    }

    public String getRestAPIKey() {
        return restAPIKey;
    }

    public String getMapSDKKey() {
        return mapSDKKey;
    }

    public String getAtlasClientId() {
        return atlasClientId;
    }

    public String getAtlasClientSecret() {
        return atlasClientSecret;
    }

    public String getAtlasGrantType() {
        return atlasGrantType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
