/*
 * Holds one settings row as int ids for its label, sub-label, light icon and dark icon, plus how
 * the row takes input and optional light and dark text colours. All values are set once in a
 * constructor and only read back through getters. SettingsOptions builds its shared rows through
 * subtypes of this class.
 */
package com.daltavex.hindapp.models;

public class AppOption {

    private final int optionIcon;
    private final int optionIconDark;
    private final int optionName;
    private final int subOptionName;
    private final OptionInputType appOptionInputType;
    /**
     * These two colour fields are not final and are only set by the seven-argument constructor;
     * the five-argument one leaves both at 0.
     */
    private int textColor;
    private int textColorDark;

    public AppOption(int optionName, int subOptionName, int optionIcon, int optionIconDark, OptionInputType appOptionInputType) {
        this.optionName = optionName;
        this.subOptionName = subOptionName;
        this.optionIcon = optionIcon;
        this.optionIconDark = optionIconDark;
        this.appOptionInputType = appOptionInputType;
    }

    public AppOption(int optionName, int subOptionName, int optionIcon, int optionIconDark, int textColor, int textColorDark, OptionInputType optionInputType) {
        this.optionName = optionName;
        this.subOptionName = subOptionName;
        this.optionIcon = optionIcon;
        this.optionIconDark = optionIconDark;
        this.textColor = textColor;
        this.textColorDark = textColorDark;
        this.appOptionInputType = optionInputType;
    }

    public OptionInputType getAppOptionInputType() {
        return appOptionInputType;
    }

    public int getOptionIcon() {
        return optionIcon;
    }

    public int getOptionIconDark() {
        return optionIconDark;
    }

    public int getOptionName() {
        return optionName;
    }

    public int getSubOptionName() {
        return subOptionName;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextColorDark() {
        return textColorDark;
    }

    /**
     * These are the three input kinds a row can declare; the constant is stored as given and never
     * changed afterwards.
     */
    public enum OptionInputType {
        NONE,
        LIST,
        SWITCH
    }
}
