/*
 * The view drives this presenter. The constructor registers it with BaseMvpPresenter as both web
 * API and dialog listener, then calls initView. getIncidentTypeFromLocalDb fills incidentList,
 * which the view reads through getIncidentTypeIncidentList and refreshes via notifyAdapter.
 * Answers to the two POST services arrive in onWebApiSuccessResponse, keyed by service name;
 * refusals arrive in handelSpecificWebApiResponse and network failures in onHttpOrNetworkError.
 * setSelectedLocation must be called before a server load can finish, because the success handler
 * reads that location's organization id.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;
import android.widget.ImageView;

import com.ad.saferwatch.activity.SubmitTip;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.StaffAssistIncidentTypeContract;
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

/**
 * Presenter for the staff assist incident type screen: the staff assist types (category 7) of the
 * selected location's organization come from the local database, or from the server when the
 * table is empty; a held tile sends the staff assist request and sets or clears the
 * IS_IN_STAFF_ASSIST flag from the result.
 */
public class StaffAssistIncidentTypePresenterImpl extends BaseMvpPresenter implements StaffAssistIncidentTypeContract.StaffAssistIncidentTypePresenter, WebApiResultListener, AlertDialogListener {

    /**
     * The category passed to getIncidentType, so only incident types of this category are listed.
     */
    private static final int STAFF_ASSIST_CATEGORY = 7;
    private final DatabaseHelper mDatabaseHelper;
    /**
     * The same list object is kept for the presenter's whole life, because the local read clears
     * and refills it rather than replacing it. An adapter given this list by reference therefore
     * sees each reload after notifyAdapter.
     */
    private List<Incidents> incidentList = new ArrayList<>();
    private StaffAssistIncidentTypeContract.StaffAssistIncidentTypeView mStaffAssistIncidentTypeView;
    private LocationProfileRes selectedLocation;
    private Context context;

    public StaffAssistIncidentTypePresenterImpl(Context context, StaffAssistIncidentTypeContract.StaffAssistIncidentTypeView mStaffAssistIncidentTypeView) {
        super(context);
        this.context = context;
        this.mStaffAssistIncidentTypeView = mStaffAssistIncidentTypeView;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        setWebApiResultListener(this);
        setAlertDialogListener(this);
        // initView runs before this constructor returns. At that point the caller does not yet
        // hold its reference to this presenter.
        mStaffAssistIncidentTypeView.initView();
    }

    public LocationProfileRes getSelectedLocation() {
        return selectedLocation;
    }

    public void setSelectedLocation(LocationProfileRes selectedLocation) {
        this.selectedLocation = selectedLocation;
    }

    public List<Incidents> getIncidentTypeList() {
        if (incidentList == null) {
            incidentList = new ArrayList<>();
        }
        return incidentList;
    }

    @Override
    public void getIncidentTypeFromServer() {
        // An empty request model is sent, so the request itself does not filter by organization.
        // That filter is applied only when the types are read back from the database.
        executePostTypeWebApi("loademergencyincidenttypes", new PostRequestModel(), true);
    }

    @Override
    public void getIncidentTypeFromLocalDb(String organizationId) {
        if (mDatabaseHelper.ifTableContainsRow("incident")) {
            IncidentTypeRes incidentTypeRes = mDatabaseHelper.getIncidentType(organizationId, STAFF_ASSIST_CATEGORY);
            // Types are sorted ascending by display order, so stored orders 3, 1, 2 show as 1, 2,
            // 3. Collections.sort is stable, so types with equal orders keep the order the
            // database returned.
            Collections.sort(incidentTypeRes.incidentsList, (o1, o2) -> Integer.compare(o1.getDisplayOrder(), o2.getDisplayOrder()));
            // Replaces the list, so a reload after a server fetch does not show each type twice.
            incidentList.clear();
            incidentList.addAll(incidentTypeRes.incidentsList);
            mStaffAssistIncidentTypeView.notifyAdapter();
        } else {
            // The success handler stores the types and calls back here only when the table then
            // has rows, so an empty server list is not requested again.
            getIncidentTypeFromServer();
        }
    }

    @Override
    public UserGeofence prepareSubmitterOrIncidentLocation(CurrentLocationDetail currentLocationDetail) {
        // A null detail yields an empty UserGeofence instead of null, so callers always get an
        // object they can attach to a request.
        UserGeofence incidentGeofence = new UserGeofence();
        if (currentLocationDetail == null) return incidentGeofence;

        // The country is cut from the address text because it is kept in its own field. The
        // coordinates are 0.0 if the detail's setters were never called.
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
    public void reportStaffAssist(SubmitTipsterModel submitTipsterReportData) {
        executePostTypeWebApi("reportstaffassistemergency", submitTipsterReportData, true);
    }

    @Override
    public void updateUserPrefBySelectedLocationOnEmergency(Context activity, JUser jUser, LocationProfileRes locationToSetEmergency) {
        // The location is stored on the user object and persisted with save. The context passed in
        // is used for saving, not the presenter's own.
        jUser.setEmergencyStaffAssistLiveVideoLocation(locationToSetEmergency);
        jUser.save(activity, jUser);
    }

    @Override
    public void onHttpOrNetworkError(String callingService) {
        // A network failure of either service clears the staff assist flag and replaces the shared
        // SubmitTip model with a new empty one before moving to the network error screen.
        SharedPrefUtility.getInstance(context).putPreferenceValue("IS_IN_STAFF_ASSIST", false);
        SubmitTip.emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
        mStaffAssistIncidentTypeView.blurScreenAndNavigateToNetworkError();
    }

    @Override
    public void handelSpecificWebApiResponse(String callingService, ServerResponce serverResponce) {
        // The same reset as the network error path. The tile rollback below runs only for an
        // unsuccessful answer, and only while the view still has its adapter.
        SharedPrefUtility.getInstance(context).putPreferenceValue("IS_IN_STAFF_ASSIST", false);
        SubmitTip.emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
        if (mStaffAssistIncidentTypeView.getStaffAssistIncidentTypeAdapter() != null && !serverResponce.isSuccess()) {
            // A refused request rolls the held tile back from full.
            int selectedItemPosition = mStaffAssistIncidentTypeView.getStaffAssistIncidentTypeAdapter().getSelectedItemPosition();
            ImageView selectProgressView = mStaffAssistIncidentTypeView.getStaffAssistIncidentTypeAdapter().getSelectedProgressView();
            ImageView selectedIncidentIcon = mStaffAssistIncidentTypeView.getStaffAssistIncidentTypeAdapter().getSelectedIncidentIcon();
            mStaffAssistIncidentTypeView.getStaffAssistIncidentTypeAdapter().reverseProgressUpdate(100, selectedItemPosition, selectProgressView, selectedIncidentIcon);
        }
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce serverResponce, String calledService) {
        // After a successful staff assist request, the returned feed's last known location, its
        // JSON and its intel id are set on the user preferences and written in a single save. The
        // flag is then set to true, and the view moves on with the location name, or an empty name
        // when no location is selected.
        if (calledService.equals("reportstaffassistemergency")) {
            try {
                IntelFeeds intelFeedsResponce = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, IntelFeeds.class);
                getUserPref().setStaffAssistLastIncidentAddressOnUpdateEmg(intelFeedsResponce.getIntelFeeds().getLastKnownLocation());
                getUserPref().setStaffAssistDetails(new Gson().toJson(intelFeedsResponce.getIntelFeeds()));
                getUserPref().setStaffAssistIntelId(intelFeedsResponce.getIntelFeeds().intelId);
                getUserPref().save(context, getUserPref());
                SharedPrefUtility.getInstance(context).putPreferenceValue("IS_IN_STAFF_ASSIST", true);
                mStaffAssistIncidentTypeView.navigateToReportStaffAssist(getSelectedLocation() == null ? "" : getSelectedLocation().getName());
            } catch (Exception e) {
                // If parsing fails or the answer has no intel feed, this path never sets the flag
                // or navigates, so the screen stays where it is and the exception is only printed.
                e.printStackTrace();
            }
        } else if (calledService.equals("loademergencyincidenttypes")) {
            try {
                // The pull time is stored in whole seconds since the epoch, so 1,700,000,000,500
                // ms becomes 1,700,000,000. A failure while saving it is ignored, so the types are
                // still stored below.
                long seconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                getUserPref().setLastIncidentPullingTime(context, seconds, getUserPref());
            } catch (Exception e) {
            }
            IncidentTypeRes incidentTypeRes = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, IncidentTypeRes.class);
            // The types are stored first, then read back through getIncidentTypeFromLocalDb, which
            // sorts them and replaces the list. getSelectedLocation must not be null at this
            // point.
            DatabaseHelper.getInstance(context).insertIncidentType(incidentTypeRes);
            if (mDatabaseHelper.ifTableContainsRow("incident")) {
                getIncidentTypeFromLocalDb(getSelectedLocation().getOrganizationId());
            } else {
                // If nothing was stored, the view is refreshed with the list as it stands and no
                // further request is made.
                mStaffAssistIncidentTypeView.notifyAdapter();
            }
        }
    }

    @Override
    public void onPositiveAlertDialogRespond(String dialogName, DialogModel dialogModel) {
        super.onPositiveAlertDialogRespond(dialogName, dialogModel);
    }

    /**
     * Negative and neutral dialog answers do nothing on this screen. Only the positive answer is
     * passed on to the base presenter.
     */
    @Override
    public void onNegativeAlertDialogRespond(String dialogName, DialogModel dialogModel) {
    }

    @Override
    public void onNeutralAlertDialogRespond(String dialogName, DialogModel dialogModel) {
    }
}
