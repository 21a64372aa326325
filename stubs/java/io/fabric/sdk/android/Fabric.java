package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Fabric (io.fabric.sdk.android, not served by the registry): keeps the kits it is
 * given and attaches each to the application context. Nothing is sent anywhere.
 */
public class Fabric {

    private static final String TAG = "Fabric";
    private static Fabric singleton;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        List<Kit> kitList = new ArrayList<>();
        Collections.addAll(kitList, kits);
        for (Kit kit : kitList) {
            kit.onAttach(appContext);
            Log.i(TAG, "kit attached: " + kit.getClass().getName());
        }
        singleton = new Fabric(appContext, kitList);
        return singleton;
    }
}
