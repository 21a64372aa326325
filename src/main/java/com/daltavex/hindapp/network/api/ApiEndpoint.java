package com.daltavex.hindapp.network.api;

/**
 * Base URLs of the backend services. Every URL ends with "/", so a relative path such as
 * "v1/post" can be appended directly.
 *
 * All of them point at one backend, named by the system property "hindapp.backend" (default
 * http://127.0.0.1:8090/, the stand-in backend under stubs/ on its default port). The property is
 * read when a URL is asked for, so a client built after it is set uses the new backend.
 */
public enum ApiEndpoint {
    CARD_API_ENDPOINT,
    USER_API_ENDPOINT,
    NOTIFICATION_API_ENDPOINT,
    SEARCH_API_ENDPOINT,
    MAP_API_ENDPOINT,
    MAP_MY_INDIA_TOKEN_END_POINT;

    public static final String BACKEND_PROPERTY = "hindapp.backend";

    private static final String DEFAULT_BACKEND = "http://127.0.0.1:8090/";

    public String getUrl() {
        String url = System.getProperty(BACKEND_PROPERTY, DEFAULT_BACKEND);
        return url.endsWith("/") ? url : url + "/";
    }
}
