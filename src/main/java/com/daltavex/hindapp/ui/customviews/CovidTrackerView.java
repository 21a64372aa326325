/*
 * Shows a COVID statistics table: a header row of labels and two data rows read as JSON from
 * prefs. On creation it inflates its layout, binds views and registers with the default EventBus.
 * It then asks the network manager for new data when the stored copy is old, and fills in the
 * labels. bind, refresh and a NullModel event on the main thread all redraw from prefs, and
 * unregister must be called to stop receiving events.
 */
package com.daltavex.hindapp.ui.customviews;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels.NullModel;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.data.users.CovidStats;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CovidTrackerView extends FrameLayout {
    private Context context;

    @BindView(R.id.header_name)
    TextView headerName;

    @BindView(R.id.header_total)
    TextView headerTotal;

    @BindView(R.id.header_recovered)
    TextView headerRecovered;

    @BindView(R.id.header_dead)
    TextView headerDead;

    @BindView(R.id.row1_name)
    TextView row1Name;

    @BindView(R.id.row1_total)
    TextView row1Total;

    @BindView(R.id.row1_recovered)
    TextView row1Recovered;

    @BindView(R.id.row1_dead)
    TextView row1Dead;

    @BindView(R.id.row2_name)
    TextView row2Name;

    @BindView(R.id.row2_total)
    TextView row2Total;

    @BindView(R.id.row2_recovered)
    TextView row2Recovered;

    @BindView(R.id.row2_dead)
    TextView row2Dead;

    /**
     * Only a Context constructor exists, so the view is built in code, as BottomBarView does,
     * rather than inflated from XML.
     */
    public CovidTrackerView(Context context) {
        super(context);
        initView();
    }

    /**
     * A null stats object leaves the row's previous text in place.
     */
    private void bindFirstRow(CovidStats covidStats) {
        if (covidStats == null)
            return;
        row1Name.setText(covidStats.getName());
        row1Total.setText(String.valueOf(covidStats.getCases()));
        row1Recovered.setText(String.valueOf(covidStats.getRecovered()));
        row1Dead.setText(String.valueOf(covidStats.getDeaths()));
    }

    private void bindSecondRow(CovidStats covidStats) {
        if (covidStats == null)
            return;
        row2Name.setText(covidStats.getName());
        row2Total.setText(String.valueOf(covidStats.getCases()));
        row2Recovered.setText(String.valueOf(covidStats.getRecovered()));
        row2Dead.setText(String.valueOf(covidStats.getDeaths()));
    }

    private void bindHeader() {
        bindHeaderLabels();
    }

    private void fetchIfStale() {
        long updatedTimestamp = MainApplication.getPrefs().getCovidDataUpdatedAt();
        // 30 * 60 * 1000 ms is 30 minutes; a timestamp outside that window triggers a fetch, and
        // the view shows new data only when refreshContent runs again.
        if (AppUtils.isOutsideWindow(updatedTimestamp, 30 * 60 * 1000L)) {
            MainApplication.getInstance().getAppComponent().getNetworkManager().fetchCovidData();
        }
    }

    private void refreshContent() {
        bindHeaderLabels();
        bindData();
    }

    /**
     * Both rows are re-read from prefs on every call; JSON that yields null stats leaves that row
     * unchanged.
     */
    private void bindData() {
        String countryJson = MainApplication.getPrefs().getCovidCountryData();
        CovidStats countryStats = CovidStats.fromJson(countryJson);

        String userCountryJson = MainApplication.getPrefs().getCovidUserCountryData();
        CovidStats userCountryStats = CovidStats.fromJson(userCountryJson);

        bindFirstRow(countryStats);
        bindSecondRow(userCountryStats);
    }

    private void bindHeaderLabels() {
        headerName.setText(AppUtils.getStringOrNull(getContext(), R.string.covid_tracker));
        headerTotal.setText(AppUtils.getStringOrNull(getContext(), R.string.covid_tracker_total));
        headerRecovered.setText(AppUtils.getStringOrNull(getContext(), R.string.covid_tracker_recovered));
        headerDead.setText(AppUtils.getStringOrNull(getContext(), R.string.covid_tracker_deaths));
    }

    public void initView() {
        // Inflation comes before ButterKnife.bind, and both come before bindHeader, because the
        // TextView fields are null until bound.
        LayoutInflater.from(getContext()).inflate(R.layout.view_covid_tracker, this, true);
        ButterKnife.bind(this);

        // The check avoids EventBus's error when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        fetchIfStale();
        bindHeader();
    }

    public void bind(Context context, GenericCard item, int pageNum, View relatedView, Bundle defaultExtras) {
        this.context = context;
        fetchIfStale();
        refreshContent();
    }

    public void refresh() {
        refreshContent();
    }

    public void onPause() {

    }

    /**
     * BottomBarView.release calls this; until it runs, the default EventBus keeps a reference to
     * this view.
     */
    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Events are delivered on the main thread, so the TextViews can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCovidDataChanged(NullModel nullModel) {
        refreshContent();
    }
}
