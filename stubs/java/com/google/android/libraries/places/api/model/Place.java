/*
 * Holds six fields set by a public constructor, whereas the Places SDK builds a Place with
 * Place.builder() and its Field enum has many more values.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Places SDK 2.x (com.google.android.libraries.places:places, not served in 2.x): a place with the fields a request asked for; the others are null.
 */
public class Place {

    public enum Field {
        ID, NAME, ADDRESS, LAT_LNG, PLUS_CODE, ADDRESS_COMPONENTS
    }

    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;
    private final AddressComponents addressComponents;
    private final PlusCode plusCode;

    public Place(String id, String name, String address, LatLng latLng, AddressComponents addressComponents, PlusCode plusCode) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.addressComponents = addressComponents;
        this.plusCode = plusCode;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }

    public PlusCode getPlusCode() {
        return plusCode;
    }
}
