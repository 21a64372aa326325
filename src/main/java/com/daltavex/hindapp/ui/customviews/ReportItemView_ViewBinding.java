/*
 * Looks up the row's selection icon and title in the inflated layout and assigns them to the
 * ReportItemView; unbind clears both fields and may be called only once.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class ReportItemView_ViewBinding implements Unbinder {
    private ReportItemView target;

    public ReportItemView_ViewBinding(ReportItemView target, View source) {
        this.target = target;

        // The icon is bound as a plain View because only its background is changed.
        target.icon = Utils.findRequiredView(source, R.id.report_selection_icon, "field 'icon'");
        target.title = Utils.findRequiredViewAsType(source, R.id.report_title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        ReportItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.title = null;
    }
}
