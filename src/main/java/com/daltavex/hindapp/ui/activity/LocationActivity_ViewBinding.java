/*
 * Connects the activity's view fields to their views by id and attaches click handlers to the
 * state label, the district label and the back icon. Each handler is a DebouncingOnClickListener
 * that forwards to onRemoveState, onRemoveDistrict or onBackIconClicked. The three clickable views
 * are kept so unbind can detach their listeners. unbind clears every field the constructor set,
 * and a second call returns at once.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.AppRecyclerView;
import com.daltavex.hindapp.ui.customviews.CustomErrorView;

public class LocationActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks a binding already released.
     */
    private LocationActivity target;
    private View stateTextView;
    private View districtTextView;
    private View backIconView;

    /**
     * Every lookup is required, so a layout lacking any of these ids fails here; the description
     * strings name the field and method in that failure.
     */
    public LocationActivity_ViewBinding(final LocationActivity locationActivity, View view) {
        this.target = locationActivity;
        locationActivity.locationRecyclerView = Utils.findRequiredViewAsType(view, R.id.location_recycler_view, "field 'locationRecyclerView'", AppRecyclerView.class);
        locationActivity.locationContainer = Utils.findRequiredViewAsType(view, R.id.location_container, "field 'locationContainer'", RelativeLayout.class);
        locationActivity.searchListContainer = Utils.findRequiredViewAsType(view, R.id.search_list_container, "field 'searchListContainer'", RelativeLayout.class);
        locationActivity.headingContainer = Utils.findRequiredViewAsType(view, R.id.heading_container, "field 'headingContainer'", RelativeLayout.class);
        locationActivity.searchRecyclerView = Utils.findRequiredViewAsType(view, R.id.search_recycler_view, "field 'searchRecyclerView'", AppRecyclerView.class);
        locationActivity.subHeading = Utils.findRequiredViewAsType(view, R.id.sub_heading, "field 'subHeading'", TextView.class);
        // One lookup serves both the field cast and the click listener; the view is kept in
        // stateTextView so unbind can remove the listener.
        View clickableView = Utils.findRequiredView(view, R.id.current_state, "field 'stateText' and method 'onRemoveState'");
        locationActivity.stateText = Utils.castView(clickableView, R.id.current_state, "field 'stateText'", TextView.class);
        this.stateTextView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                locationActivity.onRemoveState();
            }
        });
        // The same local is reused for the district label and then the back icon.
        clickableView = Utils.findRequiredView(view, R.id.current_district, "field 'districtText' and method 'onRemoveDistrict'");
        locationActivity.districtText = Utils.castView(clickableView, R.id.current_district, "field 'districtText'", TextView.class);
        this.districtTextView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                locationActivity.onRemoveDistrict();
            }
        });
        clickableView = Utils.findRequiredView(view, R.id.back_icon, "field 'backIcon' and method 'onBackIconClicked'");
        locationActivity.backIcon = Utils.castView(clickableView, R.id.back_icon, "field 'backIcon'", ImageView.class);
        this.backIconView = clickableView;
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                locationActivity.onBackIconClicked();
            }
        });
        locationActivity.errorView = Utils.findRequiredViewAsType(view, R.id.error_view, "field 'errorView'", CustomErrorView.class);
        locationActivity.loader = Utils.findRequiredViewAsType(view, R.id.spinner_container, "field 'loader'", FrameLayout.class);
        locationActivity.input = Utils.findRequiredViewAsType(view, R.id.select_district_input, "field 'input'", EditText.class);
        locationActivity.headingTv = Utils.findRequiredViewAsType(view, R.id.heading, "field 'headingTv'", TextView.class);
    }

    @Override
    public void unbind() {
        LocationActivity locationActivity = this.target;
        // A repeated unbind finds the target already null and does nothing.
        if (locationActivity == null) {
            return;
        }
        this.target = null;
        locationActivity.locationRecyclerView = null;
        locationActivity.locationContainer = null;
        locationActivity.searchListContainer = null;
        locationActivity.headingContainer = null;
        locationActivity.searchRecyclerView = null;
        locationActivity.subHeading = null;
        locationActivity.stateText = null;
        locationActivity.districtText = null;
        locationActivity.backIcon = null;
        locationActivity.errorView = null;
        locationActivity.loader = null;
        locationActivity.input = null;
        locationActivity.headingTv = null;
        // Listeners are removed so these views stop calling into the activity.
        this.stateTextView.setOnClickListener(null);
        this.stateTextView = null;
        this.districtTextView.setOnClickListener(null);
        this.districtTextView = null;
        this.backIconView.setOnClickListener(null);
        this.backIconView = null;
    }
}
