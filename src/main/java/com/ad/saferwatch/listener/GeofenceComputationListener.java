/*
 * Signals that a geofence computation has finished; no result is passed.
 */
package com.ad.saferwatch.listener;

public interface GeofenceComputationListener {
    public void afterGeofenceComputation();
}
