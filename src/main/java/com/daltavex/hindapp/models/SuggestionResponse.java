package com.daltavex.hindapp.models;

import com.weldazo.services.api.autosuggest.model.AutoSuggestAtlasResponse;

/**
 * Location suggestions from the places API, in the autosuggest answer's shape.
 */
public class SuggestionResponse extends AutoSuggestAtlasResponse {
}
