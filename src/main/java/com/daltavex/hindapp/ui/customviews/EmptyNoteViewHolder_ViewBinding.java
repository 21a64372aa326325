/*
 * Binds EmptyNoteViewHolder's single note TextView by id, failing if the id is missing or of the
 * wrong type. unbind() clears it again.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class EmptyNoteViewHolder_ViewBinding implements Unbinder {
    private EmptyNoteViewHolder target;

    public EmptyNoteViewHolder_ViewBinding(EmptyNoteViewHolder target, View source) {
        this.target = target;

        target.emptyNoteTv = Utils.findRequiredViewAsType(source, R.id.empty_note, "field 'emptyNoteTv'", TextView.class);
    }

    @Override
    public void unbind() {
        EmptyNoteViewHolder target = this.target;
        // A second unbind() throws, because target is cleared on the next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyNoteTv = null;
    }
}
