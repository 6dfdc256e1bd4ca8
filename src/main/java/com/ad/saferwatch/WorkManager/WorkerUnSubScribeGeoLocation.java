/*
 * Unsubscribes the device from geofence locations on the server and clears them locally. The ids
 * come from the "unSubscribeLocIds" input as a comma-separated string. If that string is empty,
 * the worker instead joins every id in the user's geofenceLocations. When at least one id results,
 * it posts them to "subscribeunsubscribepublicorganizations" with geofence on and no
 * subscriptions. On a successful response each id is cleared in the database and in JUser, and the
 * response is handed to the inherited profile-saving helper. The worker returns success whatever
 * the request's outcome.
 */
package com.ad.saferwatch.WorkManager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.webservice.WebServiceCallBack;
import com.ad.saferwatch.webservice.WebServiceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WorkerUnSubScribeGeoLocation extends BaseWorker {

    public WorkerUnSubScribeGeoLocation(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        JUser jUser = JUser.getInstance(getApplicationContext());
        String unSubScribeOrganisationOrLocationIds = getInputData().getString("unSubscribeLocIds");


        // Both branches fill the same four fields: no ids to subscribe, geofence true, add_delay
        // false, and only unsubscribe_loc_ids differ.
        PostRequestModel requestModel = new PostRequestModel();
        if (!unSubScribeOrganisationOrLocationIds.isEmpty()) {
            requestModel.subscribe_loc_ids = "";
            requestModel.geofence = true;
            requestModel.add_delay = false;
            requestModel.unsubscribe_loc_ids = unSubScribeOrganisationOrLocationIds;
        } else {
            // No ids given: unsubscribe from all geofence locations of the user
            Iterable<String> unsubscribeGeoIdsList = jUser.geofenceLocations;
            String NewUnsubscribedLocationsIds;

            for (String Id : unsubscribeGeoIdsList) {
                // The separator is added only once the string is non-empty, so no comma leads. For
                // locations "12" and "34", the string becomes "12" and then "12,34".
                unSubScribeOrganisationOrLocationIds = unSubScribeOrganisationOrLocationIds + (TextUtils.isEmpty(unSubScribeOrganisationOrLocationIds) ? "" : ",") + Id;

            }
            NewUnsubscribedLocationsIds = unSubScribeOrganisationOrLocationIds;
            requestModel.subscribe_loc_ids = "";
            requestModel.geofence = true;
            requestModel.add_delay = false;
            requestModel.unsubscribe_loc_ids = NewUnsubscribedLocationsIds;
        }

        // If no ids were given and the user has no geofence locations, the string is still empty,
        // so no request is sent and the worker just reports success.
        if (!unSubScribeOrganisationOrLocationIds.isEmpty()) {
            WebServiceManager.post(getApplicationContext(),
                    "subscribeunsubscribepublicorganizations",
                    requestModel, new WebServiceCallBack() {
                        @Override
                        public void onSuccess(ServerResponce response, String message, Object obj) {
                            if (response.isSuccess()) {
                                DatabaseHelper dbInstance = DatabaseHelper.getInstance(getApplicationContext());
                                // This reads the ids back from the object handed to the callback,
                                // not from the outer variable. It shadows the outer requestModel.
                                PostRequestModel requestModel = (PostRequestModel) obj;

                                if (!TextUtils.isEmpty(requestModel.unsubscribe_loc_ids)) {
                                    List<String> unsubLocIdList = new ArrayList<>(Arrays.asList(requestModel.unsubscribe_loc_ids.split(",")));
                                    for (String locationId : unsubLocIdList) {
                                        // Each id gets both its geofence flag and its subscribe
                                        // flag set to 0, so the location is neither geofenced nor
                                        // subscribed afterwards.
                                        dbInstance.updateLocationAsGeofenceLocation(locationId, 0);
                                        dbInstance.updateLocationAsSubscribeLocation(locationId, 0);

                                        // The null and size guard keeps removal from failing when
                                        // the user has no geofence list loaded.
                                        if (jUser.geofenceLocations != null && jUser.geofenceLocations.size() > 0) {
                                            jUser.geofenceLocations.remove(locationId);
                                        }
                                    }
                                }

                                // The empty second argument is passed where the settings worker
                                // passes a broadcast action string.
                                saveGetProfileResponseAndLocationPrivilegesIncasMapJuser(response.jsonString, "");

                            }
                        }

                        @Override
                        public void onFailure(Object obj, String message) {
                        }
                    });
        }

        return Result.success();
    }


}
