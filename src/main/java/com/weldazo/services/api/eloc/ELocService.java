package com.weldazo.services.api.eloc;

import com.weldazo.services.api.PlaceResponse;

import f.Call;
import f.b.GET;
import f.b.Path;
import f.b.Query;

/**
 * The REST key becomes a URL path segment; the eLoc is sent as place_id.
 */
public interface ELocService {

    @GET(a = "{restAPIKey}/place_detail")
    Call<PlaceResponse> getCall(@Path(a = "restAPIKey") String restAPIKey,
                                @Query(a = "place_id") String eLoc);
}
