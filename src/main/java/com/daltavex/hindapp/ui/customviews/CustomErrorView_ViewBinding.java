/*
 * Binds the error panel's five child views to its fields from the given layout, and throws if one
 * is missing or has the wrong type. The retry button gets a debounced click listener that calls
 * btnTryAgain. unbind nulls each field, removes that listener and can run only once; any later
 * call throws IllegalStateException.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class CustomErrorView_ViewBinding implements Unbinder {
    private CustomErrorView target;

    private View viewBtnTryAgain;

    @UiThread
    public CustomErrorView_ViewBinding(final CustomErrorView target, View source) {
        this.target = target;

        View view;
        target.tvErrorDesc = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'tvErrorDesc'", TextView.class);
        target.tvErrorTitle = Utils.findRequiredViewAsType(source, R.id.txt_message_title, "field 'tvErrorTitle'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        // The button is looked up once and kept in viewBtnTryAgain, so unbind can detach the
        // listener from that same view.
        view = Utils.findRequiredView(source, R.id.btn_try_again, "field 'btnRetry' and method 'btnTryAgain'");
        target.btnRetry = Utils.castView(view, R.id.btn_try_again, "field 'btnRetry'", Button.class);
        viewBtnTryAgain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnTryAgain();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomErrorView target = this.target;
        // Because target is cleared before the fields, a repeated unbind finds it null and is
        // detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvErrorDesc = null;
        target.tvErrorTitle = null;
        target.image = null;
        target.btnRetry = null;
        target.progressBar = null;

        viewBtnTryAgain.setOnClickListener(null);
        viewBtnTryAgain = null;
    }
}
