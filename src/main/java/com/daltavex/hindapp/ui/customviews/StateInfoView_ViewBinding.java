/*
 * Binds StateInfoView's views by id and wires two click handlers: the guidelines button calls
 * onWatchClicked and the cross button calls onCloseClicked. The clickable views are remembered so
 * that unbind can detach their listeners after clearing the view fields. unbind works once and
 * throws on a second call.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class StateInfoView_ViewBinding implements Unbinder {
    private StateInfoView target;

    private View watchGuidelinesView;

    private View closeView;

    public StateInfoView_ViewBinding(final StateInfoView target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has a different type.
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
        target.watchGuideLineText = Utils.findRequiredViewAsType(source, R.id.watch_guideline_text, "field 'watchGuideLineText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.watch_guidelines, "field 'watchGuidelinesBtn' and method 'onWatchClicked'");
        target.watchGuidelinesBtn = Utils.castView(view, R.id.watch_guidelines, "field 'watchGuidelinesBtn'", TextView.class);
        watchGuidelinesView = view;
        // Debounced, so extra taps in quick succession are dropped instead of opening the
        // guidelines screen again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWatchClicked();
            }
        });
        target.moderationContainer = Utils.findRequiredViewAsType(source, R.id.moderation_container, "field 'moderationContainer'", LinearLayout.class);
        target.rejectedConatiner = Utils.findRequiredViewAsType(source, R.id.rejected_container, "field 'rejectedConatiner'", LinearLayout.class);
        // The cross button has no field in the view; it is looked up only to attach the close
        // handler, so the description names just the method.
        view = Utils.findRequiredView(source, R.id.cross_button, "method 'onCloseClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClicked();
            }
        });
    }

    /**
     * Nulls the view fields, then removes both click listeners and the stored views.
     */
    @Override
    public void unbind() {
        StateInfoView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.title = null;
        target.subTitle = null;
        target.watchGuideLineText = null;
        target.watchGuidelinesBtn = null;
        target.moderationContainer = null;
        target.rejectedConatiner = null;

        watchGuidelinesView.setOnClickListener(null);
        watchGuidelinesView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
