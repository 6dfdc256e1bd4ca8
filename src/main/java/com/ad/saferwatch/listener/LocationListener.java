/*
 * Location callbacks for four events: permission granted, permission needed, a settings check that
 * failed with an ApiException, and each new LocationResult.
 */
package com.ad.saferwatch.listener;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.LocationResult;

public interface LocationListener {
    void locationPermAllow();
    void locationServiceNotSatisfied(ApiException exception);
    void locationUpdated(LocationResult locationResult);
    void requestForLocationPermission();
}
