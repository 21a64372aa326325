package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.CovidStats;
import com.daltavex.hindapp.data.users.CovidSummary;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.network.api.ApiServices;
import com.crashlytics.android.Crashlytics;

import org.greenrobot.eventbus.EventBus;

/**
 * Task to fetch the covid summary and store the state and overall stats in the preferences
 */
public class StateSyncTask extends AppAsyncTask<Boolean> {
    /**
     * Filled by injection in the constructor before compute runs.
     */
    ApiServices apiService;

    public StateSyncTask() {
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Boolean compute() {
        return syncStates();
    }

    /**
     * Stores state and overall stats plus the fetch time, then posts NullModel so listeners read
     * the new data. Returns true once the stats are stored, false otherwise. A null
     * body ends up in the catch below.
     */
    public Boolean syncStates() {
        try {

            retrofit2.Response<CovidSummary> response = apiService.getFeedApi().getCovidSummary().execute();

            if (response.isSuccessful()) {

                CovidSummary covidSummary = response.body();

                CovidStats stateStats = covidSummary.getStateStats();
                CovidStats allStats = covidSummary.getAllStats();

                MainApplication.getPrefs().setCovidStateData(CovidStats.toJson(stateStats));
                MainApplication.getPrefs().setCovidAllData(CovidStats.toJson(allStats));
                MainApplication.getPrefs().setCovidDataUpdatedAt(System.currentTimeMillis());

                EventBus.getDefault().post(new CardModels.NullModel());
                return true;

            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        return false;
    }

    protected void onSyncResult(Boolean result) {

    }

    @Override
    protected void onPostExecute(Boolean result) {
        onSyncResult(result);
    }

}
