/*
 * Shows a daily performance report in a two-tab pager. onCreate may show an explanatory dialog
 * once, then sets up the tabs and starts a DistrictListTask. On success, the result fills the date
 * line, is kept for getReport, and is passed to whichever of the two tab fragments already exist.
 * onDestroy cancels the task.
 */
package com.daltavex.hindapp.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.models.DailyRankings;
import com.daltavex.hindapp.tasks.DistrictListTask;
import com.daltavex.hindapp.ui.adapter.PerformanceTabsAdapter;
import com.daltavex.hindapp.ui.callbacks.ResultCallback;
import com.daltavex.hindapp.ui.fragments.DistrictPerformanceFragment;
import com.daltavex.hindapp.ui.fragments.PerformanceInfoDialog;
import com.daltavex.hindapp.ui.fragments.PerformanceReportListFragment;
import com.google.android.material.tabs.TabLayout;

public class PerformanceReportActivity extends AppCompatActivity {

    DistrictListTask loadTask;
    private PerformanceTabsAdapter pagerAdapter;
    /**
     * Null until a load succeeds; a failed load leaves it unchanged.
     */
    private DailyRankings report;
    @BindView(R.id.date)
    TextView dateTv;
    @BindView(R.id.header)
    TextView headerTv;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private void showError() {
        UiHelper.showToast(this, AppUtils.getStringOrNull(this, R.string.default_error_message));
    }

    public void showPerformanceInfo() {
        PerformanceInfoDialog frag = new PerformanceInfoDialog();
        frag.show(getSupportFragmentManager().beginTransaction(), "Performance_Score_Dialog");
    }

    public DailyRankings getReport() {
        return report;
    }

    @OnClick(R.id.back_icon)
    public void onBackIconClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performancereport);
        ButterKnife.bind(this);
        // The shown flag is stored right after showing, so the dialog appears once while that
        // preference holds. It also appears only when remote config enables the performance score.
        if (!MainApplication.getPrefs().isPerformanceInfoShown() &&
                RemoteConfigManager.getInstance().isPerformanceScoreEnabled()) {
            showPerformanceInfo();
            MainApplication.getPrefs().setPerformanceInfoShown(true);
        }
        headerTv.setText(AppUtils.getStringOrNull(this, R.string.performance_screen_header));
        pagerAdapter = new PerformanceTabsAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Linking the tabs after the adapter is set lets them take their titles from it.
        tabLayout.setupWithViewPager(viewPager);
        loadTask = new DistrictListTask(new ResultCallback<DailyRankings>() {
            @Override
            public void onResult(boolean success, DailyRankings result) {
                // On failure, only a toast is shown; the date, the report and the fragments keep
                // their previous state.
                if (!success) {
                    showError();
                    return;
                }
                dateTv.setText(result.getDate());
                report = result;
                // Tab 0 is cast to PerformanceReportListFragment and tab 1 to
                // DistrictPerformanceFragment. A tab the adapter has not created yet returns null
                // and is skipped.
                if (pagerAdapter.getFragmentAt(0) != null)
                    ((PerformanceReportListFragment)pagerAdapter.getFragmentAt(0)).setReport(result);
                if (pagerAdapter.getFragmentAt(1) != null)
                    ((DistrictPerformanceFragment)pagerAdapter.getFragmentAt(1)).showPerformance(result);
            }
        });
        loadTask.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the load when the screen is destroyed; the null check covers an onCreate that
        // stopped before creating the task.
        if (loadTask != null)
            loadTask.cancel(true);
    }
}
