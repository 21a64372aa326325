/*
 * Injects the given AppPreferences into an OptionsLayout by writing its settingsHelper field
 * directly from within the same package.
 */
package com.daltavex.hindapp.ui.customviews;

import com.daltavex.hindapp.helpers.AppPreferences;

public final class OptionsLayoutHelper {

    public static void setLayoutData(OptionsLayout optionsLayout, AppPreferences settingsHelper) {
        optionsLayout.settingsHelper = settingsHelper;
    }
}
