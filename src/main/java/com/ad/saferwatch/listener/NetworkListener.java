/*
 * Reports an HTTP or network error as a message string.
 */
package com.ad.saferwatch.listener;

public interface NetworkListener {
    void onHttpOrNetworkError(String errorMessage);
}
