/*
 * Requests the suspect attribute info from the server with a GET call and no request model. doWork
 * returns success as soon as the call is made. The callback reads the response's success flag but
 * keeps nothing, and failures are ignored.
 */
package com.ad.saferwatch.WorkManager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.webservice.WebServiceCallBack;
import com.ad.saferwatch.webservice.WebServiceManager;

public class WorkerRelationPhysicalDescriptionDownload extends Worker {

    public WorkerRelationPhysicalDescriptionDownload(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        getPhysicalAndDetailsDescriptionFromServer();
        return Result.success();
    }


    /**
     * Call Web-Service
     * get persons details dropdown details
     */
    private void getPhysicalAndDetailsDescriptionFromServer() {
        WebServiceManager.get(getApplicationContext(), "getsuspectattributeinfo", null, new WebServiceCallBack() {
            @Override
            public void onSuccess(ServerResponce serverResponce, String webApiName, Object model) {
                serverResponce.isSuccess();
            }

            @Override
            public void onFailure(Object model, String errorMessage) {

            }
        });
    }
}
