/*
 * Lists LocationItem entries, each with a name and an optional image loaded through GlideRequests,
 * and sends the tapped entry to LocationActivity.onLocationSelected. Unlike the other location
 * adapters, it takes no activity in a constructor. Instead, onCreateViewHolder finds it by
 * unwrapping the parent's context, and every holder created afterwards gets that same Activity.
 * Each holder stores its bound position for the click handler.
 */
package com.daltavex.hindapp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.data.users.LocationItem;
import com.daltavex.hindapp.ui.activity.LocationActivity;

import java.util.List;

public class LocationStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Package-private, and nothing in this class assigns it, so getItemCount reports zero until it
     * is set from elsewhere in the package.
     */
    List<LocationItem> items;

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
        // Resolved on the first holder created and then reused. If no Activity is found it stays
        // null, and the lookup is tried again for the next holder.
        if (activity == null) {
            activity = findActivity(parent.getContext());
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_state_list_item, parent, false);
        return new LocationViewHolder(view, activity);
    }

    private static Activity findActivity(Context context) {
        // Walks the chain of base contexts; for example, a ContextThemeWrapper around an Activity
        // yields that Activity. A context that is not a ContextWrapper, or a chain that holds no
        // Activity, gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.district_name)
        TextView displayName;
        int position;
        Activity activity;

        public LocationViewHolder(@NonNull View itemView, Activity activity) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activity = activity;
            // -1 means unbound, so onDistrictClicked does nothing until bind has stored a
            // position.
            position = -1;
        }

        public void bind(LocationItem item, int position) {
            if (item == null) {
                return;
            }
            this.position = position;
            String displayNameStr = "" + item.getName();
            displayName.setText(displayNameStr);
            // With an empty URL no load starts and any previous image is cleared.
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                GlideRequests.withApplication(itemView.getContext()).load(item.getImageUrl()).into(image);
            } else {
                GlideRequests.withApplication(itemView.getContext()).clear(image);
                image.setImageDrawable(null);
            }
        }

        @OnClick(R.id.district_name)
        public void onDistrictClicked() {
            // Checks that a position was stored and the list is non-empty, then passes the item at
            // that position to the activity.
            if (position != -1 && !AppUtils.isEmptyCollection(items) &&  items.get(position) != null) {
              ((LocationActivity) activity).onLocationSelected(items.get(position));
            }
        }
    }
}
