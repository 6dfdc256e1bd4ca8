/*
 * Loads the staff assist saved in user preferences into fields and passes them to the reported
 * staff assist view. The constructor registers the presenter for web API replies and dialog
 * answers, sets up the view and its title, and starts the status at "reported".
 * getSavedStaffAssistDetailsFromPreference fills in the address, location, incident type and
 * status. It has to run before updateUI, which dereferences the incident type. The contact
 * preference update is sent as a POST, and a successful reply resets three preference flags. Any
 * reply marked as cancelled ends the staff assist through performActionOnStaffAssistCanceled.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.ReportedStaffAssistContract;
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

/**
 * Presenter for the screen shown after a staff assist has been reported: it reads the saved staff
 * assist from preferences and fills in the view, as the reported emergency screen does for an
 * emergency.
 */
public class StaffAssistPresenterImpl extends BaseMvpPresenter implements ReportedStaffAssistContract.ReportedStaffAssistPresenter, WebApiResultListener, AlertDialogListener {
    private ReportedStaffAssistContract.ReportedStaffAssistView mReportedStaffAssistView;
    private Context context;
    /**
     * Replaced in the constructor by the localised "reported" text, and later by the label of the
     * saved reporter status.
     */
    private String staffAssistStatus = "";
    private LocationProfileRes selectedLocation;
    /**
     * Null until getSavedStaffAssistDetailsFromPreference has run; getSelectedIncidentType hands
     * it out as it is.
     */
    private Incidents selectedStaffAssistIncidentType;
    private UserGeofence lastUpdatedIncidentAddress;

    public StaffAssistPresenterImpl(Context mContext, ReportedStaffAssistContract.ReportedStaffAssistView mReportedStaffAssistView) {
        super(mContext);
        this.context = mContext;
        this.mReportedStaffAssistView = mReportedStaffAssistView;
        // The presenter registers itself before any request goes out, so replies to
        // executePostTypeWebApi reach onWebApiSuccessResponse and handelSpecificWebApiResponse.
        setWebApiResultListener(this);
        setAlertDialogListener(this);
        mReportedStaffAssistView.initView();
        mReportedStaffAssistView.setScreenTitle(mContext.getString(R.string.str_staff_assist_reported).toUpperCase());
        // "reported" until the saved staff assist gives a more specific status.
        staffAssistStatus = mContext.getResources().getString(R.string.reported);
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce responce, String webServicesName) {
        // Only the contact preference reply is handled here; replies with any other service name
        // are ignored.
        if ("updatecontactpreference".equals(webServicesName)) {
            // After the server has accepted the choice, the stored preference goes back to 0, the
            // dialog flag is turned off and the network error screen flag is turned on.
            SharedPrefUtility.getInstance(context).putPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 0);
            SharedPrefUtility.getInstance(context).putPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", false);
            SharedPrefUtility.getInstance(context).putPreferenceValue("SHOW_NETWORK_ERROR_SCREEN", true);
        }
    }

    @Override
    public void updateStaffAssistContactPreferenceOnServer(SubmitTipsterModel submitTipsterModel) {
        // The service name also serves as the key that onWebApiSuccessResponse matches, so the two
        // strings must stay identical.
        executePostTypeWebApi("updatecontactpreference", submitTipsterModel, true);
    }

    @Override
    public Incidents getSelectedIncidentType() {
        return selectedStaffAssistIncidentType;
    }

    @Override
    public LocationProfileRes getSelectedLocationForStaffAssist() {
        return selectedLocation;
    }

    @Override
    public void getSavedStaffAssistDetailsFromPreference() {
        lastUpdatedIncidentAddress = getUserPref().getStaffAssistLastIncidentAddressOnUpdateEmg();
        selectedLocation = getUserPref().getEmergencyStaffAssistLiveVideoLocation();
        selectedStaffAssistIncidentType = getUserPref().getStaffAssistIncident();
        // The status is read last and also works on its own, so a caller can refresh just the
        // status without reloading the other three values.
        getStaffAssistStatusFromPreference();
    }

    @Override
    public void getStaffAssistStatusFromPreference() {
        String staffAssistJson = getUserPref().getStaffAssistDetails();
        // An empty or missing JSON string leaves the current status unchanged, which is "reported"
        // right after construction.
        if (!TextUtils.isEmpty(staffAssistJson)) {
            IntelFeedsList intelFeedsList = APIClient.getGsonAsConvert().fromJson(staffAssistJson, IntelFeedsList.class);
            if (intelFeedsList != null) {
                // Utility.getEmergencyReporterStatus turns the reporter status code into the label
                // shown on screen.
                staffAssistStatus = Utility.getEmergencyReporterStatus(context, intelFeedsList.getReporterStatus());
            } else {
                staffAssistStatus = context.getResources().getString(R.string.reported);
            }
        }
    }

    @Override
    public String getStaffAssistStatus() {
        return staffAssistStatus;
    }

    @Override
    public UserGeofence lastUpdatedIncidentAddress() {
        // Never returns null, so updateUI can call getAddress directly; with nothing saved, the
        // address comes from a fresh UserGeofence.
        return lastUpdatedIncidentAddress == null ? new UserGeofence() : lastUpdatedIncidentAddress;
    }

    /**
     * Nothing is drawn without location data; the staff assist incident type must be loaded.
     */
    public void updateUI(LocationProfileRes locationData) {
        if (locationData == null)
            return;

        mReportedStaffAssistView.setLocationText(locationData.getName());
        // The image URL is the fixed media prefix followed by the location's logo path, and both
        // size arguments are passed as 0.
        mReportedStaffAssistView.loadLocationImageFromUrl("https://media.example/" + locationData.logo, 0, 0);
        mReportedStaffAssistView.setStatusText(staffAssistStatus);
        mReportedStaffAssistView.setIncidentAddress(lastUpdatedIncidentAddress().getAddress());
        // getSelectedIncidentType() must not be null by this point; it is set by
        // getSavedStaffAssistDetailsFromPreference.
        mReportedStaffAssistView.loadIncidentImageFromUrl("https://media.example/" + getSelectedIncidentType().getAppSmallIcon(), 0, 0);
        mReportedStaffAssistView.setIncidentType(getSelectedIncidentType().getTitle());
    }

    @Override
    public void onPositiveAlertDialogRespond(String alertDialogType, DialogModel dialogModel) {
        // The "Location" dialog opens this app's system settings page.
        if (TextUtils.equals(alertDialogType, "Location")) {
            try {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                // Needed because the stored context may not be an Activity, and Android only
                // starts an activity from a non-Activity context when this flag is set.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                // If the settings page cannot be opened, the failure is only printed and the
                // dialog answer is otherwise ignored.
                e.printStackTrace();
            }
        }
    }

    /**
     * Negative and neutral answers take no action on this screen.
     */
    @Override
    public void onNegativeAlertDialogRespond(String alertDialogType, DialogModel dialogModel) {
    }

    @Override
    public void onNeutralAlertDialogRespond(String alertDialogType, DialogModel dialogModel) {
    }

    @Override
    public void handelSpecificWebApiResponse(String webServicesName, ServerResponce responce) {
        // A reply saying the staff assist was cancelled ends it here too.
        if (responce.isEmergencyCanceled()) {
            performActionOnStaffAssistCanceled();
        }
    }

    /**
     * Network and HTTP errors produce no reaction from this presenter.
     */
    @Override
    public void onHttpOrNetworkError(String message) {
    }
}
