/*
 * Drives the emergency incident-type screen, and the emergency report sent from it. Incident types
 * come from the local database when the incident table has rows; otherwise they are fetched from
 * the server, saved, and read back, sorted by display order into the list the adapter is fed from.
 * A report goes out as "reportemergency". On success the returned intel feed is stored in the user
 * preferences, IS_IN_EMERGENCY is set to true, and the view moves to the report screen. Network
 * errors and the specific-response hook clear that flag and reset the shared
 * SubmitTip.emergencyOrStaffAssistDataModel. The constructor registers this object as both web and
 * dialog listener before asking the view to initialise.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;
import android.widget.ImageView;

import com.ad.saferwatch.activity.SubmitTip;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.EmgIncidentTypeContract;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.CurrentLocationDetail;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.IncidentTypeRes;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.IntelFeeds;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EmgIncidentTypePresenterImpl extends BaseMvpPresenter implements EmgIncidentTypeContract.EmgIncidentTypePresenter, WebApiResultListener, AlertDialogListener {

    /**
     * Singleton helper fetched once in the constructor and used for both the row check and the
     * incident-type query.
     */
    private final DatabaseHelper mDatabaseHelper;
    /**
     * Rows sorted by display order accumulate here, and getIncidentTypeList returns this same list
     * object.
     */
    private List<Incidents> incidentList = new ArrayList<>();
    private EmgIncidentTypeContract.EmgIncidentTypeView mEmgIncidentTypeView;
    /**
     * Its organizationId is read when a server fetch of incident types succeeds and the table has
     * rows, so it has to be set before that response arrives.
     */
    private LocationProfileRes selectedLocation;
    private Context context;

    public EmgIncidentTypePresenterImpl(Context context, EmgIncidentTypeContract.EmgIncidentTypeView mEmgIncidentTypeView) {
        super(context);
        this.context = context;
        this.mEmgIncidentTypeView = mEmgIncidentTypeView;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        // Registering this object here is how onWebApiSuccessResponse, onHttpOrNetworkError and
        // the dialog callbacks below reach this presenter.
        setWebApiResultListener(this);
        setAlertDialogListener(this);
        mEmgIncidentTypeView.initView();
    }

    public LocationProfileRes getSelectedLocation() {
        return selectedLocation;
    }

    public void setSelectedLocation(LocationProfileRes selectedLocation) {
        this.selectedLocation = selectedLocation;
    }

    @Override
    public void reportAnEmergency(SubmitTipsterModel emergencyOrStaffAssistRequest) {
        // The service name "reportemergency" is the key onWebApiSuccessResponse uses to pick the
        // report branch.
        executePostTypeWebApi("reportemergency", emergencyOrStaffAssistRequest, true);
    }

    @Override
    public void updateUserPrefBySelectedLocationOnEmergency(Context context, JUser user, LocationProfileRes res) {
        user.setEmergencyStaffAssistLiveVideoLocation(res);
        user.save(context, user);
    }


    @Override
    public void getIncidentTypeFromServer() {
        // No parameters are needed, so an empty PostRequestModel is sent; the reply is handled in
        // the "loademergencyincidenttypes" branch.
        executePostTypeWebApi("loademergencyincidenttypes", new PostRequestModel(), true);
    }

    @Override
    public void getIncidentTypeFromLocalDb(String organizationId) {
        // getting incident types from local datsabase and checking data exist or not
        if (mDatabaseHelper.ifTableContainsRow("incident")) {
            // Reads rows for the given organization; the 3 is passed through to the helper
            // unchanged.
            IncidentTypeRes incidentTypeRes = mDatabaseHelper.getIncidentType(organizationId, 3);
            // Sort data list on behalf of displayOrder field
            Collections.sort(incidentTypeRes.incidentsList, (o1, o2) -> Integer.compare(o1.getDisplayOrder(), o2.getDisplayOrder()));
            prepareDataListForAdapter(incidentTypeRes.incidentsList);
            mEmgIncidentTypeView.notifyAdapter();
        } else {
            // An empty incident table triggers a server fetch. The success handler saves the
            // result and calls back into this method only when the table then has rows, so an
            // empty server list is not requested again.
            getIncidentTypeFromServer();
        }
    }

    @Override
    public UserGeofence prepareSubmitterOrIncidentLocation(CurrentLocationDetail currentLocationDetail) {
        UserGeofence incidentGeofence = new UserGeofence();
        if (currentLocationDetail == null) return incidentGeofence;

        incidentGeofence.setAddress(Utility.removeCountryFromaddress(currentLocationDetail.address, currentLocationDetail.country));
        incidentGeofence.setLatitude(currentLocationDetail.getCurrentLatitude());
        incidentGeofence.setLongitude(currentLocationDetail.getCurrrentLongitude());
        incidentGeofence.setCity(currentLocationDetail.city);
        incidentGeofence.setPin(currentLocationDetail.postalCode);
        incidentGeofence.setCountry(currentLocationDetail.country);
        incidentGeofence.setState(currentLocationDetail.state);

        return incidentGeofence;
    }


    @Override
    public void onHttpOrNetworkError(String callingService) {
        // Clearing the emergency flag and replacing the shared request model means a failed call
        // leaves no emergency in progress.
        SharedPrefUtility.getInstance(context).putPreferenceValue("IS_IN_EMERGENCY", false);
        SubmitTip.emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
        mEmgIncidentTypeView.blurScreenAndNavigateToNetworkError();
    }

    @Override
    public void handelSpecificWebApiResponse(String callingService, ServerResponce serverResponce) {
        SharedPrefUtility.getInstance(context).putPreferenceValue("IS_IN_EMERGENCY", false);
        SubmitTip.emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
        if (mEmgIncidentTypeView.getEmgIncidentTypeAdapter() != null) {
            int selectedItemPosition = mEmgIncidentTypeView.getEmgIncidentTypeAdapter().getSelectedItemPosition();
            ImageView selectProgressView = mEmgIncidentTypeView.getEmgIncidentTypeAdapter().getSelectedProgressView();
            ImageView selectedIncidentIcon = mEmgIncidentTypeView.getEmgIncidentTypeAdapter().getSelectedIncidentIcon();
            if (!serverResponce.isSuccess()) {
                // The value 100, the selected position and the row's two image views are passed
                // as-is, so the adapter can undo the progress shown on that row.
                mEmgIncidentTypeView.getEmgIncidentTypeAdapter().reverseProgressUpdate(100, selectedItemPosition, selectProgressView, selectedIncidentIcon);
            }
        }
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce serverResponce, String calledService) {
        if (calledService.equals("reportemergency")) {
            try {
                // Any exception while parsing or saving is caught and printed, so navigation at
                // the end of this block happens only when every step before it succeeded.
                IntelFeeds intelFeedsResponce = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, IntelFeeds.class);
                getUserPref().setEmergencyLastIncidentAddressOnUpdateEmg(intelFeedsResponce.getIntelFeeds().getLastKnownLocation());
                getUserPref().setEmergencyDetails(new Gson().toJson(intelFeedsResponce.getIntelFeeds()));
                getUserPref().setEmergencyIntelId(intelFeedsResponce.getIntelFeeds().intelId);
                // Saving after all three setters writes the last address, the details JSON and the
                // intel id together.
                getUserPref().save(context, getUserPref());
                // The flag is raised only after the preferences are saved, so it is set only when
                // the intel details have been stored.
                SharedPrefUtility.getInstance(context).putPreferenceValue("IS_IN_EMERGENCY", true);
                mEmgIncidentTypeView.navigateToReportEmergency(serverResponce.jsonString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (calledService.equals("loademergencyincidenttypes")) {
            // Set Last Incident Pull Time
            try {
                // The pull time is stored in whole seconds, truncated; for example, 1,500 ms
                // becomes 1.
                long seconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                getUserPref().setLastIncidentPullingTime(context, seconds, getUserPref());
            } catch (Exception e) {
            }
            IncidentTypeRes incidentTypeRes = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, IncidentTypeRes.class);
            // Saving first matters because the row check below and the reload both read the table,
            // not the parsed response.
            saveIncidentTypeInLocalDb(incidentTypeRes);
            if (mDatabaseHelper.ifTableContainsRow("incident")) {
                // Re-enters the local path, which now finds rows, sorts them and notifies the
                // adapter.
                getIncidentTypeFromLocalDb(getSelectedLocation().organizationId);
            } else {
                // An empty result only refreshes the adapter, and no new request is made.
                mEmgIncidentTypeView.notifyAdapter();
            }
        }
    }

    private void prepareDataListForAdapter(List<Incidents> incidentsList) {
        // Appends the given rows to incidentList rather than replacing its contents.
        incidentList.addAll(incidentsList);
    }

    private void saveIncidentTypeInLocalDb(IncidentTypeRes incidentTypeRes) {
        // saving incident type in local databse first then shown
        DatabaseHelper.getInstance(context).insertIncidentType(incidentTypeRes);
    }

    /**
     * Recreates the list if it is null, so callers always receive a non-null list.
     */
    public List<Incidents> getIncidentTypeList() {
        if (incidentList == null) {
            incidentList = new ArrayList<>();
        }
        return incidentList;

    }

    @Override
    public void onPositiveAlertDialogRespond(String dialogName, DialogModel dialogModel) {
        super.onPositiveAlertDialogRespond(dialogName, dialogModel);
    }

    @Override
    public void onNegativeAlertDialogRespond(String dialogName, DialogModel dialogModel) {
    }

    @Override
    public void onNeutralAlertDialogRespond(String dialogName, DialogModel dialogModel) {
    }
}
