package com.daltavex.hindapp.network.api;

/**
 * Base URLs of the backend services. Every URL ends with "/", so a relative path such as
 * "v1/post" can be appended directly.
 *
 * All of them point at one backend, taken once from the system property "hindapp.backend"
 * (default http://127.0.0.1:8090/, the stand-in backend under stubs/ started on its default port).
 */
public enum ApiEndpoint {
    CARD_API_ENDPOINT,
    USER_API_ENDPOINT,
    NOTIFICATION_API_ENDPOINT,
    SEARCH_API_ENDPOINT,
    MAP_API_ENDPOINT,
    MAP_MY_INDIA_TOKEN_END_POINT;

    public static final String BACKEND_PROPERTY = "hindapp.backend";

    private static final String BACKEND = withSlash(System.getProperty(BACKEND_PROPERTY, "http://127.0.0.1:8090/"));

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    public String getUrl() {
        return BACKEND;
    }
}
