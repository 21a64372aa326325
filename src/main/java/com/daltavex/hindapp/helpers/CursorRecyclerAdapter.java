/*
 * Adapts a Cursor to a RecyclerView. Item count and stable ids come from the cursor's rows and its
 * "_id" column. Binding moves the cursor to the position, then hands the cursor to the subclass. A
 * DataSetObserver on the current cursor tracks whether its data is valid, and while the data is
 * invalid the list reports no items.
 */
package com.daltavex.hindapp.helpers;

import android.database.Cursor;
import android.database.DataSetObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.hindapp.ui.callbacks.MessageListener;

public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected MessageListener listener;
    /**
     * False while no cursor is set or after the cursor reports invalidation; it gates the count,
     * the ids and binding.
     */
    private boolean dataValid;
    private int rowIdColumn;
    private Cursor cursor;
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataValid = true;
            notifyDataSetChanged();

        }

        @Override
        public void onInvalidated() {
            dataValid = false;
            notifyDataSetChanged();
        }

    };

    public CursorRecyclerAdapter(Cursor cursor) {
        // Stable ids let RecyclerView match rows by their "_id" value across notifyDataSetChanged
        // calls.
        setHasStableIds(true);
        changeCursor(cursor);
    }

    public void close() {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Unlike swapCursor, this also closes the cursor being replaced. Passing the current cursor
     * again closes nothing, because swapCursor returns null for it.
     */
    public void changeCursor(Cursor c) {
        Cursor old = swapCursor(c);
        if (old != null) {
            old.close();
        }
    }

    protected abstract void onBindViewHolder(VH holder, Cursor cursor);

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the previous cursor without closing it, so the caller then owns it; returns null
     * when newCursor is already current. The observer moves from the old cursor to the new one.
     * getColumnIndexOrThrow throws IllegalArgumentException if the new cursor has no "_id" column.
     */
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return null;
        }

        Cursor oldC = cursor;

        if (oldC != null && observer != null) {
            oldC.unregisterDataSetObserver(observer);
        }

        this.cursor = newCursor;

        boolean cursorPresent = false;
        if (this.cursor != null) {
            if (observer != null) {
                this.cursor.registerDataSetObserver(observer);
            }
            rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
            cursorPresent = true;
        } else {
            rowIdColumn = -1;
        }
        dataValid = cursorPresent;
        notifyDataSetChanged();
        return oldC;
    }

    @Override
    public int getItemCount() {
        if (dataValid && cursor != null) {
            return cursor.getCount();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // moveToPosition fails for positions outside 0..count-1, which yields -1.
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(rowIdColumn);
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        if (!dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        onBindViewHolder(viewHolder, cursor);
    }
}
