/*
 * Holds a place's id, area and address as character sequences; toString returns the area text, so
 * area must be non-null before toString is called.
 */
package com.daltavex.hindapp.models;

public class PlaceModel2 implements ModelTag {

    public CharSequence placeId;
    public CharSequence area;
    public CharSequence address;

    public PlaceModel2(CharSequence placeId, CharSequence area, CharSequence address) {
        this.placeId = placeId;
        this.area = area;
        this.address = address;
    }

    public CharSequence getAddress() {
        return address;
    }

    public CharSequence getArea() {
        return area;
    }

    public CharSequence getPlaceId() {
        return placeId;
    }

    @Override
    public String toString() {
        return area.toString();
    }
}
