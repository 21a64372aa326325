/*
 * Shows a district ranking report in a tab: a name, a score, and a list with a district section
 * followed by a state section. The data comes from the host PerformanceReportActivity, read in
 * onResume if nothing has been shown yet, or from a direct call to showPerformance. Visibility
 * changes of the tab are reported to ScreenFocusTracker.
 */
package com.daltavex.hindapp.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.models.DailyRankings;
import com.daltavex.hindapp.models.RankedCard;
import com.daltavex.hindapp.ui.activity.PerformanceReportActivity;
import com.daltavex.hindapp.ui.adapter.DistrictPerformanceAdapter;

import java.util.ArrayList;
import java.util.List;

public class DistrictPerformanceFragment extends Fragment {

    @BindView(R.id.district_name)
    TextView districtName;
    @BindView(R.id.district_score)
    TextView districtScore;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.sub_text)
    TextView subText;
    @BindView(R.id.district_score_view)
    View scoreView;


    DistrictPerformanceAdapter adapter;

    /**
     * Last report shown; while it is null, onResume fetches the report from the host activity.
     */
    private DailyRankings performanceData;

    /**
     * Needs onCreateView to have run first, because it writes to bound views and to the adapter
     * created there.
     */
    public void showPerformance(DailyRankings dailyRankings){

        performanceData = dailyRankings;

        // The score row shows only for positive scores: 12 shows it, 0 or a negative value hides
        // it.
        scoreView.setVisibility(dailyRankings.getDistrictScore() > 0 ? View.VISIBLE : View.GONE);
        districtName.setText(dailyRankings.getDistrictName());
        districtScore.setText(String.valueOf(dailyRankings.getDistrictScore()));
        subText.setText(AppUtils.getStringOrNull(getActivity(), R.string.district_position_sub_text));
        List<String> headers = new ArrayList<>();
        List<RankedCard> rankedCards = new ArrayList<>();

        // Header order matches the card order built below: district first, then state.
        headers.add(AppUtils.getStringOrNull(getActivity(), R.string.district_top_story_header));
        headers.add(AppUtils.getStringOrNull(getActivity(), R.string.state_top_story_header));

        // An empty or missing list is replaced by one placeholder card carrying the matching
        // no-stories note, so each section always has at least one row.
        if(!AppUtils.isEmptyCollection(dailyRankings.getUpdatedDistrictList())){
            rankedCards.addAll(dailyRankings.getUpdatedDistrictList());
        }else{
            rankedCards.add(new RankedCard(0, true, AppUtils.getStringOrNull(getActivity(), R.string.district_no_top_stories_note), 1));
        }

        if(!AppUtils.isEmptyCollection(dailyRankings.getUpdatedStateList())){
            rankedCards.addAll(dailyRankings.getUpdatedStateList());
        }else{
            rankedCards.add(new RankedCard(1, true, AppUtils.getStringOrNull(getActivity(), R.string.state_no_top_stories_note), 1));
        }

        adapter.setData(rankedCards, headers);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_performance_district_report, container, false);

        ButterKnife.bind(this, view);

        // A new adapter is made for every view, so showPerformance must run again after a view is
        // recreated.
        adapter = new DistrictPerformanceAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast requires the host to be a PerformanceReportActivity. The null check on
        // performanceData keeps a report already shown from being rebuilt on each resume.
        if(performanceData == null && ((PerformanceReportActivity)getActivity()).getReport() != null){
            showPerformance(((PerformanceReportActivity)getActivity()).getReport());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser){
            ScreenFocusTracker.getInstance().focusScreen(getActivity(), ScreenFocusTracker.ScreenFocus.PERFORMANCES_TAB_2);
        }else{
            ScreenFocusTracker.getInstance().clearFocus();
        }
    }
}
