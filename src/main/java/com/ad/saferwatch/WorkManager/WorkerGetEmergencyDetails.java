/*
 * Fetches an emergency or staff-assist record by intel id and updates the stored user state to
 * match. The call is made only with connectivity, a GOOD or MODERATE speed, and the
 * ALREADY_API_EXECUTING preference unset; the worker sets that flag before calling and clears it
 * in both callbacks. On success the serialized intel feeds go into staff-assist or emergency
 * details, depending on the input flag, and a status broadcast follows. When the response reports
 * a cancellation, incident state and preferences are reset, a cancel broadcast is sent and the
 * foreground service is given its stop action.
 */
package com.ad.saferwatch.WorkManager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ad.saferwatch.activity.SubmitTip;
import com.ad.saferwatch.enums.ConnectionQuality;
import com.ad.saferwatch.requestmodel.GetRequestModel;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.IntelFeeds;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.service.EmergencyForegroundService;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;
import com.ad.saferwatch.webservice.WebServiceCallBack;
import com.ad.saferwatch.webservice.WebServiceManager;
import com.google.gson.Gson;

public class WorkerGetEmergencyDetails extends Worker {

    /**
     * Set from KEY_HAS_STAFF_ASSIST_ACTIVE; selects the staff-assist branch instead of the
     * emergency branch, both for storing details and for handling cancellation.
     */
    private boolean hasStaffAssistActive;

    public WorkerGetEmergencyDetails(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull @Override public Result doWork() {
        JUser jUser = JUser.getInstance(getApplicationContext());

        // getString yields null when intelId is absent; the request is sent with that value as is.
        String intelId = getInputData().getString("intelId");
        hasStaffAssistActive = getInputData().getBoolean("KEY_HAS_STAFF_ASSIST_ACTIVE", false);

        GetRequestModel request = new GetRequestModel();
        request.intel_id = intelId;

        if (Utility.checkInternetConnection(getApplicationContext())) {
            Utility.checkInternetSpeed(getApplicationContext());
            ConnectionQuality connectionQuality = ConnectionQuality.POOR;
            // The call is made only on a GOOD or MODERATE connection and only if no earlier run
            // has marked a request as in flight; otherwise the worker does nothing.
            if ((Utility.checkInternetSpeed(getApplicationContext()) == ConnectionQuality.GOOD
                || Utility.checkInternetSpeed(getApplicationContext()) == ConnectionQuality.MODERATE)
                && !SharedPrefUtility.getInstance(getApplicationContext())
                .getPreferenceValue("ALREADY_API_EXECUTING", false)) {
                // Marked before the request so that a run starting meanwhile skips its call; both
                // callbacks clear it.
                SharedPrefUtility.getInstance(getApplicationContext())
                    .putPreferenceValue("ALREADY_API_EXECUTING", true);
                WebServiceManager.get(getApplicationContext(), "getemergencyinfobyid", request, new WebServiceCallBack() {

                    @Override public void onSuccess(ServerResponce responce, String StringResponce, Object response) {
                        // Cleared first, so later steps in this callback do not leave it set even
                        // if they throw.
                        SharedPrefUtility.getInstance(getApplicationContext())
                            .putPreferenceValue("ALREADY_API_EXECUTING", false);
                        if (responce.isSuccess()) {

                            IntelFeeds intelFeeds = APIClient.getGsonAsConvert().fromJson(responce.jsonString,
                                IntelFeeds.class);
                            if (hasStaffAssistActive) {
                                // Only the feed list from getIntelFeeds is kept, serialized back
                                // to a JSON string, and listeners are told through a broadcast.
                                jUser.setStaffAssistDetails(new Gson().toJson(intelFeeds.getIntelFeeds()));
                                jUser.save(getApplicationContext(), jUser);
                                Intent intent = new Intent("com.ad.saferwatch.ACTION_STAFF_ASSIST_STATUS_UPDATE");
                                getApplicationContext().sendBroadcast(intent);
                            } else {
                                jUser.setEmergencyDetails(new Gson().toJson(intelFeeds.getIntelFeeds()));
                                jUser.save(getApplicationContext(), jUser);
                                Intent intent = new Intent("com.ad.saferwatch.ACTION_EMERGENCY_STATUS_UPDATE");
                                getApplicationContext().sendBroadcast(intent);
                            }

                        } else {
                            // A non-success response that is not a cancellation leaves all state
                            // untouched.
                            if (responce.isEmergencyCanceled()) {
                                if (hasStaffAssistActive) {
                                    performActionOnStaffAssistCanceled(jUser);
                                } else {
                                    performActionOnEmergencyCanceled(jUser);
                                }
                            }
                        }
                    }

                    // A failure only clears the flag, so a later run can try again.
                    @Override public void onFailure(Object error, String errorMessage) {
                        SharedPrefUtility.getInstance(getApplicationContext())
                            .putPreferenceValue("ALREADY_API_EXECUTING", false);
                    }
                });
            }
        }

        // Success is returned whether or not the request ran or succeeded.
        return Result.success();
    }

    /**
     * Resets staff-assist state. An empty Incidents replaces the incident and the last address is
     * cleared before saving. Preferences then ask for geofence recomputation and the
     * contact-preference dialog, leave staff assist and reset the contact preference to 0. The
     * shared SubmitTip model is replaced, a cancel broadcast is sent and the foreground service
     * gets its stop action. Any exception is printed and swallowed, which skips the remaining
     * steps.
     */
    public void performActionOnStaffAssistCanceled(JUser jUser) {
        try {
            jUser.setStaffAssistIncident(new Incidents());
            jUser.setStaffAssistLastIncidentAddressOnUpdateEmg(null);
            jUser.save(getApplicationContext(), jUser);
            SharedPrefUtility.getInstance(getApplicationContext())
                .putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", true);
            SharedPrefUtility.getInstance(getApplicationContext())
                .putPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", true);
            SharedPrefUtility.getInstance(getApplicationContext())
                .putPreferenceValue("IS_IN_STAFF_ASSIST", false);
            SharedPrefUtility.getInstance(getApplicationContext())
                .putPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 0);
            SubmitTip.emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
            Intent intent = new Intent("com.ad.saferwatch.ACTION_STAFF_ASSIST_CANCELED");
            getApplicationContext().sendBroadcast(intent);
            Intent stopIntent = new Intent(getApplicationContext(), EmergencyForegroundService.class);
            // The service is reached with a start call that carries the stop action.
            stopIntent.setAction("action.stopforeground");
            ContextCompat.startForegroundService(getApplicationContext(), stopIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs the same reset for an emergency, clearing IS_IN_EMERGENCY instead. It writes the
     * preferences before saving jUser and does not touch a last-address field.
     */
    private void performActionOnEmergencyCanceled(JUser jUser) {
        SharedPrefUtility.getInstance(getApplicationContext())
            .putPreferenceValue("COMPUTE_GEOFENCE_LOCATION",
                true);
        SharedPrefUtility.getInstance(getApplicationContext())
            .putPreferenceValue("IS_IN_EMERGENCY", false);
        SubmitTip.emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
        SharedPrefUtility.getInstance(getApplicationContext())
            .putPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", true);
        SharedPrefUtility.getInstance(getApplicationContext())
            .putPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 0);
        jUser.setEmergencyIncident(new Incidents());
        jUser.save(getApplicationContext(), jUser);

        Intent intent = new Intent("com.ad.saferwatch.ACTION_EMERGENCY_CANCELED");
        getApplicationContext().sendBroadcast(intent);
        Intent stopIntent = new Intent(getApplicationContext(), EmergencyForegroundService.class);
        stopIntent.setAction("action.stopforeground");
        ContextCompat.startForegroundService(getApplicationContext(), stopIntent);
    }
}
