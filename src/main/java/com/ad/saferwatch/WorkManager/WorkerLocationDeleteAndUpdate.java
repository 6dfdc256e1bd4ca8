/*
 * Fetches one location by the LOCATION_ID input and merges it into the local database, then
 * removes locations marked disabled. doWork builds a GET request, sends it through
 * WebServiceManager and returns downloadResult(). The callback works through the inherited
 * downloaded and downloadLatch fields: it sets downloaded only when the server reports success,
 * and it counts the latch down on every outcome. Without an id the worker returns success and
 * sends no request.
 */
package com.ad.saferwatch.WorkManager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.requestmodel.GetRequestModel;
import com.ad.saferwatch.responsemodel.PublicLocationResponce;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.webservice.APIClient;
import com.ad.saferwatch.webservice.WebServiceCallBack;
import com.ad.saferwatch.webservice.WebServiceManager;

public class WorkerLocationDeleteAndUpdate extends BaseWorker {

    private DatabaseHelper database;
    private JUser jUser;
    private String locationId;

    public WorkerLocationDeleteAndUpdate(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        locationId = getInputData().getString("LOCATION_ID");
        jUser = JUser.getInstance(getApplicationContext());
        database = DatabaseHelper.getInstance(getApplicationContext());
        // A missing id is not an error; the worker returns success without contacting the server.
        if(locationId != null){
            GetRequestModel getRequestModel = new GetRequestModel();
            getRequestModel.locationId = locationId;
            getLocation(getRequestModel);
            return downloadResult();
        }
        return Result.success();
    }

    private void getLocation(GetRequestModel getRequestModel) {
        WebServiceManager.get(getApplicationContext(), "getlocationslist", getRequestModel, new WebServiceCallBack() {
            @Override
            public void onSuccess(ServerResponce serverResponce, String webApiName, Object model) {
                try {
                    if (serverResponce != null) {
                        if (serverResponce.isSuccess()) {
                            PublicLocationResponce locationRes = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, PublicLocationResponce.class);
                            if (locationRes.locations != null) {
                                database.insertLocationListInDataBase(locationRes.locations);
                                // The disabled ids are read into the static set before the delete
                                // below, because after deleteDisableLocationFromDb they are no
                                // longer in the database to read.
                                StaticConstant.disableLocationIds.addAll(database.getDiableLocationsID());
                                database.deleteDisableLocationFromDb();
                            }
                            // This is set for any successful server response, even when the parsed
                            // list is null and nothing is stored.
                            downloaded = true;
                        }
                    }
                } finally {
                    // The latch is released in finally, so a parse or database exception still
                    // counts it down.
                    downloadLatch.countDown();
                }
            }

            @Override
            public void onFailure(Object model, String errorMessage) {
                // On failure, downloaded keeps its earlier value and only the latch is released.
                downloadLatch.countDown();
            }
        });
    }
}
