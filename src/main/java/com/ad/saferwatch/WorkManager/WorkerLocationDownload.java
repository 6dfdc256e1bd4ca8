/*
 * Downloads public locations and, for organization users, the private locations of their first
 * organization, page by page. It then saves them to the database and refreshes the shared static
 * lists and the nearby table. Each request increments numberOfApiCall before it is sent, and each
 * response, success or failure, increments apiExecuteCount. A response that carries a page key
 * issues the next page's request before its own handling finishes, so the counters are equal only
 * when every request sent so far has answered. isLocationDownloaded does the finishing work at
 * that point. It stores tempLocationList in one batch, moves the last-update time forward only if
 * no request failed, broadcasts, and counts down the inherited downloadLatch.
 */
package com.ad.saferwatch.WorkManager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.ad.saferwatch.Constant;
import com.ad.saferwatch.DataBaseOperationThread;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.presenter.ConfigurePresenterImpl;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.responsemodel.PageKey;
import com.ad.saferwatch.responsemodel.PublicLocationResponce;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;
import com.ad.saferwatch.webservice.WebServiceCallBack;
import com.ad.saferwatch.webservice.WebServiceManager;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class WorkerLocationDownload extends BaseWorker {

    /**
     * Requests sent so far in this run, public and private pages together.
     */
    private int numberOfApiCall;
    /**
     * Responses received so far, counted on both success and failure callbacks.
     */
    private int apiExecuteCount;
    private int pageSize = Constant.PAGESIZE;

    /**
     * Holds the locations from every page until the final response, when they are inserted in one
     * batch.
     */
    private ArrayList<LocationResponce> tempLocationList = new ArrayList<>();

    private DatabaseHelper database;
    private JUser jUser;
    /**
     * A seconds value read at start and sent as last_updated_datetime so the server returns only
     * changes since then.
     */
    private long lastLocationUpdatedDatetime;
    /**
     * Set when the organization changed during this run, so later private pages do not send
     * last_updated_datetime.
     */
    private boolean isFullPrivateFetch;
    /**
     * Stays true once any request fails, which stops the last-update time from moving forward at
     * the end.
     */
    private boolean hasDownloadFailed;
    /**
     * Stays -1 when the user has no profile detail, which also blocks the private fetch; the value
     * 3 triggers a profile sync at the end.
     */
    double profileStatus = -1;

    public WorkerLocationDownload(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        database = DatabaseHelper.getInstance(getApplicationContext());
        jUser = JUser.getInstance(getApplicationContext());
        lastLocationUpdatedDatetime = jUser.getLastLocationUpdatedDatetime();
        // The flag stays false until isLocationDownloaded finishes the whole run.
        ConfigurePresenterImpl.isLocationDownloadingDone = false;
        if(jUser != null && jUser.userProfile != null && jUser.userProfile.userDetail != null){
            profileStatus = jUser.userProfile.userDetail.getProfileStatus().intValue();
        }
        // The public fetch runs for every user; the private fetch below is added to the same
        // counters.
        fetchPublicLocationApi(null);

        // The private fetch needs a loaded profile, an organization user and at least one
        // organization, because only the first organization is used.
        if (profileStatus != -1 && jUser.isOrgUser() && jUser.userProfile.userDetail.organizationsRes != null && jUser.userProfile.userDetail.organizationsRes.size() > 0) {
            getPrivateLocation(null);
        }
        return downloadResult();
    }


    /**
     * API : post call to fetch the private locations of the user's organization, page by page
     **/
    private void getPrivateLocation(PageKey pageKey) {
        // Only the first organization in the profile list is fetched.
        String newOrgId = jUser.userProfile.userDetail.organizationsRes.get(0).getLocationOrOrganizationId();
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.organization_id = newOrgId;
        postRequestModel.location_type = "private";
        postRequestModel.limit = pageSize;
        postRequestModel.pagesize =pageSize;
        postRequestModel.status = -1;
        postRequestModel.location_id = null;
        postRequestModel.location_ids = null;
        postRequestModel.page_key = pageKey;
        // An incremental fetch is used only when the organization matches the one stored for the
        // session and no full fetch began in this run; otherwise the old organization's private
        // rows are deleted and a full fetch is made for the new one.
        if (TextUtils.equals(newOrgId, jUser.getOrganizationIdForAppSession())) {
            if (!isFullPrivateFetch) {
                postRequestModel.last_updated_datetime = lastLocationUpdatedDatetime;
            }
        } else {
            isFullPrivateFetch = true;
            // The stored organization's private rows are deleted before the stored id is replaced,
            // because afterwards the old id is gone.
            new DataBaseOperationThread().deletePrivateLocationFromDb(database, jUser.getOrganizationIdForAppSession());
            // Saving the new id means the next run takes the incremental branch above.
            jUser.setOrganizationIdForAppSession(newOrgId);
            jUser.save(getApplicationContext(),
                    jUser);
        }
        // The count rises before the call, so a reply on another thread cannot find the counters
        // equal too early.
        numberOfApiCall++;
        WebServiceManager.post(getApplicationContext(), "getlocationslist", postRequestModel, new WebServiceCallBack() {
            @Override
            public void onSuccess(ServerResponce serverResponce, String webApiName, Object model) {
                apiExecuteCount++;
                if (serverResponce != null && serverResponce.isSuccess()) {
                        PublicLocationResponce locationRes = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, PublicLocationResponce.class);
                        // A body that parses to null counts as a finished, successful page.
                        if (locationRes == null) {
                            isLocationDownloaded(true);
                            return;
                        }
                        // The next page is requested before this page is handled. For example,
                        // after the first reply apiExecuteCount is 1, but numberOfApiCall has
                        // already become 2, so isLocationDownloaded below does not finish the run.
                        if (locationRes.pageKey != null) {
                            //put the new key on post and fetch the next page
                            getPrivateLocation(locationRes.pageKey);
                        }

                            // The static list is only patched when it is already loaded; an empty
                            // list is left for a later full load.
                            if (StaticConstant.locationListByOrgId.size() != 0) {
                                for (LocationResponce locationResponce : locationRes.locations) {
                                    // An active location that is already in the list is removed
                                    // and added again. The entry found through contains and remove
                                    // is replaced by the fresh object, now at the end of the list.
                                    // Active locations not in the list are not added here.
                                    if (locationResponce.status == 1) {
                                        LocationProfileRes locationRes1 = Utility.getLocationResponseResObjectFromLocationResponse(locationResponce);
                                        if (StaticConstant.locationListByOrgId.contains(locationRes1)) {
                                            StaticConstant.locationListByOrgId.remove(locationRes1);
                                            StaticConstant.locationListByOrgId.add(locationRes1);
                                        }
                                    } else {
                                        // A location with any other status is dropped from the
                                        // static list if an equal entry is present.
                                        StaticConstant.locationListByOrgId.remove(Utility.getLocationResponseResObjectFromLocationResponse(locationResponce));
                                    }
                                }
                            }

                            tempLocationList.addAll(locationRes.locations);
                            isLocationDownloaded(true);

                } else {
                    // An unsuccessful response marks the run as failed, but the count was still
                    // taken above, so the run can finish.
                    isLocationDownloaded(false);
                }
            }

            @Override
            public void onFailure(Object model, String errorMessage) {
                apiExecuteCount++;
                isLocationDownloaded(false);
            }
        });
    }

    private void fetchPublicLocationApi(PageKey pageKey) {
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.limit = pageSize;
        postRequestModel.page_key = pageKey;
        // With no stored time (zero), a fixed fallback value is sent instead of zero.
        if (lastLocationUpdatedDatetime == 0) {
            postRequestModel.last_updated_datetime = 1634184134;
        } else {
            postRequestModel.last_updated_datetime = lastLocationUpdatedDatetime;
        }
        numberOfApiCall++;
        WebServiceManager.post(getApplicationContext(), "fetchpublicorganizations", postRequestModel, new WebServiceCallBack() {
            @Override
            public void onSuccess(ServerResponce serverResponce, String webApiName, Object model) {
                apiExecuteCount++;
                if (serverResponce != null && serverResponce.isSuccess()) {
                        PublicLocationResponce locationRes = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, PublicLocationResponce.class);
                        if (locationRes == null) {
                            isLocationDownloaded(true);
                            return;
                        }
                        if (locationRes.pageKey != null) {
                            //put the new key on post and fetch the next page
                            fetchPublicLocationApi(locationRes.pageKey);
                        }

                        tempLocationList.addAll(locationRes.locations);

                        // For organization users, changes to public locations are merged into the
                        // static organization location list.
                        if (jUser.isOrgUser()) {
                            if (StaticConstant.locationListByOrgId.size() != 0) {
                                LocationProfileRes locationProfileRes = jUser.userProfile.userDetail.organizationsRes.get(0);
                                for (LocationResponce locationResponce : locationRes.locations) {
                                    if (locationResponce.status == 1) {
                                        boolean shouldAdd = true;
                                        // A match is by location id, ignoring case. The matched
                                        // entry is replaced at the same index, and only an id with
                                        // no match is added at the end.
                                        for (LocationProfileRes locResponce : StaticConstant.locationListByOrgId) {
                                            if (locResponce.getLocationOrOrganizationId().equalsIgnoreCase(locationResponce.locationID)) {
                                                StaticConstant.locationListByOrgId.set(StaticConstant.locationListByOrgId.indexOf(locResponce), Utility.getLocationResponseResObjectFromLocationResponse(locationResponce));
                                                shouldAdd = false;
                                                break;
                                            }
                                        }
                                        if (shouldAdd)
                                            StaticConstant.locationListByOrgId.add(Utility.getLocationResponseResObjectFromLocationResponse(locationResponce));
                                    } else {
                                        // An inactive location is removed only when it belongs to
                                        // the user's first organization.
                                        if (locationProfileRes.getLocationOrOrganizationId().equalsIgnoreCase(locationResponce.organizationId)) {
                                            StaticConstant.locationListByOrgId.remove(Utility.getLocationResponseResObjectFromLocationResponse(locationResponce));
                                        }
                                    }
                                }
                            }
                        }
                        isLocationDownloaded(true);
                } else {
                    isLocationDownloaded(false);
                }
            }

            @Override
            public void onFailure(Object model, String errorMessage) {
                apiExecuteCount++;
                isLocationDownloaded(false);
            }
        });

    }

    /**
     * Enqueues a one-time WorkerUserSettingUpdatedForLoc run tagged user_setting_updated_for_loc.
     * Any exception from WorkManager is swallowed, so a failed enqueue does not stop the download
     * finish.
     */
    private void syncUserProfileData() {
        OneTimeWorkRequest oneTimeWorkRequest_UserSettingUpdatedForLoc = new OneTimeWorkRequest.Builder(WorkerUserSettingUpdatedForLoc.class)
                .addTag("user_setting_updated_for_loc")
                .build();
        try {
            WorkManager mWorkManager = WorkManager.getInstance(getApplicationContext());
            mWorkManager.enqueue(oneTimeWorkRequest_UserSettingUpdatedForLoc);
        } catch (Exception e) {

        }
    }

    /**
     * Runs after every response but acts only on the last one. When a page fails the counters
     * still match, so the partial list is saved without moving the last-update time forward, and
     * the work is retried.
     */
    private boolean isLocationDownloaded(boolean isSuccess) {
        if (!isSuccess) {
            hasDownloadFailed = true;
        }
        // Public pages only, for example: the first call makes numberOfApiCall 1. Its reply
        // (execute 1) carries a key, so the call count becomes 2 and 1 != 2. The second reply
        // (execute 2) has no key, so 2 == 2 and the run finishes.
        if (apiExecuteCount == numberOfApiCall) {
            // The sync runs only when profile status is 3 and at least one location came back.
            if ((profileStatus == 3) && tempLocationList.size() > 0) {
                syncUserProfileData();
            }
            if (!hasDownloadFailed) {
                // The time is stored in seconds, matching the last_updated_datetime sent in
                // requests.
                long val = System.currentTimeMillis();
                long seconds = TimeUnit.MILLISECONDS.toSeconds(val);
                jUser.setLastLocationUpdatedDatetime(getApplicationContext(), seconds, jUser);
            }
            ConfigurePresenterImpl.isLocationDownloadingDone = true;
            database.insertLocationListInDataBase(tempLocationList);
            // The disabled ids are collected before the delete, since the delete removes the rows
            // they are read from.
            StaticConstant.disableLocationIds.addAll(database.getDiableLocationsID());
            database.deleteDisableLocationFromDb();

            updateNewLocationChangeInStaticAndNearbyTable();
            Intent intent = new Intent("com.ad.saferwatch.ACTION_LOCATION_DOWNLOAD");
            getApplicationContext().sendBroadcast(intent);
            // downloaded is false when any page failed, even though the partial list was stored
            // above.
            downloaded = !hasDownloadFailed;
            downloadLatch.countDown();
            return true;
        }
        return false;
    }

    /**
     * Uses the downloaded locations to rebuild the nearby table and the user's nearest-location
     * ids, and broadcasts a dashboard refresh when any location lies within the nearby radius.
     */
    private void updateNewLocationChangeInStaticAndNearbyTable() {
        boolean isNearbyLocationChanged = false;
        if (tempLocationList.size() > 0) {
            // It is skipped when either stored coordinate is exactly 0.0, which treats the user
            // position as unknown.
            if (jUser.getCurrentLatitude() != 0.0 && jUser.getCurrentLongitude() != 0.0) {
                StaticConstant.userNearestLocation.clear();
                // The nearby table is only updated when it already has rows.
                if (database.getRowCountFromTable("nearby_locations") > 0) {
                    LatLng currentLatLng = new LatLng(jUser.getCurrentLatitude(), jUser.getCurrentLongitude());
                    ArrayList<LocationResponce> nearbyLocations = new ArrayList<>();
                    for (LocationResponce locationResponce : tempLocationList) {
                        // SphericalUtil returns the great-circle distance in meters.
                        double currentRadius = SphericalUtil.computeDistanceBetween(new LatLng(locationResponce.latitude, locationResponce.longitude), currentLatLng);
                        if (locationResponce.status == 1) {
                            // shortLocationByDistance sets the nearby-table radius;
                            // showNearestPublicLocation sets the nearest-id radius.
                            if (currentRadius < Constant.shortLocationByDistance) {
                                nearbyLocations.add(locationResponce);
                                isNearbyLocationChanged = true;
                            }
                            if (currentRadius < Constant.showNearestPublicLocation) {
                                jUser.nearestLocationIds.add(locationResponce.locationID);
                            }
                        } else {
                            // An inactive location inside the radius still counts as a change,
                            // because its row is removed from the nearby table through
                            // disableLocationIds below.
                            if (currentRadius < Constant.shortLocationByDistance) {
                                isNearbyLocationChanged = true;
                            }
                        }
                    }
                    // Only active locations inside the nearby radius are inserted.
                    database.insertNearByLocationsInDataBase(nearbyLocations);
                    database.deleteLocationFromNearbyTable(StaticConstant.disableLocationIds);
                    // The save persists the nearestLocationIds added in the loop.
                    jUser.save(getApplicationContext(), jUser);
                }
            }
        }
        // The dashboard broadcast is sent only when some location, active or not, fell inside the
        // nearby radius.
        if (isNearbyLocationChanged) {
            Intent intent = new Intent("com.ad.saferwatch.ACTION_LOCATION_DOWNLOAD_DASHBOARD");
            getApplicationContext().sendBroadcast(intent);
        }
    }
}
