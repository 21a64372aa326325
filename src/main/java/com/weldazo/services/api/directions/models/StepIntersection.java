package com.weldazo.services.api.directions.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public class StepIntersection {

    /**
     * Reads and writes the fields by reflection, through a Gson without the directions factory.
     */
    public static TypeAdapter<StepIntersection> typeAdapter(Gson gson) {
        return new Gson().getAdapter(StepIntersection.class);
    }
}
