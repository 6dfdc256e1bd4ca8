/*
 * Gives workers a one-shot latch for waiting on an asynchronous download, and turns its outcome
 * into a WorkManager result. It also turns a profile JSON reply into per-location privilege maps
 * on the shared JUser singleton. Organisation users get every location of their first organisation
 * with that organisation's privileges, taken from the cached static list or, when it is empty,
 * from the database. The user's own location profiles are then added over those entries.
 * Non-organisation users first have any earlier organisation session removed. The maps are
 * persisted, and an optional broadcast announces the update.
 */
package com.ad.saferwatch.WorkManager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ad.saferwatch.DataBaseOperationThread;
import com.ad.saferwatch.NearByLocationFillingThread;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.ad.saferwatch.responsemodel.UserProfile;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.webservice.APIClient;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class BaseWorker extends Worker {

    /** Counted down by a download's callback, after setting downloaded when the data is stored. */
    protected final CountDownLatch downloadLatch = new CountDownLatch(1);
    /**
     * Stays false unless the callback stores the data. It is read only after the latch opens, so a
     * callback that counts down without setting it leads to a retry.
     */
    protected volatile boolean downloaded;

    public BaseWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

    }

    /**
     * Waits for the download callback and reports its outcome, so that a failed download is retried.
     */
    protected Result downloadResult() {
        try {
            // Blocks with no timeout. The latch starts at 1, so a single countDown releases it,
            // and it stays open for any later call.
            downloadLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Result.retry();
        }
        // For example, a request that failed but still counted down leaves downloaded false, so
        // the worker returns retry.
        return downloaded ? Result.success() : Result.retry();
    }

    /**
     * Rebuilds every privilege map from scratch on each call. The maps are cleared before filling,
     * so a location dropped from the profile loses its privileges. The call must run after the
     * profile JSON is received, and action is the broadcast to send afterwards.
     */
    public void saveGetProfileResponseAndLocationPrivilegesIncasMapJuser(String successResponce, String action) {

        UserProfile userProfile;
        userProfile = APIClient.getGsonAsConvert().fromJson(successResponce, UserProfile.class);

        JUser mJuser = JUser.getInstance(getApplicationContext());
        DatabaseHelper myDb = DatabaseHelper.getInstance(getApplicationContext());

        //set true for these user login as org user
        mJuser.setOrgUser(getApplicationContext(), ((userProfile.userDetail.organizationsRes != null) && (userProfile.userDetail.organizationsRes.size() > 0)), mJuser);

        mJuser.userProfile = userProfile;
        mJuser.setNonEmergencySettings(getApplicationContext(), userProfile, mJuser);
        // All five maps are emptied before filling, so entries from an earlier profile cannot
        // survive.
        mJuser.hashMap.clear();
        mJuser.hashMapForOrgLocation.clear();
        mJuser.hashMapForSubmitAlertPermisLoc.clear();
        mJuser.hashMapForNotSubmitAlertPermisLoc.clear();
        mJuser.hashMapOfCustomUserTypeLocation.clear();

        UserDetail userDetail = mJuser.userProfile.userDetail;

        if (mJuser.isOrgUser()) {
            //organizations are available and user is part of location under organizations
            if (userDetail.organizationsRes.size() > 0) {
                LocationProfileRes locationProfileRes = userDetail.organizationsRes.get(0);
                // An empty cached list falls back to the database query for the organisation's id.
                // Otherwise the cached entries are used as they are.
                if (StaticConstant.locationListByOrgId.size() == 0) {

                    String orgId = locationProfileRes.getLocationOrOrganizationId();
                    ArrayList<LocationResponce> locationResponce = myDb.getLocationListByOrgId(orgId);
                    // Iterates over a copy, so the database result list is not read while being
                    // changed.
                    for (LocationResponce data : new ArrayList<>(locationResponce)) {

                        // The general and organisation maps get the organisation's privileges. The
                        // custom-type map gets each location's own privileges.
                        mJuser.hashMap.put(data.locationID, locationProfileRes.priviledges);
                        mJuser.hashMapForOrgLocation.put(data.locationID, locationProfileRes.priviledges);
                        mJuser.hashMapOfCustomUserTypeLocation.put(data.locationID, data.priviledges);

                    }
                } else {
                    for (LocationProfileRes locationProfileRes1 : StaticConstant.locationListByOrgId) {
                        mJuser.hashMap.put(locationProfileRes1.getLocationOrOrganizationId(), locationProfileRes.priviledges);
                        mJuser.hashMapForOrgLocation.put(locationProfileRes1.getLocationOrOrganizationId(), locationProfileRes.priviledges);
                        mJuser.hashMapOfCustomUserTypeLocation.put(locationProfileRes1.getLocationOrOrganizationId(), locationProfileRes1.priviledges);

                    }
                }
            } else {//user not part of organization
                mJuser.setOrgUser(getApplicationContext(), false, mJuser);
            }

            if ((userDetail.locationProfileRes != null) && (userDetail.locationProfileRes.size() > 0)) {

                for (LocationProfileRes locationProfileRes : userDetail.locationProfileRes) {
                    // Profiles with user type "1" or "0" are left out of the custom-type map and
                    // are not marked subscribed in the database.
                    if (TextUtils.equals(locationProfileRes.getUserTypeId(), "1") || TextUtils.equals(locationProfileRes.getUserTypeId(), "0")) {

                    } else {
                        mJuser.hashMapOfCustomUserTypeLocation.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes.priviledges);
                        //mark the location as a subscribed location
                        myDb.updateLocationAsSubscribeLocation(locationProfileRes.getLocationOrOrganizationId(), 1);
                    }

                    if (locationProfileRes.priviledges.submitAlerts) {
                        mJuser.hashMapForSubmitAlertPermisLoc.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes.priviledges);
                    } else {
                        mJuser.hashMapForNotSubmitAlertPermisLoc.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes.priviledges);
                    }

                    // Entries put here replace any organisation entry for the same location id in
                    // the general map.
                    mJuser.hashMap.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes.priviledges);

                }
            }
        } else {//user is not part of organization
            //clear the data of the old organization
            if (!TextUtils.isEmpty(mJuser.getOrganizationIdForAppSession())) {
                // Runs only when an organisation id remains from the session. It clears the cached
                // list, unsubscribes that organisation's locations and resets the id to empty, so
                // on the next call this block is skipped.
                StaticConstant.locationListByOrgId.clear();
                NearByLocationFillingThread nearByLocationFillingThread = new NearByLocationFillingThread();
                nearByLocationFillingThread.unSubScribeLocationOfOrg(mJuser.getOrganizationIdForAppSession(), getApplicationContext());
                mJuser.setOrganizationIdForAppSession("");
                DataBaseOperationThread dataBaseOperationThread = new DataBaseOperationThread();
                dataBaseOperationThread.deletePrivateLocationFromDb(myDb, "");
            }

            if ((userDetail.locationProfileRes != null) && (userDetail.locationProfileRes.size() > 0)) {
                for (LocationProfileRes locationProfileRes : userDetail.locationProfileRes) {
                    if (TextUtils.equals(locationProfileRes.getUserTypeId(), "1") || TextUtils.equals(locationProfileRes.getUserTypeId(), "0")) {

                    } else {
                        mJuser.hashMapOfCustomUserTypeLocation.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes.priviledges);
                        myDb.updateLocationAsSubscribeLocation(locationProfileRes.getLocationOrOrganizationId(), 1);
                    }

                    if (locationProfileRes.priviledges.submitAlerts) {
                        mJuser.hashMapForSubmitAlertPermisLoc.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes.priviledges);
                    } else {
                        mJuser.hashMapForNotSubmitAlertPermisLoc.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes.priviledges);
                    }

                    mJuser.hashMap.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes.priviledges);

                }
            }
        }

        // Saved only after every map is built, so the stored user holds the full set.
        mJuser.save(getApplicationContext(), mJuser);

        // An empty action means no broadcast. A null action would throw here.
        if (!action.isEmpty()) {
            Intent intent = new Intent(action);
            intent.setAction(action);
            getApplicationContext().sendBroadcast(intent);
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        return null;
    }
}
