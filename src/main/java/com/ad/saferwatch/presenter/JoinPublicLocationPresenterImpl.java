/*
 * Lets a user join public locations. Public locations are read from the local database and
 * measured against the stored current position. Close ones go into a nearby list sorted by
 * distance, and those whose headquarter polygon contains the user go into a geofence set that is
 * subscribed at once. prepareLocationList gets the last known fix and runs LocationSearch, whose
 * onPostExecute calls getNearestLocAndGeofenceLoc on the main thread. getLocationFromDB runs text
 * searches on an IO thread. The selected and unselected id sets are sent by
 * subScribeSelectedLocation, and onWebApiSuccessResponse writes the result to the database.
 */
package com.ad.saferwatch.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.ad.saferwatch.Constant;
import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.JoinPublicLocationContract;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class JoinPublicLocationPresenterImpl extends BaseMvpPresenter implements JoinPublicLocationContract.JoinPublicLocationPresenter, WebApiResultListener, AlertDialogListener {
    private Context mContext;
    private JoinPublicLocationContract.JoinPublicLocationView mJoinPublicLocationView;
    /**
     * Locations within Constant.showNearestPublicLocation metres of the user, sorted by distance;
     * when not empty, it also holds an extra entry built with LocationResponce(1), added before
     * the sort.
     */
    private List<LocationResponce> nearestPublicLocation = new ArrayList<>();
    /**
     * Results of the latest text search, replaced as a whole in getLocationFromDB's onNext;
     * addSearchLoc and removeSearchLoc edit it by index.
     */
    private ArrayList<LocationResponce> searchLocation = new ArrayList<>();
    /**
     * Edited only through addFilterLoc and removeFilterLoc; remove drops the first element equal
     * to the argument.
     */
    private List<LocationResponce> filterLocation = new ArrayList<>();
    private String comingFrom;
    /**
     * Records whether the latest subscribe call was the automatic geofence one, so the success
     * handler can choose its branch; it is cleared again when that branch runs.
     */
    private boolean subScribeForGeofence = false;
    /**
     * Location ids the user ticked or unticked on screen; both are sent to the server and also
     * override the subscribed flag in search results.
     */
    private HashSet<String> selectedLocation = new HashSet<>();
    private HashSet<String> unSelectedLocation = new HashSet<>();
    /**
     * Ids whose headquarter polygon contains the current position, filled in
     * getNearestLocAndGeofenceLoc and subscribed automatically.
     */
    private HashSet<String> geofenceLocation = new HashSet<>();
    private final DatabaseHelper database;
    /**
     * Set in onPreExecute and cleared in onPostExecute, both on the main thread, so
     * prepareLocationList does not start a second nearby search while one is pending.
     */
    private boolean hasAsyncTaskExecuting;


    /**
     * Registers itself as both the web API and alert dialog listener, so the base presenter sends
     * responses and dialog clicks back into this class.
     */
    public JoinPublicLocationPresenterImpl(Context context, JoinPublicLocationContract.JoinPublicLocationView mJoinPublicLocationView) {
        super(context);
        mContext = context;
        this.mJoinPublicLocationView = mJoinPublicLocationView;
        database = DatabaseHelper.getInstance(context);
        this.setWebApiResultListener(this);
        this.setAlertDialogListener(this);
    }

    public void addSearchLoc(LocationResponce locationResponce, int pos) {
        // ArrayList.add at an index throws IndexOutOfBoundsException when pos is greater than the
        // list size.
        searchLocation.add(pos, locationResponce);
    }

    public void removeSearchLoc(int pos) {
        searchLocation.remove(pos);
    }

    public void removeFilterLoc(LocationResponce locationResponce) {
        filterLocation.remove(locationResponce);
    }

    public void addFilterLoc(LocationResponce locationResponce) {
        filterLocation.add(locationResponce);
    }

    public void addSelectedLoc(String locationId) {
        selectedLocation.add(locationId);
    }

    public boolean removeSelectedLoc(String locationId) {
        return selectedLocation.remove(locationId);
    }

    public boolean containInSelectedLocList(String locationId) {
        return selectedLocation.contains(locationId);
    }

    public void addUnSelectedLoc(String locationId) {
        unSelectedLocation.add(locationId);
    }

    public boolean removeUnSelectedLoc(String locationId) {
        return unSelectedLocation.remove(locationId);
    }

    public boolean containInUnSelectedLocList(String locationId) {
        return unSelectedLocation.contains(locationId);
    }


    public String getComingFrom() {
        return comingFrom;
    }

    public void setComingFrom(String comingFrom) {
        this.comingFrom = comingFrom;
    }

    /**
     * The getters below return the live collections, so changes made by callers are seen by this
     * presenter.
     */
    public List<LocationResponce> getNearestPublicLocation() {
        return nearestPublicLocation;
    }

    public void addNearestPublicLocation(LocationResponce responce) {
        nearestPublicLocation.add(responce);
    }

    public void addNearestPublicLocation(LocationResponce responce, int pos) {
        nearestPublicLocation.add(pos, responce);
    }

    public void clearNearestPublicLocation() {
        nearestPublicLocation.clear();
    }

    public ArrayList<LocationResponce> getSearchLocation() {
        return searchLocation;
    }

    public List<LocationResponce> getFilterLocation() {
        return filterLocation;
    }

    public HashSet<String> getSelectedLocation() {
        return selectedLocation;
    }

    public HashSet<String> getUnSelectedLocation() {
        return unSelectedLocation;
    }

    public HashSet<String> getGeofenceLocation() {
        return geofenceLocation;
    }

    @Override
    public void initializeView() {
        // Bundle data is read before initView so the view can build itself from it; the toolbar
        // title is then set in upper case.
        mJoinPublicLocationView.getBundleData();
        mJoinPublicLocationView.initView();
        mJoinPublicLocationView.setScreenTitle(mContext.getResources().getString(R.string.tv_toolbar_search_location).toUpperCase());
    }

    @Override
    public void getNearestLocAndGeofenceLoc() {
        // Does nothing when the location table is empty, leaving the nearby list and geofence set
        // as they were.
        if (database.ifTableContainsRow("location")) {
            ArrayList<LocationResponce> locList = new ArrayList<>();
            locList.addAll(database.getAllLocation("public"));
            // Marks every public location as unsubscribed in the database before the loop, and the
            // loop also resets subscribed and isSelected on each object, so the screen starts with
            // nothing chosen.
            database.updateLocationAsSubScruibeInDataBase(locList, 0);
            for (LocationResponce locationResponce : locList) {
                locationResponce.subscribed = 0;
                locationResponce.isSelected = 0;
                // Great-circle distance in metres between the location and the stored current
                // position.
                locationResponce.distanceFromCurrentLatLng = SphericalUtil.computeDistanceBetween(new LatLng(locationResponce.latitude, locationResponce.longitude),
                        new LatLng(getUserPref().getCurrentLatitude(), getUserPref().getCurrentLongitude()));
                // False as the last argument makes the polygon edges straight lines rather than
                // geodesics.
                if (PolyUtil.containsLocation(getUserPref().getCurrentLatitude(), getUserPref().getCurrentLongitude(),
                        locationResponce.headquarter.getLatLngPolygonList(), false)) {
                    locationResponce.isGeofenceLocation = 1;
                    database.updateLocationAsGeofenceLocation(locationResponce.locationID, 1);
                    geofenceLocation.add(locationResponce.locationID);
                }
                // An organization user's own organization's locations are left out; for a user who
                // is not in an organization, only the distance test applies.
                if (getUserPref().isOrgUser()) {
                    if (!issLocationUnderMyOrganization(locationResponce)) {
                        // Org users never see locations of their own organization in the nearby
                        // list.
                        if (locationResponce.distanceFromCurrentLatLng < Constant.showNearestPublicLocation) {
                            addNearestPublicLocation(locationResponce);
                        }
                    }
                } else {

                    if (locationResponce.distanceFromCurrentLatLng < Constant.showNearestPublicLocation) {
                        addNearestPublicLocation(locationResponce);
                    }
                }
            }
            if (nearestPublicLocation.size() > 0) {
                // The extra entry is added before the sort, so its final place depends on the
                // distance it gets from the LocationResponce(1) constructor.
                addNearestPublicLocation(new LocationResponce(1), 0);
            }
            Collections.sort(nearestPublicLocation, (m1, m2) -> Double.compare(m1.distanceFromCurrentLatLng, m2.distanceFromCurrentLatLng));

            // When the user stands inside one or more headquarter polygons, the loader is closed
            // and those ids are subscribed at once, with geofence and addDelay set to true.
            if (geofenceLocation.size() > 0) {
                closeLoader();
                subScribeSelectedLocation(geofenceLocation, null, true, true);
            }
        }
    }


    private boolean issLocationUnderMyOrganization(LocationResponce locationResponce) {
        // False when there is no profile or the organization list is null or empty; otherwise it
        // compares the first organization's id with the location's organizationId, ignoring case.
        return getUserPref().userProfile != null && getUserPref().userProfile.userDetail.organizationsRes != null
                && getUserPref().userProfile.userDetail.organizationsRes.size() > 0
                && (getUserPref().userProfile.userDetail.organizationsRes).get(0).getLocationOrOrganizationId()
                .equalsIgnoreCase(locationResponce.organizationId);
    }


    @Override
    public void prepareLocationList() {
        if (!hasAsyncTaskExecuting) {
            getLastKnowLocation();
        }

    }

    protected void getLastKnowLocation() {
        // Without fine location permission it returns quietly and no search starts.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
        mFusedLocationClient.getLastLocation().addOnSuccessListener(location -> {
            if (location != null) {
                // The fix is stored first, because getNearestLocAndGeofenceLoc reads the position
                // back from the user preferences.
                getUserPref().setLatLngAndTime(mContext, location.getLatitude(), location.getLongitude(), 123l, getUserPref());
                // A latitude of exactly 0.0 is taken to mean no usable position, so no nearby
                // search is run.
                if (getUserPref().getCurrentLatitude() != 0.0)
                    new LocationSearch().execute("NEARBYLOCATION");
            }
        });

    }

    @Override
    public void subScribeSelectedLocation(HashSet<String> selectedLoc, HashSet<String> unSelectedLoc, boolean geofence, boolean addDelay) {
        // Stored here and read back in onWebApiSuccessResponse, so the branch taken there follows
        // the last call made before the response arrives.
        this.subScribeForGeofence = geofence;
        String selectedloc = "";
        String unSelectedloc = "";

        // Joins the ids with commas; for example {a, b} becomes "a,b" in HashSet iteration order,
        // and an empty set gives "".
        for (String location_id : selectedLoc) {
            selectedloc = selectedloc + (!TextUtils.isEmpty(selectedloc) ? "," + location_id : location_id);
        }

        // A null unselected set, as in the geofence call, sends an empty unsubscribe string.
        if (unSelectedLoc != null) {
            for (String location_id : unSelectedLoc) {
                unSelectedloc = unSelectedloc + (!TextUtils.isEmpty(unSelectedloc) ? "," + location_id : location_id);
            }
        }


        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.subscribe_loc_ids = selectedloc;
        postRequestModel.geofence = geofence;
        postRequestModel.add_delay = addDelay;
        postRequestModel.unsubscribe_loc_ids = unSelectedloc;
        executePostTypeWebApi("subscribeunsubscribepublicorganizations", postRequestModel, true);
    }

    @Override
    public void setProfileStatus() {
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.profile_status = 3;
        executePostTypeWebApi("setprofilestatus", postRequestModel, true);
    }


    @Override
    public void updateLocationAsSelectedLocationIntoDb(String locationId, int isSelected) {
        database.updateLocationAsSelectedLocation(locationId, isSelected);
    }

    @Override
    public void updateLocationAsSubscribeOrSelectedLocationIntoDb(String locationId, int subscribe, int isSelected) {
        database.updateLocationAsSubscribeOrSelectedLocation(locationId, subscribe, isSelected);
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce response, String type) {
        if (type.equals("subscribeunsubscribepublicorganizations")) {
            // Geofence branch: only the geofence flags are written again and the profile JSON is
            // saved; the screen stays where it is.
            if (subScribeForGeofence) {
                subScribeForGeofence = false;
                for (String location_id : geofenceLocation) {
                    database.updateLocationAsGeofenceLocation(location_id, 1);
                }
                saveGetProfileResponce(response.jsonString);

            } else {
                // Selected ids are written as subscribed before unselected ids are written as
                // unsubscribed, so an id in both sets ends up as 0.
                for (String location_id : selectedLocation) {
                    database.updateLocationAsSubscribeLocation(location_id, 1);
                }

                for (String location_id : unSelectedLocation) {
                    database.updateLocationAsSubscribeLocation(location_id, 0);
                }
                saveGetProfileResponce(response.jsonString);
                // Leaves for the dashboard only when no origin was set or the user came from the
                // notification permission screen.
                if (comingFrom == null || comingFrom.equals("NOTIFIATIONPERMISSIONSCREEN")) {
                    mJoinPublicLocationView.navigateToDashboard();
                }
            }

        } else if (type.equals("setprofilestatus")) {
            // Any successful profile-status update goes straight to the dashboard.
            mJoinPublicLocationView.navigateToDashboard();
        }

    }

    @Override
    public void getLocationFromDB(String s) {
        if (!database.ifTableContainsRow("location"))
            return;
        ArrayList<LocationResponce> modifiedList = new ArrayList<>();
        Observable.fromCallable(() -> {
            // Runs on an IO thread; the list holds public locations matching s.
            ArrayList<LocationResponce> list = database.getDataFromTableContain(s, "public", false);
            if (list.size() > 0) {
                // Sorts by where s first appears in the lower-cased name, so for s "pa", "Park"
                // (index 0) comes before "Spa" (index 1).
                Collections.sort(list, (m1, m2) -> Integer
                        .valueOf(m1.locationName.toLowerCase().indexOf(s))
                        .compareTo(m2.locationName.toLowerCase().indexOf(s)));
            }
            for (LocationResponce responce : list) {
                UserDetail userDetail = getUserPref().userProfile.userDetail;
                if (userDetail.locationProfileRes != null && userDetail.locationProfileRes.size() > 0) {
                    for (LocationProfileRes profileRes : userDetail.locationProfileRes) {
                        if (TextUtils.equals(responce.locationID, profileRes.getLocationOrOrganizationId())) {
                            // A matching profile marks the location subscribed unless it is a
                            // geofence profile whose user type id is "0".
                            if (!profileRes.isGeofence() || !TextUtils.equals(profileRes.getUserTypeId(), "0")) {
                                responce.subscribed = 1;
                                database.updateLocationAsSubscribeLocation(responce.locationID, 1);
                            }
                        }

                    }
                }


                if (getUserPref().isOrgUser()) {
                    // Org users: locations of their own organization are marked subscribed and
                    // left out of the results; other locations fall through to the on-screen
                    // overrides.
                    LocationProfileRes orgProfileRes = userDetail.organizationsRes.get(0);
                    if (TextUtils.equals(responce.organizationId, orgProfileRes.getLocationOrOrganizationId())) {
                        responce.subscribed = 1;
                        database.updateLocationAsSubscribeLocation(responce.locationID, 1);
                    } else {
                        if (containInSelectedLocList(responce.locationID))
                            responce.subscribed = 1;
                        // The unselected check comes second, so an id in both sets shows as not
                        // subscribed.
                        if (containInUnSelectedLocList(responce.locationID))
                            responce.subscribed = 0;
                        modifiedList.add(responce);
                    }
                } else {
                    if (containInSelectedLocList(responce.locationID))
                        responce.subscribed = 1;
                    if (containInUnSelectedLocList(responce.locationID))
                        responce.subscribed = 0;
                    modifiedList.add(responce);
                }
            }
            return modifiedList;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<LocationResponce>>() {

            @Override
            public void onSubscribe(Disposable disposable) {
                // Handing the disposable to the view lets it cancel the search.
                if (disposable != null)
                    mJoinPublicLocationView.addDisposable(disposable);
            }

            @Override
            public void onNext(ArrayList<LocationResponce> list) {
                // Runs on the main thread, so the search list is swapped and the adapter told in
                // one step.
                searchLocation.clear();
                searchLocation.addAll(list);
                mJoinPublicLocationView.notifySearchLocationAdapter();
                mJoinPublicLocationView.showHideSearchList();
            }

            @Override
            public void onError(Throwable e) {
                // Only the loader is closed; searchLocation keeps its previous results.
                closeLoader();
            }

            @Override
            public void onComplete() {
            }
        });

    }

    @Override
    public void onPositiveAlertDialogRespond(String dialogTag, DialogModel dialogModel) {
        // Positive clicks are left to the base presenter; negative and neutral clicks are ignored.
        super.onPositiveAlertDialogRespond(dialogTag, dialogModel);

    }

    @Override
    public void onNegativeAlertDialogRespond(String dialogTag, DialogModel dialogModel) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String dialogTag, DialogModel dialogModel) {

    }

    /**
     * The nearby lists are built in onPostExecute, on the main thread that the adapters read
     * nearestPublicLocation and geofenceLocation from.
     */
    private class LocationSearch extends AsyncTask<String, String, String> {
        String responseType;

        @Override
        protected void onPreExecute() {
            hasAsyncTaskExecuting = true;
            showLoader();
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected String doInBackground(String... params) {
            // Only passes its argument through; the real work happens in onPostExecute on the main
            // thread.
            return responseType = params[0];
        }

        @Override
        protected void onPostExecute(String result) {
            // The loader and flag are reset before the nearby build, which may open its own
            // request for geofence ids.
            closeLoader();
            hasAsyncTaskExecuting = false;
            if (TextUtils.equals(result, "NEARBYLOCATION")) {
                getNearestLocAndGeofenceLoc();
                mJoinPublicLocationView.showHideNearLocationList();
            }

        }
    }
}
