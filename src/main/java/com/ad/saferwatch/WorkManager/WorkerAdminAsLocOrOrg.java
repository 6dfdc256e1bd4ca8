/*
 * Refreshes the user's profile and location privileges and subscribes the user on the server to
 * geofence locations, chiefly those whose polygon contains the current position. A LOCATION_ID
 * already in the user's geofence list skips the profile fetch and is resubscribed directly.
 * Otherwise the profile is fetched: organization users without REQUEST_FOR_LOCATION_ADMIN page
 * through their organization's private locations and test each polygon, while others combine
 * stored nearby geofence locations with private profile locations they are inside. Both paths end
 * in one subscribe/unsubscribe request built from localGeofenceLocations and the shared
 * StaticConstant.disableLocationIds, and the instance fields carry state between callbacks.
 */
package com.ad.saferwatch.WorkManager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.ad.saferwatch.Constant;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.responsemodel.PageKey;
import com.ad.saferwatch.responsemodel.PublicLocationResponce;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.webservice.APIClient;
import com.ad.saferwatch.webservice.WebServiceCallBack;
import com.ad.saferwatch.webservice.WebServiceManager;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class WorkerAdminAsLocOrOrg extends BaseWorker {

    /**
     * Counts getlocationslist callbacks that have finished, whether they succeeded or failed; it
     * is compared with numberOfApiCall to tell when the last page has answered.
     */
    private int apiExecuteCount;
    /**
     * Counts getlocationslist requests issued. It is incremented before each post, so a follow-up
     * page request is counted as soon as it is made.
     */
    private int numberOfApiCall;
    private String locationId = "";
    private DatabaseHelper database;
    private JUser jUser;
    /**
     * Ids sent as subscribe_loc_ids with geofence on. Because it is a set, an id found by several
     * sources is sent once.
     */
    private Set<String> localGeofenceLocations = new HashSet<>();
    /**
     * Locations collected across all downloaded pages; they are stored and tested only after the
     * last page answers.
     */
    private ArrayList<LocationResponce> tempLocationList = new ArrayList<>();
    /**
     * When true, the profile path skips the organization download even for organization users.
     */
    private boolean REQUEST_FOR_LOCATION_ADMIN;
    private String organization_id = "";
    /**
     * Holds the id taken out of jUser.geofenceLocations at the start of doWork so
     * restoreRemovedGeofenceLocation can put it back; it is null when nothing was removed.
     */
    private String removedGeofenceLocationId;


    public WorkerAdminAsLocOrOrg(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // getString yields null when the key is absent, which sends the worker down the profile
        // path.
        locationId = getInputData().getString("LOCATION_ID");
        REQUEST_FOR_LOCATION_ADMIN = getInputData().getBoolean("REQUEST_FOR_LOCATION_ADMIN", false);

        jUser = JUser.getInstance(getApplicationContext());
        database = DatabaseHelper.getInstance(getApplicationContext());

        if (locationId != null) {
            // An id that is already a geofence location is taken out of the user's list, saved,
            // and then subscribed again with geofence set. It is added back to the list after the
            // server call completes, whether it succeeds or fails.
            if (isAlreadyGeoFenceLocation(locationId)) {

                if (jUser.geofenceLocations != null) {
                    jUser.geofenceLocations.remove(locationId);
                    jUser.save(getApplicationContext(), jUser);
                    removedGeofenceLocationId = locationId;
                }

                localGeofenceLocations.add(locationId);
                PostRequestModel request = new PostRequestModel();
                request.subscribe_loc_ids = locationId;
                request.geofence = true;
                request.add_delay = false;
                request.unsubscribe_loc_ids = "";
                subUnSubLocation(request);
            } else {
                getProfile();
            }
        } else {
            getProfile();
        }
        // Success is returned right after the calls are started; their outcome never changes the
        // work result.
        return Result.success();
    }

    /**
     * Posts the subscribe/unsubscribe request. On a successful response it stores the returned
     * profile and privileges, marks every id in localGeofenceLocations as geofence in both jUser
     * and the database (flag 1), and saves jUser once. A non-success response restores the removed
     * id but still broadcasts and sets IS_PRIVILEGE_UPDATED_FOR_LOCATION. A transport failure only
     * restores the id, with no broadcast and no flag.
     */
    private void subUnSubLocation(PostRequestModel request) {
        WebServiceManager.post(getApplicationContext(), "subscribeunsubscribepublicorganizations", request, new WebServiceCallBack() {

            @Override
            public void onSuccess(ServerResponce responce, String StringResponce, Object response) {
                if (responce != null && responce.isSuccess()) {
                    saveGetProfileResponseAndLocationPrivilegesIncasMapJuser(responce.jsonString, "com.ad.saferwatch.ACTION_REFRESH_MANAGE_LOCATION");
                    for (String geofenceLocation : localGeofenceLocations) {
                        jUser.geofenceLocations.add(geofenceLocation);
                        database.updateLocationAsGeofenceLocation(geofenceLocation, 1);
                    }

                    jUser.save(getApplicationContext(), jUser);

                    Intent intent = new Intent("com.ad.saferwatch.ACTION_PROMOTED_ORGUSER");
                    getApplicationContext().sendBroadcast(intent);
                    SharedPrefUtility.getInstance(getApplicationContext()).putPreferenceValue("IS_PRIVILEGE_UPDATED_FOR_LOCATION", true);
                } else {
                    restoreRemovedGeofenceLocation();
                    Intent intent = new Intent("com.ad.saferwatch.ACTION_PROMOTED_ORGUSER");
                    getApplicationContext().sendBroadcast(intent);
                    SharedPrefUtility.getInstance(getApplicationContext()).putPreferenceValue("IS_PRIVILEGE_UPDATED_FOR_LOCATION", true);
                }
            }

            @Override
            public void onFailure(Object error, String errorMessage) {
                restoreRemovedGeofenceLocation();
            }
        });
    }

    /**
     * Re-adds the removed id only if it is still absent, so this call does not add it twice. It
     * then clears the field, so later calls do nothing.
     */
    private void restoreRemovedGeofenceLocation() {
        if (removedGeofenceLocationId != null && jUser.geofenceLocations != null
                && !jUser.geofenceLocations.contains(removedGeofenceLocationId)) {
            jUser.geofenceLocations.add(removedGeofenceLocationId);
            jUser.save(getApplicationContext(), jUser);
        }
        removedGeofenceLocationId = null;
    }

    /**
     * Fetches the profile and stores it with the privileges, then picks either the organization
     * download or the local geofence computation. A failed fetch ends the work with nothing
     * subscribed and no broadcast.
     */
    private void getProfile() {
        WebServiceManager.get(getApplicationContext(), "getuserprofiledetails", null, new WebServiceCallBack() {

            @Override
            public void onSuccess(ServerResponce responce, String StringResponce, Object response) {
                    if (responce != null && responce.isSuccess()) {
                            saveGetProfileResponseAndLocationPrivilegesIncasMapJuser(responce.jsonString, "com.ad.saferwatch.ACTION_REFRESH_MANAGE_LOCATION");
                            if (jUser.isOrgUser() && !REQUEST_FOR_LOCATION_ADMIN) {
                                    List<LocationProfileRes> organizationsRes = jUser.userProfile.userDetail.organizationsRes;
                                    // With no organizations the run stops here: there is no
                                    // download, no subscribe request and no preference flag.
                                    if (organizationsRes != null && organizationsRes.size() > 0) {
                                            // Only the first organization is used; its id goes
                                            // into every page request.
                                            organization_id = organizationsRes.get(0).getLocationOrOrganizationId();
                                            // A null page key asks for the first page.
                                            getPrivateLocation(null);
                                    }
                            } else {
                                    // The order matters. Stored nearby locations that are already
                                    // geofence are added first, then private profile locations the
                                    // user is inside, and only then is the single request built.
                                    reSubscribeGeofenceLocation();
                        HashSet<String> oldLocationIds = new HashSet<>();
                        HashSet<String> privateGeoLocations = cumputeGeoFencePrivateLocationFromGetProfileRes(oldLocationIds);
                        localGeofenceLocations.addAll(privateGeoLocations);
                        createRequestForSubScribeGeoLocation();

                    }
                }
            }

            @Override
            public void onFailure(Object error, String errorMessage) {

            }
        });
    }

    /**
     * Fills and returns the passed-in set with ids of private profile locations whose headquarter
     * polygon contains the current position and that are not yet geofence locations;
     * containsLocation with geodesic false joins the points with rhumb lines. Example: private
     * location A contains the user and is missing from jUser.geofenceLocations, so A is added.
     * Private location B also contains the user but is already listed, so B is left out here and
     * reaches the request only if reSubscribeGeofenceLocation added it.
     */
    private HashSet<String> cumputeGeoFencePrivateLocationFromGetProfileRes(HashSet<String> oldLocationIds) {
        List<LocationProfileRes> locationProfileResList = jUser.userProfile.userDetail.locationProfileRes;
        if (locationProfileResList != null && locationProfileResList.size() > 0) {
            double currentLatitude = jUser.getCurrentLatitude();
            double currentLongitude = jUser.getCurrentLongitude();
            for (LocationProfileRes profileRes : locationProfileResList) {
                // The location type is matched without regard to case; other types are ignored.
                if (profileRes.getLocationType().equalsIgnoreCase("private")) {
                    ArrayList<LatLng> latLngArrayList = new ArrayList<>();
                    for (int i = 0; i < profileRes.headquarter.polygone.size(); i++) {
                        LatLng latLng = new LatLng(profileRes.headquarter.polygone.get(i).polygonLat.doubleValue(),
                                profileRes.headquarter.polygone.get(i).polygonLng.doubleValue());
                        latLngArrayList.add(latLng);
                    }
                    if (PolyUtil.containsLocation(currentLatitude, currentLongitude, latLngArrayList, false)) {
                        if (!isAlreadyGeoFenceLocation(profileRes.getLocationOrOrganizationId())) {
                            oldLocationIds.add(profileRes.getLocationOrOrganizationId());
                        }
                    }
                }
            }
        }
        return oldLocationIds;
    }

    /**
     * Requests one page of the organization's private locations with status 1. Each response that
     * carries a page key triggers the next page, and isLocationDownloaded finishes once every
     * issued request has answered.
     */
    private void getPrivateLocation(PageKey pageKey) {
        PostRequestModel request = new PostRequestModel();
        request.organization_id = organization_id;
        request.location_type = "private";
        request.limit = request.pagesize = Constant.PAGESIZE;
        request.status = 1;
        request.location_id = null;
        request.location_ids = null;
        request.page_key = pageKey;
        // Counted before posting, so the issued total runs ahead of the finished count while a
        // page is in flight.
        numberOfApiCall++;
        WebServiceManager.post(getApplicationContext(), "getlocationslist", request, new WebServiceCallBack() {

            @Override
            public void onSuccess(ServerResponce responce, String StringResponce, Object response) {
                apiExecuteCount++;
                if (responce != null && responce.isSuccess()) {
                    PublicLocationResponce locationList = APIClient.getGsonAsConvert().fromJson(responce.jsonString, PublicLocationResponce.class);
                    // A null parse result is still treated as success and adds no locations.
                    if (locationList == null) {
                        isLocationDownloaded(true);
                        return;
                    }
                    // The next page is requested, and counted, before this callback reaches
                    // isLocationDownloaded. Example with two pages, where page 2 answers after
                    // page 1's callback returns: page 1 arrives with a key, the follow-up raises
                    // numberOfApiCall to 2 while apiExecuteCount is 1, so nothing finishes. Page 2
                    // then arrives without a key, both counts are 2, and the finishing steps run.
                    if (locationList.pageKey != null) {
                        getPrivateLocation(locationList.pageKey);
                    }
                    tempLocationList.addAll(locationList.locations);
                    isLocationDownloaded(true);
                } else {
                    // A failed page still counts as answered. If it was the last outstanding one,
                    // finishing proceeds with the pages collected so far but without updating the
                    // timestamp.
                    isLocationDownloaded(false);
                }
            }

            @Override
            public void onFailure(Object error, String errorMessage) {
                apiExecuteCount++;
                isLocationDownloaded(false);
            }
        });
    }

    /**
     * Runs the finishing steps only when every issued page request has answered; the timestamp is
     * updated only if that last answer succeeded.
     */
    private boolean isLocationDownloaded(boolean isSuccess) {

        if (apiExecuteCount == numberOfApiCall) {
            if (isSuccess) {
                long currentSecond = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                jUser.setLastLocationUpdatedDatetime(getApplicationContext(), currentSecond, jUser);
            }
            database.insertLocationListInDataBase(tempLocationList);
            // Disabled ids are read from the database into the shared
            // StaticConstant.disableLocationIds and then deleted from the database, so the next
            // subscribe request unsubscribes them.
            StaticConstant.disableLocationIds.addAll(database.getDiableLocationsID());
            database.deleteDisableLocationFromDb();
            // Stored nearby geofence ids are gathered before the downloaded list is tested, and
            // that test ends by sending the single subscribe request.
            reSubscribeGeofenceLocation();
            subscribeGeofenceLocationFromDownloadedLocationList();
            // This broadcast goes out once the request has been started, separate from the one
            // subUnSubLocation sends when the response arrives.
            Intent intent = new Intent("com.ad.saferwatch.ACTION_PROMOTED_ORGUSER");
            getApplicationContext().sendBroadcast(intent);
        }
        return true;
    }

    /**
     * Any downloaded location whose headquarter polygon contains the current position joins
     * localGeofenceLocations whatever its status. Separately, the distance in metres from the
     * location's own latitude and longitude is checked against two constants to fill the nearby
     * table and jUser.nearestLocationIds.
     */
    private void subscribeGeofenceLocationFromDownloadedLocationList() {
        // Active locations within 12 km are stored as nearby; those within 50 miles are kept as nearest.
        ArrayList<LocationResponce> nearByLocations = new ArrayList<>();

        for (LocationResponce locationResponce : this.tempLocationList) {
            if (PolyUtil.containsLocation(jUser.getCurrentLatitude(), jUser.getCurrentLongitude(), locationResponce.headquarter.getLatLngPolygonList(), false)) {
                localGeofenceLocations.add(locationResponce.locationID);
            }
            double distance = SphericalUtil.computeDistanceBetween(new LatLng(locationResponce.latitude, locationResponce.longitude), new LatLng(jUser.getCurrentLatitude(), jUser.getCurrentLongitude()));
            if (locationResponce.status == 1) {
                // Only locations with status 1 are counted.
                if (distance < Constant.shortLocationByDistance) {
                    nearByLocations.add(locationResponce);
                }
                if (distance < Constant.showNearestPublicLocation) {
                    jUser.nearestLocationIds.add(locationResponce.locationID);
                }
            }
        }
        // The subscribe request is started before the nearby table is written and before jUser is
        // saved with the new nearest ids.
        createRequestForSubScribeGeoLocation();
        database.insertNearByLocationsInDataBase(nearByLocations);
        jUser.save(getApplicationContext(), jUser);
    }

    /**
     * Joins ids with commas. For example, subscribe set {7} and disabled set {3, 4} give
     * subscribe_loc_ids "7" and unsubscribe_loc_ids "3,4", though set iteration order is not
     * fixed. When both strings are empty, no request is sent and only the privilege flag is set.
     */
    private void createRequestForSubScribeGeoLocation() {
        String unSubscribeLocationIds = "";
        String localGeofenceLocationsIds = "";
        if (!localGeofenceLocations.isEmpty()) {
            for (String locationId : localGeofenceLocations) {
                localGeofenceLocationsIds += TextUtils.isEmpty(localGeofenceLocationsIds) ? locationId : "," + locationId;
            }
        }
        if (StaticConstant.disableLocationIds.size() > 0) {
            for (String locationId : StaticConstant.disableLocationIds) {
                unSubscribeLocationIds += TextUtils.isEmpty(unSubscribeLocationIds) ? locationId : "," + locationId;
            }
            // The shared disabled ids are cleared once joined, so they go out in only one request.
            StaticConstant.disableLocationIds.clear();
        }
        if (!localGeofenceLocationsIds.isEmpty() || !unSubscribeLocationIds.isEmpty()) {
            PostRequestModel request = new PostRequestModel();
            request.subscribe_loc_ids = localGeofenceLocationsIds;
            request.geofence = true;
            request.add_delay = false;
            request.unsubscribe_loc_ids = unSubscribeLocationIds;
            subUnSubLocation(request);
        } else {
            SharedPrefUtility.getInstance(getApplicationContext()).putPreferenceValue("IS_PRIVILEGE_UPDATED_FOR_LOCATION", true);
        }
    }

    /**
     * Adds ids from the stored nearby_locations table that are already geofence locations, so an
     * existing geofence subscription is sent again. An empty table is skipped without being read.
     */
    private void reSubscribeGeofenceLocation() {
        ArrayList<LocationResponce> oldnearbyLocations = database.getRowCountFromTable("nearby_locations") > 0 ? database.getNearByLocations() : null;
        if (oldnearbyLocations != null) {
            for (LocationResponce oldLocationResponce : oldnearbyLocations) {
                if (isAlreadyGeoFenceLocation(oldLocationResponce.locationID)) {
                    this.localGeofenceLocations.add(oldLocationResponce.locationID);
                }
            }
        }
    }


    /**
     * Scans jUser.geofenceLocations in order. TextUtils.equals treats two nulls as equal, and a
     * null or empty list yields false.
     */
    public boolean isAlreadyGeoFenceLocation(String locationId) {
        if (jUser.geofenceLocations != null && jUser.geofenceLocations.size() > 0) {
            for (String geoLocationId : jUser.geofenceLocations) {
                if (TextUtils.equals(geoLocationId, locationId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
