/*
 * Lets the user pick a place with Google Places autocomplete, then either stores it as the user's
 * location or hands it back to the calling screen. Typed text goes to a delayed watcher, which
 * shows saved places when the text is empty and skips short queries. Otherwise it requests
 * predictions biased to bounds around the stored coordinates. Picking a prediction fetches its
 * details, retried once with fewer fields on an API error. selectPlace branches on locationMode:
 * modes 0 and 2 write preferences and register the location, finishing when onLocationRegistered
 * receives its EventBus result; other modes save the place locally and return it as the activity
 * result.
 */
package com.daltavex.hindapp.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.tasks.LocationSearchTask;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.DelayedTextWatcher;
import com.daltavex.hindapp.helpers.GeoUtils;
import com.daltavex.hindapp.helpers.NetworkUtils;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.models.PlaceModel;
import com.daltavex.hindapp.models.ModelTag;
import com.daltavex.hindapp.models.PlaceModel2;
import com.daltavex.hindapp.ui.callbacks.PlaceSelectListener;
import com.daltavex.hindapp.ui.adapter.AutoCompleteAdapter;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GooglePlaceSearchActivity extends AppCompatActivity implements PlaceSelectListener {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @BindView(R.id.search_et)
    EditText searchEt;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Holds places saved locally; they are loaded only in mode 1 and shown while the search box is
     * empty.
     */
    private List<PlaceModel> savedPlaces;

    /**
     * Sets the minimum text length, taken from remote config, before a prediction request is sent.
     */
    int minQueryLength;

    private String query;
    /**
     * Created once in onCreate and sent with every prediction and fetch request, so they share one
     * Places autocomplete session. Its string form is also logged to analytics.
     */
    private AutocompleteSessionToken sessionToken;
    private PlacesClient placesClient;
    AutoCompleteAdapter autoCompleteAdapter;

    LocationSearchTask predictionsTask;

    private RectangularBounds searchBounds;

    /**
     * Read from the intent in onCreate with a default of 0; it decides both what selectPlace does
     * and where returnToCaller goes.
     */
    int locationMode;

    private void showSavedPlaces() {
        if (null != savedPlaces && savedPlaces.size() > 0) {
            // The list is copied into a List<ModelTag> because a List<PlaceModel> cannot be passed
            // where List<ModelTag> is expected.
            List<ModelTag> clonedList = new ArrayList<>(savedPlaces);
            autoCompleteAdapter.setItems(clonedList);
        }
    }

    private void selectPlace(PlaceModel placeInfo) {
        // Modes 0 and 2 store the place as the user's location; other modes return it to the caller
        if (locationMode == 0 || locationMode == 2) {
            MainApplication.getPreferences().setLatitude(placeInfo.getLatitude());
            MainApplication.getPreferences().setLongitude(placeInfo.getLongitude());

            MainApplication.getPreferences().setPostalCode(placeInfo.getPostalCode());
            MainApplication.getPreferences().setAdminArea(placeInfo.getAdminArea());
            MainApplication.getPreferences().setSubAdminArea(placeInfo.getSubAdminArea());
            MainApplication.getPreferences().setLocality(placeInfo.getLocality());
            MainApplication.getPreferences().setSubDistrict(placeInfo.getSubDistrict());

            // Name and address are cleared, so only this place's coordinates and area fields
            // remain stored.
            MainApplication.getPreferences().setPlaceName(null);
            MainApplication.getPreferences().setPlaceAddress(null);

            MainApplication.getPreferences().setManualLocation(true);
            MainApplication.getPreferences().setLocationChanged(true);

            MainApplication.getPreferences().setLocationSyncTime(0L);

            // The loader stays up until onLocationRegistered hides it when the registration result
            // arrives over EventBus.
            UiHelper.showLoader(GooglePlaceSearchActivity.this, AppUtils.getStringOrNull(GooglePlaceSearchActivity.this, R.string.please_wait));
            MainApplication.getInstance().getManagers().getUserManager().registerLocation();

        } else {
            placeInfo.setCreatedAt(System.currentTimeMillis());
            RealmHelper.getInstance().savePlace(placeInfo);
            Intent intent = new Intent();
            intent.putExtra(LocationNewActivity.placeInfoKey, placeInfo);
            // -1 is Activity.RESULT_OK. The place goes back under LocationNewActivity.placeInfoKey
            // after being saved to Realm with its creation time.
            setResult(-1, intent);
            finish();
        }
    }

    private void onPlaceFetched(FetchPlaceResponse fetchPlaceResponse) {
        Place place = fetchPlaceResponse.getPlace();
        PlaceModel placeInfo = new PlaceModel(place);
        selectPlace(placeInfo);
    }

    private void showPredictions(FindAutocompletePredictionsResponse findAutocompletePredictionsResponse) {
        List<ModelTag> locations = new ArrayList<>();
        for (AutocompletePrediction prediction : findAutocompletePredictionsResponse.getAutocompletePredictions()) {
            // Passing a StyleSpan and then calling toString keeps only the plain text of each
            // prediction's primary and secondary lines.
            locations.add(new PlaceModel2(prediction.getPlaceId(), prediction.getPrimaryText(new StyleSpan(Typeface.NORMAL)).toString(), prediction.getSecondaryText(new StyleSpan(Typeface.NORMAL)).toString()));
        }
        autoCompleteAdapter.setItems(locations);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void handlePredictionError(Exception e) {
        // Only API errors are handled here: the progress bar is hidden, and a toast appears when
        // there is no connection.
        if (e instanceof ApiException) {
            if (!NetworkUtils.isConnected(GooglePlaceSearchActivity.this)) {
                UiHelper.showToast(GooglePlaceSearchActivity.this, AppUtils.getStringOrNull(GooglePlaceSearchActivity.this, R.string.please_check_internet_connection));
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    private void fetchPlaceDetails(final String placeId, final List<Place.Field> fields, final boolean shouldRetry) {
        FetchPlaceRequest fetchPlaceRequest = FetchPlaceRequest
                .builder(placeId, fields)
                .setSessionToken(sessionToken)
                .build();

        // Results arrive through Task listeners. Success builds a PlaceModel and selects it;
        // failure goes to handleFetchError with the same retry flag.
        placesClient.fetchPlace(fetchPlaceRequest)
                .addOnSuccessListener(response -> onPlaceFetched(response))
                .addOnFailureListener(e -> handleFetchError(shouldRetry, placeId, e));
    }

    private void handleFetchError(boolean shouldRetry, String placeId, Exception e) {
        if (e instanceof ApiException) {
            // The retry asks for the same place without ADDRESS_COMPONENTS and with shouldRetry
            // false, so a place is fetched at most twice. The error is logged in either case.
            if (shouldRetry) {
                fetchPlaceDetails(placeId, Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.PLUS_CODE), false);
            }

            Crashlytics.logException(e);
        }
    }

    private void searchPlaces() {
        if (null != predictionsTask) {
            predictionsTask.cancel(true);
        }
        // The list stays hidden behind the spinner until the response is handled.
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        FindAutocompletePredictionsRequest predictionsRequest = FindAutocompletePredictionsRequest.builder()
                .setLocationBias(searchBounds)
                .setCountry(MainApplication.getPreferences().getCountryCode())
                .setSessionToken(sessionToken)
                .setQuery(query)
                .build();
        placesClient.findAutocompletePredictions(predictionsRequest)
                .addOnSuccessListener(response -> {
                    // If the box was cleared while the request was in flight, the response is
                    // dropped and the current list, such as saved places, is shown again.
                    if (TextUtils.isEmpty(searchEt.getText())) {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        return;
                    }
                    showPredictions(response);
                })
                .addOnFailureListener(e -> {
                    handlePredictionError(e);
                });
    }

    /**
     * Unregisters first so no later registration result reaches this screen. Mode 2 refreshes the
     * user and returns to SettingsActivity by clearing activities above it. Other modes start
     * HomeNewActivity in a fresh task and clear the back stack.
     */
    private void returnToCaller() {
        EventBus.getDefault().unregister(this);

        Intent intent;
        int flags;
        if (locationMode == 2) {
            MainApplication.getInstance().getManagers().getUserManager().refresh(false, false, false);
            intent = new Intent(this, SettingsActivity.class);
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
        } else {
            intent = new Intent(this, HomeNewActivity.class);
            flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        }

        intent.setFlags(flags);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onPlaceSelected(PlaceModel placeInfo, String eventName, String eventType) {
        // Entries that already hold a full PlaceModel skip the details fetch and go straight to
        // selectPlace.
        AnalyticsHelper.logPlaceSearchSelect(AppConstants.MapProvider.Google.toString(), query, eventName, eventType, sessionToken.toString());
        selectPlace(placeInfo);
    }

    @Override
    public void onLocationSelected(ModelTag placeModel, String eventName, String eventType) {
        // The cast expects the PlaceModel2 entries that showPredictions builds; any other ModelTag
        // type would throw ClassCastException.
        PlaceModel2 locationPrediction = (PlaceModel2) placeModel;
        AnalyticsHelper.logPlaceSearchSelect(AppConstants.MapProvider.Google.toString(), query, eventName, eventType, sessionToken.toString());
        // The first attempt includes ADDRESS_COMPONENTS and allows one retry.
        fetchPlaceDetails(String.valueOf(locationPrediction.getPlaceId()), Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG, Place.Field.PLUS_CODE), true);
    }

    @OnClick(R.id.back_arrow)
    public void onBackArrowClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mmilocation);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // Places is initialised with the key before Places.createClient runs below.
        Places.initialize(getApplicationContext(), RemoteConfigManager.getInstance().getGcpApiKey());

        locationMode = getIntent().getIntExtra(LocationNewActivity.callingActivityKey, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        autoCompleteAdapter = new AutoCompleteAdapter(this, AppConstants.MapProvider.Google);
        recyclerView.setAdapter(autoCompleteAdapter);

        DelayedTextWatcher textWatcher = DelayedTextWatcher.createWithDelay(searchEt, 200);
        sessionToken = AutocompleteSessionToken.newInstance();
        placesClient = Places.createClient(this);

        searchEt.setHint(AppUtils.getStringOrNull(this, R.string.location_search_hint));

        minQueryLength = RemoteConfigManager.getInstance().getPlaceSearchCharThreshold();

        // The bias rectangle is centred on the stored coordinates, with the radius multiplied by
        // 1000, so a setting of 5 passes 5000 to boundsAround.
        searchBounds = RectangularBounds.newInstance(GeoUtils.boundsAround(new LatLng(MainApplication.getPreferences().getLatitude(), MainApplication.getPreferences().getLongitude()), MainApplication.getPreferences().getLocationRadiusKm() * 1000));

        textWatcher.setCallback(new DelayedTextWatcher.TextChangeCallback() {
            @Override
            public void accept(String text) {
                if (null != predictionsTask) {
                    predictionsTask.cancel(true);
                }

                // Empty text shows saved places, which exist only in mode 1, and sends no request.
                if (TextUtils.isEmpty(text)) {
                    showSavedPlaces();
                    return;
                }

                // Every non-empty text is logged, even when too short to search; with a threshold
                // of 3, "ab" is logged but not searched.
                AnalyticsHelper.logPlaceSearchTerm(AppConstants.MapProvider.Google.toString(), text, text.length(), sessionToken.toString());

                if (text.length() < minQueryLength) {
                    return;
                }

                query = text;
                searchPlaces();
            }
        });

        // Only mode 1 lists saved places before any typing.
        if (locationMode == 1) {
            savedPlaces = RealmHelper.getInstance().getPlaces();
            showSavedPlaces();
        }

        searchEt.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLocationRegistered(CardModels.BooleanHolder result) {
        UiHelper.hideProgressDialog(this);
        if (result.isValue()) {
            returnToCaller();
        } else {
            UiHelper.showToast(this, AppUtils.getStringOrNull(this, R.string.default_error_message));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Focus is cleared on pause and set on resume, so the tracker names this screen only while
        // it is in the foreground.
        ScreenFocusTracker.getInstance().clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();

        ScreenFocusTracker.getInstance().focusScreen(this, ScreenFocusTracker.ScreenFocus.GOOGLE_PLACE_SEARCH);
    }
}
