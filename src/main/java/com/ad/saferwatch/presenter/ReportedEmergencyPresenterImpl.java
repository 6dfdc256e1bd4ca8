/*
 * Backs the emergency-reported screen from emergency data saved in the user's preferences.
 * getSavedEmgDetailsFromPreference loads the location, incident type, last incident address and
 * the stored emergency JSON into fields, and derives a display status from the JSON's reporter
 * status. updateUI and shouldShowLiveVideoButton read those fields, so they rely on that load
 * having run. The presenter also posts a contact preference update and resets three preference
 * flags when it succeeds. It runs the base cancel handling when a response reports a cancelled
 * emergency, and it opens the app's settings page from a "Location" dialog.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.ReportedEmergencyContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.IntelFeedsList;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;

public class ReportedEmergencyPresenterImpl extends BaseMvpPresenter implements ReportedEmergencyContract.ReportedEmergencyPresenter, WebApiResultListener, AlertDialogListener {
    private ReportedEmergencyContract.ReportedEmergencyView mReportedEmergencyView;
    private Context context;
    /**
     * Holds the localized "reported" string from construction onward and is replaced only when
     * stored emergency JSON is found.
     */
    private String emergencyStatus = "";
    private LocationProfileRes selectedLocation;
    private Incidents selectedEmgIncidentType;
    /**
     * Both stay null until loaded; their accessors return an empty UserGeofence so callers can
     * read them without null checks.
     */
    private UserGeofence lastUpdatedIncidentAddress, submittedLocationAddress;

    public ReportedEmergencyPresenterImpl(Context mContext, ReportedEmergencyContract.ReportedEmergencyView mReportedEmergencyView) {
        super(mContext);
        this.context = mContext;
        this.mReportedEmergencyView = mReportedEmergencyView;
        setWebApiResultListener(this);
        setAlertDialogListener(this);
        mReportedEmergencyView.initView();
        mReportedEmergencyView.setScreenTitle(mContext.getString(R.string.str_emergency_reported).toUpperCase());
        emergencyStatus = mContext.getResources().getString(R.string.reported);
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce responce, String webServicesName) {
        // On success the preferred contact is reset to 0, the preference dialog flag to false, and
        // the network error screen flag to true.
        if ("updatecontactpreference".equals(webServicesName)) {
            // Will reset all the emergency contact preferred by the user
            SharedPrefUtility.getInstance(context).putPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 0);
            SharedPrefUtility.getInstance(context).putPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", false);
            SharedPrefUtility.getInstance(context).putPreferenceValue("SHOW_NETWORK_ERROR_SCREEN", true);
        }
    }

    @Override
    public void updateEmergencyContactPreferenceOnServer(SubmitTipsterModel submitTipsterModel){
        executePostTypeWebApi("updatecontactpreference", submitTipsterModel, true);
    }

    @Override
    public Incidents getSelectedIncidentType() {
        return selectedEmgIncidentType;
    }

    @Override
    public LocationProfileRes getSelectedLocationForEmergency() {
        return selectedLocation;
    }

    @Override
    public void getSavedEmgDetailsFromPreference(){
        lastUpdatedIncidentAddress = getUserPref().getEmergencyLastIncidentAddressOnUpdateEmg();
        selectedLocation = getUserPref().getEmergencyStaffAssistLiveVideoLocation();
        selectedEmgIncidentType = getUserPref().getEmergencyIncident();

        String emergencyJson = getUserPref().getEmergencyDetails();
        // An empty stored JSON leaves the status and the submitted address unchanged. If the JSON
        // parses to null, the status falls back to "reported".
        if (!TextUtils.isEmpty(emergencyJson)) {
            IntelFeedsList intelFeedsList = APIClient.getGsonAsConvert().fromJson(emergencyJson, IntelFeedsList.class);
            if (intelFeedsList != null) {
                // The status text comes from the reporter status mapped through Utility.
                emergencyStatus = Utility.getEmergencyReporterStatus(context, intelFeedsList.getReporterStatus());
                submittedLocationAddress = intelFeedsList.getSubmitterLocation();
            } else {
                emergencyStatus = context.getResources().getString(R.string.reported);
            }
        }
    }

    @Override
    public void getEmgStatusFromPreference(){
        // Same parsing as the full load, but only the status is refreshed; the addresses and
        // selections stay untouched.
        String emergencyJson = getUserPref().getEmergencyDetails();
        if (!TextUtils.isEmpty(emergencyJson)) {
            IntelFeedsList intelFeedsList = APIClient.getGsonAsConvert().fromJson(emergencyJson, IntelFeedsList.class);
            if (intelFeedsList != null) {
                emergencyStatus = Utility.getEmergencyReporterStatus(context, intelFeedsList.getReporterStatus());
            } else {
                emergencyStatus = context.getResources().getString(R.string.reported);
            }
        }
    }

    @Override
    public String getEmergencyStatus() {
        return emergencyStatus;
    }

    @Override
    public UserGeofence lastUpdatedIncidentAddress() {
        // Never returns null.
        return lastUpdatedIncidentAddress == null ? new UserGeofence() : lastUpdatedIncidentAddress;
    }

    @Override
    public UserGeofence submittedLocationAddress() {
        return submittedLocationAddress == null ? new UserGeofence() : submittedLocationAddress;
    }

    @Override
    public void performActionOnLiveVideoBtnClick() {

    }

    @Override
    public void shouldShowLiveVideoButton() {
        // The button shows only when a location is loaded, it has addons, and livevideo is true;
        // any null along the way hides it.
        if (selectedLocation != null && selectedLocation.addons != null &&  selectedLocation.addons.livevideo) {
            mReportedEmergencyView.setLiveVideoButtonVisibility(true);
        } else {
            mReportedEmergencyView.setLiveVideoButtonVisibility(false);
        }
    }

    /**
     * A null location leaves the view untouched. Otherwise the view is filled with the location
     * name and logo, the status, the last incident address, and the incident icon and title. Those
     * last two need a loaded incident type.
     */
    public void updateUI(LocationProfileRes locationData) {
        if (locationData == null)
            return;

        mReportedEmergencyView.setLocationText(locationData.getName());
        mReportedEmergencyView.loadLocationImageFromUrl("https://media.example/" + locationData.logo, 0, 0);
        mReportedEmergencyView.setStatusText(emergencyStatus);
        mReportedEmergencyView.setIncidentAddress(lastUpdatedIncidentAddress().getAddress());
        mReportedEmergencyView.loadIncidentImageFromUrl("https://media.example/" + getSelectedIncidentType().getAppSmallIcon(), 0, 0);
        mReportedEmergencyView.setIncidentType(getSelectedIncidentType().getTitle());
    }

    /**
     * Positive Button in dialog box will get called
     *
     * @param alertDialogType type of the dialog box
     */

    @Override
    public void onPositiveAlertDialogRespond(String alertDialogType, DialogModel dialogModel) {
        // Only the "Location" tag is handled: it opens this package's app-details settings page.
        // NEW_TASK is added because the start uses a plain Context, and any exception is only
        // printed.
        if (TextUtils.equals(alertDialogType, "Location")) {
            try {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNegativeAlertDialogRespond(String alertDialogType, DialogModel dialogModel) {
    }

    @Override
    public void onNeutralAlertDialogRespond(String alertDialogType, DialogModel dialogModel) {
    }

    @Override
    public void handelSpecificWebApiResponse(String webServicesName, ServerResponce responce) {
        // A response marked as cancelled triggers the base cancel handling; other responses do
        // nothing here.
        if (responce.isEmergencyCanceled()) {
            performActionOnEmergencyCanceled();
        }
    }

    /**
     * Network errors are ignored in this presenter.
     */
    @Override
    public void onHttpOrNetworkError(String message) {
    }
}
