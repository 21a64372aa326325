/*
 * Uri helpers: getScheme returns null for a null Uri, isHttpUri matches only lowercase http or
 * https, and a contacts display-photo Uri is built once statically.
 */
package com.daltavex.hindapp.helpers;

import android.net.Uri;
import android.provider.ContactsContract;

public class UriHelper {

    private static final Uri displayPhotoUri;

    public static boolean isHttpUri(Uri uri) {
        String scheme = getScheme(uri);
        return "https".equals(scheme) || "http".equals(scheme);
    }

    public static String getScheme(Uri uri) {
        return uri == null ? null : uri.getScheme();
    }

    static {
        displayPhotoUri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "display_photo");
    }
}
