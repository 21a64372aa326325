package com.weldazo.services.utils;

import java.util.Locale;

public class MapmyIndiaUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * A key or token is usable when it has text and no whitespace.
     */
    public static boolean isAccessTokenValid(String accessToken) {
        if (isEmpty(accessToken)) {
            return false;
        }
        for (int i = 0; i < accessToken.length(); i++) {
            if (Character.isWhitespace(accessToken.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Six decimals (about 0.1 m) with a dot as separator.
     */
    public static String formatCoordinate(double coordinate) {
        return String.format(Locale.US, "%.6f", coordinate);
    }

    public static String join(String delimiter, Object[] tokens) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tokens.length; i++) {
            if (i > 0) {
                sb.append(delimiter);
            }
            sb.append(tokens[i]);
        }
        return sb.toString();
    }
}
