package com.ad.saferwatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.listener.NearbyLocationLoadingListener;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.utils.JUser;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out which locations are around the user, and drops an organization's locations from the
 * user's subscriptions, on the background thread that DataBaseOperationThread's work runs on.
 */
public class NearByLocationFillingThread {

    private final NearbyLocationLoadingListener listener;

    public NearByLocationFillingThread() {
        this(null);
    }

    public NearByLocationFillingThread(NearbyLocationLoadingListener listener) {
        this.listener = listener;
    }

    /**
     * Measures each location that is not disabled from the user's current position (rows read
     * back from the location table carry no status; disabled ones were deleted there), as the
     * location download workers do: those closer than Constant.shortLocationByDistance (12 km) become
     * StaticConstant.userNearestLocation, those closer than Constant.showNearestPublicLocation
     * (50 miles) become jUser.nearestLocationIds, which is saved. The distances are measured in the
     * background; both lists are replaced and the listener gets nearByLocationFilteringDone on the
     * main thread. The list given is copied first, so the caller may go on changing it.
     */
    public void startFilteringNearByLocation(ArrayList<LocationResponce> locations, final JUser jUser, final Context context) {
        final List<LocationResponce> allLocations = new ArrayList<>(locations);
        final LatLng userLatLng = new LatLng(jUser.getCurrentLatitude(), jUser.getCurrentLongitude());
        DataBaseOperationThread.DATABASE_EXECUTOR.execute(() -> {
            final ArrayList<LocationResponce> nearbyLocations = new ArrayList<>();
            final ArrayList<String> nearestLocationIds = new ArrayList<>();
            for (LocationResponce location : allLocations) {
                if ((location.status != null && location.status != 1) || location.latitude == null || location.longitude == null)
                    continue;
                double distance = SphericalUtil.computeDistanceBetween(new LatLng(location.latitude, location.longitude), userLatLng);
                if (distance < Constant.shortLocationByDistance) {
                    nearbyLocations.add(location);
                }
                if (distance < Constant.showNearestPublicLocation) {
                    nearestLocationIds.add(location.locationID);
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                StaticConstant.userNearestLocation.clear();
                StaticConstant.userNearestLocation.addAll(nearbyLocations);
                jUser.nearestLocationIds.clear();
                jUser.nearestLocationIds.addAll(nearestLocationIds);
                jUser.save(context, jUser);
                if (listener != null) {
                    listener.nearByLocationFilteringDone();
                }
            });
        });
    }

    /**
     * For an organization the user has left: marks each of its stored locations as neither
     * subscribed nor a geofence location, and takes them out of the user's geofence locations,
     * which is saved.
     */
    public void unSubScribeLocationOfOrg(final String organizationId, Context context) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DataBaseOperationThread.DATABASE_EXECUTOR.execute(() -> {
            DatabaseHelper database = DatabaseHelper.getInstance(appContext);
            final List<String> locationIds = new ArrayList<>();
            for (LocationResponce location : database.getLocationListByOrgId(organizationId)) {
                database.updateLocationAsSubscribeLocation(location.locationID, 0);
                database.updateLocationAsGeofenceLocation(location.locationID, 0);
                locationIds.add(location.locationID);
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                JUser jUser = JUser.getInstance(appContext);
                if (jUser.geofenceLocations != null) {
                    jUser.geofenceLocations.removeAll(locationIds);
                }
                jUser.save(appContext, jUser);
            });
        });
    }
}
