/*
 * Binds CustomCardView's web view, error view and container fields to views found in the given
 * layout, and throws at once if any view is missing or has the wrong type. The container also gets
 * a debounced click listener that calls the holder's onClick. unbind clears every field and that
 * listener, and it may run only once; a second call throws IllegalStateException.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class CustomCardView_ViewBinding implements Unbinder {
    private CustomCardView target;

    private View viewContainer;

    @UiThread
    public CustomCardView_ViewBinding(final CustomCardView target, View source) {
        this.target = target;

        View view;
        target.customCardWebView = Utils.findRequiredViewAsType(source, R.id.custom_card_web_view, "field 'customCardWebView'", CustomCardWebView.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", CustomErrorView.class);
        // A single lookup serves both the container field and its click listener, and the view is
        // kept in viewContainer so unbind can remove the listener from the same view.
        view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onClick'");
        target.container = Utils.castView(view, R.id.container, "field 'container'", FrameLayout.class);
        viewContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomCardView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.customCardWebView = null;
        target.errorView = null;
        target.container = null;

        viewContainer.setOnClickListener(null);
        viewContainer = null;
    }
}
