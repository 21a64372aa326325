/*
 * Shows a list of string options in a bottom sheet and hands the tapped option and its position to
 * a SelectionListener, then closes itself. The Builder writes the title view, listener and option
 * list straight into fields of a new fragment instead of into arguments, so these values live only
 * as long as that instance. onCreateView builds the adapter from the title view's current text and
 * fills it with the stored options.
 */
package com.daltavex.hindapp.ui.customviews;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.adapter.OptionItemValueRecyclerAdapter;
import com.daltavex.hindapp.ui.callbacks.SelectionListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

public class OptionSelectorBottomSheet extends BottomSheetDialogFragment {

    @BindView(R.id.recycler_view_option_item)
    AppRecyclerView recyclerViewOptionItem;
    private TextView titleView;
    private SelectionListener selectionListener;
    private List<String> options;

    /**
     * Reads the title view's text when this runs, which is during onCreateView, so a later change
     * to that view does not reach the adapter; the anonymous subclass calls the listener first and
     * then dismisses, so a single tap both reports and closes the sheet, and the listener must not
     * be null.
     */
    OptionItemValueRecyclerAdapter createAdapter() {
        return new OptionItemValueRecyclerAdapter(getContext(), titleView.getText().toString()) {
            @Override
            public void onOptionSelected(String s, int position) {
                selectionListener.onSelected(s,position);
                dismiss();
            }
        };
    }

    /**
     * All setters are optional and return the same Builder for chaining; an unset value stays null
     * in the built fragment.
     */
    public static class Builder{

        private TextView titleView;
        private SelectionListener selectionListener;
        private List<String> options;

        public Builder setTitleView(TextView titleView) {
            this.titleView = titleView;
            return this;
        }

        public Builder setSelectionListener(SelectionListener selectionListener) {
            this.selectionListener = selectionListener;
            return this;
        }

        public Builder setOptions(List<String> options) {
            this.options = options;
            return this;
        }

        /**
         * The activity argument is not read; the three values are copied as references into the
         * new fragment's fields, with no Bundle involved.
         */
        public OptionSelectorBottomSheet build(Activity activity){
            OptionSelectorBottomSheet bottomSheetFragment = new OptionSelectorBottomSheet();
            // A null title view here makes onCreateView close the sheet at once, the same as after
            // a system recreation.
            bottomSheetFragment.titleView = titleView;
            bottomSheetFragment.selectionListener = selectionListener;
            bottomSheetFragment.options = options;
            return bottomSheetFragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Recreated by the system, the sheet has lost the Builder's values; it closes and the row
        // opens a new one.
        if (titleView == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view =  inflater.inflate(R.layout.dialog_option_selector, container, true);
        ButterKnife.bind(this,view);

        OptionItemValueRecyclerAdapter adapter = createAdapter();
        recyclerViewOptionItem.setAdapter(adapter);
        // Options reach the adapter only after it is attached, and the layout manager is set after
        // both.
        adapter.setOptions(options);

        recyclerViewOptionItem.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

}
