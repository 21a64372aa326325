/*
 * Searches for places as the user types and applies the one chosen. Typed text is debounced,
 * checked against a minimum length from remote config, and sent to a LocationSearchTask whose
 * results fill the AutoCompleteAdapter; an empty box shows saved places instead. A choice comes
 * back through PlaceSelectListener and goes to selectPlace. That method either returns the place
 * to the caller as a result, or stores it in preferences and registers it, then waits for a
 * BooleanHolder event on EventBus before moving on. The activity registers on the bus in onCreate
 * and also searches again when a PlainMarker event reports a refreshed access token.
 */
package com.daltavex.hindapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.DelayedTextWatcher;
import com.daltavex.hindapp.helpers.NetworkUtils;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.models.LocationSuggestion;
import com.daltavex.hindapp.models.ModelTag;
import com.daltavex.hindapp.models.PlaceModel;
import com.daltavex.hindapp.models.SuggestionResponse;
import com.daltavex.hindapp.tasks.LocationSearchTask;
import com.daltavex.hindapp.ui.callbacks.PlaceSelectListener;
import com.daltavex.hindapp.ui.callbacks.ResultCallback;
import com.daltavex.hindapp.ui.adapter.AutoCompleteAdapter;
import com.weldazo.services.api.autosuggest.model.ELocation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MMILocationActivity extends AppCompatActivity implements PlaceSelectListener {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    AutoCompleteAdapter adapter;
    /**
     * The last query sent to search. fetchSuggestions reuses it after a token refresh, and it is
     * logged with each selection.
     */
    private String searchQuery;
    int minSearchLength;
    /**
     * At most one search runs at a time, because each new search cancels the task before it.
     */
    LocationSearchTask suggestionTask;
    /**
     * Read with LocationNewActivity's key. Mode 1 also loads saved places. Modes other than 0 and
     * 2 return the chosen place as a result instead of registering it.
     */
    int launchMode;
    /**
     * Loaded only in mode 1, so other modes never show saved places.
     */
    private List<PlaceModel> savedPlaces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmilocation);
        ButterKnife.bind(this);
        launchMode = getIntent().getIntExtra(LocationNewActivity.callingActivityKey, 0);
        minSearchLength = RemoteConfigManager.getInstance().getPlaceSearchCharThreshold();
        EventBus.getDefault().register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AutoCompleteAdapter(this, AppConstants.MapProvider.MMI);
        recyclerView.setAdapter(adapter);
        searchEt.setHint(AppUtils.getStringOrNull(this, R.string.location_search_hint));
        // The callback runs after typing pauses for 200 ms. It first cancels any running search
        // and shows the list again. Every non-empty term is logged, even one below the threshold.
        // For example, with a threshold of 3, "Pu" is logged but not searched, and "Pun" starts a
        // search.
        DelayedTextWatcher.createWithDelay(searchEt, 200).setCallback(new DelayedTextWatcher.TextChangeCallback() {
            @Override
            public void accept(String s) {
                if (suggestionTask != null) {
                    suggestionTask.cancel(true);
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(s)) {
                    showSavedPlaces();
                    return;
                }

                AnalyticsHelper.logPlaceSearchTerm(AppConstants.MapProvider.MMI.toString(), s,
                        s.length(), null);
                if (s.length() < minSearchLength) {
                    return;
                }
                searchQuery = s;
                fetchSuggestions();
            }
        });

        if(launchMode == 1){
            savedPlaces = RealmHelper.getInstance().getPlaces();
            showSavedPlaces();
        }

        searchEt.requestFocus();
    }

    /**
     * With a null or empty list nothing is set, so the adapter keeps whatever items it had, such
     * as earlier search results.
     */
    private void showSavedPlaces(){
        if(savedPlaces != null && savedPlaces.size() > 0){
            List<ModelTag> modelTags =  new ArrayList<>(savedPlaces);
            adapter.setItems(modelTags);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because fetchSuggestions changes view visibility. It repeats the
     * last query once the token-refresh event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMMIAccessTokenRefreshed(CardModels.PlainMarker plainMarker) {
        fetchSuggestions();
    }

    /**
     * Hides the dialog opened in selectPlace. On success it moves to the next screen; on failure
     * it stays, so the user can pick again.
     */
    @Subscribe
    public void onLocationRegistered(CardModels.BooleanHolder booleanHolder) {
        UiHelper.hideProgressDialog(this);
        if (booleanHolder.isValue()) {
            openNextScreen();
        } else {
            UiHelper.showToast(this, AppUtils.getStringOrNull(this, R.string.default_error_message));
        }
    }

    /**
     * Modes other than 0 and 2 stamp the place with the current time, add it to the saved places
     * and return it under placeInfoKey, finishing without touching preferences. Modes 0 and 2 copy
     * its coordinates and address parts into preferences, clear the sub-locality and thoroughfare,
     * mark the location as manual with update time 0, and register it through the sync manager.
     * The BooleanHolder event then decides the next step.
     */
    private void selectPlace(PlaceModel placeModel) {
        if(launchMode != 0 && launchMode != 2){
            placeModel.setCreatedAt(System.currentTimeMillis());
            RealmHelper.getInstance().savePlace(placeModel);

            Intent returnIntent = new Intent();
            returnIntent.putExtra(LocationNewActivity.placeInfoKey, placeModel);
            setResult(RESULT_OK,returnIntent);
            finish();
            return;
        }
        MainApplication.getAppPrefs().setLatitude(placeModel.getLatitude());
        MainApplication.getAppPrefs().setLongitude(placeModel.getLongitude());
        MainApplication.getAppPrefs().setPostalCode(placeModel.getPostalCode());
        MainApplication.getAppPrefs().setAdminArea(placeModel.getAdminArea());
        MainApplication.getAppPrefs().setSubAdminArea(placeModel.getSubAdminArea());
        MainApplication.getAppPrefs().setLocality(placeModel.getLocality());
        MainApplication.getAppPrefs().setSubDistrict(placeModel.getSubDistrict());

        MainApplication.getAppPrefs().setSubLocality(null);
        MainApplication.getAppPrefs().setThoroughfare(null);
        MainApplication.getAppPrefs().setLocationSelected(true);
        MainApplication.getAppPrefs().setManualLocation(true);
        MainApplication.getAppPrefs().setLastLocationUpdateTime(0);

        UiHelper.showProgressDialog(this, AppUtils.getStringOrNull(this, R.string.please_wait));
        MainApplication.getInstance().getDataManager().getSyncManager().registerLocation();
    }

    /**
     * The list stays hidden behind the progress bar until the task answers. On failure the bar is
     * hidden, and a no-network toast appears only when the network is down; the list reappears
     * with the next keystroke. A successful result without a suggestion list keeps the old items.
     * Each ELocation is wrapped as a LocationSuggestion for the adapter.
     */
    private void fetchSuggestions() {
        if (suggestionTask != null) {
            suggestionTask.cancel(true);
        }
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        suggestionTask = new LocationSearchTask(searchQuery, new ResultCallback<SuggestionResponse>() {
            @Override
            public void onResult(boolean success, SuggestionResponse result) {
                if (!success) {
                    if (!NetworkUtils.isNetworkAvailable(MMILocationActivity.this)) {
                        UiHelper.showToast(MMILocationActivity.this, AppUtils.getStringOrNull(MMILocationActivity.this, R.string.please_check_internet_connection));
                    }
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                if (result != null && result.getSuggestedLocations() != null) {
                    List<ModelTag> modelTags = new ArrayList<>();
                    for (ELocation eLocation : result.getSuggestedLocations()) {
                        modelTags.add(new LocationSuggestion(eLocation));
                    }
                    adapter.setItems(modelTags);
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
        suggestionTask.start();
    }

    /**
     * Called for a saved place, which is applied as is after logging it with the current query.
     */
    @Override
    public void onPlaceSelected(PlaceModel place, String actionType, String idType) {
        AnalyticsHelper.logPlaceSearchSelect(AppConstants.MapProvider.MMI.toString(), searchQuery, actionType, idType, null);
        selectPlace(place);
    }

    @OnClick(R.id.back_arrow)
    public void onBackArrowClicked(){
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenFocusTracker.getInstance().focusScreen(this, ScreenFocusTracker.ScreenFocus.MMI_SEARCH);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScreenFocusTracker.getInstance().clearFocus();
    }

    /**
     * Leaves the bus first, so a later BooleanHolder event cannot start the next screen again.
     * Mode 2 refreshes the feed and brings SettingsActivity forward, clearing the activities above
     * it. Other modes start HomeNewActivity in a fresh task, clearing the back stack of this flow.
     */
    private void openNextScreen() {
        EventBus.getDefault().unregister(this);
        Intent intent;
        if (launchMode == 2) {
            MainApplication.getInstance().getDataManager().getSyncManager().refreshFeed(false, false, false);
            intent = new Intent(this, SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent = new Intent(this, HomeNewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The item must be a LocationSuggestion, or the cast throws. Its ELocation becomes a
     * PlaceModel and follows the same path as a saved place.
     */
    @Override
    public void onLocationSelected(ModelTag locationSuggestion, String actionType, String idType) {
        LocationSuggestion suggestion = (LocationSuggestion) locationSuggestion;
        AnalyticsHelper.logPlaceSearchSelect(AppConstants.MapProvider.MMI.toString(), searchQuery, actionType, idType, null);
        selectPlace(new PlaceModel(suggestion.geteLocation()));
    }
}
