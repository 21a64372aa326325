/*
 * Connects SingleCardActivity to its layout: the constructor looks up each required view by id in
 * the source view, stores it in the activity's fields, and attaches click listeners on four of
 * them that forward to the activity's handler methods; unbind undoes all of it. unbind may run
 * only once, because it clears the target first and a second call finds it null and throws.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class SingleCardActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null afterwards is how a repeated unbind is detected.
     */
    private SingleCardActivity target;

    /**
     * Each clickable view is also kept here so unbind can remove its listener after the activity's
     * own field has been nulled.
     */
    private View deleteBtView;

    private View editBtView;

    private View homeBottomView;

    private View cancelBtView;

    public SingleCardActivity_ViewBinding(SingleCardActivity target, View source) {
        this.target = target;

        target.videoContainer = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'videoContainer'", FrameLayout.class);
        target.loadingIndicator = Utils.findRequiredView(source, R.id.loading_indicator, "field 'loadingIndicator'");
        target.shadowView = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView'");
        View view;
        // One lookup serves both the field and the click handler; castView then checks that the
        // found view is a TextView before storing it.
        view = Utils.findRequiredView(source, R.id.delete_bt, "field 'deleteBt' and method 'onDeleteClicked'");
        target.deleteBt = Utils.castView(view, R.id.delete_bt, "field 'deleteBt'", TextView.class);
        deleteBtView = view;
        // DebouncingOnClickListener drops clicks that follow too quickly after an accepted one, so
        // a rapid double tap calls onDeleteClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_bt, "field 'editBt' and method 'onEditClicked'");
        target.editBt = Utils.castView(view, R.id.edit_bt, "field 'editBt'", TextView.class);
        editBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.home_bottom_view, "field 'bottomView' and method 'onBottomViewClicked'");
        target.bottomView = Utils.castView(view, R.id.home_bottom_view, "field 'bottomView'", LinearLayout.class);
        homeBottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBottomViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelBt' and method 'onCancelButtonClicked'");
        target.cancelBt = Utils.castView(view, R.id.cancel_bt, "field 'cancelBt'", TextView.class);
        cancelBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SingleCardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoContainer = null;
        target.loadingIndicator = null;
        target.shadowView = null;
        target.deleteBt = null;
        target.editBt = null;
        target.bottomView = null;
        target.cancelBt = null;

        // Listeners are removed because each anonymous listener holds the activity; leaving them
        // on would keep it reachable through the views.
        deleteBtView.setOnClickListener(null);
        deleteBtView = null;
        editBtView.setOnClickListener(null);
        editBtView = null;
        homeBottomView.setOnClickListener(null);
        homeBottomView = null;
        cancelBtView.setOnClickListener(null);
        cancelBtView = null;
    }
}
