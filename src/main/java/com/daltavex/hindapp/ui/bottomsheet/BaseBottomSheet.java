/*
 * Bottom-sheet dialog fragment that avoids being added twice and dismisses itself when dragged
 * fully down. Subclasses call inflateContent from their setupDialog override to inflate a layout
 * and hook a hide callback onto the sheet's behavior. The shown flag ties the lifecycle methods
 * together: show and onResume set it, and onCreate, onDismiss and inflateContent clear it. show
 * adds the fragment only while the flag is false.
 */
package com.daltavex.hindapp.ui.bottomsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.concurrent.atomic.AtomicBoolean;

public class BaseBottomSheet extends BottomSheetDialogFragment
{
    protected Activity activity;
    private final AtomicBoolean shown = new AtomicBoolean(false);
    protected BottomSheetBehavior.BottomSheetCallback behaviorCallback;
    protected CoordinatorLayout.Behavior behavior;


    /**
     * Falls back to the host activity when none was assigned, then inflates layoutId as the dialog
     * content and returns it so the caller can bind views to it.
     */
    public View inflateContent(Dialog dialog, int style, int layoutId) {
        super.setupDialog(dialog, style);

        if(activity == null) {
            activity = getActivity();
        }
        //create content view
        View contentView = View.inflate(activity, layoutId, null);

        //set content view
        dialog.setContentView(contentView);
        shown.set(false);

        // The content view's parent is the sheet container inside the dialog's CoordinatorLayout,
        // and its layout params hold the behavior that drags and hides the sheet.
        behavior = ((CoordinatorLayout.LayoutParams)((View) contentView.getParent()).getLayoutParams()).getBehavior();
        behaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                //dismiss when slid down
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // A failing dismiss is logged to Crashlytics rather than thrown out of the
                    // behavior callback.
                    try {
                        dismiss();
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }
            }
        };

        if (behavior != null && behavior instanceof BottomSheetBehavior){
            ((BottomSheetBehavior)behavior).setBottomSheetCallback(behaviorCallback);
        }
        return contentView;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        //don't add if activity is finishing or already shown
        if((activity == null || !activity.isFinishing()) && !shown.get()) {
            FragmentTransaction ft = manager.beginTransaction();
            shown.set(true);
            ft.add(this, tag);
            // commitAllowingStateLoss avoids the exception a plain commit throws once the host has
            // saved its state.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        shown.set(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        shown.set(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        shown.set(true);
    }
}
