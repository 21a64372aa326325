package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Crashlytics (com.crashlytics.android, not served by the registry): logged
 * exceptions, log lines and the user identifier are kept in memory and written to
 * android.util.Log instead of being sent to a crash service. Once a kit built with a disabled
 * core is attached through Fabric.with, calls are ignored.
 */
public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";
    /** Only the newest entries are kept. */
    private static final int MAX_ENTRIES = 500;

    private static final List<String> entries = new ArrayList<>();
    private static volatile Crashlytics attached;
    private static volatile String userIdentifier;

    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    @Override
    protected void onAttach(Context context) {
        super.onAttach(context);
        attached = this;
    }

    private static boolean isEnabled() {
        Crashlytics kit = attached;
        return kit == null || kit.core == null || !kit.core.isDisabled();
    }

    private static void record(String entry) {
        synchronized (entries) {
            if (entries.size() >= MAX_ENTRIES) {
                entries.remove(0);
            }
            entries.add(entry);
        }
    }

    public static void logException(Throwable throwable) {
        if (!isEnabled()) {
            return;
        }
        record("exception (user " + userIdentifier + "): " + throwable);
        Log.e(TAG, "logException (user " + userIdentifier + ")", throwable);
    }

    public static void log(String message) {
        if (!isEnabled()) {
            return;
        }
        record("log: " + message);
        Log.i(TAG, message);
    }

    public static void setUserIdentifier(String identifier) {
        if (!isEnabled()) {
            return;
        }
        userIdentifier = identifier;
        record("user: " + identifier);
        Log.i(TAG, "user identifier: " + identifier);
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
