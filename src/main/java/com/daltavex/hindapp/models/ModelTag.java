/*
 * Declares an empty interface with no methods, so implementing it adds no behaviour.
 */
package com.daltavex.hindapp.models;

public interface ModelTag {

}
