/*
 * Two selection callbacks: one for a ModelTag with two location strings, and one for a PlaceModel
 * with its location type and address.
 */
package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.models.ModelTag;
import com.daltavex.hindapp.models.PlaceModel;

public interface PlaceSelectListener {


    void onLocationSelected(ModelTag tag, String location, String location1);


    void onPlaceSelected(PlaceModel place, String locationType, String address);
}
