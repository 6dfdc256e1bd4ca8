/*
 * Downloads the emergency incident types, stores them in the local database and records the pull
 * time in jUser. doWork starts the post and returns downloadResult(). The callback reports through
 * downloadLatch and downloaded, both from BaseWorker: it counts the latch down on every path and
 * sets downloaded only after a successful response has been parsed and saved.
 */
package com.ad.saferwatch.WorkManager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.IncidentTypeRes;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.webservice.APIClient;
import com.ad.saferwatch.webservice.WebServiceCallBack;
import com.ad.saferwatch.webservice.WebServiceManager;

import java.util.concurrent.TimeUnit;

public class WorkerEmgIncidentTypeDownload extends BaseWorker {

    private DatabaseHelper database;
    private JUser jUser;

    public WorkerEmgIncidentTypeDownload(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Both are assigned before the request because the callback reads them.
        database = DatabaseHelper.getInstance(getApplicationContext());
        jUser = JUser.getInstance(getApplicationContext());
        getEmgIncidentType();
        return downloadResult();
    }

    private void getEmgIncidentType() {
        PostRequestModel request = new PostRequestModel();
        WebServiceManager.post(getApplicationContext(), "loademergencyincidenttypes", request, new WebServiceCallBack() {

            @Override
            public void onSuccess(ServerResponce responce, String StringResponce, Object response) {
                try {
                    if (responce != null && responce.isSuccess()) {
                        // A failure to record the pull time is swallowed, so the types are still
                        // parsed and saved.
                        try {
                            long currentSecond = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                            jUser.setLastIncidentPullingTime(getApplicationContext(), currentSecond, jUser);
                        } catch (Exception e) {

                        }
                        // If parsing or saving throws, downloaded stays false and the finally
                        // block still releases the latch.
                        IncidentTypeRes incidentTypeRes = APIClient.getGsonAsConvert().fromJson(responce.jsonString, IncidentTypeRes.class);
                        saveEmergencyIncidentTypeInLocalDb(incidentTypeRes, database);
                        downloaded = true;
                    }
                } finally {
                    downloadLatch.countDown();
                }
            }

            @Override
            public void onFailure(Object error, String errorMessage) {
                // A failed call counts the latch down without setting downloaded.
                downloadLatch.countDown();
            }
        });
    }

    /**
     * A null database or parse result skips the insert without error, yet the caller still sets
     * downloaded.
     */
    private void saveEmergencyIncidentTypeInLocalDb(IncidentTypeRes incidentTypeRes, DatabaseHelper database) {
        if (database != null && incidentTypeRes != null) {
            database.insertIncidentType(incidentTypeRes);
        }
    }

}
