/*
 * Shows search results as plain text rows and hands a tapped result to
 * LocationActivity.onSearchResultSelected. Each row shows the item's slug rather than its name.
 * setItems replaces the list and refreshes all rows. Each holder keeps its last bound position,
 * starting at -1, to find its item again when clicked.
 */
package com.daltavex.hindapp.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.R;
import com.daltavex.hindapp.data.users.LocationItem;
import com.daltavex.hindapp.ui.activity.LocationActivity;

import java.util.List;

public class LocationTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setItems is called, which getItemCount reports as zero rows.
     */
    List<LocationItem> items;
    private Activity activity;

    public LocationTextAdapter(LocationActivity activity) {
        this.activity = activity;
    }

    public void setItems(List<LocationItem> items) {
        this.items = items;
        // Redraws every row, with no per-item change detection.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((LocationViewHolder) holder).bind(items.get(position), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_text_list_item, parent, false);
        return new LocationViewHolder(view, activity);
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.district_name)
        TextView displayName;
        int position;
        Activity activity;

        public LocationViewHolder(@NonNull View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            position = -1;
            ButterKnife.bind(this, itemView);
        }

        public void bind(LocationItem item, int position) {
            if (item == null) {
                return;
            }
            this.position = position;
            // Concatenating with the empty string turns a null slug into the text "null" instead
            // of throwing.
            String displayNameStr = "" + item.getSlug();
            displayName.setText(displayNameStr);
        }

        @OnClick(R.id.district_name)
        public void onUserClicked() {
            // Ignores clicks on unbound holders and on positions no longer inside the current
            // list, for example after setItems replaced it with a shorter one.
            if (position >= 0 && !AppUtils.isEmptyCollection(items) && position < items.size() && items.get(position) != null) {
                ((LocationActivity) activity).onSearchResultSelected(items.get(position));
            }
        }
    }
}
