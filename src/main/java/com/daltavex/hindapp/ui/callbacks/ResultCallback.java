/*
 * Generic callback that passes a success flag and a result of type T.
 */
package com.daltavex.hindapp.ui.callbacks;

public interface ResultCallback<T> {
    void onResult(boolean success, T result);
}
