/*
 * Lists either place search results or a history of places in one RecyclerView, and picks a row
 * layout for each item from that item's class. setItems decides whether the list is history by
 * checking whether its first item is a PlaceModel. That flag, together with the map provider,
 * decides whether an extra header row leads the list or a logo footer row ends it, and both
 * getItemCount and getItemViewType account for that extra row. Each item holder formats its place
 * into a title and a details line, and on click passes the place and both shown strings to the
 * constructor's PlaceSelectListener.
 */
package com.daltavex.hindapp.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.models.PlaceModel2;
import com.daltavex.hindapp.models.LocationSuggestion;
import com.daltavex.hindapp.models.ModelTag;
import com.daltavex.hindapp.models.PlaceModel;
import com.daltavex.hindapp.ui.callbacks.PlaceSelectListener;
import com.weldazo.services.api.autosuggest.model.ELocation;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final PlaceSelectListener itemClickListener;
    private final AppConstants.MapProvider searchProvider;
    /**
     * Held as given, not copied; null means no rows at all, with no header or footer either.
     */
    List<ModelTag> items;
    /**
     * True when the last list set starts with a PlaceModel; passing a null list leaves the
     * previous value unchanged.
     */
    private boolean showingHistory;

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder; onCreateViewHolder throws for any other code.
     */
    int TYPE_PREVIOUS = 0;
    int TYPE_GOOGLE = 1;
    int TYPE_HEADER = 2;
    int TYPE_MMI = 3;
    int TYPE_FOOTER = 4;

    public AutoCompleteAdapter(PlaceSelectListener itemClickListener, AppConstants.MapProvider mapProvider) {
        this.itemClickListener = itemClickListener;
        this.searchProvider = mapProvider;
    }

    public void setItems(List<ModelTag> items) {
        if (items != null) {
            // Only the first item is checked, so an empty list counts as not history.
            if (items.size() > 0 && items.get(0) instanceof PlaceModel) {
                showingHistory = true;
            } else {
                showingHistory = false;
            }
        }

        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        // Adds one row for a history header or for the Google footer, never both. For example, 3
        // history items give 4 rows; 3 search results give 4 rows under Google and 3 under any
        // other provider.
        return items.size() + (!showingHistory && searchProvider != AppConstants.MapProvider.Google ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // In history mode the header takes position 0, so every item sits one position lower.
        if (this.showingHistory && position == 0) {
            return TYPE_HEADER;
        }

        // The footer is the last row only for non-history lists under the Google provider; with 3
        // items, position 3 is the footer.
        if (this.searchProvider == AppConstants.MapProvider.Google && !showingHistory && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }

        // Maps the row back to an item index, subtracting the header row in history mode, then
        // picks the type from the item's class. Anything that is neither PlaceModel2 nor
        // LocationSuggestion gets the history row type.
        ModelTag item = items.get(this.showingHistory ? position - 1 : position);

        if (item instanceof PlaceModel2) {
            return TYPE_GOOGLE;
        } else if(item instanceof LocationSuggestion) {
            return TYPE_MMI;
        } else {
            return TYPE_PREVIOUS;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Header and footer rows have nothing to bind and are skipped. History rows read the item
        // one position back, which steps over the header row.
        if (viewHolder.getItemViewType() == TYPE_PREVIOUS) {
            ((PreviousTypeViewHolder) viewHolder).bind((PlaceModel) items.get(i - 1));
        } else if (viewHolder.getItemViewType() == TYPE_GOOGLE) {
            ((GoogleTypeViewHolder) viewHolder).bind((PlaceModel2) items.get(i));
        } else if (viewHolder.getItemViewType() == TYPE_MMI) {
            ((MMIViewHolder) viewHolder).bind((LocationSuggestion) items.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == TYPE_PREVIOUS) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.places_history_item, parent, false);

            return new PreviousTypeViewHolder(itemView, itemClickListener);
        } else if (type == TYPE_GOOGLE) {
            // Google and MMI results share one row layout but get different holders.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mmi_search_list_item, parent, false);

            return new GoogleTypeViewHolder(itemView, itemClickListener);
        } else if (type == TYPE_MMI) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mmi_search_list_item, parent, false);

            return new MMIViewHolder(itemView, itemClickListener);
        } else if (type == TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.places_history_header_item, parent, false);

            return new HistoryHeaderViewHolder(itemView);
        } else if (type == TYPE_FOOTER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.google_logo_footer_item, parent, false);

            return new FooterViewHolder(itemView);
        }

        // Reached only for a type code outside the five above.
        throw new RuntimeException("there is no type that matches the type " + type + " + make sure your using types correctly");
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class HistoryHeaderViewHolder extends RecyclerView.ViewHolder {
        public HistoryHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class PreviousTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.place_name)
        TextView placeName;
        @BindView(R.id.place_details)
        TextView placeDetails;
        private final PlaceSelectListener listener;
        private PlaceModel place;

        public PreviousTypeViewHolder(View itemView, PlaceSelectListener listener) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.listener = listener;
            ButterKnife.bind(this, itemView);
        }

        /**
         * Joins the non-empty sub-district and sub-admin-area with ", ", for example "Haveli,
         * Pune"; if both are empty the result is an empty string.
         */
        private String buildDetailsText(PlaceModel place) {
            List<String> details = new ArrayList<>();
            if (!TextUtils.isEmpty(place.getSubDistrict())) {
                details.add(place.getSubDistrict());
            }

            if (!TextUtils.isEmpty(place.getSubAdminArea())) {
                details.add(place.getSubAdminArea());
            }

            return TextUtils.join(", ", details);
        }

        private String buildTitle(PlaceModel place) {
            List<String> details = new ArrayList<>();
            if (!TextUtils.isEmpty(place.getName())) {
                details.add(place.getName());
            }

            if (!TextUtils.isEmpty(place.getLocality())) {
                details.add(place.getLocality());
            }

            // Drops the locality when it repeats the name ignoring case, so name "Pune" with
            // locality "PUNE" shows "Pune" rather than "Pune, PUNE".
            if (details.size() == 2 && details.get(0).equalsIgnoreCase(details.get(1))) {
                details.remove(1);
            }

            return TextUtils.join(", ", details);
        }


        public void bind(PlaceModel place) {
            this.place = place;
            placeName.setText(buildTitle(place));
            placeDetails.setText(buildDetailsText(place));
        }

        @Override
        public void onClick(View v) {
            // Hands the listener the strings exactly as displayed, so the caller receives the same
            // title and details the user saw.
            listener.onPlaceSelected(place, placeName.getText().toString(), placeDetails.getText().toString());
        }
    }

    public class GoogleTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.place_name)
        TextView placeName;
        @BindView(R.id.place_details)
        TextView placeDetails;

        PlaceSelectListener listener;

        private PlaceModel2 place;

        public GoogleTypeViewHolder(View itemView, PlaceSelectListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public void bind(PlaceModel2 place) {
            this.place = place;

            // The area becomes the title and the address becomes the details line, with no further
            // formatting.
            placeName.setText(this.place.getArea());
            placeDetails.setText(this.place.getAddress());
        }

        @Override
        public void onClick(View v) {
            // History rows report through onPlaceSelected, but search result rows report through
            // onLocationSelected.
            listener.onLocationSelected(place, placeName.getText().toString(), placeDetails.getText().toString());
        }
    }

    public class MMIViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.place_name)
        TextView placeName;
        @BindView(R.id.place_details)
        TextView placeDetails;
        private final PlaceSelectListener listener;
        private LocationSuggestion place;

        public MMIViewHolder(View itemView, PlaceSelectListener listener) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.listener = listener;
            ButterKnife.bind(this, itemView);
        }

        private String buildAddress(ELocation eLocation) {
            // Uses the city as the first part of the details line, falling back to the village
            // when the city is empty.
            String locality = TextUtils.isEmpty(eLocation.addressTokens.city) ? eLocation.addressTokens.village : eLocation.addressTokens.city;

            List<String> details = new ArrayList<>();
            if (!TextUtils.isEmpty(locality)) {
                details.add(locality);
            }

            if (!TextUtils.isEmpty(eLocation.addressTokens.subDistrict)) {
                details.add(eLocation.addressTokens.subDistrict);
            }

            if (!TextUtils.isEmpty(eLocation.addressTokens.district)) {
                details.add(eLocation.addressTokens.district);
            }

            // Joins locality, sub-district and district in that order, skipping empty parts; for
            // example, an empty city with village "Kamptee" and district "Nagpur" gives "Kamptee,
            // Nagpur".
            return TextUtils.join(", ", details);
        }

        private String buildTitle(ELocation eLocation) {
            List<String> details = new ArrayList<>();
            if (!TextUtils.isEmpty(eLocation.placeName)) {
                details.add(eLocation.placeName);
            }

            if (!TextUtils.isEmpty(eLocation.addressTokens.locality)) {
                details.add(eLocation.addressTokens.locality);
            }

            // Uses the same duplicate rule as the history title: the locality is dropped when it
            // equals the place name, ignoring case.
            if (details.size() == 2 && details.get(0).equalsIgnoreCase(details.get(1))) {
                details.remove(1);
            }

            return TextUtils.join(", ", details);
        }


        public void bind(LocationSuggestion place) {
            ELocation eLocation = place.geteLocation();

            this.place = place;

            if (!TextUtils.isEmpty(eLocation.addressTokens.district)) {
                // Rewrites the district on the shared ELocation itself, so the shortened text
                // stays for later binds: "Nagpur District" becomes "Nagpur", and a later bind
                // finds nothing left to remove.
                eLocation.addressTokens.district = eLocation.addressTokens.district.replace(" District", "");
            }

            placeName.setText(buildTitle(eLocation));
            placeDetails.setText(buildAddress(eLocation));
        }

        @Override
        public void onClick(View v) {
            listener.onLocationSelected(place, placeName.getText().toString(), placeDetails.getText().toString());
        }
    }
}
