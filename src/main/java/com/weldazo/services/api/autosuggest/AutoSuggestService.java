package com.weldazo.services.api.autosuggest;

import com.daltavex.hindapp.models.SuggestionResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The Interface AutoSuggestService.
 * <p>
 * To get information related to the geographic coordinates of a user input search string
 * </p>
 *
 */
public interface AutoSuggestService {

    /**
     * Absolute URL, so the base URL is ignored. Retrofit leaves null arguments out of the query
     * string.
     */
    @GET(
            "https://search-host.example/api/places/search/json"
    )
    public Call<SuggestionResponse> getCall(@Query(
            "query"
    ) String
                                                          query, @Query("location") String location, @Query("zoom") String zoom, @Query("tokenizeAddress") String tokenizeAddress, @Query("pod") String pod, @Query("filter") String filter);
}
