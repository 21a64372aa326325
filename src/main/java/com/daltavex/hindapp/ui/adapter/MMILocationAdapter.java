/*
 * Lists ELocation suggestions, each as a name line and an address line, and reports the tapped one
 * to an OnPlaceSelectedListener. onCreateViewHolder and onBindViewHolder delegate to
 * createMMIViewHolder and bindMMIViewHolder. Each holder keeps the ELocation it last bound and
 * sends it to the listener on click. Binding also edits the location itself, stripping " District"
 * from its district before the two lines are built.
 */
package com.daltavex.hindapp.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.OnPlaceSelectedListener;
import com.weldazo.services.api.autosuggest.model.ELocation;

import java.util.ArrayList;
import java.util.List;

public class MMILocationAdapter extends RecyclerView.Adapter {

    /**
     * Passed to each holder when it is created, and holders skip the callback while it is null.
     */
    private OnPlaceSelectedListener listener;
    List<ELocation> items;

    public MMILocationAdapter.MMIViewHolder createMMIViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mmi_search_list_item, parent, false);
        return new MMILocationAdapter.MMIViewHolder(view, listener);
    }

    public void bindMMIViewHolder(MMIViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindMMIViewHolder((MMIViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMMIViewHolder(parent, viewType);
    }

    public class MMIViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.place_name)
        TextView placeName;
        @BindView(R.id.place_details)
        TextView placeDetails;
        private final OnPlaceSelectedListener listener;
        private ELocation location;

        public MMIViewHolder(View itemView, OnPlaceSelectedListener listener) {
            super(itemView);
            // Listens on the whole row rather than a child view, so a tap anywhere on the row
            // selects the place.
            itemView.setOnClickListener(this);

            this.listener = listener;
            ButterKnife.bind(this, itemView);
        }

        /**
         * Builds "town, sub-district, district" from the address tokens, using city when present
         * and village otherwise, and leaves out empty parts. For example, an empty city, village
         * "V", empty sub-district and district "D" give "V, D".
         */
        private String formatDetails(ELocation location) {
            String village;
            if (TextUtils.isEmpty(location.addressTokens.city)) {
                village = location.addressTokens.village;
            } else {
                village = location.addressTokens.city;
            }
            List<String> tokens = new ArrayList<>();

            if (!TextUtils.isEmpty(village)) {
                tokens.add(village);
            }
            if (!TextUtils.isEmpty(location.addressTokens.subDistrict)) {
                tokens.add(location.addressTokens.subDistrict);
            }
            if (!TextUtils.isEmpty(location.addressTokens.district)) {
                tokens.add(location.addressTokens.district);
            }
            return TextUtils.join(", ", tokens);
        }

        /**
         * Joins placeName and locality with ", ", dropping either when empty. For example, "Park"
         * and "park" give just "Park", while "Park" and "Sector 5" give "Park, Sector 5".
         */
        private String formatName(ELocation location) {
            List<String> tokens = new ArrayList<>();
            if (!TextUtils.isEmpty(location.placeName)) {
                tokens.add(location.placeName);
            }
            if (!TextUtils.isEmpty(location.addressTokens.locality)) {
                tokens.add(location.addressTokens.locality);
            }
            // Skip the locality when it only repeats the place name.
            if(tokens.size() == 2 && tokens.get(0).equalsIgnoreCase(tokens.get(1))) {
                tokens.remove(1);
            }
            return TextUtils.join(", ", tokens);
        }

        public void bind(ELocation location) {
            this.location = location;
            // Changes the ELocation in place, so the shortened district stays in the shared object
            // and a later bind of it finds nothing to strip. For example, "Pune District" becomes
            // "Pune".
            if (!TextUtils.isEmpty(location.addressTokens.district)) {
                location.addressTokens.district = location.addressTokens.district.replace(" District", "");
            }
            placeName.setText(formatName(location));
            placeDetails.setText(formatDetails(location));
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onPlaceSelected(location);
            }
        }
    }
}
