/*
 * Defines an AppOption variant whose background constants are drawable selector ids.
 */
package com.daltavex.hindapp.models;

import com.daltavex.hindapp.R;

public class TertiaryOption extends AppOption {

    public static final int BACKGROUND_COLOR_DAY_MODE = R.drawable.selector_tertiary_option_day;
    public static final int BACKGROUND_COLOR_NIGHT_MODE = R.drawable.selector_tertiary_option_night;

    /**
     * Adds selected and disabled icon ids, passed to the seven-argument AppOption constructor; the
     * five-argument form below omits them.
     */
    public TertiaryOption(int id, int titleRes, int backgroundRes, int iconRes, int selectedIconRes, int disabledIconRes, OptionInputType type){
        super(id, titleRes, backgroundRes, iconRes, selectedIconRes, disabledIconRes, type);
    }

    public TertiaryOption(int id, int titleRes, int backgroundRes, int iconRes, OptionInputType type){
        super(id, titleRes, backgroundRes, iconRes, type);
    }
}
