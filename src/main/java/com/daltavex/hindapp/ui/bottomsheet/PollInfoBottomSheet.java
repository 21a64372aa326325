/*
 * Bottom sheet that shows a poll's state in a PollStateView. newInstance packs the state,
 * rejection reason and position into the fragment arguments. onCreateView reads them back and
 * passes them to the view together with a close listener that dismisses the sheet.
 */
package com.daltavex.hindapp.ui.bottomsheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.PollStateView;
import com.daltavex.hindapp.ui.customviews.StateInfoView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PollInfoBottomSheet extends BottomSheetDialogFragment {
    String state;
    String rejectedTextReason;
    int position;
    @BindView(R.id.sate_view) PollStateView stateView;

    /**
     * Values go into the argument Bundle under the same keys that onCreateView reads them with.
     */
    public static PollInfoBottomSheet newInstance(String state, String rejectedTextReason,int position) {

        Bundle args = new Bundle();
        args.putString("state", state);
        args.putString("rejected_text_reason", rejectedTextReason);
        args.putInt("position", position);

        PollInfoBottomSheet fragment = new PollInfoBottomSheet();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view for the framework to attach.
        View view = inflater.inflate(R.layout.layout_poll_state_info_bottom_sheet, container,false);
        ButterKnife.bind(this, view);
        // Without arguments the fields keep their defaults and the state view is left unfilled.
        if (getArguments() != null){
            state = getArguments().getString("state");
            rejectedTextReason = getArguments().getString("rejected_text_reason");
            position = getArguments().getInt("position");
            stateView.showState(state,rejectedTextReason,position, new StateInfoView.OnCloseListener() {
                @Override
                public void onClose() {
                    dismiss();
                }
            });
        }
        return view;
    }
}
