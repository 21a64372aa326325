/*
 * Drives an expandable settings list whose rows are groups without children; each row is an
 * OptionItemView bound to a settings option and then given a selector or a switch depending on the
 * option. The rows start with notifications, and autoplay is added only when its config flag is on
 * and the device runs Lollipop or later. Changes are written to the app preferences. Autoplay
 * stores a number whose order differs from the on-screen labels, so bindAutoplayOption and
 * AutoplayOptionListener convert between them in opposite directions.
 */
package com.daltavex.hindapp.ui.adapter;

import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppPreferences;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.models.AppOption;
import com.daltavex.hindapp.models.Language;
import com.daltavex.hindapp.models.SettingsOptions;
import com.daltavex.hindapp.ui.callbacks.SelectionListener;
import com.daltavex.hindapp.ui.callbacks.ToggleListener;
import com.daltavex.hindapp.ui.customviews.OptionItemView;
import com.daltavex.hindapp.ui.customviews.OptionsLayout;

import java.util.ArrayList;
import java.util.List;

public class SettingsListAdapter extends BaseExpandableListAdapter {
    private OptionsLayout optionsLayout;
    /**
     * Fetched once when the adapter is built and shared with the autoplay listener.
     */
    private final AppPreferences preferences = MainApplication.getPreferences();
    private List<AppOption> groups = new ArrayList<>();


    public SettingsListAdapter(OptionsLayout optionsLayout) {
        groups.add(SettingsOptions.NOTIFICATIONS);
        // Row order here decides which row is last and so loses its separator.
        if(preferences.isConfigAutoPlayEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            groups.add(SettingsOptions.AUTOPLAY);
        }
        this.optionsLayout = optionsLayout;

    }


    private List<String> getLanguageNames(){
        List<String> languageNames = new ArrayList<>();
        // Label order follows Language.values(); a selected label maps back through its full name.
        for(Language language : Language.values()){
            languageNames.add(language.fullName());
        }
        return languageNames;
    }

    private List<String> getAutoplayLabels(){
        // This order fixes the positions: On is 0, Wi-Fi only is 1, Off is 2.
        List<String> labels = new ArrayList<>();
        labels.add(AppUtils.getStringOrNull(optionsLayout.getContext(), R.string.settings_autoplay_on));
        labels.add(AppUtils.getStringOrNull(optionsLayout.getContext(), R.string.settings_autoplay_only_wifi));
        labels.add(AppUtils.getStringOrNull(optionsLayout.getContext(), R.string.settings_autoplay_off));
        return labels;
    }

    void bindAutoplayOption(OptionItemView itemView, AutoplayOptionListener autoplayOptionListener){
        List<String> labels = getAutoplayLabels();
        int selectedPosition;
        // stored preference value -> position in the label list
        switch (preferences.getAutoplayPreference()){
            // Stored 1 shows position 2 (Off), stored 2 shows position 1 (Wi-Fi only), and any
            // other value shows On.
            case 1:
                selectedPosition = 2;
                break;
            case 2:
                selectedPosition = 1;
                break;
            default:
                selectedPosition = 0;
                break;

        }

        // Passes the current label, all labels and the listener that handles a new choice.
        itemView.showOptionSelector(labels.get(selectedPosition), labels, autoplayOptionListener);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Groups have no children, so these child methods return empty values.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A convertView is reused when given; every row is an OptionItemView.
        OptionItemView view = (OptionItemView) convertView;
        AppOption option = groups.get(groupPosition);
        Language tenant = preferences.getTenant();
        preferences.isFeatureDisabled();
        if (view == null)
            view = new OptionItemView(optionsLayout.getActivity());
        view.bind(optionsLayout.getActivity(), option);

        if(option == SettingsOptions.LANGUAGE){
            final List<String> languageNames = getLanguageNames();
            view.showOptionSelector(tenant.fullName(), languageNames, new SelectionListener() {
                @Override
                public void onSelected(String label, int position) {
                    // The chosen label maps back to a language, and the tenant is written only
                    // when it differs.
                    Language newLanguage = Language.fromFullName(languageNames.get(position));
                    Language oldLanguage = preferences.getTenant();
                    if(newLanguage != oldLanguage){
                        MainApplication.getPreferences().setTenant(newLanguage);
                    }
                }
            });
        }
        else if(option == SettingsOptions.HD_IMAGE){
            // no control is shown for the HD image option
        }
        else if(option == SettingsOptions.DARK_MODE){
            view.setSwitchOptions(preferences.isFeatureDisabled(), R.drawable.ic_dark_day_mode,
                    R.drawable.ic_dark_night_mode, new ToggleListener() {
                        @Override
                        public void onToggle(boolean on) {
                            // Re-shows the options layout 250 ms after the toggle, through a
                            // Handler on the current thread's looper.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SettingsListAdapter.this.optionsLayout.show();
                                }
                            }, 250);
                        }
                    });
        }
        else if(option == SettingsOptions.NOTIFICATIONS){

            view.setSwitchOptions(preferences.isNotificationsEnabled(), R.drawable.ic_dark_notifications_off,
                    R.drawable.group_3, new ToggleListener() {
                        @Override
                        public void onToggle(boolean on) {
                            // The old value is read before writing so analytics and the server
                            // update run only on a real change.
                            boolean oldPref = MainApplication.getPreferences().isNotificationsEnabled();
                            MainApplication.getPreferences().setNotificationsEnabled(on);
                            if(on != oldPref) {
                                AnalyticsHelper.logNotificationsPreference(on);
                                MainApplication.getInstance().getServiceProvider().getUserSettingsService().updateSettings();
                            }
                        }
                    });
        }
        else if(option == SettingsOptions.AUTOPLAY){
            bindAutoplayOption(view, new AutoplayOptionListener(view, optionsLayout, this, preferences));
        }

        // The last row hides its separator.
        if(groupPosition == groups.size() -1){
            view.hideSeparator();
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which stay stable because the row list is fixed after construction.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Holds the row and the adapter so a new choice can be saved and the row rebound.
     */
    static class AutoplayOptionListener implements SelectionListener{
        private OptionItemView itemView;
        private SettingsListAdapter adapter;
        private OptionsLayout optionsLayout;
        private AppPreferences preferences;

        AutoplayOptionListener(OptionItemView itemView, OptionsLayout optionsLayout, SettingsListAdapter adapter, AppPreferences preferences){
            this.itemView = itemView;
            this.optionsLayout = optionsLayout;
            this.adapter = adapter;
            this.preferences = preferences;
        }


        @Override
        public void onSelected(String label, int position) {
            // position in the label list -> stored preference value
            int selectedValue = 0;
            // Inverse of bindAutoplayOption: position 1 (Wi-Fi only) stores 2, position 2 (Off)
            // stores 1, and 0 or anything else stores 0.
            switch (position){
                case 1: selectedValue = 2; break;
                case 2: selectedValue = 1; break;

            }

            if(selectedValue != preferences.getAutoplayPreference()){
                MainApplication.getPreferences().setAutoplayPreference(selectedValue);
                // Rebinding passes this same listener so later choices keep working.
                adapter.bindAutoplayOption(itemView, this);
            }

            // The analytics label is logged on every selection, even when the value did not
            // change.
            String autoplayVal = "ON";
            if(selectedValue == 0)
                autoplayVal = "ON";
            else if(selectedValue == 2)
                autoplayVal = "ONLY_WIFI";
            else if(selectedValue == 1)
                autoplayVal = "OFF";

            AnalyticsHelper.logAutoplayChange(autoplayVal);
            // The session flag is set to the opposite of whether autoplay is now enabled.
            boolean sessionState = !MainApplication.getPreferences().isAutoplayEnabled();
            MainApplication.setSessionActive(sessionState);

        }
    }
}
