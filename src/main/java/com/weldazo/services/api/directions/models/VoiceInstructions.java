package com.weldazo.services.api.directions.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public class VoiceInstructions {

    /**
     * Reads and writes the fields by reflection, through a Gson without the directions factory.
     */
    public static TypeAdapter<VoiceInstructions> typeAdapter(Gson gson) {
        return new Gson().getAdapter(VoiceInstructions.class);
    }
}
