/*
 * Binds GooglePlaceSearchActivity's search field, list and progress bar by id, and routes
 * back-arrow clicks to onBackArrowClicked through a debouncing listener. unbind removes that
 * listener and drops the target.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.daltavex.hindapp.R;

public class GooglePlaceSearchActivity_ViewBinding implements Unbinder {
    private GooglePlaceSearchActivity target;

    private View backArrowView;

    /**
     * A missing id makes the findRequired lookups throw, naming the field or method given in the
     * quoted text.
     */
    public GooglePlaceSearchActivity_ViewBinding(GooglePlaceSearchActivity target, View source) {
        this.target = target;
        target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);

        backArrowView = Utils.findRequiredView(source, R.id.back_arrow, "method 'onBackArrowClicked'");
        // Rapid repeat taps are collapsed, so the back arrow finishes the activity once.
        backArrowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackArrowClicked();
            }
        });

    }

    @Override
    public void unbind() {
        // Removing the listener also drops its capture of the activity.
        target = null;
        if (backArrowView != null) {
            backArrowView.setOnClickListener(null);
            backArrowView = null;
        }
    }
}
