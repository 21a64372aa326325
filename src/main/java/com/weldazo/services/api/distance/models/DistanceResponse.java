package com.weldazo.services.api.distance.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public class DistanceResponse {

    /**
     * Reads and writes the fields by reflection, through a Gson without the directions factory.
     */
    public static TypeAdapter<DistanceResponse> typeAdapter(Gson gson) {
        return new Gson().getAdapter(DistanceResponse.class);
    }
}
