package com.weldazo.services.api.distance.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public class DistanceResults {

    /**
     * Reads and writes the fields by reflection, through a Gson without the directions factory.
     */
    public static TypeAdapter<DistanceResults> typeAdapter(Gson gson) {
        return new Gson().getAdapter(DistanceResults.class);
    }
}
