/*
 * Wraps one FusedLocationProviderClient and one callback per instance, so each GetLocation starts
 * and stops only its own updates. The three request settings are fields read each time a
 * LocationRequest is built. A change through a setter therefore takes effect only at the next
 * settings check or locationPermissionAllow, and updates already running are not changed. Every
 * listener callback except locationPermAllow arrives asynchronously.
 */
package com.ad.saferwatch.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ad.saferwatch.Constant;
import com.ad.saferwatch.listener.LocationListener;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;

/**
 * Location updates from the fused location provider, reported to a LocationListener. A start goes
 * displayLocationSettingsRequest (the device's location settings; locationServiceNotSatisfied when
 * they are not met), then checkLocationPermission (requestForLocationPermission while fine
 * location is not granted), then locationPermissionAllow, which starts the updates
 * (locationPermAllow, then locationUpdated for each fix).
 *
 * Logout sets the preference REMOVED_LOCATION_CALLBACK before it removes the updates. While it is
 * set, every GetLocation drops the fixes it gets and stops its updates, so screens and the service
 * that started updates of their own stop with it.
 */
public class GetLocation {

    private final Context mContext;
    private final LocationListener mLocationListener;
    private final FusedLocationProviderClient mFusedLocationClient;
    /**
     * Not final, so the setters below can change them before the request is built again.
     */
    private long mIntervalInMillisec;
    private long mFastestIntervalInMillisec;
    private float mSmallestDisplacementInMeter;

    /**
     * One callback kept for the whole life of the instance, so removeLocationUpdates matches the
     * same object that requestLocationUpdates registered.
     */
    private final LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult locationResult) {
            // The preference is read on every fix, so a logout stops this instance the next time
            // it gets a fix, even if it was not the one logout removed.
            if (SharedPrefUtility.getInstance(mContext).getPreferenceValue(Constant.REMOVED_LOCATION_CALLBACK, false)) {
                removeLocationUpdate();
                return;
            }
            mLocationListener.locationUpdated(locationResult);
        }
    };

    /**
     * @param intervalInMillisec           the wanted time between fixes
     * @param fastestIntervalInMillisec    the shortest time between fixes the listener accepts
     * @param smallestDisplacementInMeter  the least move that gives a new fix; 0 for any
     */
    public GetLocation(Context context, long intervalInMillisec, long fastestIntervalInMillisec,
                       float smallestDisplacementInMeter, LocationListener locationListener) {
        mContext = context;
        mLocationListener = locationListener;
        mIntervalInMillisec = intervalInMillisec;
        mFastestIntervalInMillisec = fastestIntervalInMillisec;
        mSmallestDisplacementInMeter = smallestDisplacementInMeter;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
    }

    public void setmIntervalInMillisec(long intervalInMillisec) {
        mIntervalInMillisec = intervalInMillisec;
    }

    public void setMfastestIntervalInMillisec(long fastestIntervalInMillisec) {
        mFastestIntervalInMillisec = fastestIntervalInMillisec;
    }

    public void setmSmallestDisplacementInMeter(float smallestDisplacementInMeter) {
        mSmallestDisplacementInMeter = smallestDisplacementInMeter;
    }

    /**
     * Checks the device's location settings against a high-accuracy request; when they are met the
     * permission is checked next. The answer arrives later, from Play services.
     */
    public void displayLocationSettingsRequest() {
        // Uses the same request as the updates will, so the settings are checked against the real
        // priority and intervals.
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(buildLocationRequest())
                .build();
        LocationServices.getSettingsClient(mContext).checkLocationSettings(settingsRequest)
                .addOnSuccessListener(response -> checkLocationPermission())
                .addOnFailureListener(e -> {
                    // Failures of any other kind give the listener no callback, and the start just
                    // stops there.
                    if (e instanceof ApiException) {
                        mLocationListener.locationServiceNotSatisfied((ApiException) e);
                    }
                });
    }

    /**
     * Starts the updates when fine location is granted, else asks the listener to request it.
     */
    public void checkLocationPermission() {
        // Only fine location counts, so a grant of coarse location alone still leads to a request.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationPermissionAllow();
        } else {
            mLocationListener.requestForLocationPermission();
        }
    }

    /**
     * Called once fine location is granted: starts the updates, delivered on the main thread. A
     * second call replaces the first request.
     */
    @SuppressLint("MissingPermission")
    public void locationPermissionAllow() {
        // Passing the main Looper means locationUpdated runs on the UI thread, so listeners may
        // touch views directly.
        mFusedLocationClient.requestLocationUpdates(buildLocationRequest(), mLocationCallback, Looper.getMainLooper());
        mLocationListener.locationPermAllow();
    }

    /**
     * Stops the updates this GetLocation started.
     */
    public void removeLocationUpdate() {
        // Removes only mLocationCallback, so other GetLocation instances keep their updates.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    private LocationRequest buildLocationRequest() {
        // The interval sets the wanted rate, the minimum interval caps how often fixes come, and
        // the minimum distance suppresses fixes closer than that many metres.
        return new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, mIntervalInMillisec)
                .setMinUpdateIntervalMillis(mFastestIntervalInMillisec)
                .setMinUpdateDistanceMeters(mSmallestDisplacementInMeter)
                .build();
    }
}
