package com.ad.saferwatch.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.DataBaseOperationThread;
import com.ad.saferwatch.R;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.listener.LocationListener;
import com.ad.saferwatch.models.CurrentLocationDetail;
import com.ad.saferwatch.requestmodel.EmgLocationOrOrganization;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.IntelFeeds;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;
import com.ad.saferwatch.webservice.WebServiceCallBack;
import com.ad.saferwatch.webservice.WebServiceManager;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import io.flic.flic2libandroid.Flic2Button;
import io.flic.flic2libandroid.Flic2Manager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements LocationListener {
    private App applicationInstant;
    private DatabaseHelper database;
    public JUser jUser;
    private HashSet<String> newGeofenceLocation = new HashSet<>();
    private HashSet<String> oldGeofenceLocation = new HashSet<>();
    private HashMap<String, LocationProfileRes> tempNewGeofenceLocationList = new HashMap<>();
    private HashMap<String, LocationProfileRes> tempOldGeofenceLocationList = new HashMap<>();
    private int flickAction = -1;



    /**
     * Diffs the user's current position against the stored geofence list: ids whose polygon
     * contains the position go into the passed set, entries not yet in jUser.geofenceLocations are
     * new, and stored entries the user is now outside are old. The new/old sets and their maps are
     * cleared first, so they describe only this run.
     */
    private HashSet<String> cumputeGeoFencePrivateLocationFromGetProfileRes(HashSet<String> hashSet) {

        List<LocationProfileRes> privateCorporateLocations = jUser.userProfile.userDetail.locationProfileRes;

        newGeofenceLocation.clear();
        oldGeofenceLocation.clear();
        tempNewGeofenceLocationList.clear();
        tempOldGeofenceLocationList.clear();


        // An empty profile location list leaves the passed set unchanged and the new/old sets
        // empty.
        if (privateCorporateLocations.size() > 0) {
             double latitude  = jUser.getCurrentLatitude();
             double longitude = jUser.getCurrentLongitude();


            for (LocationProfileRes privateCorporateLocation : privateCorporateLocations) {

                boolean isUserLiewithinGeoFence = false;
                boolean isAlradyGeoFenceLocation = false;
                ArrayList<LatLng> polygoneListToDrowOnMap = new ArrayList<>();


                // A location with an empty polygon list yields no points, so the user is never
                // inside it.
                for (int i = 0; i < privateCorporateLocation.headquarter.polygone.size(); i++) {

                    polygoneListToDrowOnMap.add(new LatLng(privateCorporateLocation.headquarter.polygone.get(i).polygonLat, privateCorporateLocation.headquarter.polygone.get(i).polygonLng));
                }


                isAlradyGeoFenceLocation = isAlreadyGeoFenceLocation(privateCorporateLocation.getLocationOrOrganizationId(), jUser.geofenceLocations);
                // The last argument false makes PolyUtil join the points with straight rhumb-line
                // edges instead of great-circle edges.
                boolean checkUserInGeofence = PolyUtil.containsLocation(latitude, longitude, polygoneListToDrowOnMap, false);


                if(checkUserInGeofence){

                    //add in current geofence location list
                    hashSet.add(privateCorporateLocation.getLocationOrOrganizationId());

                    //if user is entering in geofence location then add in new geofence location
                    if (!isAlradyGeoFenceLocation) {
                        newGeofenceLocation.add(privateCorporateLocation.getLocationOrOrganizationId());
                        privateCorporateLocation.isGeofence = true;

                        // Ids listed in StaticConstant.disableLocationIds still count as entered
                        // but are kept out of tempNewGeofenceLocationList; equalsIgnoreCase makes
                        // the match case-insensitive.
                        boolean isDisable = true;

                        for (String location : StaticConstant.disableLocationIds) {

                            if (privateCorporateLocation.getLocationOrOrganizationId().equalsIgnoreCase(location)) {
                                isDisable = false;
                            }
                        }
                        if (isDisable) {
                            tempNewGeofenceLocationList.put(privateCorporateLocation.getLocationOrOrganizationId(), privateCorporateLocation);
                        }
                    }

                    isUserLiewithinGeoFence = true;
                }


                // Leaving a geofence is recorded only for ids that were stored before and whose
                // polygon no longer contains the user, so ids never stored are never reported as
                // old.
                if (isAlradyGeoFenceLocation && !isUserLiewithinGeoFence) {
                    oldGeofenceLocation.add(privateCorporateLocation.getLocationOrOrganizationId());
                    privateCorporateLocation.isGeofence = false;
                    tempOldGeofenceLocationList.put(privateCorporateLocation.getLocationOrOrganizationId(), privateCorporateLocation);

                }
            }
        }
        return hashSet;
    }


    /**
     * Feeds a fixed 25 m accuracy, so a fix is accepted only when it moved over 20 m from the last
     * accepted position.
     */
    public void geoFenceTestFunction(double lat, double lng ) {
        newGpsCoordinateReceived(lat, lng, 25);

    }

    protected void getLastKnowLocation(){
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
            LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(location -> {
                if(location != null){
                    // Same rule as in locationUpdated: the last known fix is ignored during an
                    // emergency or staff assist. Without fine location permission, this method
                    // returns without asking for it.
                    if(!SharedPrefUtility.getInstance(this).getPreferenceValue("IS_IN_EMERGENCY", false) && !SharedPrefUtility.getInstance(this).getPreferenceValue("IS_IN_STAFF_ASSIST", false)){
                        newGpsCoordinateReceived(location.getLatitude(), location.getLongitude(), location.getAccuracy());
                    }
                }
            });

    }

    /**
     * Updates are ignored until the user profile and its details are loaded. A pending panic takes
     * priority over position tracking.
     */
    @Override
    public void locationUpdated(LocationResult locationResult) {
        if (locationResult == null) return;

        if (jUser == null) {
            jUser = JUser.getInstance(this);
        }

        if (jUser.userProfile != null && jUser.userProfile.userDetail != null) {

            if (applicationInstant.isPanicButtonPressed()) {
                createEmergencyByPanic();
            } else if(!SharedPrefUtility.getInstance(this).getPreferenceValue("IS_IN_EMERGENCY", false) && !SharedPrefUtility.getInstance(this).getPreferenceValue("IS_IN_STAFF_ASSIST", false)){
                newGpsCoordinateReceived(locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude(),locationResult.getLastLocation().getAccuracy());
            }
        }
    }

    protected void newGpsCoordinateReceived(double lat, double lng, float accuracy) {
        double distanceTravelByUser = 0.0;
        double distanceInMeter = 0.0;
        // First fix, or no stored anchor point: both the anchor and the current position are set,
        // and the nearby list is loaded without any distance check.
        if ((jUser.getCurrentLatitude() == 0.0 && jUser.getCurrentLongitude() == 0.0) || jUser.getLastSavedCoordinateOnLocationSorted() == null) {
            jUser.setLastSavedCoordinateOnLocationSorted(new LatLng(lat, lng));
            jUser.setLatLngAndTime(this, lat, lng, 123L, jUser);
            showLog("backgroundforeground", jUser.getCurrentLatitude() + " " + jUser.getCurrentLongitude());
            applicationInstant.setCurrentLocationDetail(getLocationDetail());
            showGeoFenceLocationFromGetProfileRes();
            loadNearBySwLocationIntoStaticVariableForThisUserCordinate();
        } else {

            // distanceInMeter is measured from the last accepted position, while
            // distanceTravelByUser is measured from the anchor point that changes only on a 10 km
            // jump.
            distanceInMeter = SphericalUtil.computeDistanceBetween(new LatLng(jUser.getCurrentLatitude(), jUser.getCurrentLongitude()), new LatLng(lat, lng));

            if (jUser.getLastSavedCoordinateOnLocationSorted() != null)
                distanceTravelByUser = SphericalUtil.computeDistanceBetween(jUser.getLastSavedCoordinateOnLocationSorted(), new LatLng(lat, lng));

            showLog("backgroundforeground", " --  distanceInMeter   -- " + distanceInMeter + "  distanceTravelByUser " + distanceTravelByUser);
            // Moving more than 10 km (10 * 1000 m) from the anchor point resets the anchor, drops
            // the cached nearby locations in memory and in the database, and reloads them around
            // the new position.
            if (distanceTravelByUser > 10 * 1000) {
                if (!applicationInstant.isManuallySelectedLocationOnReportScreen()) {
                    userLocationUpdated();
                }
                jUser.setLastSavedCoordinateOnLocationSorted(new LatLng(lat, lng));
                jUser.setLatLngAndTime(this, lat, lng, 123L, jUser);
                showGeoFenceLocationFromGetProfileRes();
                StaticConstant.userNearestLocation.clear();
                DataBaseOperationThread dataBaseInsert = new DataBaseOperationThread();
                dataBaseInsert.deleateNearbyLocation(database);
                loadNearBySwLocationIntoStaticVariableForThisUserCordinate();

                applicationInstant.setCurrentLocationDetail(getLocationDetail());

            } else if (distanceInMeter > 20 || accuracy < 16) {
                jUser.setLatLngAndTime(this, lat, lng, 123L, jUser);
                showLog("backgroundforeground", jUser.getCurrentLatitude() + " " + jUser.getCurrentLongitude());
                showGeoFenceLocationFromGetProfileRes();
                applicationInstant.setCurrentLocationDetail(getLocationDetail());
                searchSWGeofenceLocationAndSubcribethem();
            }
        }
    }


    public void searchSWGeofenceLocationAndSubcribethem() {

        // An exact 0.0 latitude or longitude is read as no position yet, so nothing is searched or
        // subscribed.
        if (jUser.getCurrentLatitude() != 0.0 && jUser.getCurrentLongitude() != 0.0) {

            // With no nearby locations in memory, the list is rebuilt from the database first: all
            // locations if nearby_locations is empty, otherwise the cached nearby rows.
            if (StaticConstant.userNearestLocation.isEmpty()) {
                int count = database.getRowCountFromTable("nearby_locations");
                if (count <= 0) {
                    showLog("abcdefghi", "abcdefghi 4129");
                    getAllSWLocationFromDatabase();
                } else {
                    getNearByLocationFromDatabase();
                }
            } else {
                setGeoFenceLocationList(getGeoLocations());
                checkForNewLocationAndSubscribe();
            }

        }
    }

    /**
     * A panic with no position yet starts location monitoring and does nothing else. A later
     * update with the panic flag still set comes back here.
     */
    private void createEmergencyByPanic() {

        if (jUser.getCurrentLatitude() == 0.0 || jUser.getCurrentLongitude() == 0.0) {
            startLocationMonitoring();
        } else if (jUser.geofenceLocations != null && jUser.geofenceLocations.size() > 0) {
            findMinimumRadiusGeoFenceLocationAndSubmitEmergency();
        } else {
            computeGeoFencingForPanic();
        }
    }


    /**
     * If the fresh geofence list differs from the stored one, the subscribe call is made first and
     * the emergency is not submitted here.
     */
    private void computeGeoFencingForPanic() {
        setGeoFenceLocationList(getGeoLocations());

        if (getNewGeofenceLocation().isEmpty() && getOldGeofenceLocation().isEmpty()) {
            findMinimumRadiusGeoFenceLocationAndSubmitEmergency();
        } else {
            executePostTypeWebApi("subscribeunsubscribepublicorganizations", createRequestForSubScribeGeoLocation(), true);
        }
    }

    /**
     * The panic flag is cleared at the start, so every exit below, including the notifications,
     * ends this panic request.
     */
    public void findMinimumRadiusGeoFenceLocationAndSubmitEmergency() {
        applicationInstant.setPanicButtonPressed(false);

        if (jUser.geofenceLocations != null && jUser.geofenceLocations.size() > 0) {
            LocationProfileRes locationDetail;
            HashSet<String> locationSet = new HashSet<>(jUser.geofenceLocations);
            String locationId = findLeastOverlappingGeoLocation(locationSet);
            // When no matching location detail is found, the method returns without a
            // notification.
            locationDetail = getOverlapGeoLocDetailFromLocationList(locationId);
            if (locationDetail != null) {
                // An emergency is submitted only when the location allows it and its emergency
                // add-on is on. Otherwise the user gets a local notification that says why.
                if (locationDetail.priviledges.isSubmitEmergency()) {
                    if (locationDetail.addons.emergency) {
                         lookForIncidentInLocalDb(locationDetail);
                    } else {
                        sendLocalNotification(getResources().getString(R.string.str_report_not_submitted), getResources().getString(R.string.addons_disable_msg));
                    }
                } else {
                    sendLocalNotification(getResources().getString(R.string.str_report_not_submitted), getResources().getString(R.string.emergency_permission_given_msg));
                }
            }
        } else {
            sendLocalNotification(getResources().getString(R.string.str_report_not_submitted), getResources().getString(R.string.no_sw_location));
        }
    }


    /**
     * A button counts only when its connection state equals 3.
     */
    public boolean hasAnyButtonConnected() {
        Flic2Manager manager = Flic2Manager.getInstance();
        if (manager == null) return false;

        for (Flic2Button button : manager.getButtons()) {
            if(button.getConnectionState() == 3){
                return true;
            }
        }
        return false;
    }

    public UserGeofence prepareSubmitterOrIncidentLocation(CurrentLocationDetail locationDetail) {
        UserGeofence userGeofence = new UserGeofence();

        // A null detail gives an empty UserGeofence, not null.
        if (locationDetail == null) return userGeofence;

        userGeofence.setAddress(Utility.removeCountryFromaddress(locationDetail.address, locationDetail.country));
        userGeofence.setLatitude(locationDetail.getCurrentLatitude());
        userGeofence.setLongitude(locationDetail.getCurrrentLongitude());
        userGeofence.setCity(locationDetail.city);
        userGeofence.setPin(locationDetail.postalCode);
        userGeofence.setCountry(locationDetail.country);
        userGeofence.setState(locationDetail.state);
        return userGeofence;
    }


    /* This function prepare incidents addresses when isAutoAddressForLocationForEmrAndStaff true*/
    public UserGeofence prepareIncidentAdressFromLocation(LocationProfileRes locationDetail) {
        UserGeofence userGeofence = new UserGeofence();

        userGeofence.setAddress(locationDetail.headquarter.headQuarterAddress);
        userGeofence.setLatitude(locationDetail.headquarter.headQuarterlatitude);
        userGeofence.setLongitude(locationDetail.headquarter.headQuarterlongitude);

        return userGeofence;
    }

    /**
     * panicType 3 stores the incident as the emergency incident and 7 as the staff-assist
     * incident. Other values store neither, but jUser is still saved.
     */
    public SubmitTipsterModel preparePhysicalPanicRequestParam(LocationProfileRes emgOnLocation, Incidents incidents, int panicType) {

        SubmitTipsterModel submitTipsterModel = new SubmitTipsterModel();
        submitTipsterModel.location_id = emgOnLocation.getLocationOrOrganizationId();
        submitTipsterModel.organization_id = emgOnLocation.getOrganizationId();
        submitTipsterModel.incident_id = incidents.getId();
        submitTipsterModel.incident = incidents;

        int isLocationPermissionGranted = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int isBackgroundLocationPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);

        // The background permission is checked only together with fine location. Without fine
        // location the value is always 2, whatever the background permission is.
        if(isLocationPermissionGranted == PackageManager.PERMISSION_GRANTED && isBackgroundLocationPermissionGranted == PackageManager.PERMISSION_GRANTED){
            submitTipsterModel.location_access_setting = 3; //3  (App has foreground and background permission)

        }else if(isLocationPermissionGranted == PackageManager.PERMISSION_GRANTED){
            submitTipsterModel.location_access_setting = 4;  //4  (App has foreground only permission.)
        }else{
            submitTipsterModel.location_access_setting = 2;  //2  (App has no foreground location permission)
        }

        /** Set object for intel on jUser for causing panic **/
        if(panicType  == 3){
            jUser.setEmergencyIncident(incidents);

        }else if(panicType == 7){
            jUser.setStaffAssistIncident(incidents);
        }

        jUser.save(this,jUser);
        CurrentLocationDetail currentLocationDetail = getCurrentLocationDetail();

        /** Incident address as headquarter address when isAutoAddressForLocationForEmrAndStaff true**/
        if(emgOnLocation.headquarter.isAutoAddressForLocationForEmrAndStaff()){
            submitTipsterModel.incident_geofence =   prepareIncidentAdressFromLocation(emgOnLocation);
        }else{
            submitTipsterModel.incident_geofence =   prepareSubmitterOrIncidentLocation(currentLocationDetail);
        }

        submitTipsterModel.submitter_location = prepareSubmitterOrIncidentLocation(currentLocationDetail);

        submitTipsterModel.device_type = jUser.getDeviceType();
        submitTipsterModel.device_os = jUser.getDeviceOs();
        submitTipsterModel.device_id = jUser.getDeviceMacAddress();
        submitTipsterModel.device_model = jUser.getDeviceName();

        submitTipsterModel.app_version = "4.3.0";

        // The organization block uses the organization's id, logo and name, and the location block
        // below uses the location's own. The two ids can differ.
        EmgLocationOrOrganization emgLocationOrOrganization = new EmgLocationOrOrganization();
        emgLocationOrOrganization.setLocationOrOrganizationId(emgOnLocation.getOrganizationId());
        emgLocationOrOrganization.setLocationOrOrganizationLogo(emgOnLocation.getOrganizationLogo());
        emgLocationOrOrganization.setLocationOrOrganizationName(emgOnLocation.getOrganizationName());
        submitTipsterModel.organization = emgLocationOrOrganization;


        EmgLocationOrOrganization emgLocation = new EmgLocationOrOrganization();
        emgLocation.setLocationOrOrganizationId(emgOnLocation.getLocationOrOrganizationId());
        emgLocation.setLocationOrOrganizationLogo(emgOnLocation.getLogo());
        emgLocation.setLocationOrOrganizationName(emgOnLocation.getName());
        submitTipsterModel.location = emgLocation;
        submitTipsterModel.flick_action = flickAction;
        return submitTipsterModel;
    }

    /**
     * This method always receives a new model from preparePhysicalPanicRequestParam.
     */
    private void callEmergencyApi(LocationProfileRes emgOnLocation, Incidents incidents) {
        SubmitTipsterModel submitTipsterModel = preparePhysicalPanicRequestParam(emgOnLocation, incidents, 3);

        if (submitTipsterModel == null) {
            sendLocalNotification(getResources().getString(R.string.str_report_not_submitted), getResources().getString(R.string.no_incident_type_msg));
            return;
        }

        WebServiceManager.post(getApplicationContext(), "reportemergency", submitTipsterModel, new WebServiceCallBack() {
            @Override
            public void onSuccess(ServerResponce serverResponce, String methodName, Object extraData) {
                // On success, jUser is reloaded from getInstance before the emergency data is
                // written, so what is saved starts from the stored user, not this activity's copy.
                if (serverResponce != null && serverResponce.isSuccess()) {
                    applicationInstant.setPanicButtonPressed(false);
                    try {
                        Gson gsonAsConvert = APIClient.getGsonAsConvert();
                        IntelFeeds intelFeeds = gsonAsConvert.fromJson(serverResponce.jsonString, IntelFeeds.class);
                        jUser = JUser.getInstance(BaseActivity.this);

                        jUser.setEmergencyLastIncidentAddressOnUpdateEmg(intelFeeds.getIntelFeeds().getLastKnownLocation());
                        jUser.setEmergencyDetails(new Gson().toJson(intelFeeds.getIntelFeeds()));
                        jUser.setEmergencyIntelId(intelFeeds.getIntelFeeds().intelId);
                        jUser.setEmergencyStaffAssistLiveVideoLocation(emgOnLocation);
                        jUser.save(BaseActivity.this, jUser);

                        // This flag makes location updates skip geofence processing until it is
                        // cleared.
                        SharedPrefUtility.getInstance(BaseActivity.this).putPreferenceValue("IS_IN_EMERGENCY", true);

                        SubmitTip.emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
                        Bundle bundle = new Bundle();
                        bundle.putString("COMINGFROM", "EMERGENCY_INCIDENT_TYPE_SCREEN");
                        Intent intent = new Intent(BaseActivity.this, ReportedEmergencyActivity.class);
                        intent.putExtras(bundle);
                        // The report screen is started in a new task with the stack above it
                        // cleared, and this activity finishes. If parsing throws, the error is
                        // only printed and no screen opens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed request clears the panic flag, so the press is not retried.
            @Override
            public void onFailure(Object errorMessage, String methodName) {
                applicationInstant.setPanicButtonPressed(false);
            }
        });
    }

    /**
     * Same flow as callEmergencyApi, but it uses the staff-assist endpoint, fields and flag, and
     * panicType 7.
     */
    private void callStaffAssistApi(LocationProfileRes emgOnLocation, Incidents incidents) {

        SubmitTipsterModel submitTipsterModel = preparePhysicalPanicRequestParam(emgOnLocation, incidents, 7);

        if (submitTipsterModel == null) {
            sendLocalNotification(getResources().getString(R.string.str_report_not_submitted), getResources().getString(R.string.no_incident_type_msg));
            return;
        }

        WebServiceManager.post(getApplicationContext(), "reportstaffassistemergency", submitTipsterModel, new WebServiceCallBack() {
            @Override
            public void onSuccess(ServerResponce serverResponce, String methodName, Object extraData) {
                if (serverResponce != null && serverResponce.isSuccess()) {
                    applicationInstant.setPanicButtonPressed(false);
                    try {
                        Gson gsonAsConvert = APIClient.getGsonAsConvert();
                        IntelFeeds intelFeeds = gsonAsConvert.fromJson(serverResponce.jsonString, IntelFeeds.class);
                        jUser = JUser.getInstance(BaseActivity.this);

                        jUser.setStaffAssistLastIncidentAddressOnUpdateEmg(intelFeeds.getIntelFeeds().getLastKnownLocation());
                        jUser.setStaffAssistDetails(new Gson().toJson(intelFeeds.getIntelFeeds()));
                        jUser.setStaffAssistIntelId(intelFeeds.getIntelFeeds().intelId);
                        jUser.setEmergencyStaffAssistLiveVideoLocation(emgOnLocation);
                        jUser.save(BaseActivity.this, jUser);

                        SharedPrefUtility.getInstance(BaseActivity.this).putPreferenceValue("IS_IN_STAFF_ASSIST", true);

                        SubmitTip.emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
                        Bundle bundle = new Bundle();
                        bundle.putString("COMINGFROM", "STAFF_ASSIST_INCIDENT_TYPE_SCREEN");
                        Intent intent = new Intent(BaseActivity.this, ReportedStaffAssistActivity.class);
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Object errorMessage, String methodName) {
                applicationInstant.setPanicButtonPressed(false);
            }
        });
    }

}
