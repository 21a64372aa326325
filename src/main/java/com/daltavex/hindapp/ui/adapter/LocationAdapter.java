/*
 * Shows a list of LocationItem names as rounded district labels and reports a tapped item back to
 * the owning LocationActivity. setItems replaces the list and redraws every row. Each holder
 * remembers the position it was last bound to, so its click handler can look the item up again in
 * the adapter's current list. A click first switches the label to the accent background and white
 * text, then calls onLocationSelected after a short delay.
 */
package com.daltavex.hindapp.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.R;
import com.daltavex.hindapp.data.users.LocationItem;
import com.daltavex.hindapp.ui.activity.LocationActivity;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setItems is called, and getItemCount treats null as empty, so no rows are bound
     * before then.
     */
    List<LocationItem> items;
    private Activity activity;

    public LocationAdapter(LocationActivity activity) {
        this.activity = activity;
    }

    public void setItems(List<LocationItem> items) {
        this.items = items;
        // Full refresh with no per-item change detection, so every visible row is rebound.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_list_item, parent, false);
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
            // -1 marks a holder that has not been bound yet, and onUserClicked ignores clicks
            // until bind stores a real position.
            position = -1;
            ButterKnife.bind(this, itemView);
        }

        public void bind(LocationItem item, int position) {
            if (item == null) {
                return;
            }
            this.position = position;
            String displayNameStr = "" + item.getName();
            // Resets to the normal background and dark text on every bind, because a recycled
            // holder may still show the accent colours from an earlier click.
            displayName.setBackground(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.district_rounded_corner_bg));
            displayName.setTextColor(Color.parseColor("#383838"));
            displayName.setText(displayNameStr);
        }

        @OnClick(R.id.district_name)
        public void onUserClicked() {
            // Re-checks the stored position against the current list, because setItems may have
            // swapped or shortened it since this row was bound. For example, position 4 with a
            // 3-item list is ignored.
            if (position >= 0 && !AppUtils.isEmptyCollection(items) && position < items.size() && items.get(position) != null) {
                LocationItem item = items.get(position);
                displayName.setBackground(AppCompatResources.getDrawable(itemView.getContext(), R.drawable.district_rounded_accent_bg));
                displayName.setTextColor(Color.parseColor("#ffffff"));
                // Let the highlight show briefly before passing the selection on.
                displayName.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((LocationActivity) activity).onLocationSelected(item);
                    }
                }, 50);
            }
        }
    }
}
