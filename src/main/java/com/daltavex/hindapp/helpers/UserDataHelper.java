/*
 * Static helpers around the Firebase signed-in user, with app preferences as the shared store.
 * Getters return stored profile values only while a Firebase user exists, and fall back to empty
 * or null otherwise. The token methods fetch the Firebase ID token into prefs, and
 * refreshAuthToken then registers the user with the data service. onSignedIn and logout run the
 * full sign-in and sign-out sequences; onSignedIn copies the Firebase profile into prefs before
 * pushing those prefs to Freshchat, so that order matters. Profile picture methods keep one PNG in
 * the app's external pictures folder.
 */
package com.daltavex.hindapp.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.models.UserProfile;
import com.daltavex.hindapp.ui.callbacks.StatusListener;
import com.crashlytics.android.Crashlytics;
import com.firebase.ui.auth.AuthUI;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDataHelper {

    /**
     * Login state is decided only by whether FirebaseAuth.getInstance().getCurrentUser() is non-null.
     */
    public static boolean isLoggedIn() {
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    public static void forceTokenRefresh() {
        // Passing true makes Firebase fetch a new ID token instead of reusing a cached one that
        // has not expired.
        refreshUserToken(true);
    }

    public static String getUserId() {
        // Empty string, not null, when logged out; syncFreshchatUser relies on that through
        // TextUtils.isEmpty.
        return isLoggedIn() ?  FirebaseAuth.getInstance().getCurrentUser().getUid() : "";
    }

    public static String getStoredName() {
        return isLoggedIn() ?  MainApplication.getPrefs().getUserDisplayName() : null;
    }

    public static String getStoredEmail() {
        return isLoggedIn() ?  MainApplication.getPrefs().getUserEmail() : null;
    }

    public static String getFacebookId() {
        return isLoggedIn() ? findFacebookProviderId() : null;
    }

    public static String getStoredAuthToken() {
        // Reads the stored child user id and returns empty rather than null when logged out,
        // matching the empty value clearUserFields writes.
        return isLoggedIn() ?  MainApplication.getPrefs().getChildUserId() : "";
    }

    public static String getStoredDob() {
        // Returns the stored photo URL pref while signed in, otherwise null.
        return isLoggedIn() ?  MainApplication.getPrefs().getUserPhotoUrl() : null;
    }

    public static Boolean isVerified() {
        // A boxed Boolean that is null when logged out, so callers must check it before unboxing.
        return isLoggedIn() ?  MainApplication.getPrefs().isUserEmailVerified() : null;
    }
    public static String getStoredPhone() {
        return isLoggedIn() ?  MainApplication.getPrefs().getUserPhoneNumber() : null;
    }



    /* Auth token refresh callbacks */
    public static void refreshAuthToken(final UserProfile userProfile, final StatusListener listener) {
        if (isLoggedIn()) {
            // USER_ID is saved before the asynchronous token fetch, so getFallbackUserId has it
            // before registration runs.
            MainApplication.getPrefs().putString2("USER_ID", getUserId());
            // false lets Firebase return its cached token if that token has not expired.
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult tokenResult) {
                    String firebaseToken = tokenResult.getToken();
                    // The token is stored before registerUser runs, so anything registerUser reads
                    // from prefs sees the new token. On failure the exception is logged and
                    // registerUser still runs, so the listener gets a callback.
                    MainApplication.getPrefs().setFirebaseToken(firebaseToken);
                    MainApplication.getInstance().getAppComponent().getDataService().registerUser(userProfile, listener);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Crashlytics.logException(e);
                    MainApplication.getInstance().getAppComponent().getDataService().registerUser(userProfile, listener);
                }
            });
        } else {
            // Logged out: the stored id and token are cleared and registration runs at once, so
            // the listener still reaches registerUser on this path.
            MainApplication.getPrefs().putString2("USER_ID", "");
            MainApplication.getPrefs().setFirebaseToken("");
            MainApplication.getInstance().getAppComponent().getDataService().registerUser(userProfile, listener);
        }
    }

    public static void refreshUserToken(boolean forceRefresh) {
        if (isLoggedIn()) {
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(forceRefresh).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult tokenResult) {
                    MainApplication.getPrefs().setFirebaseToken(tokenResult.getToken());
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // On failure the previously stored token is kept.
                    Crashlytics.logException(e);
                }
            });
        } else {
            MainApplication.getPrefs().setFirebaseToken("");
        }
    }

    public static void clearUserSession() {

        // Clears contact and profile fields and resets the Freshchat user; USER_ID and the
        // Firebase token are left alone, and logout clears them separately.
        MainApplication.getPrefs().setUserPhoneNumber(null);
        MainApplication.getPrefs().setUserPhoneVerified(false);

        MainApplication.getPrefs().setUserEmail(null);
        MainApplication.getPrefs().setUserEmailVerified(false);

        clearUserFields();

        Freshchat.resetUser(MainApplication.getInstance().getApplicationContext());
    }

    public static void clearUserFields() {

        MainApplication.getPrefs().setUserName(null);
        MainApplication.getPrefs().setUserBio(null);
        MainApplication.getPrefs().setUserDisplayName(null);
        MainApplication.getPrefs().setUserPhotoUrl(null);
        MainApplication.getPrefs().setChildUserId("");
    }


    public static void syncUserProfile() {
        if (isLoggedIn()) {
            // Copies the Firebase user's fields into prefs as they are, so a missing email, phone
            // or name is written as null.
            MainApplication.getPrefs().setUserEmail(FirebaseAuth.getInstance().getCurrentUser().getEmail());
            MainApplication.getPrefs().setUserEmailVerified(FirebaseAuth.getInstance().getCurrentUser().isEmailVerified());

            MainApplication.getPrefs().setUserPhoneNumber(FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());

            MainApplication.getPrefs().setUserDisplayName(FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
            if (FirebaseAuth.getInstance().getCurrentUser().getPhotoUrl() != null) {
                String photoUrl = FirebaseAuth.getInstance().getCurrentUser().getPhotoUrl().toString();

                // Only the provider saved in prefs decides the rewrite, compared ignoring case;
                // with no provider the URL is kept as given.
                if (MainApplication.getPrefs().getLoginProviderType() != null) {
                    if (MainApplication.getPrefs().getLoginProviderType().equalsIgnoreCase("google.com")) {
                        // For the google.com provider the size token is swapped, so
                        // '.../s96-c/a.jpg' becomes '.../s300-c/a.jpg'.
                        photoUrl = photoUrl.replace("s96-c", "s300-c");
                    } else if (MainApplication.getPrefs().getLoginProviderType().equalsIgnoreCase("facebook.com")
                            && photoUrl != null && !photoUrl.contains("height=")) {
                        // For facebook.com a URL without height= gets '?height=500' appended, so
                        // 'picture' becomes 'picture?height=500'; a URL that already names a
                        // height is kept.
                        photoUrl = photoUrl + "?height=500";
                    }
                }
                MainApplication.getPrefs().setUserPhotoUrl(photoUrl);
            } else {
                MainApplication.getPrefs().setUserPhotoUrl(null);
            }

        }
    }

    public static void syncFreshchatUser() {
        if (isLoggedIn()) {
            FreshchatUser freshchatUser = Freshchat.getInstance(MainApplication.getInstance().getApplicationContext()).getUser();
            // Reads prefs, not Firebase, so syncUserProfile has to run first, as onSignedIn does.
            // The first name comes from the user name pref, not the display name.
            freshchatUser.setFirstName(MainApplication.getPrefs().getUserName());

           freshchatUser.setEmail(MainApplication.getPrefs().getUserEmail());
           // The country code is fixed to +91 whatever number is stored.
           freshchatUser.setPhone("+91", MainApplication.getPrefs().getUserPhoneNumber());
            // Only non-empty values become user properties, so cleared fields are left out rather
            // than sent as blanks.
            Map<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(getUserId())) {
                map.put("UserID", getUserId());
            }
            if (!TextUtils.isEmpty(MainApplication.getPrefs().getUserPhoneNumber())) {
                map.put("PhoneNumber", MainApplication.getPrefs().getUserPhoneNumber());
            }
            if (!TextUtils.isEmpty(MainApplication.getPrefs().getUserEmail())) {
                map.put("UserEmail", MainApplication.getPrefs().getUserEmail());
            }
            if (!TextUtils.isEmpty(MainApplication.getPrefs().getUserName())) {
                map.put("UserName", MainApplication.getPrefs().getUserName());
            }
            if (!TextUtils.isEmpty(MainApplication.getPrefs().getLocality())) {
                map.put("Locality", MainApplication.getPrefs().getLocality());
            }
            if (!TextUtils.isEmpty(MainApplication.getPrefs().getSubAdminArea())) {
                map.put("SubAdminArea", MainApplication.getPrefs().getSubAdminArea());
            }
            if (!TextUtils.isEmpty(MainApplication.getPrefs().getUserPostalCode())) {
                map.put("PostalCode", MainApplication.getPrefs().getUserPostalCode());
            }
            if (!TextUtils.isEmpty(MainApplication.getPrefs().getAdminArea())) {
                map.put("AdminArea", MainApplication.getPrefs().getAdminArea());
            }
            // Only setUser and setUserProperties are guarded; a failure is logged and that sync is
            // dropped.
            try {
                Freshchat.getInstance(MainApplication.getInstance().getApplicationContext()).setUser(freshchatUser);
                Freshchat.getInstance(MainApplication.getInstance().getApplicationContext()).setUserProperties(map);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    public static void identifyFreshchatUser() {
        if (isLoggedIn()) {
            try {
                String restoreId = MainApplication.getPrefs().getFreshChatRestoreId();
                // An empty stored restore id is passed as null.
                Freshchat.getInstance(MainApplication.getInstance().getApplicationContext()).identifyUser(getUserId(), TextUtils.isEmpty(restoreId) ? null : restoreId);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    public static File getProfilePic(Context context) {
        if (!UserDataHelper.isLoggedIn()) {
            return null;
        }
        File storedPic = UserDataHelper.getProfilePicFile(context);
        if (storedPic.exists() && storedPic.getName().contains("profile_pic.png")) {
            return storedPic;
        }
        return null;
    }

    public static File getProfilePicFile(Context context) {
        // A fixed name in the app-specific external pictures folder, so each save overwrites the
        // previous picture; getProfilePic, downloadProfilePic and deleteProfilePic all use this
        // path.
        return new File(context.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "profile_pic.png");
    }

    public static void downloadProfilePic(final String profilePicUrl, final Context context, boolean downloadLowResolution) {
        if (!isLoggedIn()) {
            return;
        }
        // Disk caching of both source and result is on, and loading is not limited to the cache,
        // so a network fetch is allowed.
        RequestOptions requestOptions = new RequestOptions().onlyRetrieveFromCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
        try {
            // submit().get() blocks until Glide finishes, so this must run off the main thread.
            // Integer.MIN_VALUE is Glide's original-size value, so the image is not scaled.
            Bitmap bitmap = GlideRequests.withApplication(MainApplication.getInstance())
                    .applyDefaultRequestOptions(requestOptions)
                    .asBitmap()
                    .load(profilePicUrl)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            saveBitmap(bitmap, getProfilePicFile(context));
        } catch (Exception e) {
            // A failed load is logged and leaves any earlier saved picture in place.
            Crashlytics.logException(e);
        }
    }

    public static void deleteProfilePic(Context context) {
        // Does not check sign-in, so logout can call it after sign-out has started.
        if (context == null) {
            return;
        }
        try {
            File profilePic = getProfilePicFile(context);
            if (profilePic != null && profilePic.exists()) {
                profilePic.delete();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void saveBitmap(Bitmap bitmap, File imageFilePath) {
        if (bitmap == null) {
            return;
        }
        // Opening the stream truncates any existing file, and try-with-resources closes it. PNG is
        // lossless, so the quality value 90 has no effect.
        try (FileOutputStream fileOutputStream = new FileOutputStream(imageFilePath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
        } catch (Exception e) {
            Log.e("UserDataHelper", "Exception in save Bitmap", e);
            Crashlytics.logException(e);
        }
    }

    public static void logout(OnCompleteListener<Void> logoutCompleteListener) {
        // Local state is cleared first: prefs, analytics identifiers, and stored bookmarks and
        // follows. Firebase sign-out starts after that. The steps after signOut don't wait for it,
        // so code that must see the signed-out state belongs in the listener.
        AppPreferences prefs = MainApplication.getPrefs();
        prefs.setShowRecordingPugmark(false);
        prefs.setFreshChatRestoreId(null);
        UserDataHelper.clearUserSession();
        prefs.putString2("USER_ID", "");
        prefs.setFirebaseToken("");
        AnalyticsHelper.logButtonClicked("LOGOUT");
        AnalyticsHelper.updateUserIdentifiers();
        RealmHelper.getInstance().deleteAllBookmarks();
        RealmHelper.getInstance().deleteAllFollowUsers();
        RealmHelper.getInstance().deleteAllFollowHashTags();
        // signOut returns a Task, and the listener is attached only when it is non-null, so a null
        // listener means nothing is told when sign-out ends.
        Task<Void> task = AuthUI.getInstance().signOut(MainApplication.getInstance().getApplicationContext());
        if (logoutCompleteListener != null) {
            task.addOnCompleteListener(logoutCompleteListener);
        }
        prefs.setPremiumUser(false);
        prefs.setChatEnabled(false);
        prefs.setGalleryUploadEnabled(false);
        MainApplication.getInstance().getAppComponent().getDataService().refreshUserState(true, false);
        UserDataHelper.deleteProfilePic(MainApplication.getInstance().getApplicationContext());
        // User has just logged out.
        MainApplication.getInstance().getAppComponent().getDataService().refreshUserContent(false, true, false);
        // Reset to -1 before registerUser(null, null) runs, the same reset onSignedIn makes before
        // its own registration.
        MainApplication.getPrefs().setUserRegisteredVersion(-1);
        MainApplication.getInstance().getAppComponent().getDataService().registerUser(null, null);
        MainApplication.getPrefs().putBoolean2("PROFILE_DETAILS_RESET", true);
    }

    public static void onSignedIn(Activity activity, StatusListener listener) {
        syncUserProfile();
        syncFreshchatUser();
        MainApplication.getPrefs().setShowRecordingPugmark(true);
        MainApplication.getInstance().getAppComponent().getDataService().refreshUserState(true, false);
        // USER_ID is written here and again by refreshAuthToken before its token fetch.
        MainApplication.getPrefs().putString2("USER_ID", UserDataHelper.getUserId());
        MainApplication.getPrefs().setUserRegisteredVersion(-1);
        // Null profile. Registration runs only after the token fetch finishes.
        refreshAuthToken(null, listener);
        if (MainApplication.getPrefs().isLocationCaptured()) {
            MainApplication.getInstance().getAppComponent().getDataService().runRegisterTask();
        }

        MainApplication.getInstance().getAppComponent().getDataService().refreshUserContent(false, false, false);
        // The activity is used only for its class name in the login analytics event, so it must be
        // non-null.
        AnalyticsHelper.logLoginSuccess(activity.getClass().getCanonicalName(), MainApplication.getPrefs().getLoginProviderType());
        MainApplication.getPrefs().putBoolean2("PROFILE_DETAILS_RESET", true);
    }

    /*
     * Names callers use for the helpers above.
     */

    public static String getFirebaseUid() {
        return getUserId();
    }

    public static String getChildUserId() {
        return getStoredAuthToken();
    }

    public static String getPhoneNumber() {
        return getStoredPhone();
    }

    /**
     * The user id stored at the last sign-in or token refresh, for when Firebase has no current
     * user.
     */
    public static String getFallbackUserId() {
        return MainApplication.getPrefs().getString("USER_ID", "");
    }

    /**
     * Path of the locally stored profile photo, or null when logged out or there is none.
     */
    public static String getUserPhotoUrl(Context context) {
        File pic = getProfilePic(context);
        return pic == null ? null : pic.getPath();
    }

    /**
     * Same path as refreshAuthToken, so registerUser receives the listener even when the token
     * fetch fails.
     */
    public static void fetchUserProfile(UserProfile userProfile, StatusListener listener) {
        refreshAuthToken(userProfile, listener);
    }

    public static void handleSignIn(Activity activity, StatusListener listener) {
        onSignedIn(activity, listener);
    }

    private static String findFacebookProviderId() {
        // Returns the uid of the last facebook.com entry in the provider list, skipping null
        // entries, or null when there is none; reached only through getFacebookId, which checks
        // sign-in first.
        String fbId = null;
        List<? extends UserInfo> userInfo = FirebaseAuth.getInstance().getCurrentUser().getProviderData();
        for (int i = 0; i < userInfo.size(); i++) {
            if (userInfo.get(i) != null) {
                if ("facebook.com".equalsIgnoreCase(userInfo.get(i).getProviderId())) {
                    fbId = userInfo.get(i).getUid();
                }
            }
        }
        return fbId;
    }

}
