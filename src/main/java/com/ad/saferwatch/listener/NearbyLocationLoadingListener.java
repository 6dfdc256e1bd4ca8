/*
 * Signals that filtering of nearby locations has finished, without passing any results.
 */
package com.ad.saferwatch.listener;

public interface NearbyLocationLoadingListener {
    void nearByLocationFilteringDone();
}
