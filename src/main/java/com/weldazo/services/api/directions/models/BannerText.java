package com.weldazo.services.api.directions.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public class BannerText {

    /**
     * Reads and writes the fields by reflection, through a Gson without the directions factory.
     */
    public static TypeAdapter<BannerText> typeAdapter(Gson gson) {
        return new Gson().getAdapter(BannerText.class);
    }
}
