/*
 * Reloads the user profile from the server after a setting change. It requests
 * "getuserprofiledetails" and, on a successful response, passes the JSON to the inherited
 * profile-saving helper together with a report-screen refresh action. It then clears the
 * CALL_GETPROFILE_API preference flag. doWork returns success regardless of the request's result.
 */
package com.ad.saferwatch.WorkManager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.webservice.WebServiceCallBack;
import com.ad.saferwatch.webservice.WebServiceManager;

public class WorkerUserSettingUpdatedForLoc extends BaseWorker {


    public WorkerUserSettingUpdatedForLoc(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        getProfile();
        return Result.success();
    }

    /**
     * Sends a GET with no request body. All handling happens in the callback.
     */
    private void getProfile() {
        WebServiceManager.get(getApplicationContext(),
                "getuserprofiledetails",
                null, new WebServiceCallBack() {
                    @Override
                    public void onSuccess(ServerResponce response, String message, Object obj) {
                        if (response != null && response.isSuccess()) {
                            saveGetProfileResponseAndLocationPrivilegesIncasMapJuser(response.jsonString, "com.ad.saferwatch.ACTION_REFRESH_REPORT_SCREEN");
                            // The flag is cleared only after a successful save, so a failed fetch
                            // leaves it set to true.
                            SharedPrefUtility.getInstance(getApplicationContext()).putPreferenceValue("CALL_GETPROFILE_API", false);
                        }
                    }

                    @Override
                    public void onFailure(Object obj, String message) {
                    }
                });

    }

}
