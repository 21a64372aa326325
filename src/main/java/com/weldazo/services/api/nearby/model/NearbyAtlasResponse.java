package com.weldazo.services.api.nearby.model;

/**
 * Answer of the nearby search. Nothing in the app reads its content.
 */
public class NearbyAtlasResponse {
}
