/*
 * Sends the current device token, along with the old token from the input data, to the server. On
 * success it marks the token as sent on the persisted user. A rejected reply or a failure
 * schedules a fresh copy of this worker, which carries a retry counter in its input data to bound
 * the chain.
 */
package com.ad.saferwatch.WorkManager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.webservice.WebServiceCallBack;
import com.ad.saferwatch.webservice.WebServiceManager;

import java.util.concurrent.TimeUnit;

public class WorkDeviceToken extends Worker {

    public static final String OLD_DEVICE_TOKEN = "OLD_DEVICE_TOKEN";
    /**
     * The key holds how many retries came before this run, and it is absent on the first run.
     */
    private static final String RETRY_COUNT = "RETRY_COUNT";
    private static final int MAX_RETRIES = 5;

    public WorkDeviceToken(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // The key is absent when the request was built without it, in which case the old token
        // sent is null.
        String taskDataString = getInputData().getString(OLD_DEVICE_TOKEN);
        JUser mJuser = JUser.getInstance(getApplicationContext());
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.old_device_token = taskDataString;
        postRequestModel.device_token = mJuser.getDeviceToken();
        postRequestModel.device_type = mJuser.getDeviceType();
        postRequestModel.os_version = mJuser.getDeviceOs();
        postRequestModel.app_version = "4.3.0";
        postRequestModel.is_logout = false;

        // Success is confirmed only when the reply is non-null and reports success. A null reply
        // is handled like a rejection.
        WebServiceManager.post(getApplicationContext(), "senddevicetoken", postRequestModel, new WebServiceCallBack() {
                    @Override
                    public void onSuccess(ServerResponce response, String mErrorMessage, Object tag) {
                        if (response != null && response.isSuccess()) {
                            JUser mJuser = JUser.getInstance(getApplicationContext());
                            mJuser.setDeviceTokenSend(true);
                            mJuser.save(getApplicationContext(), mJuser);
                        } else {
                            retryLater();
                        }
                    }

                    @Override
                    public void onFailure(Object response, String serverErrorMessage) {
                        retryLater();
                    }
                }
        );
        // Reports success without taking the reply into account. Failed sends are retried by
        // enqueueing new work, not through this worker's result.
        return Result.success();
    }

    /**
     * A rejected reply or a transport failure enqueues a new one-off request with the stored old
     * token, after a delay and once a network is available, at most MAX_RETRIES times; while the
     * token is not sent, the dashboard sends it again on its next resume.
     */
    private void retryLater() {
        // Trace: the first run has 0 and enqueues 1. Each failed run enqueues its count plus one,
        // until a run holding 5 fails and returns here, which gives at most five retries.
        int retryCount = getInputData().getInt(RETRY_COUNT, 0);
        if (retryCount >= MAX_RETRIES) {
            return;
        }
        JUser mJuser = JUser.getInstance(getApplicationContext());
        // The old token comes from the stored user, not from this run's input.
        Data taskData = new Data.Builder().putString(OLD_DEVICE_TOKEN, mJuser.getOldDeviceToken())
                .putInt(RETRY_COUNT, retryCount + 1).build();
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(WorkDeviceToken.class)
                        .setInputData(taskData)
                        .setConstraints(constraints)
                        .setInitialDelay(WorkRequest.DEFAULT_BACKOFF_DELAY_MILLIS, TimeUnit.MILLISECONDS)
                        .build();

        try {
            if (WorkManager.getInstance(getApplicationContext()) != null) {
                WorkManager.getInstance(getApplicationContext()).enqueue(workRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
