package com.daltavex.hindapp.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daltavex.hindapp.R;

public class NetworkUtils {

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The active network's type name in upper case ("WIFI", "MOBILE" ...), or null when there is
     * no connection or the network has no name.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return null;
        }
        String name = info.getTypeName();
        return name == null ? null : name.toUpperCase();
    }

    /**
     * Tells the user when a failure is down to a missing connection.
     */
    public static void handleNetworkError(Context context) {
        if (!isConnected(context)) {
            UiHelper.showToast(context, AppUtils.getStringOrNull(context, R.string.no_internet_msg));
        }
    }
}
