/*
 * Binds the phone-verification layout's views into VerifyPhoneNumberActivity fields and wires four
 * click targets to its handlers. The constructor looks up each view in the given source, keeps
 * each clickable view in a private field, and attaches a debouncing listener to it. unbind clears
 * the fields and listeners and may run only once.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.CountryCodePickerView;

public class VerifyPhoneNumberActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which treats null as already cleared.
   */
  private VerifyPhoneNumberActivity target;

  /**
   * Clickable views kept so unbind can remove their listeners.
   */
  private View viewArrowDown;

  private View viewSubmitButton;

  private View viewResendButton;

  private View viewOtpSubmitButton;

  /**
   * Each lookup is required: a missing id or a wrong view type makes the ButterKnife helper throw,
   * and the quoted description names the field or method.
   */
  public VerifyPhoneNumberActivity_ViewBinding(final VerifyPhoneNumberActivity target,
      View source) {
    this.target = target;

    View view;
    target.enterPhoneNumberText = Utils.findRequiredViewAsType(source, R.id.enter_phon_number_text, "field 'enterPhoneNumberText'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'submitButton' and method 'onSubmitClicked'");
    target.submitButton = Utils.castView(view, R.id.submit_button, "field 'submitButton'", Button.class);
    viewSubmitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view on so onSubmitClicked can branch on its id; the resend button
        // below sends clicks to the same method.
        target.onSubmitClicked(v);
      }
    });
    target.numberLayout = Utils.findRequiredViewAsType(source, R.id.mobile_number_layout, "field 'numberLayout'", LinearLayout.class);
    target.otpLayout = Utils.findRequiredViewAsType(source, R.id.otp_number_layout, "field 'otpLayout'", LinearLayout.class);
    target.otpVerifyText = Utils.findRequiredViewAsType(source, R.id.otp_verify_text, "field 'otpVerifyText'", TextView.class);
    target.otpMessageText = Utils.findRequiredViewAsType(source, R.id.otp_message_text, "field 'otpMessageText'", TextView.class);
    target.otpNumber = Utils.findRequiredViewAsType(source, R.id.otp_number, "field 'otpNumber'", EditText.class);
    target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.country_list, "field 'countryCodePicker'", CountryCodePickerView.class);
    view = Utils.findRequiredView(source, R.id.otp_submit_button, "field 'otpSubmitButton' and method 'otpSubmit'");
    target.otpSubmitButton = Utils.castView(view, R.id.otp_submit_button, "field 'otpSubmitButton'", Button.class);
    viewOtpSubmitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.otpSubmit(v);
      }
    });
    target.timerTextView = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timerTextView'", TextView.class);
    // The second route into onSubmitClicked, where the otp_resend_button id selects the resend
    // branch.
    view = Utils.findRequiredView(source, R.id.otp_resend_button, "field 'resendButton' and method 'onSubmitClicked'");
    target.resendButton = Utils.castView(view, R.id.otp_resend_button, "field 'resendButton'", Button.class);
    viewResendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClicked(v);
      }
    });
    // Click handler only: no field receives this view, and its click opens the country picker.
    view = Utils.findRequiredView(source, R.id.arrow_down, "method 'countryPickerClicked'");
    viewArrowDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.countryPickerClicked(v);
      }
    });
  }

  /**
   * Copies target into a local, then nulls this.target so a repeat call hits the guard below.
   */
  @Override
  public void unbind() {
    VerifyPhoneNumberActivity target = this.target;
    // Fails on a second unbind instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enterPhoneNumberText = null;
    target.phoneNumber = null;
    target.submitButton = null;
    target.numberLayout = null;
    target.otpLayout = null;
    target.otpVerifyText = null;
    target.otpMessageText = null;
    target.otpNumber = null;
    target.countryCodePicker = null;
    target.otpSubmitButton = null;
    target.timerTextView = null;
    target.resendButton = null;

    // Removing the listeners drops the anonymous listeners that captured the activity, so these
    // views no longer keep it reachable.
    viewSubmitButton.setOnClickListener(null);
    viewSubmitButton = null;
    viewOtpSubmitButton.setOnClickListener(null);
    viewOtpSubmitButton = null;
    viewResendButton.setOnClickListener(null);
    viewResendButton = null;
    viewArrowDown.setOnClickListener(null);
    viewArrowDown = null;
  }
}
