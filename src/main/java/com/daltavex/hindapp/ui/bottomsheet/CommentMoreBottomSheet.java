/*
 * Comment action sheet with delete and cancel choices; each click reports a fixed key and index to
 * the SelectionListener and then dismisses the sheet. The Builder holds the listener and build
 * copies it into a new instance, so setCallback has to be called before build for the clicks to
 * reach it.
 */
package com.daltavex.hindapp.ui.bottomsheet;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.ui.callbacks.SelectionListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class CommentMoreBottomSheet extends BottomSheetDialogFragment
{
    
    
    @BindView (R.id.delete_bt) TextView deleteButton;
    @BindView (R.id.cancel_bt) TextView cancelButton;
    
    private SelectionListener callback;

    /**
     * Button labels come from string resources through AppUtils.getStringOrNull, so this must run
     * after the buttons are bound.
     */
    private void updateTexts(){
        deleteButton.setText(AppUtils.getStringOrNull(getContext(),R.string.comment_delete));
        cancelButton.setText(AppUtils.getStringOrNull(getContext(),R.string.cancel));
    }
    
    @OnClick (R.id.cancel_bt)
    public void onCancelClicked(){
        // Cancel reports key "cancel" with index 1, while delete uses "delete" with 0.
        callback.onSelected("cancel", 1);
        dismiss();
    }
    
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_comment_more_selector, container,true);
        // Binding first fills the button fields that updateTexts writes to.
        ButterKnife.bind(this,view);
        updateTexts();
        return view;
    }
    
    
    @OnClick (R.id.delete_bt)
    public void onDeleteClicked(){
        callback.onSelected("delete", 0);
        dismiss();
    }
    
    
    public static class Builder {
        
        private SelectionListener callback;

            
        public CommentMoreBottomSheet.Builder setCallback(SelectionListener mCallback){ callback = mCallback; return this; }



        public CommentMoreBottomSheet build(Activity mActivity) {
            CommentMoreBottomSheet dialog = new CommentMoreBottomSheet();
            dialog.callback = callback;
            return dialog;
        }

    }
}
