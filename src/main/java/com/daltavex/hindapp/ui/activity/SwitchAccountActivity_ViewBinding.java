/*
 * Connects SwitchAccountActivity to its layout: the constructor fills the four view fields from
 * the source view by id and attaches a click listener on the back icon that calls
 * onBackIconCliked. unbind nulls those fields, removes the listener, and throws if called a second
 * time.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.AppRecyclerView;
import com.daltavex.hindapp.ui.customviews.CustomErrorView;

public class SwitchAccountActivity_ViewBinding implements Unbinder {
    private SwitchAccountActivity target;

    private View backIconView;

    public SwitchAccountActivity_ViewBinding(final SwitchAccountActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", AppRecyclerView.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.switch_account_header, "field 'header'", TextView.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", CustomErrorView.class);
        target.loader = Utils.findRequiredViewAsType(source, R.id.spinner_container, "field 'loader'", FrameLayout.class);
        // The back icon has no field in the activity, so its view is kept only here, for unbind to
        // detach the listener.
        View view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconCliked'");
        backIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackIconCliked();
            }
        });
    }

    @Override
    public void unbind() {
        SwitchAccountActivity target = this.target;
        // The target is cleared first, so any later call reaches this check and fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.header = null;
        target.errorView = null;
        target.loader = null;

        backIconView.setOnClickListener(null);
        backIconView = null;
    }
}
