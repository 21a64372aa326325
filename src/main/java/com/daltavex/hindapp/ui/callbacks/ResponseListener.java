/*
 * Reports whether a request succeeded, together with an error string.
 */
package com.daltavex.hindapp.ui.callbacks;

public interface ResponseListener {
    void onResponse(boolean success, String error);
}
