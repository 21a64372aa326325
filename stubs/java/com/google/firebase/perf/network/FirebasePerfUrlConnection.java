package com.google.firebase.perf.network;

/**
 * Stand-in for Firebase Performance's URL connection instrumentation
 * (com.google.firebase.perf.network, not served by the registry): nothing is measured, the
 * connection is handed back as it is.
 */
public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
