package com.weldazo.services.api.directions.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public class IntersectionLanes {

    /**
     * Reads and writes the fields by reflection, through a Gson without the directions factory.
     */
    public static TypeAdapter<IntersectionLanes> typeAdapter(Gson gson) {
        return new Gson().getAdapter(IntersectionLanes.class);
    }
}
