/*
 * Spherical-earth helpers for plain coordinates and Google Maps types. distanceMeters combines the
 * haversine ground distance with the elevation difference, and distanceInMeters only forwards to
 * it. offsetLatLng projects a point along a bearing, and boundsAround calls it twice to build a
 * box around a centre.
 */
package com.daltavex.hindapp.helpers;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class GeoUtils {

    private static double EARTH_RADIUS = 6371009.0;

    /**
     * Arguments come as lat1, lat2, lng1, lng2, not as point pairs.
     */
    public static double distanceMeters(double lat1, double lat2, double lng1, double lng2, double el1, double el2) {
        final int R = 6371; // Radius of the earth

        double latDistance = Math.toRadians(lat2 - lat1);
        double lonDistance = Math.toRadians(lng2 - lng1);
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = R * c * 1000; // convert to meters

        // Ground distance and height gap combine by Pythagoras; identical coordinates with a 3 m
        // height gap give 3 m.
        double height = el1 - el2;

        distance = Math.pow(distance, 2) + Math.pow(height, 2);

        return Math.sqrt(distance);
    }

    public static double distanceInMeters(double lat1, double lat2, double lng1, double lng2, double el1, double el2) {
        return distanceMeters(lat1, lat2, lng1, lng2, el1, el2);
    }

    public static LatLng offsetLatLng(LatLng latLng, double distanceInMeters, double bearingDegrees) {
        // Converts metres to an angle using EARTH_RADIUS in metres; bearing 0 moves north and 90
        // moves east.
        double angularDistance = distanceInMeters / EARTH_RADIUS;
        bearingDegrees = Math.toRadians(bearingDegrees);
        double fromLatInRadians = Math.toRadians(latLng.latitude);
        double fromLonInRadians = Math.toRadians(latLng.longitude);

        double toLatInRadians = Math.asin(Math.sin(fromLatInRadians) * Math.cos(angularDistance) + Math.cos(fromLatInRadians) * Math.sin(angularDistance) * Math.cos(bearingDegrees));
        double toLonInRadians = fromLonInRadians + Math.atan2(Math.sin(bearingDegrees) * Math.sin(angularDistance) * Math.cos(fromLatInRadians), Math.cos(angularDistance) - Math.sin(fromLatInRadians) * Math.sin(toLatInRadians));

        return new LatLng(Math.toDegrees(toLatInRadians), Math.toDegrees(toLonInRadians));
    }

    public static LatLngBounds boundsAround(LatLng location, double radiusMeters) {
        double sqrt2 = Math.sqrt(2.0);
        // Corners lie radius times √2 away along the diagonals, so for radius 1000 m each corner
        // is about 1000 m north and east, or south and west, of the centre.
        LatLng southwest = offsetLatLng(location, radiusMeters * sqrt2, 180 + 45);
        LatLng northeast = offsetLatLng(location, radiusMeters * sqrt2, 45);
        return new LatLngBounds(southwest, northeast);
    }
}
