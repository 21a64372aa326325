/*
 * Collects static helpers for the app. They report device memory and storage in megabytes, look up
 * string resources for the tenant's language, and convert between JSON, Bundle and maps. They also
 * format counts and times, name and start cached video downloads, follow HTTP redirects, route
 * deep links and install referrers, open screens, sign-in and Freshchat, and parse "<nis:link
 * ...>" caption markup. State is read from MainApplication's preferences and from singletons
 * (RealmHelper, RemoteConfigManager, DownloadManager); SUFFIXES is the class's only field.
 * getFileExtension turns a video URL into an MD5-based file name, and isCachedFile, downloadVideo
 * and getDownloadedFilePath all resolve that name through getCacheFile, so the naming must stay
 * the same across them. The methods after the block comment near the end forward to the helpers
 * above under other names.
 */
package com.daltavex.hindapp.helpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.daltavex.analytics.EventParams;
import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.models.CountryPhoneInfo;
import com.daltavex.hindapp.models.ImageInfo;
import com.daltavex.hindapp.models.InstallReferrerData;
import com.daltavex.hindapp.models.Language;
import com.daltavex.hindapp.tasks.TaskLauncher;
import com.daltavex.hindapp.tasks.download.DownloadManager;
import com.daltavex.hindapp.tasks.download.DownloadPriority;
import com.daltavex.hindapp.tasks.download.DownloadStatus;
import com.daltavex.hindapp.tasks.download.DownloadTask;
import com.daltavex.hindapp.tasks.download.DownloadTaskBuilder;
import com.daltavex.hindapp.ui.activity.CreatePostActivity;
import com.daltavex.hindapp.ui.activity.HashTagActivity;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;
import com.daltavex.hindapp.ui.activity.OtherPersonProfileActivity;
import com.daltavex.hindapp.ui.activity.SingleCardActivity;
import com.daltavex.hindapp.ui.callbacks.StatusListener;
import com.crashlytics.android.Crashlytics;
import com.facebook.applinks.AppLinkData;
import com.freshchat.consumer.sdk.ConversationOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatMessage;
import com.freshchat.consumer.sdk.FreshchatNotificationConfig;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Suffixes picked by formatCount's depth argument: depth 0 is the first thousand step ('k'),
     * and each recursion moves one entry along. The array has four entries, so depth values 0 to 3
     * are valid indexes.
     */
    public static char[] SUFFIXES = new char[]{'k', 'm', 'b', 't'};

    /**
     * Fills ActivityManager.MemoryInfo and divides totalMem (bytes) by 1024 * 1024, returning the
     * result as decimal text, e.g. 4294967296 bytes gives "4096.0".
     */
    public static String getTotalMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) MainApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // Multiplying by 1.0f turns the byte count into a floating-point value, so the division
        // below keeps the fraction instead of truncating like long division.
        double totalMemoryInMB = 1.0f * (memoryInfo.totalMem);
        return String.valueOf(totalMemoryInMB / (1024 * 1024));
    }

    /**
     * Swaps resourceId for the tenant-language variant through getLocalizedResourceId, then
     * formats it with args. Returns null when the id is 0 or when getString throws, for instance
     * on a missing resource or a format/argument mismatch.
     */
    public static String getLocalizedString(Context context, int resourceId, Object... args) {
        Language language = MainApplication.getPrefs().getTenant();
        resourceId = getLocalizedResourceId(context, language, resourceId);
        if (resourceId != 0) {
            try {
                return context.getResources().getString(resourceId, args);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Same tenant-language lookup as the varargs overload, but without format arguments; any
     * failure in getString yields null instead of an exception.
     */
    public static String getLocalizedString(Context context, int resourceId) {
        Language language = MainApplication.getPrefs().getTenant();
        resourceId = getLocalizedResourceId(context, language, resourceId);
        if (resourceId != 0) {
            try {
                return context.getResources().getString(resourceId);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Same computation as getTotalMemory but on availMem, the memory the system reports as
     * currently available, in megabytes as text.
     */
    public static String getAvailableMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) MainApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        double totalMemoryInMB = 1.0f * (memoryInfo.availMem);
        return String.valueOf(totalMemoryInMB / (1024 * 1024));
    }

    /**
     * Size of the data partition: total block count times block size, converted to megabytes.
     * Example: 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, which gives "3906.25".
     */
    public static String getTotalStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        long availBlocks = statFs.getBlockCountLong();
        double totalStorageInMB = 1.0f * (availBlocks * blockSize);
        return String.valueOf(totalStorageInMB / (1024 * 1024));
    }

    /**
     * Free space on external storage in megabytes. The text "0" comes back whenever
     * isExternalStorageAvailable is false, so a zero here can mean either a full card or no usable
     * card.
     */
    public static String getExternalAvailableSpace() {
        if (isExternalStorageAvailable()) {
            // check available space for files on sd card
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            double sdAvailableSize = 1.0f * (availableBlocks * blockSize);
            return String.valueOf(sdAvailableSize / (1024 * 1024));
        } else {
            return "0";
        }
    }

    /**
     * Free bytes on the data partition (available blocks times block size) expressed in megabytes
     * as text.
     */
    public static String getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Here the long product is formed first and only then widened, unlike the other size
        // helpers that multiply by 1.0f before the long product is used.
        double availableStorageInMB = availableBlocks * blockSize * 1.0f;
        return String.valueOf(availableStorageInMB / (1024 * 1024));
    }

    /**
     * Total size of external storage in megabytes, or "0" under the same availability rule as
     * getExternalAvailableSpace.
     */
    public static String getExternalTotalSpace() {
        if (isExternalStorageAvailable()) {
            // check total space on sd card
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();
            double sdAvailableSize = 1.0f * (totalBlocks * blockSize);
            return String.valueOf(sdAvailableSize / (1024 * 1024));
        } else {
            return "0";
        }
    }

    /**
     * Both conditions must hold: the storage must be mounted and also removable. Built-in emulated
     * external storage that is not removable therefore counts as unavailable, and both
     * external-space helpers return "0" for it.
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Environment.isExternalStorageRemovable();
    }

    /**
     * Returns the string form of the tenant Language kept in preferences. getAuthHeader,
     * buildRequestParam and getRequestParam near the end return exactly this value.
     */
    public static String getStoredCount() {
        Language language = MainApplication.getPrefs().getTenant();
        return getLocaleString(language);
    }

    /**
     * Throws a NullPointerException when language is null, since it calls string() on it directly.
     */
    public static String getLocaleString(Language language) {
        return language.string();
    }

    /**
     * Builds a new map of two-letter country code to international calling code on every call;
     * getCountryList, isSupportedCountry and getCountryInfo each rebuild it. Several codes share
     * one calling code, e.g. US and CA both map to 1 and GB, GG, IM and JE all map to 44. Keys are
     * uppercase, which is why the lookups uppercase their input first.
     */
    private static Map<String, Integer> getCountryCallingCodes() {
        Map<String, Integer> countryCodeMap = new HashMap<>();
        countryCodeMap.put("US", 1);
        countryCodeMap.put("AG", 1);
        countryCodeMap.put("AI", 1);
        countryCodeMap.put("AS", 1);
        countryCodeMap.put("BB", 1);
        countryCodeMap.put("BS", 1);
        countryCodeMap.put("CA", 1);
        countryCodeMap.put("DM", 1);
        countryCodeMap.put("DO", 1);
        countryCodeMap.put("GD", 1);
        countryCodeMap.put("GU", 1);
        countryCodeMap.put("JM", 1);
        countryCodeMap.put("KN", 1);
        countryCodeMap.put("KY", 1);
        countryCodeMap.put("LC", 1);
        countryCodeMap.put("MP", 1);
        countryCodeMap.put("MS", 1);
        countryCodeMap.put("PR", 1);
        countryCodeMap.put("SX", 1);
        countryCodeMap.put("TC", 1);
        countryCodeMap.put("TT", 1);
        countryCodeMap.put("VC", 1);
        countryCodeMap.put("VG", 1);
        countryCodeMap.put("VI", 1);
        countryCodeMap.put("RU", 7);
        countryCodeMap.put("KZ", 7);
        countryCodeMap.put("EG", 20);
        countryCodeMap.put("ZA", 27);
        countryCodeMap.put("GR", 30);
        countryCodeMap.put("NL", 31);
        countryCodeMap.put("BE", 32);
        countryCodeMap.put("FR", 33);
        countryCodeMap.put("ES", 34);
        countryCodeMap.put("HU", 36);
        countryCodeMap.put("IT", 39);
        countryCodeMap.put("RO", 40);
        countryCodeMap.put("CH", 41);
        countryCodeMap.put("AT", 43);
        countryCodeMap.put("GB", 44);
        countryCodeMap.put("GG", 44);
        countryCodeMap.put("IM", 44);
        countryCodeMap.put("JE", 44);
        countryCodeMap.put("DK", 45);
        countryCodeMap.put("SE", 46);
        countryCodeMap.put("NO", 47);
        countryCodeMap.put("SJ", 47);
        countryCodeMap.put("PL", 48);
        countryCodeMap.put("DE", 49);
        countryCodeMap.put("PE", 51);
        countryCodeMap.put("MX", 52);
        countryCodeMap.put("CU", 53);
        countryCodeMap.put("AR", 54);
        countryCodeMap.put("BR", 55);
        countryCodeMap.put("CL", 56);
        countryCodeMap.put("CO", 57);
        countryCodeMap.put("VE", 58);
        countryCodeMap.put("MY", 60);
        countryCodeMap.put("AU", 61);
        countryCodeMap.put("CC", 61);
        countryCodeMap.put("CX", 61);
        countryCodeMap.put("ID", 62);
        countryCodeMap.put("PH", 63);
        countryCodeMap.put("NZ", 64);
        countryCodeMap.put("SG", 65);
        countryCodeMap.put("TH", 66);
        countryCodeMap.put("JP", 81);
        countryCodeMap.put("KR", 82);
        countryCodeMap.put("VN", 84);
        countryCodeMap.put("CN", 86);
        countryCodeMap.put("TR", 90);
        countryCodeMap.put("IN", 91);
        countryCodeMap.put("PK", 92);
        countryCodeMap.put("AF", 93);
        countryCodeMap.put("LK", 94);
        countryCodeMap.put("MM", 95);
        countryCodeMap.put("IR", 98);
        countryCodeMap.put("SS", 211);
        countryCodeMap.put("MA", 212);
        countryCodeMap.put("EH", 212);
        countryCodeMap.put("DZ", 213);
        countryCodeMap.put("TN", 216);
        countryCodeMap.put("LY", 218);
        countryCodeMap.put("GM", 220);
        countryCodeMap.put("SN", 221);
        countryCodeMap.put("MR", 222);
        countryCodeMap.put("ML", 223);
        countryCodeMap.put("GN", 224);
        countryCodeMap.put("CI", 225);
        countryCodeMap.put("BF", 226);
        countryCodeMap.put("NE", 227);
        countryCodeMap.put("TG", 228);
        countryCodeMap.put("BJ", 229);
        countryCodeMap.put("MU", 230);
        countryCodeMap.put("LR", 231);
        countryCodeMap.put("SL", 232);
        countryCodeMap.put("GH", 233);
        countryCodeMap.put("NG", 234);
        countryCodeMap.put("TD", 235);
        countryCodeMap.put("CF", 236);
        countryCodeMap.put("CM", 237);
        countryCodeMap.put("CV", 238);
        countryCodeMap.put("ST", 239);
        countryCodeMap.put("GQ", 240);
        countryCodeMap.put("GA", 241);
        countryCodeMap.put("CG", 242);
        countryCodeMap.put("CD", 243);
        countryCodeMap.put("AO", 244);
        countryCodeMap.put("GW", 245);
        countryCodeMap.put("IO", 246);
        countryCodeMap.put("AC", 247);
        countryCodeMap.put("SC", 248);
        countryCodeMap.put("SD", 249);
        countryCodeMap.put("RW", 250);
        countryCodeMap.put("ET", 251);
        countryCodeMap.put("SO", 252);
        countryCodeMap.put("DJ", 253);
        countryCodeMap.put("KE", 254);
        countryCodeMap.put("TZ", 255);
        countryCodeMap.put("UG", 256);
        countryCodeMap.put("BI", 257);
        countryCodeMap.put("MZ", 258);
        countryCodeMap.put("ZM", 260);
        countryCodeMap.put("MG", 261);
        countryCodeMap.put("RE", 262);
        countryCodeMap.put("YT", 262);
        countryCodeMap.put("ZW", 263);
        countryCodeMap.put("NA", 264);
        countryCodeMap.put("MW", 265);
        countryCodeMap.put("LS", 266);
        countryCodeMap.put("BW", 267);
        countryCodeMap.put("SZ", 268);
        countryCodeMap.put("KM", 269);
        countryCodeMap.put("SH", 290);
        countryCodeMap.put("ER", 291);
        countryCodeMap.put("AW", 297);
        countryCodeMap.put("FO", 298);
        countryCodeMap.put("GL", 299);
        countryCodeMap.put("GI", 350);
        countryCodeMap.put("PT", 351);
        countryCodeMap.put("LU", 352);
        countryCodeMap.put("IE", 353);
        countryCodeMap.put("IS", 354);
        countryCodeMap.put("AL", 355);
        countryCodeMap.put("MT", 356);
        countryCodeMap.put("CY", 357);
        countryCodeMap.put("FI", 358);
        countryCodeMap.put("AX", 358);
        countryCodeMap.put("BG", 359);
        countryCodeMap.put("LT", 370);
        countryCodeMap.put("LV", 371);
        countryCodeMap.put("EE", 372);
        countryCodeMap.put("MD", 373);
        countryCodeMap.put("AM", 374);
        countryCodeMap.put("BY", 375);
        countryCodeMap.put("AD", 376);
        countryCodeMap.put("MC", 377);
        countryCodeMap.put("SM", 378);
        countryCodeMap.put("VA", 379);
        countryCodeMap.put("UA", 380);
        countryCodeMap.put("RS", 381);
        countryCodeMap.put("ME", 382);
        countryCodeMap.put("HR", 385);
        countryCodeMap.put("SI", 386);
        countryCodeMap.put("BA", 387);
        countryCodeMap.put("MK", 389);
        countryCodeMap.put("CZ", 420);
        countryCodeMap.put("SK", 421);
        countryCodeMap.put("LI", 423);
        countryCodeMap.put("FK", 500);
        countryCodeMap.put("BZ", 501);
        countryCodeMap.put("GT", 502);
        countryCodeMap.put("SV", 503);
        countryCodeMap.put("HN", 504);
        countryCodeMap.put("NI", 505);
        countryCodeMap.put("CR", 506);
        countryCodeMap.put("PA", 507);
        countryCodeMap.put("PM", 508);
        countryCodeMap.put("HT", 509);
        countryCodeMap.put("GP", 590);
        countryCodeMap.put("BL", 590);
        countryCodeMap.put("MF", 590);
        countryCodeMap.put("BO", 591);
        countryCodeMap.put("GY", 592);
        countryCodeMap.put("EC", 593);
        countryCodeMap.put("GF", 594);
        countryCodeMap.put("PY", 595);
        countryCodeMap.put("MQ", 596);
        countryCodeMap.put("SR", 597);
        countryCodeMap.put("UY", 598);
        countryCodeMap.put("CW", 599);
        countryCodeMap.put("BQ", 599);
        countryCodeMap.put("TL", 670);
        countryCodeMap.put("NF", 672);
        countryCodeMap.put("BN", 673);
        countryCodeMap.put("NR", 674);
        countryCodeMap.put("PG", 675);
        countryCodeMap.put("TO", 676);
        countryCodeMap.put("SB", 677);
        countryCodeMap.put("VU", 678);
        countryCodeMap.put("FJ", 679);
        countryCodeMap.put("PW", 680);
        countryCodeMap.put("WF", 681);
        countryCodeMap.put("CK", 682);
        countryCodeMap.put("NU", 683);
        countryCodeMap.put("WS", 685);
        countryCodeMap.put("KI", 686);
        countryCodeMap.put("NC", 687);
        countryCodeMap.put("TV", 688);
        countryCodeMap.put("PF", 689);
        countryCodeMap.put("TK", 690);
        countryCodeMap.put("FM", 691);
        countryCodeMap.put("MH", 692);
        countryCodeMap.put("KP", 850);
        countryCodeMap.put("HK", 852);
        countryCodeMap.put("MO", 853);
        countryCodeMap.put("KH", 855);
        countryCodeMap.put("LA", 856);
        countryCodeMap.put("BD", 880);
        countryCodeMap.put("TW", 886);
        countryCodeMap.put("MV", 960);
        countryCodeMap.put("LB", 961);
        countryCodeMap.put("JO", 962);
        countryCodeMap.put("SY", 963);
        countryCodeMap.put("IQ", 964);
        countryCodeMap.put("KW", 965);
        countryCodeMap.put("SA", 966);
        countryCodeMap.put("YE", 967);
        countryCodeMap.put("OM", 968);
        countryCodeMap.put("PS", 970);
        countryCodeMap.put("AE", 971);
        countryCodeMap.put("IL", 972);
        countryCodeMap.put("BH", 973);
        countryCodeMap.put("QA", 974);
        countryCodeMap.put("BT", 975);
        countryCodeMap.put("MN", 976);
        countryCodeMap.put("NP", 977);
        countryCodeMap.put("TJ", 992);
        countryCodeMap.put("TM", 993);
        countryCodeMap.put("AZ", 994);
        countryCodeMap.put("GE", 995);
        countryCodeMap.put("KG", 996);
        countryCodeMap.put("UZ", 998);
        countryCodeMap.put("HM", 672);
        countryCodeMap.put("GS", 500);
        countryCodeMap.put("XK", 381);
        return countryCodeMap;
    }

    /**
     * Last-resort country, used by getSimOrLocaleCountry when every source is empty or throws, and
     * by getCountryInfo for codes missing from the calling-code table.
     */
    private static String getDefaultCountry() {
        return "IN";
    }

    /**
     * Null-safe wrapper: when the telephony service is unavailable the caller moves on to the next
     * source.
     */
    private static String getNetworkCountry(TelephonyManager tm) {
        return tm != null ? tm.getNetworkCountryIso() : null;
    }

    /**
     * Null-safe wrapper around the SIM provider's ISO country code; getSimOrLocaleCountry tries
     * this source first.
     */
    private static String getSimCountry(TelephonyManager tm) {
        return tm != null ? tm.getSimCountryIso() : null;
    }

    /**
     * Country of the default Locale; it can be an empty string when the locale has no region,
     * which getSimOrLocaleCountry treats like a missing value.
     */
    private static String getLocaleCountry() {
        Locale aDefault = Locale.getDefault();
        return aDefault != null ? aDefault.getCountry() : null;
    }

    /**
     * Reads back the abbreviated counts formatCount produces: strips a trailing 'k', 'm' or 'b'
     * and scales by a thousand, a million or a billion. For example, "1.5k" gives 1500.0 and "2m"
     * gives 2000000.0. Anything else goes to Integer.parseInt, so "12" gives 12.0, while "1.5" or
     * "3t" throw NumberFormatException and an empty string throws from charAt(-1).
     */
    public static double parseAbbreviatedCount(String counter) {
        if (counter.charAt(counter.length() - 1) == 'k') {
            return (double) Double.parseDouble(counter.substring(0, counter.length() - 1)) * 1000;
        } else if (counter.charAt(counter.length() - 1) == 'm') {
            return (double) Double.parseDouble(counter.substring(0, counter.length() - 1)) * 1000000;
        } else if (counter.charAt(counter.length() - 1) == 'b') {
            return (double) Double.parseDouble(counter.substring(0, counter.length() - 1)) * 1000000000;
        }
        return Integer.parseInt(counter);
    }

    /**
     * Three-way comparison returning -1, 0 or 1, e.g. compareInts(3, 7) is -1 and compareInts(7,
     * 7) is 0.
     */
    public static int compareInts(int x, int y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    /**
     * For any tenant other than ENGLISH, looks for a resource whose full name is the original full
     * name plus "_" and the language string. For example, "pkg:string/welcome" with language
     * string x becomes "pkg:string/welcome_x". If such a resource exists, its id replaces the
     * input. English, a missing variant, or any exception (unknown id, null language) returns the
     * id unchanged.
     */
    public static int getLocalizedResourceId(Context context, Language language, int resourceId) {
        if (Language.ENGLISH != language) {
            try {
                //check for some alternative language resources
                String resourceName = context.getResources().getResourceName(resourceId);
                String langSpecificResource = resourceName + "_" + language.string();
                int langResId = getResourceId(context, langSpecificResource);
                if (langResId != 0) {
                    resourceId = langResId;
                }
            } catch (Exception e) {
            }

        }

        return resourceId;
    }

    /**
     * getIdentifier with null type and package only resolves a fully qualified
     * "package:type/entry" name, which is the form getResourceName produces above. It returns 0
     * when nothing matches or the call throws.
     */
    public static int getResourceId(Context context, String name) {
        int resourceId = 0;
        try {
            resourceId = context.getResources().getIdentifier(name, null, null);
        } catch (Exception e) {
        }

        return resourceId;
    }

    /**
     * Joins the three strings with the path separator and reduces the result to an int with
     * md5HashCode. downloadVideo and getDownloadId use this int as the download id, so the same
     * three strings in the same order always give the same id.
     */
    public static int getPathHash(String dirName, String subDir, String fileName) {
        return md5HashCode(dirName + File.separator + subDir + File.separator + fileName);
    }

    /**
     * For a user reply shown on any tab other than USER_REPLIES_TAB, the key comes from the card
     * id; otherwise it comes from the video hash. The tab name is compared case-insensitively.
     * currentTab is only read when isUserReply is true.
     */
    public static long getTabHash(boolean isUserReply, String videoHash, String cardId, String currentTab) {
        if (isUserReply && !currentTab.equalsIgnoreCase(AppConstants.ScreenTab.USER_REPLIES_TAB.name())) {
            return cardId.hashCode();
        }
        return videoHash.hashCode();
    }

    /**
     * Returns null instead of propagating an exception, for example the
     * Resources.NotFoundException thrown for an unknown id.
     */
    public static Drawable getDrawableCompat(Context context, int resId) {
        try {
            return ContextCompat.getDrawable(context, resId);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Copies each top-level key into a Bundle, choosing the put method from the value's runtime
     * class. Nested objects become nested Bundles, and arrays become ArrayList<String> of each
     * element's toString. Values of any other class, such as JSONObject.NULL, are skipped by the
     * empty default branch. Example: {"a":1,"b":[1,"x"]} gives int a=1 and list b=["1","x"].
     */
    public static Bundle jsonToBundle(JSONObject json) throws JSONException {
        Bundle bundle = new Bundle();
        Iterator iter = json.keys();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            Object value = json.get(key);
            // org.json stores a number as Integer, Long or Double depending on its size and form,
            // so the same key can land in the Bundle as different types across payloads, e.g. 5 as
            // int but 5.0 as double.
            switch (value.getClass().getName()) {
                case "java.lang.String":
                    bundle.putString(key, (String) value);
                    break;
                case "java.lang.Integer":
                    bundle.putInt(key, (int) value);
                    break;
                case "java.lang.Boolean":
                    bundle.putBoolean(key, (boolean) value);
                    break;
                case "java.lang.Long":
                    bundle.putLong(key, (long) value);
                    break;
                case "java.lang.Double":
                    bundle.putDouble(key, (double) value);
                    break;
                case "org.json.JSONObject":
                    // The nested object is read back as JSON text and parsed again through
                    // parseJsonBundle, which recurses into jsonToBundle for deeper levels.
                    bundle.putBundle(key, parseJsonBundle(json.getString(key)));
                    break;
                case "org.json.JSONArray":
                    bundle.putStringArrayList(key, jsonArrayToList((JSONArray) value));
                    break;
                default:
            }
        }
        return bundle;
    }

    /**
     * Same result as parseJsonBundle: never null, and empty on blank or invalid input.
     */
    public static Bundle toBundle(String json) {
        return parseJsonBundle(json);
    }

    /**
     * Never returns null. Null, empty or invalid JSON all give an empty Bundle. A JSONException
     * thrown partway through jsonToBundle also discards whatever had already been copied.
     */
    public static Bundle parseJsonBundle(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                return jsonToBundle(new JSONObject(json));
            }
        } catch (JSONException e) {
        }
        return new Bundle();
    }

    /**
     * Every value is turned into text with String.valueOf, so a null value becomes "null" and a
     * nested Bundle becomes its toString text.
     */
    public static EventParams bundleToParams(Bundle bundle) {
        EventParams eventParams = new EventParams();
        Set<String> bundleKeySet = bundle.keySet();
        for (String key : bundleKeySet) {
            eventParams.put(key, String.valueOf(bundle.get(key)));
        }
        return eventParams;
    }

    /**
     * Values are stored as strings, not as their original types. A JSONException for one key is
     * sent to Crashlytics and only that key is skipped; the loop carries on.
     */
    public static JSONObject bundleToJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                json.put(key, String.valueOf(bundle.get(key)));
            } catch (JSONException e) {
                Crashlytics.logException(e);
            }
        }
        return json;
    }

    /**
     * Same string conversion as bundleToJson, but into a HashMap; an exception for one key is
     * logged and that key skipped.
     */
    public static Map<String, String> bundleToStringMap(Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            try {
                map.put(key, String.valueOf(bundle.get(key)));
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
        return map;
    }

    /**
     * Despite the Object value type, every value put here is a String produced by String.valueOf.
     */
    public static Map<String, Object> bundleToObjectMap(Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            map.put(key, String.valueOf(bundle.get(key)));
        }
        return map;
    }

    /**
     * Asks the DownloadManager singleton for the status stored under the int id that getPathHash
     * produced.
     */
    public static DownloadStatus getStatusById(int downloadId) {
        return DownloadManager.getInstance().getStatus(downloadId);

    }

    /**
     * Clears hour, minute, second and millisecond in the device's default time zone, giving local
     * midnight of the day containing ts, e.g. 14:30 local becomes 00:00 of the same day. A null ts
     * throws on unboxing.
     */
    public static Long startOfDay(Long ts) {
        Calendar saved = Calendar.getInstance();
        saved.setTimeInMillis(ts);
        saved.set(Calendar.HOUR_OF_DAY, 0);
        saved.set(Calendar.MINUTE, 0);
        saved.set(Calendar.SECOND, 0);
        saved.set(Calendar.MILLISECOND, 0);
        return saved.getTimeInMillis();
    }

    /**
     * Returns fallback only when value is null; any non-null value, including an empty string, is
     * returned as is.
     */
    public static <T> T firstNonNull(T value, T fallback) {
        return value == null ? fallback : value;
    }

    /**
     * A new random (version 4) UUID in its 36-character hyphenated text form.
     */
    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Values below 1000 return their integer part. Otherwise count is divided by 1000; if the
     * result is still 1000 or more, the method recurses with the next suffix. One decimal is kept
     * only when the tenths digit is non-zero and the value is at most 9.99. Examples: 1500 gives
     * 1.5, so "1.5k"; 15300 gives 15.3, which is above 9.99, so "15k"; 2,000,000 gives 2000,
     * recurses to 2.0 and returns "2m".
     */
    public static String formatCount(double count, int depth) {
        if (count < 1000) {
            return "" + (int) count;
        }
        count = count / 100;
        count = count / 10;

        // Tests only whether the scaled value has a non-zero fraction after multiplying by 10,
        // e.g. 1.5 gives 15 % 10 = 5, which counts as a decimal, while 2.0 gives 20 % 10 = 0.
        final boolean hasDecimal = count * 10 % 10 != 0;

        // The conditional yields either an int (truncated by the cast) or the one-decimal text.
        // String.format uses the default locale, so the decimal separator can be a comma on some
        // devices.
        return count < 1000 ? (((count > 99.9d || !hasDecimal || (hasDecimal && count > 9.99d)) ? (int) count * 10 / 10 : "" + String.format("%.01f", count)) + "" + SUFFIXES[depth]) : formatCount(count, depth + 1);
    }

    /**
     * 12-hour clock with AM/PM markers in US English, evaluated in the default time zone, e.g.
     * 13:05 local formats as "1:05 PM".
     */
    public static String formatTime(long timeInMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", Locale.US);
        Date date = new Date(timeInMillis);
        return sdf.format(date);
    }

    /**
     * Reads Settings.Secure.ANDROID_ID and returns null when it is empty or equals one of the
     * three constants listed below. The first two constants are compared after lowercasing, the
     * last one exactly. Any exception also yields null, so callers must handle a missing id.
     */
    public static String getAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId.toLowerCase(Locale.US)) && !"unknown".equals(androidId.toLowerCase(Locale.US)) && !"000000000000000".equals(androidId)) {
                return androidId;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies the content behind uri into the video cache directory as "document_<current
     * millis>.<subtype>", taking the extension from the MIME type's part after the slash, e.g.
     * "video/mp4" gives "mp4". Returns the new file's path. Any failure, including a null MIME
     * type that makes the split throw, is logged to Crashlytics and returns null.
     */
    public static String saveUriToFile(Context context, Uri uri) {
        try {
            String extension = context.getContentResolver().getType(uri).split("/")[1];
            File file = new File(MainApplication.getInstance().getVideoCacheDir(), "document_" + System.currentTimeMillis() + "." + extension);
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
            return file.getPath();
        } catch (Exception e) {
            Crashlytics.logException(e);
            return null;
        }
    }

    /**
     * Finds the first "video/" or "card/view/" in the URI path and captures what follows, up to a
     * '#', '&', '/', '?' or the end. Example: "/video/abc123/share" gives "abc123", and
     * "/card/view/xyz" gives "xyz". The lazy group needs at least one character. Returns null when
     * there is no match.
     */
    public static String extractVideoId(Uri uri) {
        Pattern p = Pattern.compile("(video|card/view)/(.+?)(?:$|#|&|/|\\?)");
        Matcher m = p.matcher(uri.getPath());
        if (m.find()) {
            return m.group(2);
        }
        return null;
    }

    /**
     * Writes the bitmap as PNG and returns true once the stream closes without an exception. A
     * null bitmap returns false before any file is opened, and any exception is logged and returns
     * false.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        try {
            try (FileOutputStream out = new FileOutputStream(new File(path))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            }
            return true;
        } catch (Exception e) {
            Log.e("UserDataHelper", "Exception in save Bitmap", e);
            Crashlytics.logException(e);
            return false;
        }
    }

    /**
     * Plain string join with the platform separator; no normalisation, so a path already ending in
     * a separator gets a doubled one.
     */
    public static String joinPath(String path, String name) {
        return path + File.separator + name;
    }

    /**
     * Adding 0x100 forces a three-digit hex number and substring(1) drops the leading 1, keeping
     * leading zeros: byte 0x0a becomes 0x10a, "10a", then "0a". A 16-byte MD5 digest therefore
     * always gives 32 lowercase hex characters.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        for (byte byt : bytes) result.append(Integer.toString((byt & 0xff) + 0x100, 16).substring(1));
        return result.toString();
    }

    /**
     * Keeps opening a new GET connection to each Location header while the response code is a
     * redirect, and returns the last connection with its response already read. A redirect without
     * Location throws IllegalAccessException. The counter is checked after each hop, so the tenth
     * followed request throws even when its own response is final. A chain only completes if it
     * settles within nine hops.
     */
    public static HttpURLConnection followRedirects(HttpURLConnection conn, DownloadTask downloadTask)
            throws IOException, IllegalAccessException {
        int responseCode = conn.getResponseCode();
        String location = conn.getHeaderField("Location");
        int count = 0;
        while (isRedirectCode(responseCode)) {
            if (location == null) {
                throw new IllegalAccessException("Location is null");
            }
            // The task's URL is overwritten before reconnecting because the new connection is
            // opened from downloadTask.getUrl(). The task therefore ends up holding the final
            // redirected URL.
            downloadTask.setUrl(location);
            conn.disconnect();
            // Each hop's connection goes through Firebase Performance's instrument wrapper and
            // gets a 120-second connect timeout; the previous connection was already disconnected
            // above.
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(downloadTask.getUrl()).openConnection());
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(120000);
            conn.connect();
            responseCode = conn.getResponseCode();
            location = conn.getHeaderField("Location");
            if (++count >= 10) {
                throw new IllegalAccessException("Max redirection done");
            }
        }
        return conn;
    }

    /**
     * Simple check to determine if this request was redirection.
     *
     * @param responseCode The HTTP response code.
     * @return if this is a redirection request.
     */
    private static boolean isRedirectCode(final int responseCode) {
        // Counts 300, 301, 302, 303, 307 and 308 as redirects; 304 Not Modified and every other
        // code ends the loop in followRedirects.
        return responseCode == HttpURLConnection.HTTP_MOVED_PERM
                || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                || responseCode == 300
                || responseCode == 307
                || responseCode == 308;
    }

    /**
     * Resolves the name selectedVideo inside the video cache directory. Nothing is created on
     * disk; the File is only a path.
     */
    public static synchronized File getCacheFile(String cardId, String selectedVideo) {
        return new File(getCacheDirectory(), selectedVideo);
    }

    /**
     * The argument is hashed into the same MD5-based name downloadVideo uses, so true means a file
     * with that name already exists in the cache directory.
     */
    public static boolean isCachedFile(String cardId) {
        String selectedVideo = getFileExtension(cardId);
        return fileExistsIn(cardId, selectedVideo);
    }

    /**
     * A null first argument returns false before any path is built.
     */
    public static boolean fileExistsIn(String cardId, String selectedVideo) {
        if (cardId == null) {
            return false;
        }
        File videoFile = getCacheFile(cardId, selectedVideo);
        return videoFile.exists();
    }

    /**
     * The same directory used by saveUriToFile, the icon helpers and createImageInfo, so all of
     * these files share one folder.
     */
    public static File getCacheDirectory() {
        return MainApplication.getInstance().getVideoCacheDir();
    }

    /**
     * Each element becomes its toString text: numbers become their decimal form, nested arrays or
     * objects become JSON text. A null array gives an empty list, and an element that fails to
     * read is logged to Crashlytics and left out.
     */
    private static ArrayList<String> jsonArrayToList(JSONArray array) {
        ArrayList<String> contents = new ArrayList<>();
        if (array == null) {
            return contents;
        }
        int size = array.length();
        for (int i = 0; i < size; i++) {
            try {
                contents.add(array.get(i).toString());
            } catch (JSONException e) {
                Crashlytics.logException(e);
            }
        }
        return contents;
    }

    /**
     * Returns the cached file's path for vidUrl when that file exists, otherwise null; it uses the
     * same name derivation as isCachedFile.
     */
    public static String getDownloadedFilePath(String vidUrl) {
        String filePath = null;
        String selectedVideo = getFileExtension(vidUrl);
        File videoFile = getCacheFile(vidUrl, selectedVideo);
        if (videoFile.exists()) {
            filePath = videoFile.getPath();
        }
        return filePath;
    }

    public static HashMap<int[], String> extractTags(String content, char symbol) {
        HashMap<int[], String> words = new HashMap<>();
        Pattern p = symbol == '@' ? Pattern.compile("@\\w[\\w.]+\\w") : Pattern.compile("#\\w[\\w.]*\\w|#[a-zA-Z0-9]");
        Matcher m = p.matcher(content);
        while (m.find()) {
            words.put(new int[]{m.start(), m.end()}, m.group());
        }
        return words;
    }

    /**
     * Uses the system display density and truncates, e.g. 10 dp at density 2.75 gives 27 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Same conversion as dpToPx but through TypedValue.applyDimension and the application's own
     * resources; the result is truncated to an int in the same way.
     */
    public static int dipToPx(int dip) {
        Resources r = MainApplication.getInstance().getResources();
        int px = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dip,
                r.getDisplayMetrics()
        );

        return px;
    }

    /**
     * Multiplies by scaledDensity, which includes the user's font-size setting, and truncates the
     * result.
     */
    public static int spToPx(int sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    /**
     * Routes 401 to a forced token refresh. A 403 first resets the stored registered version to -1
     * and then refreshes the auth token, reporting to statusListener. A 452 logs a FORCE_LOGOUT
     * click, logs the user out and marks profile details as changed. Every other code does
     * nothing.
     */
    public static void handleHttpError(int errorCode, StatusListener statusListener) {
        if (errorCode == 401) {
            UserDataHelper.forceTokenRefresh();
        } else if (errorCode == 403) {
            MainApplication.getPrefs().setUserRegisteredVersion(-1);
            UserDataHelper.refreshAuthToken(null, statusListener);
        } else if (errorCode == 452) {
            AnalyticsHelper.logButtonClicked("FORCE_LOGOUT");
            UserDataHelper.logout(null);
            AppPreferences prefs = MainApplication.getPrefs();
            prefs.setProfileDetailsChanged(true);
        }
    }

    /**
     * Logs the login screen view, then starts FirebaseUI sign-in with phone and Google providers,
     * Smart Lock disabled and the app's logo and theme. The result comes back to the activity's
     * onActivityResult with request code 200, so that activity must handle that code.
     */
    public static void startLogin(Activity activity, String source) {
        AnalyticsHelper.logLoginScreenView(activity.getClass().getCanonicalName(), source);
        List<com.firebase.ui.auth.AuthUI.IdpConfig> selectedProviders = Arrays.asList(
                new com.firebase.ui.auth.AuthUI.IdpConfig.PhoneBuilder().build(),
                new com.firebase.ui.auth.AuthUI.IdpConfig.GoogleBuilder().build());
        activity.startActivityForResult(com.firebase.ui.auth.AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setLogo(R.drawable.hind_app_logo)
                        .setIsSmartLockEnabled(false)
                        .setTheme(R.style.LoginTheme)
                        .setAvailableProviders(selectedProviders)
                        .build(), 200);
    }

    /**
     * Decodes the icon resource and writes it as icon.png in the video cache directory the first
     * time only; later calls return the existing file's path without rewriting it. Any exception
     * returns null.
     */
    public static String getIconPath() {
        try {
            String filePath = "icon.png";
            File file = new File(MainApplication.getInstance().getVideoCacheDir(), filePath);
            if (!file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeResource(MainApplication.getInstance().getResources(), R.drawable.icon);
                saveBitmap(file, bitmap, Bitmap.CompressFormat.PNG, 100);
            }
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same once-only caching as getIconPath, but for the other icon resource, stored as
     * white_icon.png.
     */
    public static String getWhiteIconPath() {
        try {
            String filePath = "white_icon.png";
            File file = new File(MainApplication.getInstance().getVideoCacheDir(), filePath);
            if (!file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeResource(MainApplication.getInstance().getResources(), R.drawable.hind_app_icon);
                saveBitmap(file, bitmap, Bitmap.CompressFormat.PNG, 100);
            }
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Logs the hashtag click with source "video_title" before starting HashTagActivity with the id
     * and name as extras. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK for startActivity,
     * which this intent does not set.
     */
    public static void openHashTag(Context context, String hashId, String hashName) {
        AnalyticsHelper.logHashtagClick(hashId, hashName, "video_title");
        Intent browserIntent = new Intent(context, HashTagActivity.class);
        browserIntent.putExtra("hash_id", hashId);
        browserIntent.putExtra("hash_tag", hashName);
        context.startActivity(browserIntent);
    }

    /**
     * Logs the username click with source "video_title", then opens OtherPersonProfileActivity
     * using that activity's own extra keys.
     */
    public static void openProfile(Context context, String userId, String userName) {
        AnalyticsHelper.logUsernameClick(userId, userName, "video_title");
        Intent intent = new Intent(context, OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID_EXTRA, userId);
        intent.putExtra(OtherPersonProfileActivity.USER_NAME_EXTRA, userName);
        context.startActivity(intent);
    }

    /**
     * Order matters: the SDK is initialised with camera and gallery enabled before the
     * notification config is applied and the user is synced. The FCM token is registered last, and
     * only when preferences hold a non-empty one. Notifications use high priority, plus high
     * importance on API 26+, where channels exist. Tapping a finished notification launches
     * HomeNewActivity.
     */
    public static void initFreshchat(Context context) {
        FreshchatConfig config = new FreshchatConfig("FRESHCHAT_APP_ID", "FRESHCHAT_APP_KEY");
        config.setCameraCaptureEnabled(true).setGallerySelectionEnabled(true).setResponseExpectationEnabled(false);
        Freshchat.getInstance(context).init(config);
        FreshchatNotificationConfig notificationConfig = new FreshchatNotificationConfig()
                .setNotificationSoundEnabled(true)
                .setSmallIcon(R.drawable.hind_app_notification_icon_white)
                .launchActivityOnFinish(HomeNewActivity.class.getName())
                .setPriority(Notification.PRIORITY_HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationConfig.setImportance(NotificationManager.IMPORTANCE_HIGH);
        }
        Freshchat.getInstance(context).setNotificationConfig(notificationConfig);
        UserDataHelper.syncFreshchatUser();
        String fcmId = MainApplication.getPrefs().getFcmToken();
        if (!TextUtils.isEmpty(fcmId))
            Freshchat.getInstance(context).setPushRegistrationToken(fcmId);
    }

    /**
     * Makes sure the chat user has a restore id, then builds the message as the remote-config
     * prefix, the message and a "Title:" line, e.g. prefix "P", message "hi", title "T" gives
     * "P\nhi\nTitle: T". The message is tagged with the user's chat tag and sent, then the
     * conversation list opens filtered to that tag under "Public Chat".
     */
    public static void sendSupportMessage(String message, String title) {
        resetChatIfNoRestoreId();
        String userTag = MainApplication.getPrefs().getChatTag();
        String chatPrefix = RemoteConfigManager.getInstance().getCardChatPrefix();
        String chatMessage = chatPrefix + "\n" + message + "\nTitle: " + title;
        FreshchatMessage messageObject = new FreshchatMessage();
        messageObject.setTag(userTag);
        messageObject.setMessage(chatMessage);
        Freshchat.sendMessage(MainApplication.getInstance(), messageObject);
        List<String> tags = new ArrayList<>();
        tags.add(userTag);
        ConversationOptions conversationOptions = new ConversationOptions().filterByTags(tags, "Public Chat");
        Freshchat.showConversations(MainApplication.getInstance().getApplicationContext(), conversationOptions);
    }

    /**
     * Acts only when the SDK already has a user whose restore id is empty; that user is identified
     * again through UserDataHelper. With no user at all, nothing happens.
     */
    private static void resetChatIfNoRestoreId() {
        if (Freshchat.getInstance(MainApplication.getInstance().getApplicationContext()).getUser() != null &&
                TextUtils.isEmpty(Freshchat.getInstance(MainApplication.getInstance().getApplicationContext()).getUser().getRestoreId())) {
            UserDataHelper.identifyFreshchatUser();
        }
    }

    /**
     * Opens CreatePostActivity in edit mode for an existing video. filePath goes in as
     * "video_url", username as "location_name" and hw as "hw_ratio". The fixed flags mark the file
     * as not to be deleted and treat it as a gallery video.
     */
    public static void openCreatePost(Context context, String filePath, String username, String cardId, String content, String thumbUrl, float hw) {
        Intent createPostIntent = new Intent(context, CreatePostActivity.class);
        createPostIntent.putExtra("video_url", filePath);
        createPostIntent.putExtra("card_id", cardId);
        createPostIntent.putExtra("caption", content);
        createPostIntent.putExtra("thumb_url", thumbUrl);
        createPostIntent.putExtra("location_name", username);
        createPostIntent.putExtra("DELETE_FILE", false);
        createPostIntent.putExtra("IS_GALLERY_VIDEO", true);
        createPostIntent.putExtra("is_edit_post", true);
        createPostIntent.putExtra("hw_ratio", hw);
        context.startActivity(createPostIntent);
    }

    /**
     * An empty or null card id returns without starting anything; otherwise the id is passed under
     * the "guideline_card_id" extra.
     */
    public static void openSingleCard(Context context, String cardId, String source) {
        if (TextUtils.isEmpty(cardId))
            return;
        Intent openSingleCardIntent = new Intent(context, SingleCardActivity.class);
        openSingleCardIntent.putExtra("guideline_card_id", cardId);
        context.startActivity(openSingleCardIntent);
    }

    /**
     * Accepts only codes 0x20 (space) through 0x7e (tilde), the printable ASCII range.
     */
    private static boolean isPrintableChar(char c) {
        return c > 0x1f && c < 0x7f;
    }

    /**
     * A null string is not printable, but an empty one is. "a\tb" fails because tab is 0x09, and
     * any non-ASCII letter fails as well.
     */
    public static boolean isPrintable(String text) {
        if(text == null)
            return false;
        for(int i = 0; i < text.length(); i++) {
            if(!isPrintableChar(text.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * True when time lies less than threshold milliseconds from now in either direction, so
     * near-future times also count. Example: time = now - 5000 with threshold 10000 is true, while
     * a difference exactly equal to threshold is false.
     */
    public static boolean isWithinTime(long time, long threshold) {
        long currentTime = System.currentTimeMillis();
        time = Math.abs(time);
        currentTime = Math.abs(currentTime);
        return Math.abs(time - currentTime) < threshold;
    }

    /**
     * Exact negation of isWithinTime, so a difference exactly equal to window counts as outside.
     */
    public static boolean isOutsideWindow(long time, long window) {
        long currentTime = System.currentTimeMillis();
        return !isWithinTime(time, window);
    }

    /**
     * A 36-character UUID immediately followed by the current millisecond count, with no separator
     * between them.
     */
    public static String generateUniqueId() {
        return randomUuid() + String.valueOf(System.currentTimeMillis());
    }

    /**
     * Fetches deferred app-link data through the Facebook SDK asynchronously. When data arrives,
     * its target URI is passed to handleUri; a null result does nothing.
     */
    public static void initFacebookAppLinks(Context context) {
        AppLinkData.fetchDeferredAppLinkData(context,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        if (appLinkData != null) {
                            AppUtils.handleUri(appLinkData.getTargetUri());
                        }
                    }
                });
    }

    /*
    *   This function will return true, if
    *       -> there is any relevant data inside the intent
    *   Else, this function will return false
    * */
    public static boolean hasDeepLinkData(Intent intent) {
       // True as soon as any one of the "key_ref" extra, the intent's data string or the "push_id"
       // extra is non-empty. A null intent returns false, and an exception while reading extras is
       // logged to Crashlytics and also returns false.
       try {
           if (intent == null) {
               return false;
           }
           String keyRef = intent.getStringExtra("key_ref");
           String uri = intent.getDataString();
           String pushId = intent.getStringExtra("push_id");
           return !(TextUtils.isEmpty(keyRef) && TextUtils.isEmpty(uri) && TextUtils.isEmpty(pushId));
       }catch (Exception e){
           Crashlytics.logException(e);
           return false;
       }
    }

    /**
     * Does nothing unless the URI has a non-empty path and a card id can be found. The id comes
     * from the path via extractVideoId, or else from the query parsed by InstallReferrerData. With
     * an id, it may prefetch the card, records a notification open, and logs a deep-link event
     * with the referrer fields and the path.
     */
    public static void handleUri(Uri uri) {
        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
            String cardId = AppUtils.extractVideoId(uri);
            InstallReferrerData installReferrerData = new InstallReferrerData(uri.getQuery());
            if (TextUtils.isEmpty(cardId)) {
                cardId = installReferrerData.cardId;
            }
            if (!TextUtils.isEmpty(cardId)) {
                TaskLauncher taskLauncher = MainApplication.getInstance().getAppComponent().getTaskLauncher();
                // The card is prefetched only while the app has been opened at most once.
                if (MainApplication.getPrefs().getAppOpeningCount() <= 1 && !TextUtils.isEmpty(cardId)) {
                    taskLauncher.startCardFetch(MainApplication.getInstance(), cardId, 1, null, true);
                }
                MainApplication.getPrefs().recordNotifOpen();

                AnalyticsHelper.logFacebookDeepLinkOpen(cardId, installReferrerData.dd, installReferrerData.audienceGroup, installReferrerData.campaign, installReferrerData.source, installReferrerData.feedId, installReferrerData.tenant, uri.getPath());
            }
        }
    }

    /**
     * Starts a download only when vidUrl is non-empty, no cached file exists, and the download id
     * from getPathHash(vidUrl, cacheDir, name) is neither RUNNING nor QUEUED. This prevents a
     * second start for the same URL. The task saves into the cache directory under the MD5-based
     * name.
     */
    public static void downloadVideo(String vidUrl, DownloadPriority highPriority) {
        if (!TextUtils.isEmpty(vidUrl) && !AppUtils.isCachedFile(vidUrl)) {
            String cacheDir = AppUtils.getCacheDirectory().getAbsolutePath();
            String selectedVideo = getFileExtension(vidUrl);
            DownloadStatus status = getStatusById(getPathHash(vidUrl, cacheDir, selectedVideo));
            if (status != DownloadStatus.RUNNING && status != DownloadStatus.QUEUED) {
                DownloadTask downloadTask = new DownloadTaskBuilder(vidUrl, cacheDir, selectedVideo).build();
                downloadTask.setPriority(highPriority);
                downloadTask.start();
            }
        }
    }

    /**
     * Shorthand for downloadVideo with MEDIUM priority.
     */
    public static void downloadMedium(String vidUrl) {
        downloadVideo(vidUrl, DownloadPriority.MEDIUM);
    }

    /**
     * Returns a whole file name, not just an extension: the MD5 hex of the URL plus ".webm" when
     * the URL ends with ".webm", otherwise ".mp4". A URL ending "clip.webm?x=1" gets ".mp4"
     * because of the query, and an empty or null URL gives "sample.mp4".
     */
    public static String getFileExtension(String vidUrl) {
        String md5 = getMd5Hex(vidUrl);
        return (!TextUtils.isEmpty(vidUrl) && vidUrl.endsWith(".webm")) ?
                md5 + ".webm" :
                md5 + ".mp4";
    }

    /**
     * Empty or null input gives the fixed name "sample" instead of a hash, so all such URLs share
     * one cache file name.
     */
    private static String getMd5Hex(String in) {
        if (TextUtils.isEmpty(in)) {
            return "sample";
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        // getBytes() uses the default charset, which is UTF-8 on Android, so it hashes the same
        // bytes as md5HashCode's explicit UTF-8.
        byte[] hash = digest.digest(in.getBytes());
        return bytesToHex(hash);
    }

    /**
     * Moves oldPath onto newPath: any existing target is deleted first, then the source is
     * renamed. The finally block deletes the source if it is still there, so the old path never
     * survives, even when the delete or rename fails and an IOException is thrown. renameTo only
     * works within one filesystem. The method shares the class lock with getCacheFile.
     */
    public static synchronized void replaceFile(String oldPath, String newPath) throws IOException {
        File fileToBeReplaced = new File(oldPath);
        try {
            File newFile = new File(newPath);
            if (newFile.exists()) {
                if (!newFile.delete()) {
                    throw new IOException("Deletion Failed");
                }
            }
            boolean success = fileToBeReplaced.renameTo(newFile);
            if (!success) {
                throw new IOException("Rename Failed");
            }
        } finally {
            if (fileToBeReplaced.exists()) {
                fileToBeReplaced.delete();
            }
        }
    }

    /**
     * With forceStop, stops PublicNotificationService. Because && binds tighter than ||, the
     * notification is cancelled directly in two cases: when the app is background-restricted on
     * API 28+, or when stopService reports no service was stopped. Independently of forceStop, a
     * non-empty notificationId is hidden in the Realm store.
     */
    public static void handleServiceStop(Context context, String notificationId, boolean forceStop) {
        if (forceStop) {
            boolean isServiceStopped = context.stopService(new Intent(context, PublicNotificationService.class));
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activityManager != null && activityManager.isBackgroundRestricted()
                    || !isServiceStopped) {
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(PublicNotificationService.notificationId);
            }
        }
        if (!TextUtils.isEmpty(notificationId)) {
            RealmHelper.getInstance().hideNotification(notificationId);
        }
    }

    /**
     * Returns true when writing finishes without an IOException; the stream is closed by
     * try-with-resources in both cases.
     */
    private static boolean saveBitmap(File path, Bitmap bitmap, Bitmap.CompressFormat extension, int quality) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(extension, quality, out);
            // PNG is a lossless format, the quality value is ignored for it
            return true;
        } catch (IOException e) {
            Log.e("app", e.getMessage());
            return false;
        }
    }

    /**
     * Builds "javascript:try{name('a','b')}catch(error){}" and loads it into the WebView, so any
     * error thrown by the script is swallowed. Every parameter is passed as a quoted string.
     * methodName is inserted as given and must be a valid JavaScript function reference.
     */
    public static void callJavascript(WebView myWebView, String methodName, String... params) {
        StringBuilder call = new StringBuilder();
        call.append("javascript:try{");
        call.append(methodName);
        call.append("(");
        for (int i = 0; i < params.length; i++) {
            String param = params[i];
            if (param != null) {
                // escape characters that would end the quoted JavaScript string
                param = param.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
            }
            // A null param skips escaping and is appended as the text null between quotes, so the
            // script receives the string 'null'.
            call.append("'");
            call.append(param);
            call.append("'");
            if (i < params.length - 1) {
                call.append(",");
            }
        }
        call.append(")}catch(error){}");
        myWebView.loadUrl(call.toString());
    }

    /**
     * Produces the markup parseNisLinks reads back, e.g. id "42" and name "abc" give "<nis:link
     * nis:type=user nis:id=42 nis:value=abc nis:enabled=true nis:link/>". An empty id leaves
     * "nis:id=" without a value. Attributes are separated by spaces and not quoted, so a name
     * containing a space or '=' is split apart when parsed.
     */
    public static String buildNisLink(String id, String name) {
        if (TextUtils.isEmpty(id))
            return "<nis:link nis:type=user nis:id= nis:value=" + name + " nis:enabled=true nis:link/>";
        return "<nis:link nis:type=user nis:id=" + id + " nis:value=" + name + " nis:enabled=true nis:link/>";
    }

    /**
     * Same markup form with type tag, using the tag text as both id and value; the same no-spaces
     * rule applies.
     */
    public static String buildTagLink(String tag) {
        return "<nis:link nis:type=tag nis:id=" + tag + " nis:value=" + tag + " nis:enabled=true nis:link/>";
    }

    /**
     * Case-insensitive match of a link's type attribute; a null type gives false.
     */
    public static boolean isUserType(String type) {
        return "user".equalsIgnoreCase(type);
    }

    /**
     * Case-insensitive match of a link's type attribute; a null type gives false.
     */
    public static boolean isCardType(String type) {
        return "card".equalsIgnoreCase(type);
    }

    /**
     * Case-insensitive match of a link's type attribute; a null type gives false.
     */
    public static boolean isTagType(String type) {
        return "tag".equalsIgnoreCase(type);
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Picture-in-picture is only checked from API 26; below that it is reported as unsupported
     * without asking the PackageManager.
     */
    public static boolean supportsPictureInPicture() {
        if (Build.VERSION.SDK_INT >= 26) {
            PackageManager pm = MainApplication.getInstance().getPackageManager();
            return pm.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        }
        return false;
    }

    /**
     * Counts whole calendar days between local midnights, not 24-hour spans. For example, ts at
     * 23:00 yesterday and now at 01:00 gives 1 even though only two hours passed. Zero or negative
     * timestamps give 0.
     */
    public static long daysSince(long ts) {
        if (ts <= 0) {
            return 0;
        }
        return (startOfDay(System.currentTimeMillis()) - startOfDay(ts)) / (24 * 60 * 60 * 1000);
    }

    /**
     * Compares against the enum constant's ordinal, so reordering KycDocType changes what every
     * stored int means; the same holds for the next two checks.
     */
    public static boolean isPressType(int pressId) {
        return pressId == AppConstants.KycDocType.PRESS_ID.ordinal();
    }

    public static boolean isBankAccountType(int bankAccId) {
        return bankAccId == AppConstants.KycDocType.BANK_ACC_DETAILS.ordinal();
    }

    public static boolean isPanType(int panId) {
        return panId == AppConstants.KycDocType.PAN_ID.ordinal();
    }

    /**
     * Checks the name for each constant's toString text in a fixed order (PRESS_ID, PAN_ID,
     * BANK_ACC_DETAILS); the first contained one wins. Returns -1 when none is found. A null name
     * throws.
     */
    public static int getActionTypeIndex(String name) {
        int typeIndex = -1;
        if (name.contains(AppConstants.KycDocType.PRESS_ID.toString())) {
            typeIndex = AppConstants.KycDocType.PRESS_ID.ordinal();
        } else if (name.contains(AppConstants.KycDocType.PAN_ID.toString())) {
            typeIndex = AppConstants.KycDocType.PAN_ID.ordinal();
        } else if (name.contains(AppConstants.KycDocType.BANK_ACC_DETAILS.toString())) {
            typeIndex = AppConstants.KycDocType.BANK_ACC_DETAILS.ordinal();
        }
        return typeIndex;
    }

    /**
     * Null and empty are treated alike.
     */
    public static boolean isEmptyCollection(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Null and empty are treated alike.
     */
    public static boolean isEmptyMap(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isDeviceReady() {
        return DeviceStateHelper.isReady(MainApplication.getInstance());
    }

    public static boolean isFeatureEnabled() {
        return false;
    }

    /**
     * True when the stored sub-district code is empty or equals "DK_DK_DK" ignoring case;
     * preferences are read once for each check.
     */
    public static boolean isLocaleMissing() {
        return TextUtils.isEmpty(MainApplication.getPrefs().getSubDistrictCode()) ||
                "DK_DK_DK".equalsIgnoreCase(MainApplication.getPrefs().getSubDistrictCode());
    }

    /**
     * Re-identifies the chat user if needed and initialises Freshchat again before opening the
     * conversations filtered by the user's chat tag under "Public Chat".
     */
    public static void reloadChat() {
        resetChatIfNoRestoreId();
        AppUtils.initFreshchat(MainApplication.getInstance().getApplicationContext());
        String userTag = MainApplication.getPrefs().getChatTag();
        List<String> tags = new ArrayList<>();
        tags.add(userTag);
        ConversationOptions conversationOptions = new ConversationOptions().filterByTags(tags, "Public Chat");
        Freshchat.showConversations(MainApplication.getInstance().getApplicationContext(), conversationOptions);
    }

    /**
     * Handles the first link markup in text, replaces it, then recurses until no "<nis:link"
     * remains. The final plain text becomes the token. Each pass removes at least that markup, so
     * well-formed input always ends. Example: "hi <nis:link nis:type=tag nis:id=fun nis:value=fun
     * nis:enabled=true nis:link/> !" gives header fun -> (tag, fun) and token "hi #fun !". Every
     * opening marker needs a closing "nis:link/>" after it, or the substring calls throw.
     */
    public static RequestConfig parseNisLinks(String text) {
        RequestConfig config = new RequestConfig();
        if (TextUtils.isEmpty(text))
            text = "";
        if (text.contains("<nis:link")) {
            Map<String, Pair<String, String>> headersToAdd = new HashMap<>();
            int token1StartIdx = text.indexOf("<nis:link");
            // Adding 10, the length of "nis:link/>", makes the end index point just past the
            // closing marker, so the substring below spans the whole markup.
            int token1EndIdx = text.indexOf("nis:link/>") + 10;

            // Adding 10 skips the nine characters of "<nis:link" plus the following space, and the
            // -1 drops the space before the closing marker. This leaves "nis:type=... nis:id=...
            // nis:value=... nis:enabled=...".
            String token1 = text.substring(text.indexOf("<nis:link") + 10, text.indexOf("nis:link/>") - 1);
            // With the "nis:" prefixes removed, the keys are type, id, value and enabled.
            Map<String, String> nisMap = parseQueryParams(token1.replace("nis:", ""));

            String contentHint;
            // Only an enabled value equal to "true" (ignoring case) records a header; a missing or
            // other value takes the else branch, which just rewrites the text.
            if (nisMap.containsKey("enabled") && nisMap.get("enabled").equalsIgnoreCase("true")) {
                // The header is keyed by the link id, which may be empty for a user link built
                // with an empty id.
                headersToAdd.put(nisMap.get("id"), new Pair<>(nisMap.get("type"), nisMap.get("value")));
                config.setHeaders(headersToAdd);
                if (nisMap.containsKey("type") && nisMap.get("type").equalsIgnoreCase("tag")) {
                    // String.replace swaps every occurrence of this exact markup, so identical
                    // links repeated in the text are all resolved in one pass.
                    contentHint = text.replace(text.substring(token1StartIdx, token1EndIdx), "#" + nisMap.get("value"));
                } else if (nisMap.containsKey("type") && nisMap.get("type").equalsIgnoreCase("user")) {
                    contentHint = text.replace(text.substring(token1StartIdx, token1EndIdx), "@" + nisMap.get("value"));
                } else {
                    // card links and links of any other type keep only their value
                    contentHint = text.replace(text.substring(token1StartIdx, token1EndIdx), nisMap.get("value"));
                }
                if (contentHint.contains("<nis:link")) {
                    // More markup remains, so the recursive result, including its token and
                    // headers, is copied into config.
                    config.copyFrom(parseNisLinks(contentHint));
                } else {
                    config.setToken(contentHint);
                }
            } else {
                if (nisMap.containsKey("type") && nisMap.get("type").equalsIgnoreCase("tag")) {
                    contentHint = text.replace(text.substring(token1StartIdx, token1EndIdx), "#" + nisMap.get("value"));
                } else if (nisMap.containsKey("type") && nisMap.get("type").equalsIgnoreCase("user")) {
                    contentHint = text.replace(text.substring(token1StartIdx, token1EndIdx), "@" + nisMap.get("value"));
                } else {
                    // card links and links of any other type keep only their value
                    contentHint = text.replace(text.substring(token1StartIdx, token1EndIdx), nisMap.get("value"));
                }
                config.copyFrom(parseNisLinks(contentHint));
            }
        } else
            config.setToken(text);
        return config;
    }

    /**
     * Returns the value cached by RealmHelper when isHashTagFollowed reports an entry for hashTag,
     * otherwise defaultValue. The next three methods follow the same presence-then-value pattern
     * for users, card likes and comment likes.
     */
    public static boolean getStoredSetting(String hashTag, boolean defaultValue) {
        RealmHelper realmHelper = RealmHelper.getInstance();
        boolean isFollowing = realmHelper.isHashTagFollowed(hashTag);
        if (isFollowing) {
            return realmHelper.isHashTagFollowing(hashTag);
        }
        return defaultValue;
    }

    public static boolean getStoredFlag(String userId, boolean defaultValue) {
        RealmHelper realmHelper = RealmHelper.getInstance();
        boolean isFollowing = realmHelper.isFollowing(userId);
        if (isFollowing) {
            return realmHelper.isFollowingUser(userId);
        }
        return defaultValue;
    }

    public static boolean getStoredOption(String cardId, boolean defaultValue) {
        RealmHelper realmHelper = RealmHelper.getInstance();
        boolean isLiked = realmHelper.hasLikeCache(cardId);
        if (isLiked) {
            return realmHelper.isLiked(cardId);
        }
        return defaultValue;
    }

    public static boolean getStoredPreference(String commentId, boolean defaultValue) {
        RealmHelper realmHelper = RealmHelper.getInstance();
        boolean isLiked = realmHelper.hasLikeCommentCache(commentId);
        if (isLiked) {
            return realmHelper.isLikeCommentLiked(commentId);
        }
        return defaultValue;
    }

    /**
     * Splits on single spaces and then on '=', so "a=1 b" gives {a: "1", b: ""}. Only the part
     * before a second '=' is kept, e.g. "x=a=b" gives x -> "a". Two spaces in a row add an empty
     * key, and a repeated key keeps its last value.
     */
    private static Map<String, String> parseQueryParams(String text) {
        Map<String, String> queryParams = new HashMap<>();
        String[] allParams = text.split(" ");
        for (String param : allParams) {
            String[] paramKV = param.split("=");
            String value = paramKV.length > 1 ? paramKV[1] : "";
            queryParams.put(paramKV[0], value);
        }
        return queryParams;
    }

    /**
     * Shows only the largest whole unit, truncated: 90 minutes gives "1h" and 59 seconds gives
     * "59s". Differences under one second, and future times (clamped to 0), give "0s". A null
     * argument throws on unboxing.
     */
    public static String timeAgo(Long last) {
        long now = System.currentTimeMillis();
        long diff = Math.max(0, now - last);
        List<Long> times = Arrays.asList(
                TimeUnit.DAYS.toMillis(1),
                TimeUnit.HOURS.toMillis(1),
                TimeUnit.MINUTES.toMillis(1),
                TimeUnit.SECONDS.toMillis(1)
        );
        List<String> timesString = Arrays.asList("d", "h", "m", "s");

        StringBuffer res = new StringBuffer();
        for (int i = 0; i < times.size(); i++) {
            Long current = times.get(i);
            long temp = diff / current;
            if (temp > 0) {
                res.append(temp).append(timesString.get(i));
                break;
            }
        }
        if ("".equals(res.toString()))
            return "0s";
        else
            return res.toString();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The fallback text is only returned if reading Build.VERSION.RELEASE throws.
     */
    public static String getAndroidVersion() {
        String version = "Unable to get version";
        try {
            version = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * True for http, https, data and about prefixes (checked after lowercasing) and also for any
     * string with no ':' at all, so "path/page" is accepted. A null url throws.
     */
    public static boolean isAbsoluteUrl(String url) {
        url = url.toLowerCase(Locale.US);
        return url.startsWith("http://") || url.startsWith("https://") || url.startsWith("data:") || url.startsWith("about:") || !url.contains(":");
    }

    /**
     * If the model already starts with the manufacturer (case-sensitive), only the title-cased
     * model is returned; otherwise the title-cased manufacturer is joined to the unchanged model,
     * e.g. "acme" and "X1" give "Acme X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return toTitleCase(model);
        } else {
            return toTitleCase(manufacturer) + " " + model;
        }
    }

    /**
     * Lowercases everything, then capitalises the first letter of each space-separated word. Empty
     * pieces are skipped, so runs of spaces collapse: "hELLO  wORLD" gives "Hello World".
     */
    public static String toTitleCase(String str) {
        str = str.toLowerCase(Locale.US);
        String[] splitStr = str.split(" ");
        String result = "";
        for (String split : splitStr) {
            if (split.length() > 0) {
                result += " " + Character.toUpperCase(split.charAt(0)) + split.substring(1);
            }
        }
        return result.trim();
    }

    /**
     * Maps the stored device id to a stable bucket from 1 to 100 through its hash. The one
     * exception is a hash equal to Integer.MIN_VALUE: Math.abs leaves it negative, and the result
     * is -48 + 1 = -47. A null device id throws.
     */
    public static int getRandomBucket() {
        String deviceId = MainApplication.getPrefs().getDeviceId();
        return Math.abs(deviceId.hashCode()) % 100 + 1;
    }

    /**
     * Joins device id, last session start time (0 when unset) and session count with underscores,
     * e.g. "d1_5000_3"; the key changes whenever a new session start time or count is stored.
     */
    public static String getSessionKey() {
        AppPreferences pref = MainApplication.getPrefs();
        String deviceId = pref.getDeviceId();
        long sessionStartTime = pref.getLong("LAST_SESSION_START_TIME", 0L);
        int sessionCount = pref.getSessionCount();
        return deviceId + "_" + sessionStartTime + "_" + sessionCount;
    }

    public static boolean checkAndRefreshSession() {
        if (!MainApplication.getPrefs().isOnboardingCompleted()) {
            UserDataHelper.isLoggedIn();
        }
        return false;
    }

    /**
     * The remote-config refresh time is in minutes and is multiplied by 60000 to get milliseconds,
     * e.g. 30 becomes 1,800,000. A last-open time of 0 lies far outside that window, so it counts
     * as expired.
     */
    public static boolean isSessionExpired() {
        long lastCardOpenTime = MainApplication.getPrefs().getLastCardOpenTime();
        return !isWithinTime(lastCardOpenTime, RemoteConfigManager.getInstance().getFeedAutoRefreshTime() * 60000L);
    }

    /**
     * "\r\n" is tried first, so a CRLF counts as one break. split drops trailing empty pieces:
     * "a\nb\n" gives 2, "" gives 1, and "\n\n" gives 0. A null string throws.
     */
    public static int countLines(String str) {
        String[] lines = str.split("\r\n|\r|\n");
        return lines.length;
    }

    /**
     * Renders the text as a badge bitmap, records its size, and writes it to username_icon.png in
     * the video cache directory, replacing the previous badge on every call. Returns null if
     * rendering or any other step throws.
     */
    public static ImageInfo createImageInfo(String location) {
        try {
            Bitmap locationBitmap = UiHelper.createTextBadge(location);
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setHeight(locationBitmap.getHeight());
            imageInfo.setWidth(locationBitmap.getWidth());
            File file = new File(MainApplication.getInstance().getVideoCacheDir(), "username_icon.png");
            saveBitmap(file, locationBitmap, Bitmap.CompressFormat.PNG, 100);
            imageInfo.setPath(file.getPath());
            return imageInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A blank referrer returns before anything is stored. Otherwise the referrer, install time and
     * a notification open are saved first. The card id is taken from "video/<id>" in the referrer,
     * or else from InstallReferrerData. Unlike handleUri, this path does not match "card/view/"
     * and logs no analytics event.
     */
    public static void handleDeepLink(String referrer, Context context) {
        if (referrer == null || referrer.trim().isEmpty())
            return;
        AppPreferences prefs = MainApplication.getPrefs();
        prefs.setInstallReferrer(referrer);
        prefs.setInstallTime(System.currentTimeMillis());
        prefs.recordNotifOpen();

        Pattern p = Pattern.compile("video/(.+?)(?:$|#|&|/|\\?)");
        Matcher m = p.matcher(referrer);
        String cardId = null;
        if (m.find()) {
            cardId = m.group(1);
        }
        InstallReferrerData installReferrerData = new InstallReferrerData(referrer);
        if (TextUtils.isEmpty(cardId)) {
            cardId = installReferrerData.cardId;
        }
        TaskLauncher taskLauncher = MainApplication.getInstance().getAppComponent().getTaskLauncher();
        if (MainApplication.getPrefs().getAppOpeningCount() <= 1 && !TextUtils.isEmpty(cardId)) {
            taskLauncher.startCardFetch(MainApplication.getInstance(), cardId, 1, null, true);
        }
    }

    /**
     * Any exception, including NameNotFoundException for a missing package, returns false. On
     * Android 11 and later, package visibility rules can also make an installed package look
     * missing unless the manifest declares it.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return packageInfo != null;
        } catch (Exception e) {
        }
        return false;
    }

    public static int getAccentColor(Context context) {
        return ContextCompat.getColor(context, R.color.colorAccent);
    }

    /**
     * Tries the SIM country, then the network country, then the locale country, and uses the first
     * non-empty one; "IN" is used when all are empty or anything throws. The case is whatever the
     * source returns, so lookups against the uppercase table must uppercase it.
     */
    public static String getSimOrLocaleCountry(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String country = getSimCountry(tm);
            if (TextUtils.isEmpty(country)) {
                country = getNetworkCountry(tm);
            }
            if (TextUtils.isEmpty(country)) {
                country = getLocaleCountry();
            }
            if (TextUtils.isEmpty(country)) {
                country = getDefaultCountry();
            }
            return country;
        } catch (Exception e) {
            return getDefaultCountry();
        }
    }

    /**
     * Creates one entry per table key and sorts by the country's display name in the default
     * locale. String.compareTo compares by character code, not with a Collator, so names with
     * accented letters may sort after plain ones.
     */
    public static List<CountryPhoneInfo> getCountryList() {
        Map<String, Integer> countryCodeList = getCountryCallingCodes();
        List<CountryPhoneInfo> listCountry = new ArrayList<>();
        for (String countryCode : countryCodeList.keySet()) {
            listCountry.add(new CountryPhoneInfo(new Locale("", countryCode), countryCodeList.get(countryCode)));
        }
        Collections.sort(listCountry, new Comparator<CountryPhoneInfo>() {
            @Override
            public int compare(CountryPhoneInfo o1, CountryPhoneInfo o2) {
                return o1.getLocale().getDisplayCountry().compareTo(o2.getLocale().getDisplayCountry());
            }
        });
        return listCountry;
    }

    /**
     * toUpperCase() follows the default locale, which in a Turkish locale turns 'i' into a dotted
     * capital that no table key matches. A null code throws.
     */
    public static boolean isSupportedCountry(String countryCode) {
        countryCode = countryCode.toUpperCase();
        Map<String, Integer> countryCodeList = getCountryCallingCodes();
        return countryCodeList.containsKey(countryCode);
    }

    /**
     * Codes missing from the table fall back to the default country, e.g. "zz" becomes "ZZ", is
     * not found, and yields IN with calling code 91.
     */
    public static CountryPhoneInfo getCountryInfo(String countryCode) {
        countryCode = countryCode.toUpperCase();
        Map<String, Integer> countryCodeList = getCountryCallingCodes();
        if (!countryCodeList.containsKey(countryCode)) {
            countryCode = getDefaultCountry();
        }
        return new CountryPhoneInfo(new Locale("", countryCode), countryCodeList.get(countryCode));
    }

    /**
     * Only two codes are listed, and keys are matched case-sensitively. An empty, null or unlisted
     * code gets the same symbol as "IN".
     */
    public static String getCurrencySymbol(String countryIsoCode) {
        if (TextUtils.isEmpty(countryIsoCode)) {
            return "\u20B9";
        }
        Map<String, String> countryCodeList = new HashMap<>();
        countryCodeList.put("IN", "\u20B9");
        countryCodeList.put("BD", "\u09F3");
        return countryCodeList.containsKey(countryIsoCode) ? countryCodeList.get(countryIsoCode) : "\u20B9";
    }

    public static boolean isCameraAvailable() {
        Camera cam = null;

        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none, which falls through to false. A camera held by another app, or a missing
            // CAMERA permission, surfaces as a RuntimeException and also yields false.
            cam = Camera.open();
        } catch (RuntimeException e) {
            // no camera can be opened
            return false;
        } finally {
            // release camera
            if (cam != null) {
                cam.release();
                // The finally block only returns when a camera was opened, and that camera is
                // released first. After a RuntimeException cam is still null, so the catch's false
                // stands.
                return true;
            }
        }

        return false;
    }

    /**
     * Hashes the UTF-8 bytes with MD5, writes lowercase zero-padded hex (the same text as
     * bytesToHex), and returns String.hashCode of that hex. Distinct inputs can therefore still
     * share an int, which is what getPathHash uses as a download id.
     */
    public static int md5HashCode(String in) {
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(in.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                int bi = b & 0xff;
                if (bi < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(bi));
            }
            return sb.toString().hashCode();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
    }

    /**
     * Joins dirName and subDir with the separator and appends ".temp", e.g. "cache" and "a.mp4"
     * give "cache/a.mp4.temp".
     */
    public static String getTempPath(String dirName, String subDir) {
        return joinPath(dirName, subDir) + ".temp";
    }

    /*
     * The names below are the ones callers use for helpers that exist above under other names;
     * each hands on to that helper.
     */

    public static String getStringOrNull(Context context, int resourceId) {
        return getLocalizedString(context, resourceId);
    }

    public static String getString(Context context, int resourceId) {
        return getLocalizedString(context, resourceId);
    }

    public static String getFormattedString(Context context, int resourceId, Object... args) {
        return getLocalizedString(context, resourceId, args);
    }

    public static Bundle parseBundle(String json) {
        return parseJsonBundle(json);
    }

    public static EventParams bundleToEventParams(Bundle bundle) {
        return bundleToParams(bundle);
    }

    public static Object defaultIfNull(Object value, Object fallback) {
        return firstNonNull(value, fallback);
    }

    public static boolean isEmpty(Map map) {
        return isEmptyMap(map);
    }

    /**
     * A header value must be printable ASCII, which OkHttp insists on.
     */
    public static boolean isValidHeaderValue(String value) {
        return isPrintable(value);
    }

    /**
     * The language the card requests carry as their first parameter, the current tenant's locale
     * string (the same value getStoredCount gives). The token handed in does not enter into it.
     */
    public static String getAuthHeader(String authToken) {
        return getStoredCount();
    }

    public static String buildRequestParam(String requestData) {
        return getStoredCount();
    }

    public static String getRequestParam() {
        return getStoredCount();
    }

    /**
     * The device's Android id as the preferences keep it; the token handed in does not enter into
     * it.
     */
    public static String getAndroidId(String userToken) {
        // Reads the id kept in preferences, unlike getAndroidId(Context), which reads
        // Settings.Secure and filters the result.
        return MainApplication.getPrefs().getAndroidId();
    }

    public static void handleApiError(int errorCode, StatusListener statusListener) {
        handleHttpError(errorCode, statusListener);
    }

    /**
     * This overload, selected by its (int, StatusListener) parameters, handles HTTP error codes
     * exactly like handleHttpError; the String overload above handles install referrers.
     */
    public static void handleDeepLink(int errorCode, StatusListener statusListener) {
        handleHttpError(errorCode, statusListener);
    }

    /**
     * Sends a signed-out user to sign in; source names the action that asked for it.
     */
    public static void handleDeepLink(Activity activity, String source) {
        startLogin(activity, source);
    }

    public static void openLoginScreen(Activity activity, String source) {
        startLogin(activity, source);
    }

    /**
     * True while the user's location (sub-district) is not set, which sends them to the location
     * screen first.
     */
    public static boolean isFeatureDisabled() {
        return isLocaleMissing();
    }

    public static int getDeviceBucket() {
        return getRandomBucket();
    }

    public static String getSessionId() {
        return getSessionKey();
    }

    public static long getEventDay(long firstOpenTime) {
        return daysSince(firstOpenTime);
    }

    /**
     * Milliseconds since the epoch: a value small enough to be seconds (before 2001 as millis) is
     * multiplied by 1000, others are returned as they are.
     */
    public static long normalizeTimestamp(long timestamp) {
        // For example, 1,600,000,000 is below the limit and becomes 1,600,000,000,000, while
        // 1,600,000,000,000 is returned unchanged. The check uses the absolute value, so negative
        // seconds are scaled too.
        return Math.abs(timestamp) < 1000000000000L ? timestamp * 1000L : timestamp;
    }

    public static boolean hasTimePassed(long time, long interval) {
        return isOutsideWindow(time, interval);
    }

    public static String generateUploadId() {
        return generateUniqueId();
    }

    public static String getAvailableInternalMemory() {
        return getAvailableStorage();
    }

    public static String getTotalInternalMemory() {
        return getTotalStorage();
    }

    public static String getAvailableExternalMemory() {
        return getExternalAvailableSpace();
    }

    public static String getTotalExternalMemory() {
        return getExternalTotalSpace();
    }

    public static boolean hasStoragePermission() {
        // True when PermissionChecker reports WRITE_EXTERNAL_STORAGE as granted.
        return PermissionChecker.hasPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static File getVideoDir() {
        return getCacheDirectory();
    }

    public static String getFileName(String vidUrl) {
        // Returns the full MD5-based cache file name, including ".mp4" or ".webm".
        return getFileExtension(vidUrl);
    }

    public static int getDownloadId(String url, String dirPath, String fileName) {
        // Pass the URL, cache directory path and file name in the same order downloadVideo does to
        // get the same id.
        return getPathHash(url, dirPath, fileName);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return saveUriToFile(context, uri);
    }

    public static boolean saveBitmapAsPng(Bitmap bitmap, String path) {
        return saveBitmapToFile(bitmap, path);
    }

    public static boolean isPressIdDocument(int documentType) {
        return isPressType(documentType);
    }

    public static boolean isPanIdDocument(int documentType) {
        return isPanType(documentType);
    }

    public static boolean isBankDetailsDocument(int documentType) {
        return isBankAccountType(documentType);
    }

    public static boolean isBankIdDocument(int documentType) {
        // Same ordinal comparison as the other document checks, against BANK_ID.
        return documentType == AppConstants.KycDocType.BANK_ID.ordinal();
    }

    public static RequestConfig parseCaption(String caption) {
        return parseNisLinks(caption);
    }

    public static String toHashTagMarkup(String tag) {
        return buildTagLink(tag);
    }

    public static String toMentionMarkup(String userId, String name) {
        // The userId goes in as the link id and name as the link value; an empty userId yields
        // markup with an empty id.
        return buildNisLink(userId, name);
    }

}
