/*
 * Rewrites image URLs on recognised hosts into WEBP variants at a size chosen from the device
 * screen width. A URL is rewritable when its host appears in the preference host list or
 * AppConstants.trustedHosts and its path starts /public/…/v1. getImageUrl and getSmallImageUrl
 * pass the default or small size, both computed once at class load, and resizeUrl rebuilds the
 * path through buildResizedUrl. Any parse failure leaves the URL unchanged.
 */
package com.daltavex.hindapp.helpers;

import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.daltavex.hindapp.application.MainApplication;
import com.crashlytics.android.Crashlytics;
import com.google.gson.reflect.TypeToken;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ImageUrlHelper {
    /**
     * Widths are 3/5 of the listed screen widths, giving 432, 648, 864, 1080 and 1296 px, matched
     * index for index with sizes, so pickSize never returns XL or XXL.
     */
    private static int[] screenWidths = new int[]{720 * 3 / 5, 1080 * 3 / 5, 1440 * 3 / 5, 1800 * 3 / 5, 2160 * 3 / 5};
    private static ImageSize[] sizes = new ImageSize[]{ImageSize.XXS, ImageSize.XS, ImageSize.S, ImageSize.M, ImageSize.L};

    /**
     * These must stay below the two arrays, since static fields initialise in textual order and
     * pickSize reads both.
     */
    private static ImageSize smallSize = pickSize(false);
    private static ImageSize defaultSize = pickSize(true);

    private enum ImageFormat {
        JPG("jpg"),
        JPEG("jpeg"),
        PNG("png"),
        GIF("gif"),
        WEBP("webp"),
        WEBM("webm"),;

        private String extension;

        ImageFormat(String jpg) {
            this.extension = jpg;
        }

        @Override
        public String toString() {
            return this.extension;
        }

        public static ImageFormat fromExtension(String extension) {
            for (ImageFormat format : values()) {
                if (format.extension.equalsIgnoreCase(extension)) {
                    return format;
                }
            }
            return null;
        }
    }

    private enum ImageSize {
        XXS("xxs"),
        XS("xs"),
        S("s"),
        M("m"),
        L("l"),
        XL("xl"),
        XXL("xxl");

        private String code;

        ImageSize(String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return this.code;
        }

        public static ImageSize fromCode(String code) {
            for (ImageSize imageSize : values()) {
                if (imageSize.code.equalsIgnoreCase(code)) {
                    return imageSize;
                }
            }
            return null;
        }
    }

    private static ImageSize pickSize(boolean isDefault) {
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int size = -1;
        int index = 0;
        // Walk past the first width bucket that reaches the screen width, then step back
        while (size < screenWidth && index < screenWidths.length) {
            size = screenWidths[index];
            index++;
        }
        // Steps back two from the index past the matching bucket: a 1080 px screen stops at index
        // 4 and gets S, a 720 px screen gets XS, and anything wider than 1296 px exhausts the loop
        // and gets M.
        index = Math.min(screenWidths.length - 1, index - 2);
        index = Math.max(0, index);
        if (!isDefault) {
            // The small size is two further steps down, floored at 0, giving XXS at 1080 px and XS
            // above 1296 px.
            index = Math.min(screenWidths.length - 1, index - 2);
            index = Math.max(0, index);
            size = screenWidths[index];
        }
        return sizes[index];
    }

    public static String getImageUrl(String url) {
        if (isImageHost(url)) {
            return resizeUrl(url, defaultSize, ImageFormat.WEBP);
        }
        return url;
    }

    /**
     * After splitting on slash the path starts with an empty entry, so
     * /public/a/v1/b/jpg/m/c/d.jpg has the extension at index 5, the size at 6, folders from 7 and
     * the file name last.
     */
    private static String resizeUrl(String url, ImageSize imageSize, ImageFormat imageFormat) {
        if (imageFormat == null) {
            return url;
        }
        try {
            URL imageUrl = new URL(url);
            String path = imageUrl.getPath();
            String[] parts = path.split("[/]");
            ImageFormat existingFormat = ImageFormat.fromExtension(parts[5]);
            boolean updated = false;
            // PNG, JPG, JPEG and WEBP map to WEBP and GIF maps to WEBM; a WEBM source leaves
            // updated false and returns the URL unchanged.
            switch (existingFormat) {
                case PNG:
                case JPG:
                case JPEG:
                case WEBP:
                    existingFormat = ImageFormat.WEBP;
                    updated = true;
                    break;
                case GIF:
                    existingFormat = ImageFormat.WEBM;
                    updated = true;
                    imageSize = ImageSize.fromCode(parts[6]);
                    if (imageSize == null) {
                        imageSize = ImageSize.M;
                    }
                    break;
            }
            // Only a mapped format equal to the requested one is rebuilt; with WEBP requested, as
            // both callers do, GIF URLs come back unchanged.
            if (updated && imageFormat.equals(existingFormat)) {
                return buildResizedUrl(imageUrl, existingFormat, imageSize, parts);
            } else {
                return url;
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            return url;
        }
    }

    /**
     * The example path becomes /public/a/v1/b/webp/<size>/c/d.webp with the original query kept;
     * segments 2 and 4 are copied as they are.
     */
    private static String buildResizedUrl(URL url, ImageFormat imageFormat, ImageSize imageSize, String[] parts) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(url.getProtocol())
                .authority(url.getAuthority())
                .appendPath("public")
                .appendPath(parts[2])
                .appendPath("v1")
                .appendPath(parts[4]);
        builder.appendPath(imageFormat.toString());
        builder.appendPath(imageSize.toString());
        for (int i = 7; i < parts.length - 1; i++) {
            builder.appendPath(parts[i]);
        }
        String fileName = parts[parts.length - 1];
        // Replaces everything after the last dot; a name without a dot becomes just the format,
        // such as webp.
        fileName = fileName.substring(0, fileName.lastIndexOf(".") + 1) + imageFormat;
        builder.appendPath(fileName);
        builder.encodedQuery(url.getQuery());
        return builder.build().toString();
    }

    /**
     * Returns true when the preference is negative, or zero while AppUtils.hasStoragePermission is
     * true; any positive value returns false.
     */
    public static boolean isSaveDataMode() {
        boolean hasPermission = AppUtils.hasStoragePermission();
        int saveDataMode = MainApplication.getPrefs().getDataSaverEnabled();
        if (saveDataMode < 0 || (saveDataMode <= 0 && hasPermission)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getSmallImageUrl(String url) {
        if (isImageHost(url)) {
            return resizeUrl(url, smallSize, ImageFormat.WEBP);
        }
        return url;
    }

    /**
     * Reads and parses the JSON list from preferences on every call; a missing value or a parse
     * failure gives an empty list, and the failure is logged.
     */
    private static List<String> loadCachedHosts() {
        String raw = MainApplication.getPrefs().getImageHostsJson();
        List<String> hosts = new ArrayList<String>();
        try {
            if (TextUtils.isEmpty(raw)) {
                return hosts;
            }
            hosts = MainApplication.getGson().fromJson(raw,
                    new TypeToken<List<String>>() {
                    }.getType());
        } catch (Exception | IncompatibleClassChangeError e) {
            Crashlytics.logException(e);
        }
        return hosts;
    }

    private static boolean isImageHost(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            final URL imageUrl = new URL(url);
            String host = imageUrl.getHost();
            String path = imageUrl.getPath();
            String[] parts = path.split("[/]");

            // public must sit at index 1 and v1 at index 3; any exception, such as a malformed
            // URL, yields false.
            if (isKnownHost(host) && parts.length >= 3 && parts[1].equalsIgnoreCase("public") && parts[3].equalsIgnoreCase("v1")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean isKnownHost(String host) {
        for (String imageHost : loadCachedHosts()) {
            if (host.equalsIgnoreCase(imageHost)) {
                return true;
            }
        }
        for (String imageHost : AppConstants.trustedHosts) {
            if (host.equalsIgnoreCase(imageHost)) {
                return true;
            }
        }
        return false;
    }
}
