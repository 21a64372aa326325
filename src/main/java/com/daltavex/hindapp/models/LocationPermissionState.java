/*
 * Enumerates location-permission outcomes, each carrying a fixed integer code.
 */
package com.daltavex.hindapp.models;

public enum LocationPermissionState {
    PERMISSION_SKIP(1),
    CONFIRMATION_SKIP(2),
    CANT_REQUEST_PERMISSION(3),
    LOCATION_RETRIEVAL_FAILED(4),
    CREATE_POST(5),
    UNKNOWN(9);

    private final int value;

    private LocationPermissionState(int value) {
        this.value = value;
    }

    /**
     * UNKNOWN carries 9, so codes skip 6 to 8 and differ from ordinal().
     */
    public int getValue() {
        return value;
    }
}
