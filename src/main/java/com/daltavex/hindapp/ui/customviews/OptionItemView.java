/*
 * Renders one settings row from an AppOption and turns taps into callbacks. bind stores the option
 * and shows the value text, switch or arrow by input type and option subclass; applyTheme then
 * recolours the row for day or night mode. showOptionSelector or setSwitchOptions then puts the
 * row into selector mode. That mode decides whether switch changes are forwarded and what a tap on
 * the value or arrow does. Both read state that bind sets up, so bind must come first.
 */
package com.daltavex.hindapp.ui.customviews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.StringUtils;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.models.AppOption;
import com.daltavex.hindapp.models.PrimaryOption;
import com.daltavex.hindapp.models.SecondaryOption;
import com.daltavex.hindapp.models.TertiaryOption;
import com.daltavex.hindapp.ui.callbacks.EventListener;
import com.daltavex.hindapp.ui.callbacks.SelectionListener;
import com.daltavex.hindapp.ui.callbacks.ToggleListener;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

public class OptionItemView extends FrameLayout {

    /**
     * Plain-text name from setOptionName; when non-empty, bindOptionText writes it over the
     * localized name on each rebind.
     */
    protected String optionName;
    @BindView(R.id.img_option_icon)
    ImageView imgOptionIcon;
    @BindView(R.id.txt_option_name)
    TextView txtOptionName;
    @BindView(R.id.txt_sub_option_name)
    TextView txtSubOptionName;
    @BindView(R.id.txt_current_option_value)
    TextView txtCurrentOptionValue;
    @BindView(R.id.view_separator)
    View viewSeparator;
    @BindView(R.id.warm_grey_separator)
    LinearLayout warmGreySeparator;
    @BindView(R.id.arrow_down)
    ImageView arrowDown;
    @BindView(R.id.option_switch_button)
    SwitchButton optionSwitchButton;
    @BindView(R.id.option_root_view)
    RelativeLayout optionRootView;
    private AppOption option;
    /**
     * Set to true by showOptionSelector and setSwitchOptions and never set back to false in this
     * class.
     */
    private boolean isSelectorMode;
    private EventListener clickListener;

    private List<String> options;
    private SelectionListener selectionListener;

    private View inputView;
    private ToggleListener switchListener;
    /**
     * Thumb drawables for the off and on states, chosen by updateSwitchTrack.
     */
    private int thumbOnRes, thumbOffRes;
    private EventListener valueClickListener;

    public OptionItemView(Context context) {
        super(context);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.option_item_view,
                this, true);
        // Binding must precede the switch setup below, because optionSwitchButton is only assigned
        // by binding.
        ButterKnife.bind(this);
        optionSwitchButton.setThumbRangeRatio(1.65f);
        // Switch changes are ignored until selector mode is on. After that, each change recolours
        // the track with animation and notifies switchListener if one is set.
        optionSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isSelectorMode) {
                    updateSwitchTrack(isChecked, true);
                    if (switchListener != null) {
                        switchListener.onToggle(isChecked);
                    }
                }
            }
        });
    }

    private void bindOptionText() {
        UiHelper.setLocalizedText(getContext(), txtOptionName, option.getOptionName());
        UiHelper.setLocalizedText(getContext(), txtSubOptionName, option.getSubOptionName());
        // The sub-option line is removed from layout when its string resource resolves to empty
        // text.
        txtSubOptionName.setVisibility(TextUtils.isEmpty(StringUtils.getStringResource(getContext(), option.getSubOptionName())) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(optionName)) {
            setOptionName(optionName);
        }
    }

    /**
     * A text colour of 0 selects the mode's default colour; any other value is used as a colour
     * resource. Only the three known option subclasses get a new background, and the sub-option
     * text uses the day colour in both modes.
     */
    private void applyTheme() {
        if (MainApplication.getPrefs().isNightMode()) {
            if (option instanceof PrimaryOption) {
                optionRootView.setBackgroundResource(R.color.option_primary_bg_color_night_mode);
                arrowDown.setColorFilter(UiHelper.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            } else if (option instanceof SecondaryOption) {
                optionRootView.setBackgroundResource(R.drawable.selector_secondary_option_night);
            } else if (option instanceof TertiaryOption) {
                optionRootView.setBackgroundResource(R.drawable.selector_tertiary_option_night);
            }

            UiHelper.setBackgroundColor(getContext(), viewSeparator, R.color.border_1_night);
            if (option.getTextColorDark() == 0) {
                txtOptionName.setTextColor(UiHelper.getColor(getContext(), R.color.option_text_color_night_mode));
            } else {
                txtOptionName.setTextColor(UiHelper.getColor(getContext(), option.getTextColorDark()));
            }
            txtCurrentOptionValue.setTextColor(UiHelper.getColor(getContext(), R.color.white));
            // Replaces the icon set in bind with the mode-specific one.
            imgOptionIcon.setImageResource(option.getOptionIconDark());
        } else {
            if (option instanceof PrimaryOption) {
                optionRootView.setBackgroundResource(R.color.option_primary_bg_color_day_mode);
                arrowDown.setColorFilter(UiHelper.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
            } else if (option instanceof SecondaryOption) {
                optionRootView.setBackgroundResource(R.drawable.selector_secondary_option_day);
            } else if (option instanceof TertiaryOption) {
                optionRootView.setBackgroundResource(R.drawable.selector_tertiary_option_day);
            }

            UiHelper.setBackgroundColor(getContext(), viewSeparator, R.color.border_1_day);
            if (option.getTextColor() == 0) {
                txtOptionName.setTextColor(UiHelper.getColor(getContext(), R.color.option_text_color_day_mode));
            } else {
                txtOptionName.setTextColor(UiHelper.getColor(getContext(), option.getTextColor()));
            }
            txtCurrentOptionValue.setTextColor(UiHelper.getColor(getContext(), R.color.colorAccent));
            imgOptionIcon.setImageResource(option.getOptionIcon());
        }
        txtSubOptionName.setTextColor(UiHelper.getColor(getContext(), R.color.option_sub_text_color_day_mode));
    }

    public void hideSeparator() {
        viewSeparator.setVisibility(View.INVISIBLE);
    }

    /**
     * Value text, switch and arrow visibility are recomputed on each call. applyTheme runs last
     * and replaces the background set here for the known subclasses, and the icon for every
     * option.
     */
    public void bind(AppCompatActivity activity, AppOption option) {
        this.option = option;
        optionRootView.setBackgroundResource(option.getOptionIconDark());
        bindOptionText();
        imgOptionIcon.setImageResource(option.getOptionIcon());
        txtCurrentOptionValue.setVisibility(option.getAppOptionInputType() == AppOption.OptionInputType.LIST ? View.VISIBLE : View.GONE);
        optionSwitchButton.setVisibility(option.getAppOptionInputType() == AppOption.OptionInputType.SWITCH ? View.VISIBLE : View.GONE);
        // Hidden by default; shown only for a primary option that asks for the arrow.
        arrowDown.setVisibility(View.GONE);

        if (option instanceof PrimaryOption) {
            if (((PrimaryOption) option).isShowDownArrow()) {
                arrowDown.setVisibility(View.VISIBLE);
            }
        } else if (option instanceof SecondaryOption) {
        } else if (option instanceof TertiaryOption) {
            // INVISIBLE keeps the separator's and icon's space, so a tertiary row's text stays
            // aligned with other rows.
            hideSeparator();
            hideIcon();
        }

        applyTheme();
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
        txtOptionName.setText(optionName);
    }

    /**
     * Enters list-selection mode. A tap on the value or arrow then opens a sheet of options, or
     * reports directly to selectionListener when the list is null. bindOptionText reads option, so
     * bind must have run.
     */
    public void showOptionSelector(String centralValue, List<String> options, SelectionListener selectionListener) {
        inputView = txtCurrentOptionValue;
        this.options = options;
        this.selectionListener = selectionListener;
        bindOptionText();
        txtCurrentOptionValue.setVisibility(View.VISIBLE);
        txtCurrentOptionValue.setText(centralValue);
        isSelectorMode = true;
    }

    /**
     * Enters switch mode. The thumb resources are stored before updateSwitchTrack reads them, and
     * the starting state is applied without animation.
     */
    public void setSwitchOptions(boolean isSwitchChecked, int thumbOffDrawableRes, int thumbOnDrawableRes, ToggleListener switchListener) {
        inputView = optionSwitchButton;
        thumbOffRes = thumbOffDrawableRes;
        thumbOnRes = thumbOnDrawableRes;
        setSwitchChecked(isSwitchChecked, false);
        updateSwitchTrack(isSwitchChecked, false);
        this.switchListener = switchListener;
        isSelectorMode = true;
    }

    public void setSwitchChecked(boolean isChecked, boolean animate) {
        if (animate) {
            optionSwitchButton.setChecked(isChecked);
        } else {
            optionSwitchButton.setCheckedImmediately(isChecked);
        }
    }

    public void hideIcon() {
        imgOptionIcon.setVisibility(INVISIBLE);
    }

    public void updateSwitchTrack(final boolean highlighted, boolean animate) {
        // The thumb and fade change at once, while the track colour is posted to a Handler on the
        // calling thread, 100 ms later when animating or 10 ms otherwise. Night mode is read now,
        // so the posted colour follows the mode at call time.
        final int delay = animate ? 100 : 10;
        final boolean nightMode = MainApplication.getPrefs().isNightMode();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                optionSwitchButton.setBackColor(UiHelper.getColorStateList(getContext(), highlighted ? (nightMode ? R.color.option_switch_track_highlighted_color_night_mode : R.color.option_switch_track_highlighted_color_day_mode) : (nightMode ? R.color.option_switch_track_color_night_mode : R.color.option_switch_track_color_day_mode)));
            }
        }, delay);
        optionSwitchButton.setFadeBack(true);
        optionSwitchButton.setThumbDrawableRes(highlighted ? thumbOnRes : thumbOffRes);
    }

    /**
     * Shows the options in a bottom sheet titled by the value text; the context must be an
     * AppCompatActivity, and picks go straight to selectionListener.
     */
    public void openSelector() {
        if (getContext() != null) {
            new OptionSelectorBottomSheet.Builder()
                    .setTitleView(txtCurrentOptionValue)
                    .setSelectionListener(selectionListener)
                    .setOptions(options)
                    .build((AppCompatActivity) getContext())
                    .show(((AppCompatActivity) getContext()).getSupportFragmentManager(),
                            OptionSelectorBottomSheet.class.getSimpleName());
        }
    }

    @OnClick(R.id.option_root_view)
    public void onOptionRootViewClicked() {
        if (clickListener != null) {
            clickListener.onEvent();
        }
    }

    public void setClickListener(EventListener eventListener) {
        this.clickListener = eventListener;
    }

    public void setOptions(AppOption option) {
        // Casting the context means any context other than an AppCompatActivity throws
        // ClassCastException.
        bind((AppCompatActivity) getContext(), option);
    }

    @OnClick({R.id.txt_current_option_value, R.id.arrow_down})
    public void txtCurrentOptionValueOnClicked() {
        // In selector mode, a null option list reports an empty value with index -1 to the
        // selection listener, if one is set; switch mode never stores a list, so it takes this
        // path. Otherwise the sheet opens. Outside selector mode the tap goes to
        // valueClickListener.
        if (isSelectorMode) {
            if (options == null) {
                if (selectionListener != null) {
                    selectionListener.onSelected("", -1);
                }
            } else {
                openSelector();
            }
        } else if (valueClickListener != null) {
            valueClickListener.onEvent();
        }
    }
}
