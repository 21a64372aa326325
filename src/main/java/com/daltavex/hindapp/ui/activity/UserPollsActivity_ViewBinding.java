/*
 * Connects UserPollsActivity to its layout: the constructor fills six view fields from the source
 * view by id and attaches click listeners that forward to onDeleteClicked, onCancelClicked,
 * onShadowClicked and goBack. unbind nulls the fields, detaches the four listeners, and throws if
 * it is called twice.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class UserPollsActivity_ViewBinding implements Unbinder {
    private UserPollsActivity target;

    /**
     * The clickable views are kept here as well, since unbind detaches their listeners after the
     * activity's fields are already null.
     */
    private View deletePollBtView;

    private View cancelBtView;

    private View shadowClickView;

    private View backArrowView;

    public UserPollsActivity_ViewBinding(UserPollsActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        View view;
        // A single lookup both fills deletePollBt, checked as a TextView by castView, and receives
        // the delete click handler.
        view = Utils.findRequiredView(source, R.id.poll_delete_bt, "field 'deletePollBt' and method 'onDeleteClicked'");
        target.deletePollBt = Utils.castView(view, R.id.poll_delete_bt, "field 'deletePollBt'", TextView.class);
        deletePollBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelBt' and method 'onCancelClicked'");
        target.cancelBt = Utils.castView(view, R.id.cancel_bt, "field 'cancelBt'", TextView.class);
        cancelBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClicked();
            }
        });
        // bottomView is stored as a plain View, with no cast and no listener.
        target.bottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
        view = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView' and method 'onShadowClicked'");
        // The shadow needs no cast since the field is a View; the same reference becomes the click
        // target that closes the sheet.
        target.shadowView = view;
        shadowClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShadowClicked();
            }
        });
        target.headerTextTv = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'headerTextTv'", TextView.class);
        // back_arrow has no field in the activity; only its listener is bound.
        view = Utils.findRequiredView(source, R.id.back_arrow, "method 'goBack'");
        backArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBack();
            }
        });
    }

    @Override
    public void unbind() {
        UserPollsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.deletePollBt = null;
        target.cancelBt = null;
        target.bottomView = null;
        target.shadowView = null;
        target.headerTextTv = null;

        // Each listener holds the activity, so removing them keeps the views from keeping it
        // reachable after unbind.
        deletePollBtView.setOnClickListener(null);
        deletePollBtView = null;
        cancelBtView.setOnClickListener(null);
        cancelBtView = null;
        shadowClickView.setOnClickListener(null);
        shadowClickView = null;
        backArrowView.setOnClickListener(null);
        backArrowView = null;
    }
}
