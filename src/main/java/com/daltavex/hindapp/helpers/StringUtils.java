/*
 * Small string helpers: counting a character, reading a string resource, a null-safe toString and
 * a comma split.
 */
package com.daltavex.hindapp.helpers;

import android.content.Context;
import android.text.TextUtils;

public class StringUtils {

    /**
     * Compares each single character of str with find as a string and counts the matches; for
     * example, "a,b,c" with "," gives 2. Null or empty inputs, or a find that does not occur in
     * str, give 0.
     */
    public static int countOccurrences(String str, CharSequence find) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(find) || !str.contains(find)) {
            return 0;
        } else {
            int count = 0;
            for (int i = 0; i < str.length(); i++) {
                if (find.toString().equals(String.valueOf(str.charAt(i)))) {
                    ++count;
                }
            }
            return count;
        }
    }

    public static String getStringResource(Context context, int id) {
        return context.getResources().getString(id);
    }

    public static String toStringOrNull(CharSequence charSequence) {
        return charSequence == null ? null : charSequence.toString();
    }

    /**
     * Returns null rather than an empty array for null or empty input. String.split drops trailing
     * empty strings, so "a,b," gives ["a", "b"].
     */
    public static String[] splitCommaSeparated(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        } else {
            return string.split(",");
        }
    }

}
