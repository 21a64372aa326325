package com.google.android.libraries.places.api.model;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Places SDK 2.x (com.google.android.libraries.places:places, not served in 2.x): the address components of a place.
 */
public class AddressComponents {
    private final List<AddressComponent> components;

    public AddressComponents(List<AddressComponent> components) {
        this.components = Collections.unmodifiableList(components);
    }

    public List<AddressComponent> asList() {
        return components;
    }
}
