/*
 * Re-sends cancellation reasons that the user object holds, keyed by intel id, so the server
 * receives them. Three maps are drained in turn: emergency, live-video emergency and staff-assist.
 * Each entry becomes its own post carrying the intel id and the reason. An entry is removed from
 * its map, and the user object saved, only when the server reports success. Failed entries
 * therefore stay for a later run. The worker itself always returns success.
 */
package com.ad.saferwatch.WorkManager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.webservice.WebServiceCallBack;
import com.ad.saferwatch.webservice.WebServiceManager;

import java.util.Map;

public class WorkerUploadEmergencyCancelReason extends Worker {

    public WorkerUploadEmergencyCancelReason(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

    }

    @NonNull
    @Override
    public Result doWork() {
        JUser jUser = JUser.getInstance(getApplicationContext());
        // Each key is sent as intel_id and each value as cancellation_reason.
        for (Map.Entry<String, String> entry : jUser.getEmergencyCancelReasonMap().entrySet()) {
            String key = entry.getKey();
            String cancelReason = entry.getValue();
            PostRequestModel requestModel = new PostRequestModel();
            requestModel.intel_id = key;
            requestModel.cancellation_reason = cancelReason;
            WebServiceManager.post(getApplicationContext(), "cancelemergencyreason", requestModel, new WebServiceCallBack() {
                @Override
                public void onSuccess(ServerResponce response, String message, Object obj) {
                    if (response != null && response.isSuccess()) {
                        // Removing the entry and then saving persists the shrunken map. An entry
                        // that fails, or gets no response, is kept and retried next time.
                        jUser.removeEmergencyCancelReasonMap(key);
                        jUser.save(getApplicationContext(), jUser);
                    }

                }

                @Override
                public void onFailure(Object obj, String message) {
                }
            });
        }

        // Live-video cancellations follow the same flow but post to the
        // "submitlivevideocancelreason" endpoint.
        for (Map.Entry<String, String> entry : jUser.getVideoEmergencyCancelReasonMap().entrySet()) {
            String key = entry.getKey();
            String cancelReason = entry.getValue();
            PostRequestModel requestModel = new PostRequestModel();
            requestModel.intel_id = key;
            requestModel.cancellation_reason = cancelReason;
            WebServiceManager.post(getApplicationContext(), "submitlivevideocancelreason", requestModel, new WebServiceCallBack() {
                @Override
                public void onSuccess(ServerResponce response, String message, Object obj) {
                    if (response != null && response.isSuccess()) {
                        jUser.removeVideoEmergencyCancelReasonMap(key);
                        jUser.save(getApplicationContext(), jUser);
                    }

                }

                @Override
                public void onFailure(Object obj, String message) {
                }
            });
        }
        // Staff-assist reasons post to the same "cancelemergencyreason" endpoint as emergency
        // reasons. Only the map they are removed from differs.
        for (Map.Entry<String, String> entry : jUser.getStaffAssistCancelReasonMap().entrySet()) {
            String key = entry.getKey();
            String cancelReason = entry.getValue();
            PostRequestModel requestModel = new PostRequestModel();
            requestModel.intel_id = key;
            requestModel.cancellation_reason = cancelReason;
            WebServiceManager.post(getApplicationContext(), "cancelemergencyreason", requestModel, new WebServiceCallBack() {
                @Override
                public void onSuccess(ServerResponce response, String message, Object obj) {
                    if (response != null && response.isSuccess()) {
                        jUser.removeStaffAssistCancelReasonMap(key);
                        jUser.save(getApplicationContext(), jUser);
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
