/*
 * Pairs a Locale with its phone dialling code; toString joins the country's flag emoji, its
 * display name and "+code".
 */
package com.daltavex.hindapp.models;

import java.util.Locale;

public final class CountryPhoneInfo {

    private final String countryIso;
    private final int countryPhoneCode;
    private final Locale locale;

    public CountryPhoneInfo(Locale locale, int countryPhoneCode) {
        this.locale = locale;
        this.countryIso = locale.getCountry();
        this.countryPhoneCode = countryPhoneCode;
    }

    public static String localeToEmoji(Locale locale) {
        String countryCode = locale.getCountry();
        // Shifts each uppercase country letter from 'A' (0x41) onto the regional indicator block
        // at U+1F1E6. For example, "IN" gives U+1F1EE and U+1F1F3, which render together as a
        // flag. A locale with fewer than two country letters throws an index exception.
        int firstLetter = Character.codePointAt(countryCode, 0) - 0x41 + 0x1F1E6;
        int secondLetter = Character.codePointAt(countryCode, 1) - 0x41 + 0x1F1E6;
        return new String(Character.toChars(firstLetter)) + new String(Character.toChars(secondLetter));
    }

    public int getCountryPhoneCode() {
        return countryPhoneCode;
    }

    public Locale getLocale() {
        return locale;
    }

    @Override
    public String toString() {
        return localeToEmoji(locale) + " " + locale.getDisplayCountry() + " +" + countryPhoneCode;
    }
}
