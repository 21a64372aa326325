package com.weldazo.services.api.directions;

import com.google.gson.TypeAdapterFactory;

/**
 * Gson factory for the directions and distance models; AutoValueGson_DirectionsAdapterFactory is
 * the implementation.
 */
public abstract class DirectionsAdapterFactory implements TypeAdapterFactory {
}
