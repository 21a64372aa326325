package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for Firebase Auth (com.google.firebase.auth, not served by the registry): a local
 * account store. The sign-in screen of the FirebaseUI stand-in signs a user in by name; the user
 * is kept in this stand-in's own SharedPreferences, so it survives the process, until signOut.
 * Like the real one, it belongs to the default FirebaseApp, which must be initialised first.
 */
public class FirebaseAuth {

    private static final String PREFS_NAME = "firebase_auth_standin";
    static final String KEY_UID = "uid";
    static final String KEY_DISPLAY_NAME = "display_name";
    static final String KEY_PROVIDER_ID = "provider_id";
    static final String KEY_PHONE_NUMBER = "phone_number";
    static final String KEY_ID_TOKEN = "id_token";

    private static FirebaseAuth instance;

    private final FirebaseApp app;
    final SharedPreferences prefs;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
        this.prefs = app.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    /** Null while nobody is signed in. */
    public FirebaseUser getCurrentUser() {
        String uid = prefs.getString(KEY_UID, null);
        return uid == null ? null : new FirebaseUser(this, uid);
    }

    /**
     * Stand-in wiring, not part of the real API: signs in the user typed on the sign-in screen.
     * The uid is derived from the name, so the same name gives the same account again.
     */
    public FirebaseUser signInWithName(String displayName, String providerId) {
        String name = displayName.trim();
        String uid = UUID.nameUUIDFromBytes(name.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        prefs.edit()
                .clear()
                .putString(KEY_UID, uid)
                .putString(KEY_DISPLAY_NAME, name)
                .putString(KEY_PROVIDER_ID, providerId)
                .putString(KEY_ID_TOKEN, newIdToken())
                .commit();
        return new FirebaseUser(this, uid);
    }

    public void signOut() {
        prefs.edit().clear().commit();
    }

    static String newIdToken() {
        return UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
    }
}
