/*
 * Collects a phone number and either verifies it through Firebase phone auth or just stores it
 * locally, depending on a remote config flag. A submit click starts verifyPhoneNumber. The
 * callbacks then either link an auto-verified credential straight away, or swap in the code-entry
 * layout and start a 30-second timer that gates resending. A typed code goes through otpSubmit and
 * signInWithCredential, which attaches the number to the signed-in Firebase user. The activity
 * starts with RESULT_CANCELED and only replaces it with RESULT_OK on a linked or stored number, so
 * callers can read the outcome from the result.
 */
package com.daltavex.hindapp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.NetworkUtils;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.models.Language;
import com.daltavex.hindapp.ui.customviews.CountryCodePickerView;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class VerifyPhoneNumberActivity extends AppCompatActivity {

	@BindView(R.id.otp_resend_button)
	Button resendButton;
	@BindView(R.id.otp_submit_button)
	Button otpSubmitButton;
	/**
	 * Set by onCodeSent; otpSubmit refuses to build a credential while this is null or empty.
	 */
	public String verificationId;
	/**
	 * Created in onCreate, started by onCodeSent and cancelled in onDestroy.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Gate for the resend path of onSubmitClicked: false by default and after each code is sent,
	 * true only once the timer finishes.
	 */
	private boolean resendEnabled;
	PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks;
	/**
	 * Null until the first code is sent; it is passed back to verifyPhoneNumber so a resend
	 * continues the same verification.
	 */
	private PhoneAuthProvider.ForceResendingToken resendToken;

	@BindView(R.id.enter_phon_number_text)
	TextView enterPhoneNumberText;

	@BindView(R.id.phone_number)
	EditText phoneNumber;

	@BindView(R.id.submit_button)
	Button submitButton;

	@BindView(R.id.mobile_number_layout)
	LinearLayout numberLayout;

	@BindView(R.id.otp_number_layout)
	LinearLayout otpLayout;

	@BindView(R.id.otp_verify_text)
	TextView otpVerifyText;

	@BindView(R.id.otp_message_text)
	TextView otpMessageText;

	@BindView(R.id.otp_number)
	EditText otpNumber;

	@BindView(R.id.country_list)
	CountryCodePickerView countryCodePicker;

	@BindView(R.id.timer)
	TextView timerTextView;


	private void signInWithCredential(PhoneAuthCredential phoneAuthCredential) {
		// Links the credential's number to the current Firebase user instead of signing in again;
		// getCurrentUser() is used directly, so a signed-in user is a precondition. Passing the
		// activity scopes the listener to it, so the callback is dropped once the activity stops.
		FirebaseAuth.getInstance().getCurrentUser().updatePhoneNumber(phoneAuthCredential)
				.addOnCompleteListener(this, new OnCompleteListener<Void>() {
					@Override
					public void onComplete(Task<Void> task) {
						if (task.isSuccessful()) {
							hideKeyboard();
							AnalyticsHelper.trackPhoneVerificationSuccess("firebase");
                            UiHelper.hideKeyboard(VerifyPhoneNumberActivity.this);
							// The caller sees RESULT_OK only after the number has been linked.
							setResult(Activity.RESULT_OK);
							finish();
						} else {
							Crashlytics.logException(task.getException());
							// Exceptions that are not FirebaseAuthException give an empty code,
							// which falls through to the default error message below.
							String errorCode = task.getException() instanceof FirebaseAuthException ? ((FirebaseAuthException) task.getException()).getErrorCode() : "";
							AnalyticsHelper.trackPhoneVerificationFailure("firebase", errorCode);
                            UiHelper.hideKeyboard(VerifyPhoneNumberActivity.this);
                            // Two known codes get their own message; any other code, or none,
                            // shows the generic error.
                            if(!TextUtils.isEmpty(errorCode) &&  errorCode.equalsIgnoreCase("ERROR_CREDENTIAL_ALREADY_IN_USE")){
                                showToast(AppUtils.getStringOrNull(VerifyPhoneNumberActivity.this, R.string.number_already_linked_error));
							} else if(!TextUtils.isEmpty(errorCode) &&  errorCode.equalsIgnoreCase("ERROR_INVALID_PHONE_NUMBER")){
                                showToast(AppUtils.getStringOrNull(VerifyPhoneNumberActivity.this, R.string.invalid_number_error));
                            } else {
                                showToast(AppUtils.getStringOrNull(VerifyPhoneNumberActivity.this, R.string.default_error_message));
                            }
						}
					}
				});
	}

	/**
	 * Prefixing an empty string turns a null message into the text "null" instead of passing null
	 * on.
	 */
	private void showToast(String message) {
		UiHelper.showToast(this, "" + message);
	}

	/**
	 * Accepts exactly ten digits whose first digit is 5 to 9: "9876543210" passes, while
	 * "4876543210" and "98765" fail. Used only when the remote flag turns Firebase verification
	 * off.
	 */
	private boolean isValidPhoneNumber(){
	    if(phoneNumber != null && phoneNumber.getText() != null){
	        Pattern phoneNumberPattern  = Pattern.compile("^[5-9][0-9]{9}$");
	        String phoneNumberStr = phoneNumber.getText().toString();
	        if(!TextUtils.isEmpty(phoneNumberStr) && phoneNumberStr.length() == 10 && phoneNumberPattern.matcher(phoneNumberStr).matches()){
	            return true;
            }
        }
        return false;
    }

	private void setupCountryPicker() {
		countryCodePicker.loadCountries();
	}

	private void setLocalizedTexts() {
		enterPhoneNumberText.setText(AppUtils.getStringOrNull(this, R.string.login_with_number));
		phoneNumber.setHint(AppUtils.getStringOrNull(this, R.string.phone_number));
		submitButton.setText(AppUtils.getStringOrNull(this, R.string.submit_button));
		otpVerifyText.setText(AppUtils.getStringOrNull(this, R.string.otp_verify_text));
		otpMessageText.setText(AppUtils.getStringOrNull(this, R.string.otp_message_text));
		otpNumber.setHint(AppUtils.getStringOrNull(this, R.string.otp_number));
		otpSubmitButton.setText(AppUtils.getStringOrNull(this, R.string.otp_submit_button));
		resendButton.setText(AppUtils.getStringOrNull(this, R.string.otp_resend_button));
	}

	/**
	 * toggleSoftInput flips the keyboard's state, so calling this while the keyboard is already
	 * showing would hide it.
	 */
	public void showKeyboard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * Needs a focused view for its window token; with nothing focused it does nothing.
	 */
	public void hideKeyboard(){
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@OnClick(R.id.arrow_down)
	public void countryPickerClicked(View view){
		countryCodePicker.onClick(view);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_phone_number);

		ButterKnife.bind(this);
		// Set before anything else so that leaving by back press reports cancellation.
		setResult(Activity.RESULT_CANCELED);
		showKeyboard();

		setLocalizedTexts();
		setupCountryPicker();

		// The callbacks only run after a click calls verifyPhoneNumber, and by then countDownTimer
		// below has been assigned, even though it is created after them.
		verificationCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
			@Override
			public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
				signInWithCredential(phoneAuthCredential);
			}

			@Override
			public void onVerificationFailed(FirebaseException e) {
				Crashlytics.logException(e);
                String errorCode = e instanceof FirebaseAuthException ? ((FirebaseAuthException) e).getErrorCode() : "";
				AnalyticsHelper.trackPhoneVerificationFailure("firebase", errorCode);
                UiHelper.hideKeyboard(VerifyPhoneNumberActivity.this);
				if(!TextUtils.isEmpty(errorCode) &&  errorCode.equalsIgnoreCase("ERROR_CREDENTIAL_ALREADY_IN_USE")){
					showToast(AppUtils.getStringOrNull(VerifyPhoneNumberActivity.this, R.string.number_already_linked_error));
				} else if(!TextUtils.isEmpty(errorCode) &&  errorCode.equalsIgnoreCase("ERROR_INVALID_PHONE_NUMBER")){
					showToast(AppUtils.getStringOrNull(VerifyPhoneNumberActivity.this, R.string.invalid_number_error));
				} else {
					showToast(AppUtils.getStringOrNull(VerifyPhoneNumberActivity.this, R.string.default_error_message));
				}
			}

			@Override
			public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken token) {
				// Stores the id for otpSubmit and the token for later resends, then locks resend
				// again until the new countdown ends.
				verificationId = s;
				resendToken = token;
				resendEnabled = false;
				// Hides number entry, shows code entry and greys out the resend button for the
				// countdown.
				numberLayout.setVisibility(View.GONE);
				otpLayout.setVisibility(View.VISIBLE);
				timerTextView.setVisibility(View.VISIBLE);
				resendButton.setBackgroundColor(Color.parseColor("#0f333333"));
				resendButton.setTextColor(Color.parseColor("#c3c3c3"));
				countDownTimer.start();
                UiHelper.hideKeyboard(VerifyPhoneNumberActivity.this);
			}
		};

		// Runs for 30 seconds with one-second ticks; integer division shows 12 when 12,400 ms
		// remain.
		countDownTimer = new CountDownTimer(30000, 1000) {
			public void onTick(long millisUntilFinished) {
				Language language = Language.ENGLISH;
				timerTextView.setText(AppUtils.getStringOrNull(VerifyPhoneNumberActivity.this, R.string.otp_resend_time_remaining_prefix) + (millisUntilFinished / 1000) + AppUtils.getStringOrNull(VerifyPhoneNumberActivity.this, R.string.otp_resend_time_remaining_suffix));
			}

			// Clears the countdown text and gives the resend button the accent colour, marking it
			// usable again.
			public void onFinish() {
				timerTextView.setText("");
				resendButton.setBackgroundColor(AppUtils.getAccentColor(VerifyPhoneNumberActivity.this));
				resendButton.setTextColor(Color.parseColor("#FFFFFF"));
				resendEnabled = true;
			}
		};

		// Puts the cursor in the number field so the keyboard opened above types into it.
		phoneNumber.requestFocus();
	}

	@Override
	protected void onDestroy() {
		// Stops pending ticks so the timer no longer updates the views of a destroyed activity.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the screen tracking set in onResume, hides the keyboard and closes any open
		// country dialog before the screen goes to the background.
		ScreenFocusTracker.getInstance().clearFocus();
		hideKeyboard();
		countryCodePicker.dismissDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ScreenFocusTracker.getInstance().focusScreen(this, ScreenFocusTracker.ScreenFocus.VERIFY_PHONE_SCREEN);
	}

	/**
	 * Shared by the submit and resend buttons, which are told apart by view id. Without a network
	 * only a message is shown. A resend before the timer ends shows the current countdown text as
	 * the toast. Otherwise the remote flag chooses between Firebase verification and a local save
	 * of a valid number.
	 */
	@OnClick({R.id.submit_button, R.id.otp_resend_button})
	public void onSubmitClicked(View view) {
		String toastString;
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showToast(AppUtils.getStringOrNull(this, R.string.no_internet_msg));
		} else if (view.getId() ==  R.id.otp_resend_button && !resendEnabled) {
			showToast(timerTextView.getText().toString());
		} else  {
			UiHelper.showToast(this, AppUtils.getStringOrNull(this, R.string.please_wait));
			if (view.getId() == R.id.submit_button) {
				AnalyticsHelper.trackVerifyPhoneClick("register");
			} else if(view.getId() == R.id.otp_resend_button){
				AnalyticsHelper.trackVerifyPhoneClick("resend otp");
			}
			if (RemoteConfigManager.getInstance().getBooleanByKey("verify_phone_number")) {
				MainApplication.getAppPreferences().setFirebasePhoneVerification(true);
                hideKeyboard();
                // Country code defaults to +91 when the picker has nothing selected; with code 44
                // picked, the request uses "+44" followed by the typed digits.
                String phoneNumberString = "+91";
				if(countryCodePicker.getSelectedCountryCodeModel() != null){
					phoneNumberString = "+" + countryCodePicker.getSelectedCountryCodeModel().getCountryPhoneCode();
				}
                // Uses a 60-second timeout, and results come back through verificationCallbacks
                // tied to this activity. On this path the typed number is not checked with
                // isValidPhoneNumber.
                PhoneAuthProvider.getInstance().verifyPhoneNumber(
                        phoneNumberString + phoneNumber.getText().toString(),
                        60L,
                        TimeUnit.SECONDS,
                        this,
                        verificationCallbacks,
                        resendToken
                );
            } else if(isValidPhoneNumber()) {
				// The local path saves the number unverified, marks it as added and returns
				// RESULT_OK straight away.
				MainApplication.getAppPreferences().setFirebasePhoneVerification(false);
				MainApplication.getAppPreferences().setPhoneNumber(phoneNumber.getText().toString());
				MainApplication.getAppPreferences().setPhoneNumberAdded(true);
				AnalyticsHelper.trackPhoneNumberSaved();
				setResult(Activity.RESULT_OK);
				finish();
			} else {
			    toastString = "Please enter a valid mobile number";
			    showToast(toastString);
            }
		}
	}

	/**
	 * Needs both a typed code and a verificationId from onCodeSent. If either is missing it only
	 * shows the please-wait message and returns.
	 */
	@OnClick(R.id.otp_submit_button)
	public void otpSubmit(View view) {
		if (TextUtils.isEmpty(otpNumber.getText().toString()) || TextUtils.isEmpty(verificationId)) {
			showToast(AppUtils.getStringOrNull(this, R.string.please_wait));
			return;
		}
		UiHelper.showToast(this, AppUtils.getStringOrNull(this, R.string.please_wait));
		// Builds a credential from the stored id and the typed code; whether the code is right is
		// only known when linking completes.
		PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otpNumber.getText().toString());
		signInWithCredential(credential);
	}

}
