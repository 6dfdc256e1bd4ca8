/*
 * Drives a screen for choosing public locations to subscribe to. It loads stored locations from
 * the local database, keeps those within a distance limit of the user's current position sorted
 * nearest first, runs text searches over stored public locations, and posts subscribe and
 * unsubscribe changes to the server. Database work runs off the main thread through RxJava, and
 * results reach the view on the main thread; a flag stops a second nearby load from starting while
 * one is running. Location IDs gathered in the selected and unselected sets are written back to
 * the database as subscription flags once the subscribe call succeeds.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ad.saferwatch.Constant;
import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.SubscribeNearByPublicLocationContract;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.google.android.gms.maps.model.LatLng;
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

public class SubscribeNearByPublicLocationPresenterImpl extends BaseMvpPresenter implements
    SubscribeNearByPublicLocationContract.SubscribeNearByPublicLocationPresenter,
    WebApiResultListener, AlertDialogListener {
  private SubscribeNearByPublicLocationContract.SubscribeNearByPublicLocationView mJoinPublicLocationView;
  private Context mContext;
  private String comingFrom;
  private boolean hasAsyncTaskExecuting;
  /**
   * Filled by getNearestLocAndGeofenceLoc with locations closer than
   * Constant.showNearestPublicLocation; when non-empty, an extra LocationResponce(1) is inserted
   * at index 0 before the list is sorted by distance.
   */
  private List<LocationResponce> nearestPublicLocation = new ArrayList<>();
  private ArrayList<LocationResponce> searchLocation = new ArrayList<>();
  private List<LocationResponce> filterLocation = new ArrayList<>();
  private final DatabaseHelper database;
  /**
   * Stored by subScribeSelectedLocation and read when the server answers, to choose which database
   * flags to write; reset to false after a geofence success.
   */
  private boolean subScribeForGeofence = false;

  /**
   * In search results an ID in this set is shown as subscribed, while an ID in unSelectedLocation
   * is shown as unsubscribed; the unselected check runs second, so it wins when an ID is in both.
   */
  private HashSet<String> selectedLocation = new HashSet<>();
  private HashSet<String> unSelectedLocation = new HashSet<>();
  private HashSet<String> geofenceLocation = new HashSet<>();

  /**
   * The index must lie in 0..size, or ArrayList throws IndexOutOfBoundsException.
   */
  public void addSearchLoc(LocationResponce locationResponce, int index) {
    searchLocation.add(index, locationResponce);
  }

  public void removeSearchLoc(int index) {
    searchLocation.remove(index);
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

  /**
   * Returns true only if the ID was present and has now been removed.
   */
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

  public List<LocationResponce> getNearestPublicLocation() {
    return nearestPublicLocation;
  }

  public void addNearestPublicLocation(LocationResponce locationResponce) {
    this.nearestPublicLocation.add(locationResponce);
  }

  public void addNearestPublicLocation(LocationResponce locationResponce, int index) {
    this.nearestPublicLocation.add(index, locationResponce);
  }

  public void clearNearestPublicLocation() {
    this.nearestPublicLocation.clear();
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

  /**
   * Registers this presenter as the base presenter's web result and dialog listener, so server
   * replies come back to onWebApiSuccessResponse.
   */
  public SubscribeNearByPublicLocationPresenterImpl(Context mContext,
      SubscribeNearByPublicLocationContract.SubscribeNearByPublicLocationView
          mJoinPublicLocationView) {
    super(mContext);
    this.mContext = mContext;
    this.mJoinPublicLocationView = mJoinPublicLocationView;
    database = DatabaseHelper.getInstance(mContext);
    setWebApiResultListener(this);
    setAlertDialogListener(this);
  }

  @Override
  public void initializeView() {
    // Bundle data is read before the view is built.
    mJoinPublicLocationView.getBundleData();
    mJoinPublicLocationView.initView();
    mJoinPublicLocationView
        .setScreenTitle(mContext.getResources().getString(R.string.tv_toolbar_search_location)
            .toUpperCase());
  }

  /**
   * Marks in the database every location in the user's profile as subscribed, except geofence
   * entries whose user type is "0". For example, profile entries A (geofence, type "0") and B (not
   * geofence) lead to only B being marked. No database call is made when the profile list is null
   * or empty. userProfile is dereferenced directly and must be set.
   */
  private void updateLocationSubscriptionFlag() {
    UserDetail userDetail = getUserPref().userProfile.userDetail;
    List<String> subScribeLocationIds = new ArrayList<>();

    if (userDetail != null) {
      if (userDetail.locationProfileRes != null && userDetail.locationProfileRes.size() > 0) {
        for (LocationProfileRes l : userDetail.locationProfileRes) {

          // Geofence entries with user type "0" are left out of the subscribed list.
          if (l.isGeofence() && TextUtils.equals(l.getUserTypeId(), "0")) {
          } else {
            subScribeLocationIds.add(l.getLocationOrOrganizationId());
          }
        }
        database.updateUserProfileLocationsAsSubscribe(subScribeLocationIds);
      }
    }
  }

  /**
   * Does nothing when the location table has no rows. Otherwise it clears every subscription flag
   * and then re-marks them from the profile and, for organisation users, from the organisation. It
   * then appends the locations closer than the limit to nearestPublicLocation; it does not clear
   * that list first. prepareLocationList calls it on a background thread.
   */
  @Override
  public void getNearestLocAndGeofenceLoc() {
    if (database.ifTableContainsRow("location")) {
      ArrayList<LocationResponce> nearByLocation = new ArrayList<>();
      List<String> locationIds = new ArrayList<>();
      locationIds.clear();
      locationIds.addAll(getUserPref().nearestLocationIds);
      // The reset must come before the re-marking, or flags left over from a previous profile
      // would stay set.
      database.updateLocationAsUnSubScribe();
      updateLocationSubscriptionFlag();
      if (getUserPref().isOrgUser()) {
        // orgId stays empty when the profile has no organisation entry, and is passed on as is.
        String orgId = "";
        if (getUserPref().userProfile != null && getUserPref().userProfile.userDetail.organizationsRes!=null && getUserPref().userProfile.userDetail.organizationsRes.size()>0) {
          orgId = getUserPref().userProfile.userDetail.organizationsRes.get(0).getLocationOrOrganizationId();
        }
        database.updateOrganizationLocationsAsSubscribe(orgId);
        nearByLocation.addAll(database.getAllNearestLocation(locationIds, false, false, orgId));
      } else {
        nearByLocation.addAll(database.getAllNearestLocation(locationIds, false, false));
      }

      for (LocationResponce subscribeLocationResponce : nearByLocation) {
        // The selection mark is reset on every load.
        subscribeLocationResponce.isSelected = 0;
        // SphericalUtil returns the great-circle distance in metres between the location and the
        // stored current position.
        subscribeLocationResponce.distanceFromCurrentLatLng =
            SphericalUtil.computeDistanceBetween(
                new LatLng(subscribeLocationResponce.latitude, subscribeLocationResponce.longitude),
                new LatLng(getUserPref().getCurrentLatitude(), getUserPref().getCurrentLongitude()));
        if (subscribeLocationResponce.distanceFromCurrentLatLng < Constant.showNearestPublicLocation) {
          addNearestPublicLocation(subscribeLocationResponce);
        }
      }
      // The entry at index 0 is added only when at least one location is near enough.
      if (nearestPublicLocation.size() > 0)
        addNearestPublicLocation(new LocationResponce(1), 0);
      // Sorts ascending by distance, so the closest location comes right after any entries with a
      // smaller distance.
      Collections.sort(nearestPublicLocation, (locationResponce, otherResponce) -> Double.compare(
          locationResponce.distanceFromCurrentLatLng, otherResponce.distanceFromCurrentLatLng));
    }
  }

  /**
   * Uses the same busy flag and loader as prepareLocationList. Only the input "NEARBYLOCATION"
   * triggers a load; any other string passes straight through to onPostExecute.
   */
  private class LocationSearch extends AsyncTask<String, String, String> {
    String responseType;

    protected void onPreExecute() {
      hasAsyncTaskExecuting = true;
      showLoader();
    }

    @Override protected String doInBackground(String... urls) {
      if (TextUtils.equals(urls[0], "NEARBYLOCATION"))
        getNearestLocAndGeofenceLoc();
      // The input tag is returned so that onPostExecute can tell which action ran.
      return responseType = urls[0];
    }

    protected void onProgressUpdate(String... progress) {
    }

    @Override protected void onPostExecute(String result) {
      closeLoader();
      hasAsyncTaskExecuting = false;
      if (TextUtils.equals(result, "NEARBYLOCATION"))
        mJoinPublicLocationView.showHideNearLocationList();
    }
  }

  @Override
  public void prepareLocationList() {
    // The flag blocks overlapping loads. It is cleared in onNext, after the list has been
    // rebuilt, or in onError.
    if (!hasAsyncTaskExecuting) {
      hasAsyncTaskExecuting = true;
      showLoader();
      // The callable returns an empty string because RxJava 2 reports a null return from
      // fromCallable as an error.
      Observable.fromCallable(() -> {
        getNearestLocAndGeofenceLoc();
        return "";
      }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<String>() {
            @Override public void onSubscribe(Disposable d) {

            }

            @Override public void onNext(String t) {
              closeLoader();
              hasAsyncTaskExecuting = false;

              // observeOn switched this callback to the main thread, so the view may be touched
              // here.
              mJoinPublicLocationView.showHideNearLocationList();
            }

            @Override public void onError(Throwable e) {
              closeLoader();
              hasAsyncTaskExecuting = false;
            }

            @Override public void onComplete() {
            }
          });
    }
  }

  /**
   * Joins each ID set into a comma-separated string. For example, {"5","9"} gives "5,9" or "9,5",
   * because HashSet order is not fixed. An empty set, or a null unselected set, gives "". The
   * geofence flag is kept for use when the response arrives.
   */
  @Override
  public void subScribeSelectedLocation(HashSet<String> selectedLocation,
      HashSet<String> unSelectedLocation, boolean subScribeForGeofence, boolean addDelay) {

    this.subScribeForGeofence = subScribeForGeofence;
    String locationsIds = "";
    String unSelectedLocationIds = "";
    for (String id : selectedLocation) {
      locationsIds =
          locationsIds + (!TextUtils.isEmpty(locationsIds) ? "," + id : id);
    }
    if (unSelectedLocation != null) {
      for (String id : unSelectedLocation) {
        unSelectedLocationIds =
            unSelectedLocationIds + (!TextUtils.isEmpty(unSelectedLocationIds) ? "," + id : id);
      }
    }

    PostRequestModel postRequestModel = new PostRequestModel();
    postRequestModel.subscribe_loc_ids = locationsIds;
    postRequestModel.geofence = subScribeForGeofence;
    postRequestModel.add_delay = addDelay;
    postRequestModel.unsubscribe_loc_ids = unSelectedLocationIds;
    executePostTypeWebApi("subscribeunsubscribepublicorganizations", postRequestModel,
        true);
  }

  @Override
  public void setProfileStatus() {
    PostRequestModel postRequestModel = new PostRequestModel();
    postRequestModel.profile_status = 3;
    executePostTypeWebApi("setprofilestatus", postRequestModel, true);
  }

  /**
   * The reply is routed by API name. Only the subscribe and profile-status calls are handled.
   */
  @Override public void onWebApiSuccessResponse(ServerResponce serverResponce, String apiName) {
    if (apiName.equals("subscribeunsubscribepublicorganizations")) {
      if (subScribeForGeofence) {
        subScribeForGeofence = false;
        // A geofence subscription writes flags only for the IDs in geofenceLocation; the selected
        // and unselected sets are left untouched.
        for (String locationsId : geofenceLocation) {
          database.updateLocationAsGeofenceLocation(locationsId, 1);
        }
        saveGetProfileResponce(serverResponce.jsonString);
      } else {
        for (String locationsId : selectedLocation) {
          database.updateLocationAsSubscribeLocation(locationsId, 1);
        }
        // Unselected IDs are written after the selected ones, so an ID in both sets ends at 0.
        for (String locationsId : unSelectedLocation) {
          database.updateLocationAsSubscribeLocation(locationsId, 0);
        }
        saveGetProfileResponce(serverResponce.jsonString);
        // comingFrom must have been set through setComingFrom before a non-geofence subscribe
        // succeeds, because equals is called on it.
        if (comingFrom.equals("SUBSCRIBEDLOCATIONSCREEN"))
          mJoinPublicLocationView.finishWithResultOk();
      }
    } else if (apiName.equals("setprofilestatus")) {
      mJoinPublicLocationView.navigateToDashboard();
    }
  }

  /**
   * Returns at once when the location table is empty. The search runs on the io scheduler, and the
   * finished list replaces searchLocation on the main thread.
   */
  @Override public void getLocationFromDB(String searching) {
    if (!database.ifTableContainsRow("location"))
      return;
    ArrayList<LocationResponce> dbResponse = new ArrayList<>();
    Observable.fromCallable(() -> {
      // Results are ordered by where the search text first appears in the lower-cased name. For
      // example, a search for "park" puts "Park Lane" (index 0) before "City Park" (index 5).
      // Names in which the text is not found get -1 and sort first.
      ArrayList<LocationResponce> orgSearch =
          database.getDataFromTableContain(searching, "public", false);
      // earlier match position of the search text comes first
      if (orgSearch.size() > 0)
        Collections.sort(orgSearch,
            (orgSearch1, unsubScribeLoc) -> (Integer.valueOf(
                orgSearch1.locationName.toLowerCase().indexOf(searching))).compareTo(
                Integer.valueOf(unsubScribeLoc.locationName.toLowerCase().indexOf(searching))));
      // Each result is marked subscribed, both in memory and in the database, when the profile
      // lists it and it is not a geofence entry with user type "0".
      for (LocationResponce locationResponce : orgSearch) {
        UserDetail userDetail = getUserPref().userProfile.userDetail;
        if (userDetail.locationProfileRes != null && userDetail.locationProfileRes.size() > 0) {
          for (LocationProfileRes l : userDetail.locationProfileRes) {
            if (TextUtils.equals(locationResponce.locationID,
                l.getLocationOrOrganizationId())) {
              if (l.isGeofence() && TextUtils.equals(l.getUserTypeId(), "0")) {

              } else {
                locationResponce.subscribed = 1;
                database.updateLocationAsSubscribeLocation(locationResponce.locationID, 1);
              }
            }
          }
        }

        // For organisation users, locations of the user's organisation are marked subscribed and
        // left out of the results. Other locations take their pending choice from the selected and
        // unselected sets.
        if (getUserPref().isOrgUser()) {
          // Organisation users must have at least one organisation entry, or get(0) throws.
          LocationProfileRes locationProfileRes =
              userDetail.organizationsRes.get(0);
          if (TextUtils.equals(locationResponce.organizationId,
              locationProfileRes.getLocationOrOrganizationId())) {
            locationResponce.subscribed = 1;
            database.updateLocationAsSubscribeLocation(locationResponce.locationID, 1);
          } else {
            if (containInSelectedLocList(locationResponce.locationID)) {
              locationResponce.subscribed = 1;
            }
            if (containInUnSelectedLocList(locationResponce.locationID)) {
              locationResponce.subscribed = 0;
            }
            dbResponse.add(locationResponce);
          }
        } else {
          if (containInSelectedLocList(locationResponce.locationID)) {
            locationResponce.subscribed = 1;
          }
          if (containInUnSelectedLocList(locationResponce.locationID)) {
            locationResponce.subscribed = 0;
          }
          dbResponse.add(locationResponce);
        }
      }
      return dbResponse;
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ArrayList<LocationResponce>>() {
          @Override public void onSubscribe(Disposable d) {
            if (d != null) {
              // The subscription is handed to the view so that it can be disposed there.
              mJoinPublicLocationView.addDisposable(d);
            }
          }

          @Override public void onNext(ArrayList<LocationResponce> dbResponse) {
            // The contents are replaced rather than the list object, so anyone holding the list
            // from getSearchLocation sees the new results.
            searchLocation.clear();
            searchLocation.addAll(dbResponse);
            mJoinPublicLocationView.notifySearchLocationAdapter();
            mJoinPublicLocationView.showHideSearchList();
          }

          @Override public void onError(Throwable e) {
            closeLoader();
          }

          @Override public void onComplete() {

          }
        });
  }

  @Override public void onPositiveAlertDialogRespond(String tag, DialogModel dialogModel) {
    // Positive responses are handled by the base presenter.
    super.onPositiveAlertDialogRespond(tag, dialogModel);
  }

  @Override public void onNegativeAlertDialogRespond(String tag, DialogModel dialogModel) {

  }

  @Override public void onNeutralAlertDialogRespond(String tag, DialogModel dialogModel) {

  }
}
