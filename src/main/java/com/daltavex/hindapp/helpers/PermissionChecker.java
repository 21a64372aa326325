/*
 * Reports whether every listed permission is granted to the application context. Below Android M
 * it returns true, as it does for an empty list.
 */
package com.daltavex.hindapp.helpers;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.daltavex.hindapp.application.MainApplication;

public class PermissionChecker {


    public static boolean hasPermissions(String... permissionsList) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissionsList) {
                if (ActivityCompat.checkSelfPermission(MainApplication.getInstance().getApplicationContext(), permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

}
