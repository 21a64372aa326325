/*
 * Builds request details that carry device and user identity: one method tags a URL with a
 * device_id query parameter, and the other assembles a map of header names to values from its
 * arguments plus the screen width.
 */
package com.daltavex.hindapp.helpers;

import android.text.TextUtils;

import com.daltavex.hindapp.application.MainApplication;

import java.util.HashMap;
import java.util.Map;

public class HttpUtils {
    public static String appendDeviceId(String input, String deviceId) {
        // Null or empty input is returned as is. Otherwise the separator depends on an existing
        // '?': 'feed?page=2' becomes 'feed?page=2&device_id=D' and 'feed' becomes
        // 'feed?device_id=D'. The id is appended without URL encoding.
        if (!TextUtils.isEmpty(input)) {
            if (input.contains("?")) {
                input += "&device_id=" + deviceId;
            } else {
                input += "?device_id=" + deviceId;
            }
        }
        return input;
    }

    public static Map<String, String> buildHeaders(String deviceId, String deviceRegId, String currentLanguage, boolean autoPlay, String osType, String authToken, String osVersion, String deviceName, String userId, String userToken, String subDistrictCode) {
        Map<String, String> headers = new HashMap<>();
        headers.put("x-device-id", deviceId);
        headers.put("x-device-reg-id", deviceRegId);
        headers.put("x-language", currentLanguage);
        headers.put("x-auto-play", String.valueOf(autoPlay));
        headers.put("x-os-type", "ANDROID");
        headers.put("x-os-version", osVersion);
        headers.put("x-app-version", String.valueOf(1));
        headers.put("x-auth-token", authToken);
        headers.put("x-device-name", deviceName);
        // A width of 600 dp or more reports Tablet, so a 600 dp screen is Tablet and a 599 dp
        // screen is Phone.
        headers.put("X-DEVICE-TYPE", MainApplication.getScreenWidthDp() >= 600 ? "Tablet" : "Phone");
        headers.put("x-sync-enabled", "true");
        headers.put("x-user-id", userId);
        headers.put("x-user-token", userToken);
        headers.put("x-sub-district-code", subDistrictCode);

        return headers;
    }


}
