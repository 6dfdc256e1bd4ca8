/*
 * Callback for a failed API call; the error arrives as an untyped Object.
 */
package com.ad.saferwatch.listener;

public interface APIFailureListener {
    void onAPIFailure(Object errorObj);
}
