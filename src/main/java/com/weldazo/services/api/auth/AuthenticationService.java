package com.weldazo.services.api.auth;

import com.weldazo.services.api.auth.model.AtlasAuthToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The Interface AuthenticationService.
 * <p>
 * To get authentication token
 * </p>
 *
 */
public interface AuthenticationService {

	/**
	 * Gets call.
	 *
	 * @param client_id     the client id
	 * @param client_secret the client secret
	 * @param grant_type    the grant type
	 * @return the call
	 */
	@FormUrlEncoded
	@POST("https://auth-host.example/api/security/oauth/token")
	Call<AtlasAuthToken> getCall(@Field("client_id") String client_id,
			@Field("client_secret") String client_secret,
			@Field("grant_type") String grant_type);
}
