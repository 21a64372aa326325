package com.daltavex.hindapp.ui.adapter;

import android.content.Context;

import androidx.fragment.a.d_2;
import androidx.fragment.a.i;
import androidx.fragment.a.m;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.ui.fragments.DistrictPerformanceFragment;
import com.daltavex.hindapp.ui.fragments.PerformanceReportListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * There are two fixed tabs. Position 0 is the report list and any other position is the district
 * view.
 */
public class PerformanceTabsAdapter extends m {
    private final Context context;
    List<d_2> fragments = new ArrayList<>();

    public PerformanceTabsAdapter(Context context, i
            fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    // fragment shown for a tab
    @Override
    public d_2 a(int position) {
        d_2 fragment;

        if(position == 0){
            fragment = new PerformanceReportListFragment();
        }else {
            fragment = new DistrictPerformanceFragment();
        }

        // Every created fragment is appended, so list order is creation order. It matches tab
        // position only while each tab is created once, in order.
        fragments.add(fragment);
        return fragment;
    }

    // number of tabs
    @Override
    public int b() {
        return 2;
    }
    // tab title
    @Override
    public CharSequence c(int position) {

        if(position == 0){
            return AppUtils.getStringOrNull(context, R.string.performance_report_tab_1_title);
        }

        return AppUtils.getStringOrNull(context, R.string.performance_report_tab_2_title);
    }

    /**
     * Returns null for a position with no fragment created yet. A negative pos is not guarded and
     * throws from the list.
     */
    public d_2 getFragmentAt(int pos){
        if(fragments.size() > 0 && pos < fragments.size())
            return fragments.get(pos);
        return null;

    }
}
