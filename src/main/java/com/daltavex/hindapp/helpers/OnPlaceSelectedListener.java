/*
 * Callback through which an ELocation is handed to the implementer.
 */
package com.daltavex.hindapp.helpers;

import com.weldazo.services.api.autosuggest.model.ELocation;

public interface OnPlaceSelectedListener {
    void onPlaceSelected(ELocation suggestionElocation);
}
