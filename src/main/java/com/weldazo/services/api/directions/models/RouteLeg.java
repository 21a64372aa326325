package com.weldazo.services.api.directions.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public class RouteLeg {

    /**
     * Reads and writes the fields by reflection, through a Gson without the directions factory.
     */
    public static TypeAdapter<RouteLeg> typeAdapter(Gson gson) {
        return new Gson().getAdapter(RouteLeg.class);
    }
}
