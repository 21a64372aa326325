/*
 * Connects the seven views of one performance row from an inflated view to the holder's fields,
 * and later clears them. Image and text views are found by id and type, while the two score views
 * are found by id alone, so any View subclass is accepted for them.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class PerformanceReportAdapter$PerformanceReportViewHolder_ViewBinding implements Unbinder {
    private PerformanceReportAdapter.PerformanceReportViewHolder target;

    public PerformanceReportAdapter$PerformanceReportViewHolder_ViewBinding(final PerformanceReportAdapter.PerformanceReportViewHolder target, View source) {
        this.target = target;

        target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
        target.displayNameTv = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayNameTv'", TextView.class);
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameTv'", TextView.class);
        // Found as a plain View with no cast, because the holder only changes its visibility.
        target.scoreView = Utils.findRequiredView(source, R.id.score_view, "field 'scoreView'");
        target.dailyCountTv = Utils.findRequiredViewAsType(source, R.id.daily_count, "field 'dailyCountTv'", TextView.class);
        target.scoreTv = Utils.findRequiredViewAsType(source, R.id.daily_score, "field 'scoreTv'", TextView.class);
        // Also a plain View; the holder sets its background to the colored oval drawable.
        target.scoreColor = Utils.findRequiredView(source, R.id.score_color, "field 'scoreColor'");
    }

    @Override
    public void unbind() {
        PerformanceReportAdapter.PerformanceReportViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields makes any later unbind throw instead of running
        // twice.
        this.target = null;

        target.userImage = null;
        target.displayNameTv = null;
        target.userNameTv = null;
        target.scoreView = null;
        target.dailyCountTv = null;
        target.scoreTv = null;
        target.scoreColor = null;
    }
}
