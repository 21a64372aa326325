package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Fabric (io.fabric.sdk.android, not served by the registry): attaches each kit it
 * is given to the application context and keeps them. Nothing is sent anywhere.
 */
public class Fabric {

    private static final String TAG = "Fabric";

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        for (Kit kit : kits) {
            kit.onAttach(appContext);
            Log.i(TAG, "kit attached: " + kit.getClass().getName());
        }
        return new Fabric(Arrays.asList(kits));
    }
}
