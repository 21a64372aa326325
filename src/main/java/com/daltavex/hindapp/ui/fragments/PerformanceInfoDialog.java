/*
 * Shows a full-screen, title-less dialog that explains three colour levels and a closing note, and
 * closes when the done button is tapped. The fragment framework calls onCreateDialog first to
 * build the window, then onCreateView. onCreateView inflates the layout, wires the views and the
 * click handler through ButterKnife, and only then fills each text from string resources through
 * AppUtils.
 */
package com.daltavex.hindapp.ui.fragments;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AppUtils;

public class PerformanceInfoDialog extends DialogFragment {

    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.perf_color_title)
    TextView firstColorTv;
    @BindView(R.id.perf_color_info)
    TextView firstColorInfoTv;
    @BindView(R.id.perf_color_title_2)
    TextView secondColorTv;
    @BindView(R.id.perf_color_info_2)
    TextView secondColorInfoTv;
    @BindView(R.id.perf_color_title_3)
    TextView thirdColorTv;
    @BindView(R.id.perf_color_info_3)
    TextView thirdColorInfoTv;
    @BindView(R.id.perf_bottom_text)
    TextView perfBottomTextTv;
    @BindView(R.id.done_bt)
    TextView doneBt;

    /**
     * An empty public constructor lets the framework re-create the dialog by reflection, for
     * example after a configuration change.
     */
    public PerformanceInfoDialog() {

    }

    /**
     * Must run after ButterKnife.bind, because every field written here is null until binding.
     * Each lookup uses getActivity(), so the fragment must be attached.
     */
    private void bindStrings() {
        titleTv.setText(AppUtils.getStringOrNull(getActivity(), R.string.peformance_dialog_title));
        firstColorTv.setText(AppUtils.getStringOrNull(getActivity(), R.string.green_color));
        firstColorInfoTv.setText(AppUtils.getStringOrNull(getActivity(), R.string.green_color_info));
        secondColorTv.setText(AppUtils.getStringOrNull(getActivity(), R.string.yellow_color));
        secondColorInfoTv.setText(AppUtils.getStringOrNull(getActivity(), R.string.yellow_color_info));
        thirdColorTv.setText(AppUtils.getStringOrNull(getActivity(), R.string.red_color));
        thirdColorInfoTv.setText(AppUtils.getStringOrNull(getActivity(), R.string.red_color_info));
        perfBottomTextTv.setText(AppUtils.getStringOrNull(getActivity(), R.string.perf_bottom_text));
        doneBt.setText(AppUtils.getStringOrNull(getActivity(), R.string.perf_done_text));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        // Requested first, because a window feature cannot be changed once the dialog has a
        // content view, and the fragment adds that view later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // With a transparent window background, only what the inflated layout draws is visible
        // across the full-screen window.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.dialog_performace_info, container, false);
        ButterKnife.bind(this, mView);

        bindStrings();
        return mView;
    }

    @OnClick(R.id.done_bt)
    public void onDoneClicked() {
        // Dismisses through the fragment, so the fragment manager removes the fragment as well as
        // the dialog window.
        dismiss();
    }
}
