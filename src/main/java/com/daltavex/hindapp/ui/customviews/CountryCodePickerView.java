/*
 * Turns an edit text into a country dialling-code picker: a tap opens a single-choice dialog of
 * countries, and a choice sets the stored country and the "+ code" text. The list comes from
 * AppUtils through loadCountries, which also selects the country saved in prefs. The inner dialog
 * shares the outer view's adapter and writes its choice back through setCountry. The dialog is
 * dismissed when the view leaves its window.
 */
package com.daltavex.hindapp.ui.customviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatEditText;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.models.CountryPhoneInfo;

import java.util.List;
import java.util.Locale;

public final class CountryCodePickerView extends AppCompatEditText implements View.OnClickListener {
    private final com.daltavex.hindapp.ui.adapter.CountryCodeAdapter adapter;
    private final CountryPickerDialog pickerDialog;
    private CountryPhoneInfo selectedCountry;
    private String selectedCountryName;

    public CountryCodePickerView(Context context) {
        this(context, null, 0);
    }

    public CountryCodePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountryCodePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Registered through super so the view handles its own taps; a later setOnClickListener
        // call replaces this handler.
        super.setOnClickListener(this);

        adapter = new com.daltavex.hindapp.ui.adapter.CountryCodeAdapter(getContext());
        pickerDialog = new CountryPickerDialog(adapter);

        // Stays empty until a country is set, so a tap before loadCountries asks the adapter for
        // the row of an empty name.
        selectedCountryName = "";
    }

    private static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void selectDefaultCountry() {
        CountryPhoneInfo countryInfoModel = AppUtils.getCountryInfo(MainApplication.getPrefs().getCountryCode());
        setCountry(countryInfoModel.getCountryPhoneCode(), countryInfoModel.getLocale());
    }

    /**
     * Countries go into the adapter before the default country is set.
     */
    public void loadCountries() {
        setCountriesToDisplay(AppUtils.getCountryList());
        selectDefaultCountry();
        setCursorVisible(false);
    }

    /**
     * A code of 44 shows as "+ 44". The stored name is the locale's country name in the device's
     * default language, and the dialog uses it to find the row.
     */
    public void setCountry(int countryPhoneCode, Locale locale) {
        selectedCountry = new CountryPhoneInfo(locale, countryPhoneCode);
        selectedCountryName = selectedCountry.getLocale().getDisplayCountry();
        String text = "+ " + countryPhoneCode;
        setText(text);
    }

    public void dismissDialog() {
        if (pickerDialog.isShowing())
            pickerDialog.dismiss();
    }

    public CountryPhoneInfo getSelectedCountryCodeModel() {
        return selectedCountry;
    }

    @Override
    public void onClick(View view) {
        // The dialog opens on the row matching the current country name, and the soft keyboard is
        // hidden while the list is shown.
        pickerDialog.show(adapter.getPositionForCountry(selectedCountryName));
        hideKeyboard(getContext(), this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing here keeps the dialog from staying open after the view's window is gone.
        dismissDialog();
    }

    public void setCountriesToDisplay(List<CountryPhoneInfo> countries) {
        adapter.addCountries(countries);
    }

    public class CountryPickerDialog implements DialogInterface.OnClickListener {
        private final com.daltavex.hindapp.ui.adapter.CountryCodeAdapter adapter;
        private AlertDialog alertDialog;

        CountryPickerDialog(com.daltavex.hindapp.ui.adapter.CountryCodeAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Clearing the reference makes isShowing return false and lets show build a fresh dialog
         * next time.
         */
        public void dismiss() {
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        }

        public void show(int rowToSelect) {
            if (adapter == null) {
                return;
            }
            // The checked item is rowToSelect; it is also the row the list scrolls to.
            alertDialog = new AlertDialog.Builder(getContext())
                    .setSingleChoiceItems(adapter, rowToSelect, this)
                    .create();
            alertDialog.setCanceledOnTouchOutside(true);
            ListView listView = alertDialog.getListView();
            listView.setFastScrollEnabled(true);
            listView.setScrollbarFadingEnabled(false);
            alertDialog.show();
            // A new AlertDialog is built on every call, and the scroll to the row is applied after
            // show, to the list that is now displayed.
            listView.setSelection(rowToSelect);
        }

        public boolean isShowing() {
            return alertDialog != null && alertDialog.isShowing();
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int position) {
            // The tapped row's code and locale replace the selection and the field text, then the
            // dialog closes.
            CountryPhoneInfo countryCodeModel = adapter.getItem(position);
            selectedCountryName = countryCodeModel.getLocale().getDisplayCountry();
            setCountry(countryCodeModel.getCountryPhoneCode(), countryCodeModel.getLocale());
            dismiss();
        }
    }
}
