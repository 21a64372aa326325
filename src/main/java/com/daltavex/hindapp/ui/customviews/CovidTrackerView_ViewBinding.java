/*
 * Wires CovidTrackerView's twelve text fields, four header cells and two rows of four, to their
 * views by id, and nulls them again on unbind.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class CovidTrackerView_ViewBinding implements Unbinder {
    private CovidTrackerView target;

    /**
     * Each lookup throws if the id is missing from source or its view is not a TextView, naming
     * the field in the message.
     */
    public CovidTrackerView_ViewBinding(CovidTrackerView target, View source) {
        this.target = target;

        // These ids match the @BindView annotations on CovidTrackerView, so a changed layout id
        // has to be changed in both places.
        target.headerName = Utils.findRequiredViewAsType(source, R.id.header_name, "field 'headerName'", TextView.class);
        target.headerTotal = Utils.findRequiredViewAsType(source, R.id.header_total, "field 'headerTotal'", TextView.class);
        target.headerRecovered = Utils.findRequiredViewAsType(source, R.id.header_recovered, "field 'headerRecovered'", TextView.class);
        target.headerDead = Utils.findRequiredViewAsType(source, R.id.header_dead, "field 'headerDead'", TextView.class);
        target.row1Name = Utils.findRequiredViewAsType(source, R.id.row1_name, "field 'row1Name'", TextView.class);
        target.row1Total = Utils.findRequiredViewAsType(source, R.id.row1_total, "field 'row1Total'", TextView.class);
        target.row1Recovered = Utils.findRequiredViewAsType(source, R.id.row1_recovered, "field 'row1Recovered'", TextView.class);
        target.row1Dead = Utils.findRequiredViewAsType(source, R.id.row1_dead, "field 'row1Dead'", TextView.class);
        target.row2Name = Utils.findRequiredViewAsType(source, R.id.row2_name, "field 'row2Name'", TextView.class);
        target.row2Total = Utils.findRequiredViewAsType(source, R.id.row2_total, "field 'row2Total'", TextView.class);
        target.row2Recovered = Utils.findRequiredViewAsType(source, R.id.row2_recovered, "field 'row2Recovered'", TextView.class);
        target.row2Dead = Utils.findRequiredViewAsType(source, R.id.row2_dead, "field 'row2Dead'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is cleared before the fields, so a second unbind throws rather than running
        // again.
        CovidTrackerView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerName = null;
        target.headerTotal = null;
        target.headerRecovered = null;
        target.headerDead = null;
        target.row1Name = null;
        target.row1Total = null;
        target.row1Recovered = null;
        target.row1Dead = null;
        target.row2Name = null;
        target.row2Total = null;
        target.row2Recovered = null;
        target.row2Dead = null;
    }
}
