/*
 * Wraps an indeterminate, non-cancelable ProgressDialog in a DialogFragment whose message is
 * passed through the fragment arguments.
 */
package com.daltavex.hindapp.helpers;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

    public static ProgressDialogFragment newInstance(String content) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        // Fragment-level cancelable false stops dismissal by the back key; the dialog itself also
        // disables cancel on an outside touch.
        fragment.setCancelable(false);
        Bundle args = new Bundle();
        // Kept in the arguments bundle under "title" so the message survives fragment recreation;
        // onCreateDialog reads the same key.
        args.putString("title", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity(), getTheme());
        progressDialog.setMessage(getArguments().getString("title"));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }
}
