package com.google.android.libraries.places.api.model;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Places SDK 2.x (com.google.android.libraries.places:places, not served in 2.x): one part of a place's address with its types (e.g. "locality").
 */
public class AddressComponent {
    private final String name;
    private final List<String> types;

    public AddressComponent(String name, List<String> types) {
        this.name = name;
        this.types = Collections.unmodifiableList(types);
    }

    public String getName() {
        return name;
    }

    public List<String> getTypes() {
        return types;
    }
}
