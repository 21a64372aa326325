package com.daltavex.hindapp.helpers;

import android.content.Context;

import androidx.core.os.UserManagerCompat;

public class DeviceStateHelper {

    /**
     * True once the user has unlocked the device after boot, so credential-protected storage can
     * be used.
     */
    public static boolean isReady(Context context) {
        return UserManagerCompat.isUserUnlocked(context);
    }
}
