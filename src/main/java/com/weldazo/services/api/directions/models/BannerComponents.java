package com.weldazo.services.api.directions.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public class BannerComponents {

    /**
     * Reads and writes the fields by reflection, through a Gson without the directions factory.
     */
    public static TypeAdapter<BannerComponents> typeAdapter(Gson gson) {
        return new Gson().getAdapter(BannerComponents.class);
    }
}
