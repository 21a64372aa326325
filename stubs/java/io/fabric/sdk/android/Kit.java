package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's Kit base class (io.fabric.sdk.android, not served by the registry): a unit
 * that Fabric.with attaches to the application context.
 */
public abstract class Kit {

    /** Called by Fabric.with once for every kit it is given. */
    protected void onAttach(Context context) {
    }
}
