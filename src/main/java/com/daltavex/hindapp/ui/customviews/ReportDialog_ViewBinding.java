/*
 * Connects a ReportDialog to its inflated views. The constructor looks up each required view by
 * id, stores it in the dialog's field after a type check, and attaches a click listener that calls
 * the dialog's matching handler. Each clickable view is also kept here so that unbind can detach
 * its listener and drop the reference. unbind may run only once, and afterwards the dialog's view
 * fields are null.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class ReportDialog_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings are already cleared.
     */
    private ReportDialog target;

    /**
     * Kept only so unbind can remove the click listener; the same view also sits in the dialog's
     * report1 field, and the other stored views below follow the same pattern.
     */
    private View report1View;

    private View report2View;

    private View report3View;

    private View report4View;

    private View report5View;

    private View report6View;

    private View submitView;

    private View closeView;

    /**
     * Each lookup throws if the id is missing from source or the view has the wrong type; the
     * description string names the field and method in that error.
     */
    public ReportDialog_ViewBinding(final ReportDialog target, View source) {
        this.target = target;

        // Reused for each clickable view: found once, cast into the dialog field, remembered for
        // unbind and then given its listener.
        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.report1, "field 'report1' and method 'report1Clicked'");
        target.report1 = Utils.castView(view, R.id.report1, "field 'report1'", ReportItemView.class);
        report1View = view;
        // The debouncing listener ignores extra clicks that arrive in quick succession, so a fast
        // double tap does not toggle the row twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.report1Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.report2, "field 'report2' and method 'report2Clicked'");
        target.report2 = Utils.castView(view, R.id.report2, "field 'report2'", ReportItemView.class);
        report2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.report2Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.report3, "field 'report3' and method 'report3Clicked'");
        target.report3 = Utils.castView(view, R.id.report3, "field 'report3'", ReportItemView.class);
        report3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.report3Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.report4, "field 'report4' and method 'report4Clicked'");
        target.report4 = Utils.castView(view, R.id.report4, "field 'report4'", ReportItemView.class);
        report4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.report4Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.report5, "field 'report5' and method 'report5Clicked'");
        target.report5 = Utils.castView(view, R.id.report5, "field 'report5'", ReportItemView.class);
        report5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.report5Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.report6, "field 'report6' and method 'report6Clicked'");
        target.report6 = Utils.castView(view, R.id.report6, "field 'report6'", ReportItemView.class);
        report6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.report6Clicked();
            }
        });
        // The message field gets no click listener, because the dialog watches its text instead.
        target.report7 = Utils.findRequiredViewAsType(source, R.id.report7, "field 'report7'", EditText.class);
        // Submit and close are bound the same way as the rows, calling onSubmit and closeClicked.
        view = Utils.findRequiredView(source, R.id.report_submit, "field 'submitBt' and method 'onSubmit'");
        target.submitBt = Utils.castView(view, R.id.report_submit, "field 'submitBt'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmit();
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "field 'closeBt' and method 'closeClicked'");
        target.closeBt = Utils.castView(view, R.id.close, "field 'closeBt'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeClicked();
            }
        });
    }

    /**
     * Clears the dialog's view fields first and then detaches every stored listener; a second call
     * throws because target is already null.
     */
    @Override
    public void unbind() {
        ReportDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.report1 = null;
        target.report2 = null;
        target.report3 = null;
        target.report4 = null;
        target.report5 = null;
        target.report6 = null;
        target.report7 = null;
        target.submitBt = null;
        target.closeBt = null;

        report1View.setOnClickListener(null);
        report1View = null;
        report2View.setOnClickListener(null);
        report2View = null;
        report3View.setOnClickListener(null);
        report3View = null;
        report4View.setOnClickListener(null);
        report4View = null;
        report5View.setOnClickListener(null);
        report5View = null;
        report6View.setOnClickListener(null);
        report6View = null;
        submitView.setOnClickListener(null);
        submitView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
