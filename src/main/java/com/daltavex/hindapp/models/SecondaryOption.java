/*
 * Defines an AppOption variant whose day and night background constants are drawable selector ids;
 * the constructor passes everything straight to the five-argument AppOption constructor.
 */
package com.daltavex.hindapp.models;

import com.daltavex.hindapp.R;

public class SecondaryOption extends AppOption {
    public static final int BACKGROUND_COLOR_DAY_MODE = R.drawable.selector_secondary_option_day;
    public static final int BACKGROUND_COLOR_NIGHT_MODE = R.drawable.selector_secondary_option_night;

    public SecondaryOption(int id, int titleRes, int backgroundRes, int iconRes, OptionInputType type){
        super(id, titleRes, backgroundRes, iconRes, type);
    }
}
