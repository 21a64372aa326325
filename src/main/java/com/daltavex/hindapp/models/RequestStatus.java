/*
 * Enumerates request lifecycle states whose strings equal their constant names.
 */
package com.daltavex.hindapp.models;

public enum RequestStatus {
    DEFAULT("DEFAULT"),
    REQUESTING("REQUESTING"),
    RECEIVING("RECEIVING"),
    SUCCESS("SUCCESS"),
    FAILED("FAILED"),
    ;

    private final String string;

    private RequestStatus(String s) {
        string = s;
    }

    public String getString() {
        return this.string;
    }

    /**
     * Case-insensitive lookup; unknown or null input yields DEFAULT.
     */
    public static RequestStatus fromString(String s) {
        for (RequestStatus status : RequestStatus.values()) {
            if (status.getString().equalsIgnoreCase(s)) {
                return status;
            }
        }
        return RequestStatus.DEFAULT;
    }
}
