/*
 * Lets the user pick a location from a loaded hierarchy, either by tapping down through state,
 * district and sub-district in a two-column grid or by typing a search that lists matching
 * sub-districts separately. Either path builds a PlaceModel. onPlaceSelected then either stores it
 * in preferences and registers it, which leads to the next screen, or saves it locally and returns
 * it as the activity result; the source extra decides which. selectedState and selectedDistrict
 * hold the drill-down position, which back navigation and the cross buttons unwind one level at a
 * time. EventBus registration is switched off around sign-in and restored through the
 * registerForEvents flag.
 */
package com.daltavex.hindapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.LocationItem;
import com.daltavex.hindapp.helpers.AlternatingSpacingDecoration;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.DelayedTextWatcher;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.StringUtils;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.CardAction;
import com.daltavex.hindapp.models.PlaceModel;
import com.daltavex.hindapp.tasks.ListFetchTask;
import com.daltavex.hindapp.ui.adapter.LocationAdapter;
import com.daltavex.hindapp.ui.adapter.LocationTextAdapter;
import com.daltavex.hindapp.ui.callbacks.ItemsListener;
import com.daltavex.hindapp.ui.callbacks.StatusListener;
import com.daltavex.hindapp.ui.customviews.AppRecyclerView;
import com.daltavex.hindapp.ui.customviews.CustomErrorView;
import com.crashlytics.android.Crashlytics;
import com.firebase.ui.auth.IdpResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also serves as the StatusListener passed to UserDataHelper.onSignedIn after a successful
 * sign-in.
 */
public class LocationActivity extends AppCompatActivity implements StatusListener {

    /**
     * Intent extra key for sub-district mode: when true, the fetch uses the stored selected slug,
     * and search matches the loaded items by their own names.
     */
    public static String SHOW_ONLY_SUB_DISTRICTS = "show_only_sub_districts";
    /**
     * The same key under the name CreatePostActivity uses when it opens this screen as a picker.
     */
    public static String EXTRA_SELECT_MODE = SHOW_ONLY_SUB_DISTRICTS;
    private LocationAdapter locationAdapter;

    @BindView(R.id.back_icon)
    ImageView backIcon;

    private LocationTextAdapter searchAdapter;
    /**
     * Only one fetch is kept; a running one is cancelled before a new one starts.
     */
    private ListFetchTask fetchTask;
    @BindView(R.id.current_district)
    TextView districtText;
    /**
     * The sorted top-level list from the last successful fetch; while it is null or empty,
     * onResume fetches again and typing in the search box does nothing.
     */
    private List<LocationItem> locations;
    @BindView(R.id.error_view)
    CustomErrorView errorView;
    private DelayedTextWatcher textWatcher;
    /**
     * Drill-down position: the first tap on an item with children sets the state and the second
     * sets the district; both null means the top level is shown.
     */
    private LocationItem selectedState;
    private LocationItem selectedDistrict;
    @BindView(R.id.heading_container)
    RelativeLayout headingContainer;
    @BindView(R.id.heading)
    TextView headingTv;
    /**
     * Sources 0 and 2 store and register the chosen place, and any other value returns it to the
     * caller; source 2 also routes to settings afterwards.
     */
    private int source;

    @BindView(R.id.select_district_input)
    EditText input;
    private int origin;
    /**
     * Whether onResume may register with EventBus; it is cleared while sign-in is open so events
     * are not delivered during it.
     */
    private boolean registerForEvents;
    private boolean showOnlySubDistricts;

    @BindView(R.id.spinner_container)
    FrameLayout loader;

    @BindView(R.id.location_container)
    RelativeLayout locationContainer;
    @BindView(R.id.location_recycler_view)
    AppRecyclerView locationRecyclerView;
    @BindView(R.id.search_list_container)
    RelativeLayout searchListContainer;
    @BindView(R.id.search_recycler_view)
    AppRecyclerView searchRecyclerView;

    @BindView(R.id.current_state)
    TextView stateText;

    @BindView(R.id.sub_heading)
    TextView subHeading;

    static {
        // Allows vector drawables from resources to be used in compat paths, such as the cross
        // icons set as compound drawables in onCreate.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        SHOW_ONLY_SUB_DISTRICTS = "show_only_sub_districts";
    }

    private void setLocalizedTexts() {
        input.setHint(AppUtils.getStringOrNull(this, R.string.location_search_hint));
        headingTv.setText(AppUtils.getStringOrNull(this, R.string.location_chooser_header));
        subHeading.setText(AppUtils.getStringOrNull(this, R.string.location_chooser_sub_heading));
        // In sub-district mode the sub-heading stays hidden.
        if (showOnlySubDistricts) {
            subHeading.setVisibility(View.GONE);
        }
    }

    private void readIntentExtras(Intent intent) {
        // Missing extras default to false and 0, so a plain launch shows the full hierarchy and
        // stores the pick with source 0.
        showOnlySubDistricts = intent.getBooleanExtra(SHOW_ONLY_SUB_DISTRICTS, false);
        source = intent.getIntExtra(LocationNewActivity.EXTRA_SOURCE, 0);
        origin = getIntent().getIntExtra(LocationNewActivity.EXTRA_ORIGIN, 0);
    }

    private void onPlaceSelected(PlaceModel placeModel) {
        // Sources 0 and 2 write every place field to preferences, clear any saved search query,
        // mark the location selected and verified, reset its update time to 0 and ask the user
        // manager to register it. The progress dialog shown here is hidden in onLocationRegistered
        // or onStatusReceived.
        if (source == 0 || source == 2) {
            MainApplication.getPreferences().setLatitude(placeModel.getLatitude().doubleValue());
            MainApplication.getPreferences().setLongitude(placeModel.getLongitude().doubleValue());
            MainApplication.getPreferences().setPostalCode(placeModel.getPostalCode());
            MainApplication.getPreferences().setAdminArea(placeModel.getAdminArea());
            MainApplication.getPreferences().setSubAdminArea(placeModel.getSubAdminArea());
            MainApplication.getPreferences().setLocality(placeModel.getLocality());
            MainApplication.getPreferences().setSubDistrict(placeModel.getSubDistrict());
            MainApplication.getPreferences().setPlaceId(placeModel.getId());
            MainApplication.getPreferences().setSearchQuery(null);
            MainApplication.getPreferences().setLocationSelected(true);
            MainApplication.getPreferences().setLocationVerified(true);
            MainApplication.getPreferences().setLocationUpdatedAt(0L);
            UiHelper.showProgressDialog(this, AppUtils.getStringOrNull(this, R.string.please_wait));
            MainApplication.getInstance().getAppComponent().getUserManager().registerLocation(true);
            return;
        }
        // Any other source stamps the place, saves it locally and hands it back to the caller as
        // RESULT_OK with the place extra.
        placeModel.setCreatedAt(System.currentTimeMillis());
        RealmHelper.getInstance().savePlace(placeModel);
        Intent intent = new Intent();
        intent.putExtra(LocationNewActivity.EXTRA_PLACE, placeModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void hideSoftKeyboard() {
        // Both the service and the bound view are checked because the view is null after
        // unbinding.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both checks must pass before the keyboard is hidden.
        if (!(inputMethodManager == null || input == null)) {
            inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    private void fetchLocations() {
        // Cancelling a running fetch keeps a single task in flight, so two fetches do not race to
        // fill the list.
        if (fetchTask != null && fetchTask.getStatus() == AsyncTask.Status.RUNNING) {
            fetchTask.cancel(true);
        }
        // In sub-district mode the stored selected slug is passed so only that area loads;
        // otherwise an empty slug is passed.
        fetchTask = new ListFetchTask(new ItemsListener() {
            @Override
            public void onItemsLoaded(boolean z, List<LocationItem> list) {
                LocationActivity.this.hideLoader();
                // On failure or an empty list the current grid content is kept; the error view
                // appears only when nothing is shown yet, as on a first fetch that fails.
                if (!z || AppUtils.isEmptyCollection(list)) {
                    if (LocationActivity.this.locationAdapter != null && LocationActivity.this.locationAdapter.getItemCount() == 0) {
                        LocationActivity.this.showError();
                        return;
                    }
                    return;
                }
                LocationActivity.this.locations = list;
                // Items go by ascending order value, the same ordering used for children and for
                // search results within one match level.
                Collections.sort(LocationActivity.this.locations, new Comparator<LocationItem>() {
                    @Override
                    public int compare(LocationItem locationItem, LocationItem locationItem2) {
                        return AppUtils.compareInts(locationItem.getOrder(), locationItem2.getOrder());
                    }
                });
                if (LocationActivity.this.locationAdapter != null) {
                    LocationActivity.this.locationAdapter.setItems(LocationActivity.this.locations);
                }
            }
        }, showOnlySubDistricts ? MainApplication.getPreferences().getSelectedSlug() : "");
        fetchTask.start();
    }

    private void selectRegion(LocationItem locationItem) {
        String str;
        subHeading.setVisibility(View.GONE);
        // The level is inferred from the current selection: with no state yet the tapped item
        // becomes the state, otherwise the district; the label is what analytics receives.
        if (selectedState == null) {
            showState(locationItem);
            str = "State";
        } else {
            showDistrict(locationItem);
            str = "District";
        }
        AnalyticsHelper.logLocationClicked(str, locationItem.getName());
    }

    /**
     * The heading is hidden while the error view or loader shows and restored by hideError or
     * hideLoader.
     */
    private void showError() {
        headingContainer.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void showDistrict(LocationItem locationItem) {
        selectedDistrict = locationItem;
        districtText.setVisibility(View.VISIBLE);
        districtText.setText(locationItem.getName());
    }

    private void showLoader() {
        headingContainer.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
    }

    private void showState(LocationItem locationItem) {
        selectedState = locationItem;
        stateText.setVisibility(View.VISIBLE);
        stateText.setText(locationItem.getName());
    }

    private void hideLoader() {
        headingContainer.setVisibility(View.VISIBLE);
        loader.setVisibility(View.GONE);
    }

    private void hideError() {
        headingContainer.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    private void navigateBack() {
        hideSoftKeyboard();
        // 0 is View.VISIBLE. Back steps out one layer at a time: an open search list closes first,
        // then the district, then the state, and the activity finishes only at the top level.
        if (searchListContainer.getVisibility() == 0) {
            searchListContainer.setVisibility(View.GONE);
            headingContainer.setVisibility(View.VISIBLE);
            locationContainer.setVisibility(View.VISIBLE);
        } else if (selectedDistrict != null) {
            clearDistrict();
        } else if (selectedState != null) {
            clearState();
        } else {
            finish();
        }
    }

    private void requestLogin() {
        // Unregistering and clearing registerForEvents keeps onResume from re-registering while
        // sign-in is open; onActivityResult registers again if sign-in fails.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        registerForEvents = false;
        AppUtils.startLogin(this, CardAction.FORCED.getString());
    }

    private void clearDistrict() {
        selectedDistrict = null;
        districtText.setText("");
        districtText.setVisibility(View.GONE);
        // Without a selected state there is no child list to go back to, so the whole selection
        // resets to the top-level list.
        if (selectedState == null || locationAdapter == null) {
            clearState();
        } else {
            // Shows the state's children again, as they were when the state was first tapped.
            locationAdapter.setItems(selectedState.getChildren());
        }
    }

    private void clearState() {
        selectedDistrict = null;
        districtText.setText("");
        districtText.setVisibility(View.GONE);
        selectedState = null;
        stateText.setText("");
        stateText.setVisibility(View.GONE);
        // selectRegion hides the sub-heading on the first tap; returning to the top level shows it
        // again.
        subHeading.setVisibility(View.VISIBLE);
        if (locationAdapter != null) {
            locationAdapter.setItems(locations);
        }
    }

    private void openNextScreen() {
        // Leaves the event bus before moving on; registerForEvents is set so that a later onResume
        // registers again.
        EventBus.getDefault().unregister(this);
        Intent buildForwardIntent;
        int flags;
        registerForEvents = true;
        MainApplication.getInstance().getAppComponent().getUserManager().markLocationChanged(true, false);
        // Source 2 resets feed state and opens SettingsActivity with 67108864,
        // FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing settings screen.
        // Other sources forward the incoming intent to HomeNewActivity with 268468224,
        // FLAG_ACTIVITY_NEW_TASK plus FLAG_ACTIVITY_CLEAR_TASK, so home starts a fresh task.
        if (source == 2) {
            MainApplication.getInstance().getAppComponent().getUserManager().resetFeedState(false, false, false);
            buildForwardIntent = new Intent(this, SettingsActivity.class);
            flags = 67108864;
        } else {
            buildForwardIntent = UiHelper.buildForwardIntent(this, getIntent(), HomeNewActivity.class);
            flags = 268468224;
        }
        buildForwardIntent.setFlags(flags);
        startActivity(buildForwardIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * An item with no children is a final pick: the place gets its name and id, plus the names of
     * the selected district and state, or empty strings when none is selected. An item with
     * children becomes the new state or district, and its children, sorted by order, replace the
     * grid.
     */
    public void onLocationSelected(LocationItem item) {
        if (item != null) {
            List children = item.getChildren();
            if (AppUtils.isEmptyCollection(children)) {
                onPlaceSelected(new PlaceModel(item.getName(), selectedDistrict != null ? selectedDistrict.getName() : "", selectedState != null ? selectedState.getName() : "", item.getId()));
                AnalyticsHelper.logLocationClicked("SubDistrict", item.getName());
                return;
            }
            Collections.sort(children, new Comparator<LocationItem>() {
                @Override
                public int compare(LocationItem locationItem, LocationItem locationItem2) {
                    return AppUtils.compareInts(locationItem.getOrder(), locationItem2.getOrder());
                }
            });
            selectRegion(item);
            // Scrolls to the top so the new list starts at its first item and not at the old
            // scroll offset.
            locationRecyclerView.scrollToPosition(0);
            locationAdapter.setItems(children);
            locationContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStatusReceived(boolean success, boolean isValidUserName, String errorMessage) {
        UiHelper.hideProgressDialog(this);
        openNextScreen();
        if (!success) {
            Crashlytics.logException(new Exception("Register device failed " + errorMessage));
        }
    }

    public void onSearchResultSelected(LocationItem locationItem) {
        if (locationItem != null) {
            String state;
            // Search display names have the form sub-district, district, state, so part 1 gives
            // the district and part 2 the state; a null split or missing parts become empty
            // strings. For example, three parts fill both names, while a sub-district-mode name,
            // which is a single part, gives "" for both.
            String[] splitCommaSeparated = StringUtils.splitCommaSeparated(locationItem.getDisplayName());
            String district = (splitCommaSeparated == null || splitCommaSeparated.length <= 1) ? "" : splitCommaSeparated[1];
            if (splitCommaSeparated == null || splitCommaSeparated.length <= 2) {
                state = "";
            } else {
                state = splitCommaSeparated[2];
            }
            onPlaceSelected(new PlaceModel(locationItem.getName(), district, state, locationItem.getId()));
            AnalyticsHelper.logLocationClicked("Search", locationItem.getDisplayName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 200 are read as a FirebaseUI sign-in response, which is null
        // when no result data came back.
        if (requestCode == 200) {
            IdpResponse response = IdpResponse.fromResultIntent(data);
            // On success the user is marked signed in, and onStatusReceived continues to the next
            // screen once the sign-in call reports back.
            if (resultCode == RESULT_OK) {
                UiHelper.showProgressDialog(this, AppUtils.getStringOrNull(this, R.string.please_wait));
                MainApplication.getPreferences().setSignedIn(true);
                MainApplication.getPreferences().setUid(response.getProviderType());
                UserDataHelper.onSignedIn(this, this);
                UiHelper.hideKeyboard(this);
                return;
            }
            // On a failed or cancelled sign-in the screen listens for events again, tells the user
            // to sign in and refreshes the grid; the logged error code is -1 when there is no
            // response or no error in it.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            registerForEvents = true;
            UiHelper.showToast(this, AppUtils.getStringOrNull(this, R.string.please_login_to_continue));
            this.locationAdapter.notifyDataSetChanged();
            AnalyticsHelper.logLoginFail(getClass().getCanonicalName(), response == null ? -1 : response.getError() == null ? -1 : response.getError().getErrorCode());
        }
    }

    @OnClick
    public void onBackIconClicked() {
        AnalyticsHelper.logButtonClicked("LocationBackClick");
        navigateBack();
    }

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Binding must come first because every later step touches bound views, and
        // readIntentExtras must run before setLocalizedTexts, which reads showOnlySubDistricts.
        super.onCreate(bundle);
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);
        errorView.hideProgress();
        // Retry clears the error, shows the spinner and fetches again.
        errorView.setErrorMessageInterface(new CustomErrorView.RetryListener() {
            @Override
            public void onRetry() {
                LocationActivity.this.hideError();
                LocationActivity.this.showLoader();
                LocationActivity.this.fetchLocations();
            }
        });
        readIntentExtras(getIntent());
        setLocalizedTexts();
        // Two columns in orientation 1, which is vertical, not reversed.
        locationRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, 1, false));
        this.locationAdapter = new LocationAdapter(this);
        locationRecyclerView.setAdapter(this.locationAdapter);
        locationRecyclerView.addItemDecoration(new AlternatingSpacingDecoration());
        stateText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, R.drawable.ic_cross_black_district), null);
        stateText.setCompoundDrawablePadding(AppUtils.dipToPx(4));
        districtText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this, R.drawable.ic_cross_black_district), null);
        districtText.setCompoundDrawablePadding(AppUtils.dipToPx(4));
        new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(locationRecyclerView), 3.0f, 1.0f, -5.0f);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.searchAdapter = new LocationTextAdapter(this);
        searchRecyclerView.setAdapter(this.searchAdapter);
        new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(searchRecyclerView), 3.0f, 1.0f, -5.0f);
        this.registerForEvents = true;
        // Text changes reach this callback after the delay of 300 set below; until locations have
        // loaded, typing changes nothing.
        this.textWatcher = DelayedTextWatcher.create(input).setCallbackWithDelay(new DelayedTextWatcher.TextChangeCallback() {
            @Override
            public void accept(String str) {
                if (LocationActivity.this.locations != null) {
                    // Clearing the text returns to the grid with its heading.
                    if (TextUtils.isEmpty(str)) {
                        LocationActivity.this.headingContainer.setVisibility(View.VISIBLE);
                        LocationActivity.this.searchListContainer.setVisibility(View.GONE);
                        LocationActivity.this.locationContainer.setVisibility(View.VISIBLE);
                        return;
                    }
                    LocationActivity.this.locationContainer.setVisibility(View.GONE);
                    LocationActivity.this.searchListContainer.setVisibility(View.VISIBLE);
                    LocationActivity.this.headingContainer.setVisibility(View.GONE);
                    List arrayList = new ArrayList();
                    for (LocationItem locationItem : LocationActivity.this.locations) {
                        // In sub-district mode the loaded items are themselves the sub-districts.
                        if (LocationActivity.this.showOnlySubDistricts) {
                            // Matching is case-insensitive substring matching on the item's own
                            // name, which also becomes its display name at level 1.
                            if (locationItem != null && !TextUtils.isEmpty(locationItem.getName()) && locationItem.getName().toLowerCase().contains(str.toLowerCase())) {
                                locationItem.setDisplayName(locationItem.getName());
                                locationItem.setMatchLevel(1);
                                arrayList.add(locationItem);
                            }
                            continue;
                        }
                        // Otherwise the hierarchy is walked state, district, sub-district, and
                        // only sub-districts are added. Each one is tested on its own name first,
                        // then its district's, then its state's, and the first level that matches
                        // wins. For example, with "pur", a sub-district named Rampur gets level 1;
                        // if only its district's name contains "pur", it gets level 2.
                        for (LocationItem locationItem2 : locationItem.getChildren()) {
                            for (LocationItem locationItem3 : locationItem2.getChildren()) {
                                // 1: sub-district matched, 2: district matched, 3: state matched
                                int matchLevel;
                                if (locationItem3 != null && !TextUtils.isEmpty(locationItem3.getName()) && locationItem3.getName().toLowerCase().contains(str.toLowerCase())) {
                                    locationItem3.setDisplayName(locationItem3.getName() + ", " + locationItem2.getName() + ", " + locationItem.getName());
                                    matchLevel = 1;
                                } else if (locationItem2 != null && !TextUtils.isEmpty(locationItem2.getName()) && locationItem2.getName().toLowerCase().contains(str.toLowerCase())) {
                                    locationItem3.setDisplayName(locationItem3.getName() + ", " + locationItem2.getName() + ", " + locationItem.getName());
                                    matchLevel = 2;
                                } else {
                                    // A sub-district where none of the three names contains the
                                    // query is skipped.
                                    if (locationItem == null || TextUtils.isEmpty(locationItem.getName()) || !locationItem.getName().toLowerCase().contains(str.toLowerCase())) {
                                        continue;
                                    }
                                    locationItem3.setDisplayName(locationItem3.getName() + ", " + locationItem2.getName() + ", " + locationItem.getName());
                                    matchLevel = 3;
                                }
                                locationItem3.setMatchLevel(matchLevel);
                                arrayList.add(locationItem3);
                            }
                        }
                    }
                    // Lower match level comes first, so direct sub-district hits lead; within a
                    // level, order value decides. For example, a level 1 item with order 5
                    // precedes a level 2 item with order 1.
                    Collections.sort(arrayList, new Comparator<LocationItem>() {
                        @Override
                        public int compare(LocationItem locationItem, LocationItem locationItem2) {
                            if (locationItem.getMatchLevel() < locationItem2.getMatchLevel()) {
                                return -1;
                            }
                            if (locationItem.getMatchLevel() == locationItem2.getMatchLevel()) {
                                return AppUtils.compareInts(locationItem.getOrder(), locationItem2.getOrder());
                            }
                            return 1;
                        }
                    });
                    LocationActivity.this.searchAdapter.setItems(arrayList);
                }
            }
        }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The watcher is detached from the input and any EventBus registration is removed, so
        // events no longer reach the destroyed activity.
        if (textWatcher != null) {
            textWatcher.detach();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        registerForEvents = true;
    }

    @Subscribe
    public void onLocationRegistered(CardModels.BooleanHolder booleanHolder) {
        UiHelper.hideProgressDialog(this);
        if (booleanHolder.isValue()) {
            if (AppUtils.checkAndRefreshSession()) {
                requestLogin();
            } else {
                openNextScreen();
            }
        } else {
            UiHelper.showToast(this, AppUtils.getStringOrNull(this, R.string.default_error_message));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with focusScreenWithExtras in onResume.
        ScreenFocusTracker.getInstance().clearFocus();
    }

    @OnClick
    public void onRemoveDistrict() {
        AnalyticsHelper.logButtonClicked("LocationDistrictCrossClicked");
        clearDistrict();
    }

    @OnClick
    public void onRemoveState() {
        AnalyticsHelper.logButtonClicked("LocationStateCrossClicked");
        clearState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle = new Bundle();
        // The origin extra is source and origin joined as text; for example, source 2 and origin 1
        // give "21".
        bundle.putString(LocationNewActivity.EXTRA_ORIGIN, source + "" + origin);
        ScreenFocusTracker.getInstance().focusScreenWithExtras(this, ScreenFocusTracker.ScreenFocus.LOCATION_SELECTION_SCREEN, bundle);
        // Registers only when registerForEvents allows it, so an open sign-in flow is not
        // interrupted by events.
        if (!EventBus.getDefault().isRegistered(this) && registerForEvents) {
            EventBus.getDefault().register(this);
        }
        hideSoftKeyboard();
        // Fetches only while no locations are held, so returning to the screen keeps the loaded
        // list and the current selection.
        if (AppUtils.isEmptyCollection(locations)) {
            hideError();
            showLoader();
            fetchLocations();
        }
    }
}
