/*
 * Lists hashtag suggestions for the post composer. setSuggestions swaps in a list of strings and
 * refreshes every row. When a row is tapped, it hands its text and position to
 * CreatePostActivity.insertTextAtCursor. The Adapter overrides only forward to
 * createHashTagViewHolder and bindViewHolder, which inflate the row layout and bind the string at
 * that position.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.ui.activity.CreatePostActivity;

import java.util.List;

public class HashTagSuggestionAdapter extends RecyclerView.Adapter {

    /**
     * Passed to each holder on bind, so rows can call back into the composer.
     */
    CreatePostActivity listener;
    public HashTagSuggestionAdapter(CreatePostActivity listener){
        super();
        this.listener = listener;
    }

    public HashTagViewHolder createHashTagViewHolder(ViewGroup parent, int type){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hash_tag_suggestion_list_item, parent, false);
        return new HashTagViewHolder(view);
    }

    public void bindViewHolder(HashTagViewHolder viewHolder, int pos){
        viewHolder.bind(suggestions.get(pos), listener);
    }

    List<String> suggestions;

    public void setSuggestions(List<String> suggestions){
        this.suggestions = suggestions;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return suggestions == null ? 0 : suggestions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HashTagSuggestionAdapter.this.bindViewHolder((HashTagViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return HashTagSuggestionAdapter.this.createHashTagViewHolder(parent, viewType);
    }

    public class HashTagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.suggestion_text)
        TextView suggestionTv;
        private CreatePostActivity listener;
        /**
         * Read once from the layout, so the adjustment made in bind starts from the same base on
         * every rebind instead of adding up.
         */
        private final int basePaddingBottom;

        public HashTagViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            basePaddingBottom = suggestionTv.getPaddingBottom();
            itemView.setOnClickListener(this);
        }

        private String tag;
        public void bind(String tag, CreatePostActivity listener){
            this.listener = listener;
            // Rows at positions 0 and 1 show their strings as given; every other row gets a "#"
            // prefix, so "food" becomes "#food".
            if(getAdapterPosition() != 0 && getAdapterPosition() != 1)
                tag = "#" + tag;
            // The stored text, with any prefix, is what a tap inserts.
            this.tag = tag;

            // Position 1 gets 2dp added to its original bottom padding.
            if(getAdapterPosition() == 1)
                suggestionTv.setPadding(suggestionTv.getPaddingLeft(), suggestionTv.getPaddingTop(), suggestionTv.getPaddingRight(),
                        basePaddingBottom + AppUtils.dipToPx(2));
            else
                suggestionTv.setPadding(suggestionTv.getPaddingLeft(), suggestionTv.getPaddingTop(), suggestionTv.getPaddingRight(),
                        basePaddingBottom);
            suggestionTv.setText(tag);
        }

        @Override
        public void onClick(View v) {
            // Before the first bind the listener is null, so taps do nothing.
            if(listener != null)
                listener.insertTextAtCursor(tag, getAdapterPosition());
        }
    }
}
