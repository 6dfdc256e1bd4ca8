/*
 * Adds success and error-response callbacks to the inherited failure callback, each taking an
 * untyped Object.
 */
package com.ad.saferwatch.listener;

public interface APIResponseListener extends APIFailureListener{
    void onResponse(Object responseObj);
    void onErrorResponse(Object errorObj);
}
