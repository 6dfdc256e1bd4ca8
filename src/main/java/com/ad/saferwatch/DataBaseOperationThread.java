package com.ad.saferwatch;

import android.os.Handler;
import android.os.Looper;

import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.listener.DatabaseOperationListner;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.utils.JUser;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the location work on DatabaseHelper off the main thread. All such work, this class's and
 * NearByLocationFillingThread's, runs on one background thread in the order it was started, so a
 * delete started before a load is done before it. Built with a listener, it tells the listener on
 * the main thread when each job is done, passing the loaded list; built without one, it only does
 * the work.
 */
public class DataBaseOperationThread {

    static final ExecutorService DATABASE_EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DataBaseOperationThread");
        thread.setDaemon(true);
        return thread;
    });

    private final DatabaseOperationListner listener;

    public DataBaseOperationThread() {
        this(null);
    }

    public DataBaseOperationThread(DatabaseOperationListner listener) {
        this.listener = listener;
    }

    /**
     * Loads the locations of the user's organization for this session
     * (JUser.getOrganizationIdForAppSession); the listener gets locationByOrgIdLoadedFromDb.
     */
    public void getLocationByOrgIdFromDb(final DatabaseHelper database, JUser jUser) {
        final String organizationId = jUser.getOrganizationIdForAppSession();
        DATABASE_EXECUTOR.execute(() -> {
            final ArrayList<LocationResponce> locations = database.getLocationListByOrgId(organizationId);
            report(() -> listener.locationByOrgIdLoadedFromDb(locations));
        });
    }

    /**
     * Loads every stored location; the listener gets allSWLocationLoadedFromDb.
     */
    public void loadSWLocationFromDb(final DatabaseHelper database) {
        DATABASE_EXECUTOR.execute(() -> {
            final ArrayList<LocationResponce> locations = database.getAllLocation();
            report(() -> listener.allSWLocationLoadedFromDb(locations));
        });
    }

    /**
     * Loads the locations kept in the nearby table; the listener gets nearbyLocationLoadedFromDb.
     */
    public void getNearByLocationFromDb(final DatabaseHelper database) {
        DATABASE_EXECUTOR.execute(() -> {
            final ArrayList<LocationResponce> locations = database.getNearByLocations();
            report(() -> listener.nearbyLocationLoadedFromDb(locations));
        });
    }

    /**
     * Adds the locations to the nearby table. The list is copied first, so the caller may go on
     * changing it; the listener gets nearbyLocationInsertedIntoDb.
     */
    public void insertNearbyLocationIntoDb(final DatabaseHelper database, ArrayList<LocationResponce> nearbyLocations) {
        final ArrayList<LocationResponce> locations = new ArrayList<>(nearbyLocations);
        DATABASE_EXECUTOR.execute(() -> {
            database.insertNearByLocationsInDataBase(locations);
            report(() -> listener.nearbyLocationInsertedIntoDb());
        });
    }

    /**
     * Empties the nearby table; the listener gets nearbyLocationRecordsDeleted.
     */
    public void deleateNearbyLocation(final DatabaseHelper database) {
        DATABASE_EXECUTOR.execute(() -> {
            database.deleteAllRecordsFromTable("nearby_locations");
            report(() -> listener.nearbyLocationRecordsDeleted());
        });
    }

    /**
     * Deletes the private locations of the organization, or every private location when the id is
     * empty; the listener gets privateLocationDeleted.
     */
    public void deletePrivateLocationFromDb(final DatabaseHelper database, final String organizationId) {
        DATABASE_EXECUTOR.execute(() -> {
            database.deletePrivateLocationFromDb(organizationId);
            report(() -> listener.privateLocationDeleted());
        });
    }

    private void report(Runnable callback) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(callback);
        }
    }
}
