/*
 * Supplies two fixed tabs to a fragment pager: a report list at position 0 and a district view at
 * any other position, with titles from string resources. Each fragment made by getItem is also
 * appended to a list so getFragmentAt can return it later.
 */
package com.daltavex.hindapp.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.ui.fragments.DistrictPerformanceFragment;
import com.daltavex.hindapp.ui.fragments.PerformanceReportListFragment;

import java.util.ArrayList;
import java.util.List;

public class PerformanceTabsAdapter extends FragmentPagerAdapter {
    private final Context context;
    List<Fragment> fragments = new ArrayList<>();

    public PerformanceTabsAdapter(Context context, FragmentManager
            fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    // fragment shown for a tab
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        if(position == 0){
            fragment = new PerformanceReportListFragment();
        }else {
            fragment = new DistrictPerformanceFragment();
        }

        // List order is creation order, which matches tab position only when position 0 is
        // requested first.
        fragments.add(fragment);
        return fragment;
    }

    // number of tabs
    @Override
    public int getCount() {
        return 2;
    }
    // tab title
    @Override
    public CharSequence getPageTitle(int position) {

        if(position == 0){
            return AppUtils.getStringOrNull(context, R.string.performance_report_tab_1_title);
        }

        return AppUtils.getStringOrNull(context, R.string.performance_report_tab_2_title);
    }

    public Fragment getFragmentAt(int pos){
        // Null until the pager has created the fragment at pos.
        if(fragments.size() > 0 && pos < fragments.size())
            return fragments.get(pos);
        return null;

    }
}
