/*
 * Extends AppOption with an optional down-arrow flag and with day and night background colour
 * resource ids.
 */
package com.daltavex.hindapp.models;

import com.daltavex.hindapp.R;

public class PrimaryOption extends AppOption {
    /**
     * These are colour resources, whereas SecondaryOption and TertiaryOption point the same-named
     * constants at drawable selectors.
     */
    public static final int BACKGROUND_COLOR_DAY_MODE = R.color.option_primary_bg_color_day_mode;
    public static final int BACKGROUND_COLOR_NIGHT_MODE = R.color.option_primary_bg_color_night_mode;

    private boolean showDownArrow = false;

    /**
     * Delegates to the six-argument constructor with showDownArrow false.
     */
    public PrimaryOption(int id, int titleRes, int backgroundRes, int iconRes, OptionInputType type){
        this(id, titleRes, backgroundRes, iconRes, type, false);
    }

    public PrimaryOption(int id, int titleRes, int backgroundRes, int iconRes, OptionInputType type, boolean showDownArrow){
        super(id, titleRes, backgroundRes, iconRes, type);
        this.showDownArrow = showDownArrow;
    }

    public boolean isShowDownArrow() {
        return showDownArrow;
    }

    /**
     * This and the next static getter return the same values as the public constants.
     */
    public static int getBackgroundColorDayMode() {
        return BACKGROUND_COLOR_DAY_MODE;
    }

    public static int getBackgroundColorNightMode() {
        return BACKGROUND_COLOR_NIGHT_MODE;
    }
}
