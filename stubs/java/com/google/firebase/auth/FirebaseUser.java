package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Firebase Auth's FirebaseUser (com.google.firebase.auth, not served by the
 * registry): the locally signed-in user of the FirebaseAuth stand-in, read from its store. It has
 * a name and, after phone verification, a phone number; no e-mail address or photo.
 */
public class FirebaseUser implements UserInfo {

    private final FirebaseAuth auth;
    private final String uid;

    FirebaseUser(FirebaseAuth auth, String uid) {
        this.auth = auth;
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    public String getDisplayName() {
        return auth.prefs.getString(FirebaseAuth.KEY_DISPLAY_NAME, null);
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public String getEmail() {
        return null;
    }

    public boolean isEmailVerified() {
        return false;
    }

    public String getPhoneNumber() {
        return auth.prefs.getString(FirebaseAuth.KEY_PHONE_NUMBER, null);
    }

    /** The provider the user signed in with ("phone", "password"). */
    public List<? extends UserInfo> getProviderData() {
        final String providerId = auth.prefs.getString(FirebaseAuth.KEY_PROVIDER_ID, null);
        UserInfo info = new UserInfo() {
            @Override
            public String getUid() {
                return uid;
            }

            @Override
            public String getProviderId() {
                return providerId;
            }
        };
        return Collections.singletonList(info);
    }

    /** The stored token, or a new one when forceRefresh is set or none is stored. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (!uid.equals(auth.prefs.getString(FirebaseAuth.KEY_UID, null))) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "The user is signed out."));
        }
        String token = auth.prefs.getString(FirebaseAuth.KEY_ID_TOKEN, null);
        if (forceRefresh || token == null) {
            token = FirebaseAuth.newIdToken();
            auth.prefs.edit().putString(FirebaseAuth.KEY_ID_TOKEN, token).commit();
        }
        return Tasks.forResult(new GetTokenResult(token));
    }

    /**
     * Succeeds for a credential whose verification id PhoneAuthProvider issued and whose code is
     * not empty; the number it was issued for becomes the user's phone number.
     */
    public Task<Void> updatePhoneNumber(PhoneAuthCredential credential) {
        if (credential.phoneNumber == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_VERIFICATION_ID",
                    "The verification id is not valid."));
        }
        if (credential.smsCode == null || credential.smsCode.trim().isEmpty()) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_VERIFICATION_CODE",
                    "The verification code is empty."));
        }
        if (!uid.equals(auth.prefs.getString(FirebaseAuth.KEY_UID, null))) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "The user is signed out."));
        }
        auth.prefs.edit().putString(FirebaseAuth.KEY_PHONE_NUMBER, credential.phoneNumber).commit();
        return Tasks.forResult(null);
    }
}
