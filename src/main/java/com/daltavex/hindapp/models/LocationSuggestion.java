/*
 * Wraps an ELocation from the autosuggest service so it can be handled as a ModelTag; geteLocation
 * returns the wrapped instance unchanged.
 */
package com.daltavex.hindapp.models;

import com.weldazo.services.api.autosuggest.model.ELocation;

public class LocationSuggestion implements ModelTag {
    ELocation eLocation;

    public LocationSuggestion(ELocation eLocation) {
        this.eLocation = eLocation;
    }

    public ELocation geteLocation() {
        return eLocation;
    }
}
