package com.weldazo.services.api.geocoding;

/**
 * Answer of the geocoding call. Nothing in the app reads its content.
 */
public class GeoCodeResponse {
}
