/*
 * Shows the activity log tab: a header and a list of recent notifications loaded from RealmHelper.
 * The view is inflated and bound only once, but the list is rebuilt with fresh data in both
 * onCreateView and onResume, and resuming also reports the activity log screen to the focus
 * tracker.
 */
package com.daltavex.hindapp.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.models.NotificationReceived;
import com.daltavex.hindapp.ui.adapter.NotificationAdapter;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends Fragment {

    NotificationAdapter adapter;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.activity_tab_header)
    TextView header;

    /**
     * Cached after the first inflation and returned on later onCreateView calls.
     */
    View contentView;

    public NotificationFragment() {
        // Required empty public constructor
    }

    private void setHeaderText(){
        header.setText(AppUtils.getStringOrNull(getActivity(), R.string.activity_log_header));
    }

    /**
     * Each call installs a new adapter with a fresh read of recent notifications, replacing the
     * previous adapter.
     */
    private void setupRecyclerView(){

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NotificationAdapter();
        List<NotificationReceived> recentNotifications = RealmHelper.getInstance().getRecentNotifications();
        List<String> headers = new ArrayList<>();

        // The today and this-week headers are added only when there are notifications, so an empty
        // log gets an empty header list.
        if(!AppUtils.isEmptyCollection(recentNotifications)) {
            headers.add(AppUtils.getStringOrNull(getActivity(), R.string.today));
            headers.add(AppUtils.getStringOrNull(getActivity(), R.string.this_week));
        }

        adapter.setData(recentNotifications, headers);

        recyclerView.setAdapter(adapter);
        // Turns off the overscroll glow at the list edges.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The container must be non-null here, because its context is used to inflate.
        if(contentView == null) {
            contentView = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_notification, null, false);
            ButterKnife.bind(this, contentView);
        }

        // Runs even when the cached view is reused, so the list reflects current data.
        setupRecyclerView();
        setHeaderText();
        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the list on every resume, so notifications stored while the tab was away appear.
        setupRecyclerView();
        ScreenFocusTracker.getInstance().focusScreen(getActivity(), ScreenFocusTracker.ScreenFocus.ACTIVITY_LOG_SCREEN);
    }
}
