/*
 * Runs the location step of the app flow. It asks for fine-location permission, fetches the device
 * location through LocationHelper, and then either confirms the stored area and city or forwards
 * to LocationActivity for a manual choice. The integer launch mode from the intent picks the path:
 * modes other than 0 and 2 go straight to LocationActivity, mode 0 sends Back to the background,
 * and mode 2 finishes instead of opening HomeNewActivity when onboarding ends. Results arrive both
 * as Android callbacks (permission and activity results) and as EventBus events, so the activity
 * registers on the bus in onResume and unregisters before handing off to another screen. The
 * preferences on MainApplication are shared state: this activity writes the location flags there
 * and reads the area and city back from them.
 */
package com.daltavex.hindapp.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.LocationHelper;
import com.daltavex.hindapp.helpers.PermissionChecker;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.CardAction;
import com.daltavex.hindapp.models.LocationPermissionState;
import com.daltavex.hindapp.ui.callbacks.StatusListener;
import com.crashlytics.android.Crashlytics;
import com.firebase.ui.auth.IdpResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LocationNewActivity extends AppCompatActivity implements StatusListener {

    /**
     * Intent extra keys. This activity puts the calling-activity mode and the permission state on
     * the intent for LocationActivity, and MMILocationActivity reads the mode and returns a picked
     * place under the place key.
     */
    public static String callingActivityKey = "calling_activity";
    public static String sourceKey = "source";
    public static String placeInfoKey = "place_info";
    /**
     * The same keys under the names the pickers use: the launch source is the calling-activity
     * mode, the origin the permission state that led to the picker, the place the returned place.
     */
    public static String EXTRA_SOURCE = callingActivityKey;
    /**
     * Both the source and the launch-source names resolve to the same string, so either one reads
     * the same extra.
     */
    public static String EXTRA_LAUNCH_SOURCE = callingActivityKey;
    public static String EXTRA_ORIGIN = sourceKey;
    public static String EXTRA_PLACE = placeInfoKey;

    static {
        // Runs once, when the class loads and before any instance inflates its layout, so
        // AppCompat can load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Only one of the permission and confirmation panels is visible at a time. onResume checks
     * whether permissionView is visible to decide which screen to report as focused.
     */
    @BindView(R.id.permission_screen)
    View permissionView;

    @BindView(R.id.confirmation_screen)
    View confirmationView;

    @BindView(R.id.area_name)
    TextView areaName;
    @BindView(R.id.city_name)
    TextView cityName;
    @BindView(R.id.center_text)
    TextView centerText;
    @BindView(R.id.skip_bt)
    TextView skipButton;
    @BindView(R.id.manual_selection_bt)
    TextView skipButtonInConfirmation;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sub_title)
    TextView subTitle;
    @BindView(R.id.submit_ok)
    Button submitOkBt;
    @BindView(R.id.yes_bt)
    TextView yesBt;

    /**
     * A new helper is created on each startLocationFetch. While this is null,
     * requestLocationUpdates and stopLocationFetch do nothing.
     */
    private LocationHelper locationFetcher;
    /**
     * Read from the intent with a default of 0, and passed on unchanged to LocationActivity.
     */
    int launchMode;
    /**
     * Controls whether onResume registers on EventBus. Only openForcedPrompt sets it to false,
     * which keeps this activity off the bus while the login screen is in front. A failed login
     * result and every other unregistration set it back to true.
     */
    private boolean shouldRegisterEventBus = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_location);
        ButterKnife.bind(this);

        launchMode = getIntent().getIntExtra(callingActivityKey, 0);
        setLocalizedTexts();
        shouldRegisterEventBus = true;
        // Any mode other than 0 and 2 skips permission and fetching entirely and forwards with the
        // CREATE_POST state. The return keeps the rest of onCreate from running.
        if(launchMode != 0 && launchMode != 2){
            proceedToLocationActivity(LocationPermissionState.CREATE_POST.getValue());
            return;
        }

        // The permission screen is shown in both cases. When permission is already held and the
        // mode is 0, a fetch also starts at once; in mode 2 or without permission, the user must
        // tap OK first.
        if(!PermissionChecker.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION) || launchMode != 0){
            showPermissionScreen();
        }else{
            showPermissionScreen();
            onLocationPermissionGranted();
        }
    }

    /**
     * Fills the labels through AppUtils.getStringOrNull. The two confirmation-screen labels are
     * set again in showConfirmationScreen.
     */
    private void setLocalizedTexts(){
        skipButton.setText(AppUtils.getStringOrNull(this, R.string.location_skip));
        title.setText(AppUtils.getStringOrNull(this, R.string.location_title));
        subTitle.setText(AppUtils.getStringOrNull(this, R.string.location_sub_title));
        submitOkBt.setText(AppUtils.getStringOrNull(this, R.string.location_submit));

        yesBt.setText(AppUtils.getStringOrNull(this, R.string.confirmation_location_yes));
        skipButtonInConfirmation.setText(AppUtils.getStringOrNull(this, R.string.location_skip));
    }

    /**
     * Stops any running fetch before the hand-off, so location updates do not keep arriving after
     * LocationActivity opens.
     */
    private void proceedToLocationActivity(int location_state){
        stopLocationFetch();
        startLocationActivity(location_state);
    }

    /**
     * Reached only when location is mandatory and the system dialog can no longer be shown. The
     * positive button opens this app's details page in system settings, where the user can grant
     * the permission by hand; cancel only dismisses the dialog.
     */
    private void showLocationDeniedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(AppUtils.getStringOrNull(this, R.string.location_alert_title))
                .setMessage(AppUtils.getStringOrNull(this, R.string.location_alert_message))
                .setPositiveButton(AppUtils.getStringOrNull(this, R.string.location_alert_settings), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(AppUtils.getStringOrNull(this, R.string.location_alert_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                })
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * Leaves EventBus before opening LocationActivity, so events posted while that screen is in
     * front are not handled here too. Because the flag stays true, onResume registers again when
     * the user comes back. The forward intent starts from the current intent, and then the mode
     * and the state (for example PERMISSION_SKIP) are added as extras.
     */
    private void startLocationActivity(int location_state){
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
            shouldRegisterEventBus = true;
        }
        Intent newIntent = UiHelper.buildForwardIntent(this, getIntent(), LocationActivity.class);
        newIntent.putExtra(callingActivityKey, launchMode);
        newIntent.putExtra(sourceKey, location_state);
        startActivity(newIntent);
    }

    /**
     * Called from onCreate when permission is already held, and from the permission result after a
     * grant. It sets the manual-location flag to false before fetching, the opposite of what
     * MMILocationActivity.selectPlace writes for a hand-picked place.
     */
    private void onLocationPermissionGranted(){
        MainApplication.getAppPrefs().setLastLocationUpdateTime(0);
        MainApplication.getAppPrefs().setManualLocation(false);
        startLocationFetch();

    }

    /**
     * When location is optional, any error shows a toast and forwards the error code to
     * LocationActivity as the state. For example, a failed fetch passes LOCATION_RETRIEVAL_FAILED
     * on. When location is mandatory, the user stays on this screen: CANT_REQUEST_PERMISSION opens
     * the settings dialog, and every other error only shows a toast.
     */
    private void handleLocationError(int locationError){
        if(!MainApplication.getAppPrefs().isLocationMandatory()){
            UiHelper.showToast(this, AppUtils.getStringOrNull(this, R.string.location_unable_to_fetch));
            proceedToLocationActivity(locationError);
        }else{
            if(locationError == LocationPermissionState.CANT_REQUEST_PERMISSION.getValue())
                showLocationDeniedDialog();
            else
                UiHelper.showToast(this, AppUtils.getStringOrNull(this, R.string.location_unable_to_fetch));
        }
    }

    /**
     * Does nothing without permission. It stops the previous helper before creating a new one, so
     * two helpers never deliver updates at the same time, then has the new helper check the device
     * location settings. The flow continues later through requestLocationUpdates, called either by
     * the SimpleMarker event or by an OK result for request 9899.
     */
    private void startLocationFetch(){
        if(!PermissionChecker.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION)){
            return;
        }
        stopLocationFetch();
        locationFetcher = new LocationHelper(this);
        locationFetcher.checkLocationSettings(this);
    }

    /**
     * Shows the progress dialog before asking for a location. onLocationRegistered or
     * onLocationFetchFailed hides it again. Without a helper or without permission, it does
     * nothing.
     */
    private void requestLocationUpdates() {
        String[] requiredPermissions = { Manifest.permission.ACCESS_FINE_LOCATION };
        if(locationFetcher == null){
            return;
        }
        if(!PermissionChecker.hasPermissions(requiredPermissions)){
            return;
        }else {
            UiHelper.showProgressDialog(this, AppUtils.getStringOrNull(this, R.string.please_wait));
            locationFetcher.requestLocation();
        }
    }

    /**
     * The null and permission checks let this be called from every exit path, including onDestroy,
     * even when no fetch was ever started.
     */
    private void stopLocationFetch(){
        String[] requiredPermissions = { Manifest.permission.ACCESS_FINE_LOCATION };
        if(locationFetcher == null){
            return;
        }
        if(!PermissionChecker.hasPermissions(requiredPermissions)){
            return;
        }else {
            locationFetcher.stopLocationUpdates();
        }
    }

    /**
     * Skip is offered only when location is optional. onConfigChanged applies the same rule when a
     * FlagHolder event arrives.
     */
    private void showPermissionScreen(){
        permissionView.setVisibility(View.VISIBLE);
        confirmationView.setVisibility(View.GONE);

        if(!MainApplication.getAppPrefs().isLocationMandatory()){
            skipButton.setVisibility(View.VISIBLE);
        }else{
            skipButton.setVisibility(View.GONE);
        }

        ScreenFocusTracker.getInstance().focusScreen(this, ScreenFocusTracker.ScreenFocus.LOCATION_PERMISSION_SCREEN);
    }

    /**
     * Stops fetching, then shows the stored names. The city goes in parentheses, and the center
     * text is formatted with "area (city)"; for example, area North and city Pune give "North
     * (Pune)".
     */
    private void showConfirmationScreen(){
        stopLocationFetch();
        String area_name = MainApplication.getAppPrefs().getAreaName();
        String city_name = MainApplication.getAppPrefs().getCityName();

        areaName.setText(area_name);
        cityName.setText("(" + city_name + ")");
        centerText.setText(AppUtils.getLocalizedString(this, R.string.confirmation_location_center_text, area_name + " (" + city_name + ")"));

        yesBt.setText(AppUtils.getStringOrNull(this, R.string.confirmation_location_yes));
        skipButtonInConfirmation.setText(AppUtils.getStringOrNull(this, R.string.location_skip));


        permissionView.setVisibility(View.GONE);
        confirmationView.setVisibility(View.VISIBLE);
        ScreenFocusTracker.getInstance().focusScreen(this, ScreenFocusTracker.ScreenFocus.LOCATION_CONFIRMATION_SCREEN);

    }

    /**
     * Request code 6877 must match the check in onRequestPermissionsResult. The asked flag is
     * saved as soon as the request is made, before the user answers.
     */
    private void requestLocationPermission() {
        String[] requiredPermissions = { Manifest.permission.ACCESS_FINE_LOCATION };
        ActivityCompat.requestPermissions(this, requiredPermissions, 6877);
        MainApplication.getAppPrefs().setLocationPermissionAsked();
    }

    /**
     * Ends this step. It leaves the bus, stops fetching, marks onboarding complete and asks the
     * sync manager to refresh data. In mode 2 it also refreshes the feed and finishes, returning
     * to the caller; in any other mode it opens HomeNewActivity through the deep-link helper,
     * passing the current intent.
     */
    private void finishOnboarding(){
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
            shouldRegisterEventBus = true;
        }
        stopLocationFetch();
        MainApplication.getAppPrefs().setOnboardingCompleted(true);
        MainApplication.getInstance().getDataManager().getSyncManager().refreshData(true, false);
        if(launchMode == 2){
            MainApplication.getInstance().getDataManager().getSyncManager().refreshFeed(false, false, false);
            finish();
        }else{
            UiHelper.openDeepLinkedActivity(this, HomeNewActivity.class, true, getIntent());
        }
    }

    /**
     * Sets the flag to false so that onResume, which runs when login returns, does not register
     * again. A failed login result in onActivityResult restores registration; a successful one
     * ends onboarding through onStatusReceived.
     */
    private void openForcedPrompt(){
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
            shouldRegisterEventBus = false;
        }
        AppUtils.startLogin(this, CardAction.FORCED.getString());
    }

    /**
     * Hides the dialog that requestLocationUpdates opened, then handles the failure as
     * LOCATION_RETRIEVAL_FAILED.
     */
    private void onLocationFetchFailed(){
        UiHelper.hideProgressDialog(this);
        handleLocationError(LocationPermissionState.LOCATION_RETRIEVAL_FAILED.getValue());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 carries a login result. Request 9899 restarts the location request only when
        // the result is OK; any other result is ignored.
        switch (requestCode) {
            case 200:
                final IdpResponse response = IdpResponse.fromResultIntent(data);
                // The sign-in is saved, and UserDataHelper.onSignedIn reports back through
                // onStatusReceived, which hides this progress dialog and ends onboarding.
                if (resultCode == RESULT_OK) {
                    UiHelper.showProgressDialog(this, AppUtils.getStringOrNull(this, R.string.please_wait));
                    MainApplication.getAppPrefs().setLoggedIn(true);
                    MainApplication.getAppPrefs().setSignInData(response.getProviderType());
                    UserDataHelper.onSignedIn(this, this);
                    UiHelper.hideKeyboard(this);
                } else {
                    // On failure the screen stays and listens on the bus again, so the user can
                    // try again with Yes.
                    if(!EventBus.getDefault().isRegistered(this)){
                        EventBus.getDefault().register(this);
                    }
                    shouldRegisterEventBus = true;
                    UiHelper.showToast(this, AppUtils.getStringOrNull(this, R.string.please_login_to_continue));
                    // A null response, or one whose getError() is null, is logged as -1.
                    AnalyticsHelper.logLoginFail(getClass().getCanonicalName(), (response == null || response.getError() == null) ? -1 : response.getError().getErrorCode());
                }
                break;
            case 9899:
                switch (resultCode) {
                    case RESULT_OK:
                        requestLocationUpdates();
                        break;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * In mode 0, Back moves the whole task to the background and leaves this activity alive. In
     * other modes it finishes.
     */
    private void handleBack(){
        if(launchMode == 0)
            moveTaskToBack(false);
        else
            finish();
    }

    @OnClick(R.id.submit_ok)
    public void onSubmitOkClicked(){
        AnalyticsHelper.logButtonClicked("LocationPermissionOkClicked");
        requestLocationPermission();
    }

    /**
     * Skipping on the permission screen forwards PERMISSION_SKIP. Skipping on the confirmation
     * screen forwards CONFIRMATION_SKIP instead, so LocationActivity can tell where the user left.
     */
    @OnClick(R.id.skip_bt)
    public void onSkipBtClicked(){
        AnalyticsHelper.logButtonClicked("LocationPermissionSkipClicked");
        proceedToLocationActivity(LocationPermissionState.PERMISSION_SKIP.getValue());
    }

    @OnClick(R.id.manual_selection_bt)
    public void onSkipClicked(){
        AnalyticsHelper.logButtonClicked("LocationConfirmationSkipClicked");
        proceedToLocationActivity(LocationPermissionState.CONFIRMATION_SKIP.getValue());
    }

    /**
     * When checkAndRefreshSession returns true, login comes first and onboarding ends only in
     * onStatusReceived. Otherwise onboarding ends right away.
     */
    @OnClick(R.id.yes_bt)
    public void onYesClicked(){
        AnalyticsHelper.logButtonClicked("LocationConfirmationYesClicked");

        if(AppUtils.checkAndRefreshSession()){
            openForcedPrompt();
        }else{
            finishOnboarding();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers only if not already registered and registration was not paused for login.
        if(!EventBus.getDefault().isRegistered(this) && shouldRegisterEventBus) {
            EventBus.getDefault().register(this);
        }
        ScreenFocusTracker.getInstance().focusScreen(this, permissionView.getVisibility() == View.VISIBLE ?
                ScreenFocusTracker.ScreenFocus.LOCATION_PERMISSION_SCREEN : ScreenFocusTracker.ScreenFocus.LOCATION_CONFIRMATION_SCREEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the bus so it no longer delivers events to a destroyed activity, then stops any
        // running fetch.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            shouldRegisterEventBus = true;
        }
        stopLocationFetch();
    }

    /**
     * Called after sign-in. Onboarding ends even when registering the device failed; the failure
     * is only logged to Crashlytics with the error text.
     */
    @Override
    public void onStatusReceived(boolean success, boolean retry, String error) {
        UiHelper.hideProgressDialog(this);
        finishOnboarding();
        if(!success){
            Crashlytics.logException(new Exception("Register device failed " + error));
        }
    }

    /**
     * A SimpleMarker event means the location settings check passed without a prompt, so the flow
     * goes straight to requesting a location.
     */
    @Subscribe
    public void gpsAlreadyEnabled(CardModels.SimpleMarker simpleMarker){
        requestLocationUpdates();
    }

    /**
     * Handles the result of registering the fetched location. On success with optional location,
     * the confirmation screen appears unless AppUtils.isLocaleMissing returns true. With mandatory
     * location, a session that needs refreshing goes to login; otherwise onboarding ends, unless
     * the locale is missing. Any success that does not return early falls through to UNKNOWN. For
     * example, optional location with a missing locale forwards UNKNOWN to LocationActivity, while
     * mandatory location with a missing locale only shows a toast. A false value only shows a
     * generic error.
     */
    @Subscribe
    public void onLocationRegistered(CardModels.BooleanHolder booleanHolder){
        UiHelper.hideProgressDialog(this);
        if(booleanHolder.isValue()){
            MainApplication.getAppPrefs().setLocationSelected(true);
            stopLocationFetch();
            if(!MainApplication.getAppPrefs().isLocationMandatory()){
                if(!AppUtils.isLocaleMissing()){
                    showConfirmationScreen();
                    return;
                }
            }else{
                if(AppUtils.checkAndRefreshSession()){
                    openForcedPrompt();
                    return;
                }
                if(!AppUtils.isLocaleMissing()){
                    finishOnboarding();
                    return;
                }
            }
            handleLocationError(LocationPermissionState.UNKNOWN.getValue());
        } else {
            UiHelper.showToast(this, AppUtils.getStringOrNull(this, R.string.default_error_message));
        }
    }

    /**
     * A BareMarker event reports that fetching the location failed.
     */
    @Subscribe
    public void locationFetchFailed(CardModels.BareMarker bareMarker){
        onLocationFetchFailed();
    }

    /**
     * A FlagHolder event reads the mandatory flag again and updates the Skip button to match.
     */
    @Subscribe
    public void onConfigChanged(CardModels.FlagHolder flagHolder){
        if(!MainApplication.getAppPrefs().isLocationMandatory()){
            skipButton.setVisibility(View.VISIBLE);
        }else{
            skipButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScreenFocusTracker.getInstance().clearFocus();
    }

    /**
     * Only results for request 6877 are examined, and each fine-location result is logged. A
     * denial with no rationale left to show counts as permanent. For any other request code, or an
     * empty results array, both flags stay false and the grant branch runs. startLocationFetch
     * then stops at its own permission check if permission is still missing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean denied = false, permanent_denied = false;
        if (requestCode == 6877 && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                String permission = permissions[i];
                switch (permission) {
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        AnalyticsHelper.logFineLocationPermission(String.valueOf(grantResults[i]));
                        break;
                }
                // a denial without a rationale to show means the user chose "don't ask again"
                if (grantResults[i] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    permanent_denied = true;
                } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    denied = true;
                }
            }
        }

        // An ordinary denial takes priority: if any result is an ordinary denial, nothing happens
        // and the permission screen stays. Otherwise a permanent denial goes to
        // handleLocationError, and a grant starts the fetch.
        if(!denied){
            if (permanent_denied) {
                handleLocationError(LocationPermissionState.CANT_REQUEST_PERMISSION.getValue());
            }else{
                onLocationPermissionGranted();
            }
        }
    }
}
