package com.weldazo.services.api;

import com.weldazo.services.account.MapmyIndiaAccountManager;
import com.weldazo.services.utils.MapmyIndiaUtils;
import com.weldazo.vector.runtime.InvalidApiKeyException;

/**
 * This abstract class serves as a generic means for each service to construct the proper builder with the needed options.
 */
public abstract class MapmyIndiaBuilder {

  protected String baseUrl = "https://apis.mapmyindia.com/advancedmaps/v1/";
  protected String clientAppName;

  /**
   * Builds the configured service object.
   *
   */
  public abstract Object build() throws InvalidApiKeyException;

  /**
   * Optionally change the base URL from the default api base url.
   *
   * @param baseUrl base url default {@link MapmyIndiaBuilder#baseUrl}
   * @return current builder
   */
  public abstract <T extends MapmyIndiaBuilder> T setBaseUrl(String baseUrl);

  public String getBaseUrl() {
    return baseUrl;
  }

  /**
   * Optionally include an app name.
   *
   * @param clientAppName app name
   */
  public abstract <T extends MapmyIndiaBuilder> T setClientAppName(String clientAppName);

  public String getClientAppName() {
    return clientAppName;
  }

  /**
   * Throws when MapmyIndiaUtils.isAccessTokenValid rejects the value; the message refers to the
   * rest API key.
   */
  protected void validateAccessToken(String accessToken) throws InvalidApiKeyException {
    if (!MapmyIndiaUtils.isAccessTokenValid(accessToken)) {
      throw new InvalidApiKeyException("Using MapmyIndia Services requires setting a valid rest API key.");
    }
  }

  /**
   * Read from the account manager singleton on each call, so a key set after this builder was
   * created is still seen.
   */
  public String getRestApiKey(){
    return MapmyIndiaAccountManager.getInstance().getRestAPIKey();
  }
}
