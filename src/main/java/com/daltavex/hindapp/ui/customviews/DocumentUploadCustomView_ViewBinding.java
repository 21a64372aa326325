/*
 * Binds DocumentUploadCustomView's six view fields by id. upload_bt serves both as a field and as
 * a click target that calls uploadBtClicked. unbind() clears the fields and detaches the listener.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class DocumentUploadCustomView_ViewBinding implements Unbinder {
    private DocumentUploadCustomView target;

    /**
     * Kept so unbind() can still remove the click listener after the target's fields are nulled.
     */
    private View uploadBtView;

    public DocumentUploadCustomView_ViewBinding(DocumentUploadCustomView target, View source) {
        this.target = target;

        target.line1Tv = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1Tv'", TextView.class);
        target.line2Tv = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2Tv'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.upload_progress, "field 'progressBar'", ProgressBar.class);
        target.uploadTick = Utils.findRequiredViewAsType(source, R.id.upload_tick, "field 'uploadTick'", ImageView.class);
        View view;
        // A single lookup serves both the field and the click handler, which is why the error
        // message names both.
        view = Utils.findRequiredView(source, R.id.upload_bt, "field 'uploadBt' and method 'uploadBtClicked'");
        target.uploadBt = Utils.castView(view, R.id.upload_bt, "field 'uploadBt'", TextView.class);
        uploadBtView = view;
        // The listener filters rapid repeat clicks before doClick forwards them to the view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.uploadBtClicked();
            }
        });
        target.arrowIcon = Utils.findRequiredViewAsType(source, R.id.arrow_icon, "field 'arrowIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        DocumentUploadCustomView target = this.target;
        // A second unbind() throws, because target is cleared on the next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.line1Tv = null;
        target.line2Tv = null;
        target.progressBar = null;
        target.uploadTick = null;
        target.uploadBt = null;
        target.arrowIcon = null;

        // The anonymous listener captures target. Removing it stops the button from keeping the
        // unbound view alive.
        uploadBtView.setOnClickListener(null);
        uploadBtView = null;
    }
}
