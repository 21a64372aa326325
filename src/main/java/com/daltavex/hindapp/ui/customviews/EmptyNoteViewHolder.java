/*
 * List row holding one TextView for an empty-state note. The view is bound in the constructor, and
 * setNoteText writes the text into it.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;

public class EmptyNoteViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.empty_note)
    TextView emptyNoteTv;

    public EmptyNoteViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setNoteText(String note) {
        emptyNoteTv.setText(note);
    }
}
