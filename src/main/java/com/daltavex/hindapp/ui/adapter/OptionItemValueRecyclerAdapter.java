/*
 * Shows a list of string options, marking the one equal to the current value with the accent
 * colour and a visible check image and showing the others in grey without it. Subclasses supply
 * onOptionSelected. A tap on a row makes that row's text the new current value, redraws all rows
 * so the mark moves, then calls onOptionSelected with the row's value and layout position.
 * setOptions replaces the list and redraws.
 */
package com.daltavex.hindapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.UiHelper;

import java.util.List;

public abstract class OptionItemValueRecyclerAdapter extends RecyclerView.Adapter {

    private List<String> options;
    private Context context;
    /**
     * Compared with each option using equals, so it must be non-null whenever rows are bound. A
     * tap replaces it with the tapped row's text.
     */
    private String currentValue;

    public OptionItemValueRecyclerAdapter(Context context, String currentValue) {
        this.context = context;
        this.currentValue = currentValue;
    }


    public abstract void onOptionSelected(String value, int position);

    public void setOptions(List<String> options) {
        this.options = options;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return options != null ? options.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindOptionViewHolder((OptionSelectorViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createOptionViewHolder(parent, viewType);
    }

    public OptionSelectorViewHolder createOptionViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_item_value, parent, false);
        return new OptionSelectorViewHolder(view);
    }

    public void bindOptionViewHolder(OptionSelectorViewHolder holder, int position) {
        holder.txtOptionItemValue.setText(options.get(position));
        holder.value = options.get(position);
        // Exact, case-sensitive match, so if several options equal the current value, each of them
        // is marked.
        if (currentValue.equals(options.get(position))) {
            holder.txtOptionItemValue.setTextColor(UiHelper.getColor(context, R.color.colorAccent));
            holder.imgCurrentValue.setVisibility(View.VISIBLE);
        } else {
            holder.txtOptionItemValue.setTextColor(UiHelper.getColor(context, R.color.gray));
            holder.imgCurrentValue.setVisibility(View.GONE);
        }
    }

    class OptionSelectorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.txt_option_item_value)
        TextView txtOptionItemValue;
        @BindView(R.id.img_current_value)
        ImageView imgCurrentValue;

        private String value;

        OptionSelectorViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) {
            // Taken from the displayed text, which bindOptionViewHolder set to the same string as
            // value.
            currentValue = txtOptionItemValue.getText().toString();
            int position = getLayoutPosition();
            // Redraws every row so the old selection loses its mark before the subclass is told of
            // the new one.
            notifyDataSetChanged();
            onOptionSelected(value, position);
        }
    }
}
