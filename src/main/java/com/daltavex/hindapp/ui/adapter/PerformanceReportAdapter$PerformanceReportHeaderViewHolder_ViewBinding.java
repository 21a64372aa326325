/*
 * Connects the header row's name, count and score text views from an inflated view to the holder's
 * fields, and later drops those references. The constructor finds each view by id and expected
 * type and fails at once if one is missing or of another type, so the header layout must contain
 * all three ids.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class PerformanceReportAdapter$PerformanceReportHeaderViewHolder_ViewBinding implements Unbinder {
    private PerformanceReportAdapter.PerformanceReportHeaderViewHolder target;

    public PerformanceReportAdapter$PerformanceReportHeaderViewHolder_ViewBinding(final PerformanceReportAdapter.PerformanceReportHeaderViewHolder target, View source) {
        this.target = target;

        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
        target.countTv = Utils.findRequiredViewAsType(source, R.id.count, "field 'countTv'", TextView.class);
        target.scoreTv = Utils.findRequiredViewAsType(source, R.id.score, "field 'scoreTv'", TextView.class);
    }

    @Override
    public void unbind() {
        PerformanceReportAdapter.PerformanceReportHeaderViewHolder target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameTv = null;
        target.countTv = null;
        target.scoreTv = null;
    }
}
