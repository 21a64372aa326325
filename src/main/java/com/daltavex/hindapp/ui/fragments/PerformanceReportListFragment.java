/*
 * Shows a daily ranking's user list in a vertical, spaced list with a bounce effect at its ends,
 * and a spinner until the data arrives. The report arrives in one of two ways: the host calls
 * setReport, or onResume pulls it from the PerformanceReportActivity host if none has been set
 * yet. The page's visibility also switches the screen focus recorded by ScreenFocusTracker.
 */
package com.daltavex.hindapp.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.SpacingItemDecoration;
import com.daltavex.hindapp.models.DailyRankings;
import com.daltavex.hindapp.ui.activity.PerformanceReportActivity;
import com.daltavex.hindapp.ui.adapter.PerformanceReportAdapter;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

public class PerformanceReportListFragment extends Fragment {

    @BindView(R.id.report_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.loading_view)
    ProgressBar loadingView;

    private DailyRankings report;

    private PerformanceReportAdapter adapter;

    public PerformanceReportListFragment() {}

    /**
     * loadingView is dereferenced here, so the view must already exist. The stored report stops
     * onResume from pulling it from the activity again.
     */
    public void setReport(DailyRankings report) {
        this.report = report;
        loadingView.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.setReports(report.getUserList());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_performance_report, container, false);
        ButterKnife.bind(this, mView);
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpacingItemDecoration(AppUtils.dipToPx(16), AppUtils.dipToPx(6), AppUtils.dipToPx(16)));
        adapter = new PerformanceReportAdapter();
        recyclerView.setAdapter(adapter);
        // Built for its effect on the RecyclerView; no reference to the decorator is kept.
        new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(recyclerView), 3, 1, -5);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pulls only when nothing has arrived yet. The casts assume the host is
        // PerformanceReportActivity, and if it has no report the spinner stays visible.
        if (report == null) {
            if (((PerformanceReportActivity) getActivity()).getReport() != null) {
                setReport(((PerformanceReportActivity) getActivity()).getReport());
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean menuVisible) {
        super.setUserVisibleHint(menuVisible);
        // When the page is marked visible, the first performances tab is reported as focused;
        // otherwise any focus is cleared.
        if (menuVisible) {
            ScreenFocusTracker.getInstance().focusScreen(getActivity(), ScreenFocusTracker.ScreenFocus.PERFORMANCES_TAB_1);
        } else {
            ScreenFocusTracker.getInstance().clearFocus();
        }
    }
}
