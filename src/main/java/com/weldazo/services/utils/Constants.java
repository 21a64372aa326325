package com.weldazo.services.utils;

public class Constants {

    /**
     * Base of the User-Agent header the services send.
     */
    public static final String HEADER_USER_AGENT = "weldazo-services";
}
