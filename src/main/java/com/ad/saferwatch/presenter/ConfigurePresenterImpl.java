/*
 * Downloads configuration data after login and then decides which setup screen comes next.
 * getIncidentType stores the emergency incident types, and getPrivateLocation fetches the
 * organisation's private locations page by page. When the organisation differs from the one stored
 * for the session, it first deletes the old locations and then fetches the full list. Each
 * successful response increments apiExecuteCount, and each extra page raises the view's expected
 * count. doNavigation runs once the two counts are equal. It saves the sync time and the
 * configuration-done flag, then picks a screen from the user's profile status and where the screen
 * was opened from.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ad.saferwatch.DataBaseOperationThread;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.ConfigureContract;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.IncidentTypeRes;
import com.ad.saferwatch.responsemodel.PageKey;
import com.ad.saferwatch.responsemodel.PublicLocationResponce;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.webservice.APIClient;

import java.util.concurrent.TimeUnit;

public class ConfigurePresenterImpl extends BaseMvpPresenter implements ConfigureContract.ConfigurePresenter, WebApiResultListener, AlertDialogListener {


    private Context mContext;
    private ConfigureContract.ConfigureView mConfigureView;
    private DatabaseHelper database;
    /**
     * Static flag shared by every instance; doNavigation does nothing while it is false.
     */
    public static boolean isLocationDownloadingDone = true;
    private String comingFrom = "";
    /**
     * Number of successful API responses so far, compared with the view's expected count to decide
     * when all downloads are done.
     */
    private int apiExecuteCount;
    /**
     * Used as both the limit and the page size, so each location page asks for up to 1000 entries.
     */
    private int pageSize = 1000;
    /**
     * True while the pages of a full location list, started after an organisation change, are
     * being requested.
     */
    private boolean isFullLocationFetch;

    /**
     * Constructor Init
     *
     * @param context
     * @param view
     * @param comingFrom
     */
    public ConfigurePresenterImpl(Context context, ConfigureContract.ConfigureView view, String comingFrom) {
        super(context);
        this.mContext = context;
        this.mConfigureView = view;
        this.comingFrom = comingFrom;
        setWebApiResultListener(this);
        setAlertDialogListener(this);
        database = DatabaseHelper.getInstance(mContext);
    }

    /**
     * Constructor Init
     *
     * @param context
     * @param juser
     * @param view
     * @param comingFrom
     */
    public ConfigurePresenterImpl(Context context, JUser juser, ConfigureContract.ConfigureView view, String comingFrom) {
        super(context, juser);
        this.mContext = context;
        this.mConfigureView = view;
        this.comingFrom = comingFrom;
        setWebApiResultListener(this);
        database = DatabaseHelper.getInstance(mContext);
    }

    @Override
    public void doNavigation() {
        // Returning here skips every step below, including saving the sync time.
        if (!isLocationDownloadingDone) {
            return;
        }

        UserDetail userDetail = getUserPref().userProfile.userDetail;
        //Save Last location saved time
        long dateInMillis = System.currentTimeMillis();
        long dateInSecond = TimeUnit.MILLISECONDS.toSeconds(dateInMillis);
        // Stored in seconds; this value becomes last_updated_datetime for the next incremental
        // location fetch.
        getUserPref().setLastLocationUpdatedDatetime(mContext, dateInSecond, getUserPref());

        //Mark user configuration is done
        getUserPref().setUserConfigurationDone(mContext, true, getUserPref());

        //Save user location permission in hashMap
        saveLocationPriviledgesInhashMapJuser();
        int profileStatus = userDetail.profileStatus;
        // Profile status decides the screen only for social logins or when opened from the login
        // screen or a notification; every other case goes to country selection.
        if (getUserPref().isSocialLogin() || TextUtils.equals(comingFrom, "LOGINSCREEN") || TextUtils.equals(comingFrom, "NOTIFICATION")) {

            // Values 0 to 3 lead to country, PIN, location permission and dashboard screens in
            // turn; any other value navigates nowhere.
            if (profileStatus == 0) {
                mConfigureView.navigateToSelectCountryScreen();
            } else if (profileStatus == 1) {
                mConfigureView.navigateToPinNumberScreen();
            } else if (profileStatus == 2) {
                mConfigureView.navigateToLocationPermissionScreen();
            } else if (profileStatus == 3) {
                mConfigureView.navigateToDashBoardScreen();
            }
        } else {
            mConfigureView.navigateToSelectCountryScreen();
        }
    }

    /**
     * call Incident Api
     */
    @Override
    public void getIncidentType() {

        showLog("debug live error", "debug live error getIncidentType");
        executePostTypeWebApi("loademergencyincidenttypes", new PostRequestModel(), false);
    }

    /**
     * call private Location Api
     */
    @Override
    public void getPrivateLocation(PageKey pageKey) {
        showLog("debug live error", "debug live error GETLOCATIONLIST");
        // Only the first organisation in the profile is used, so the list must hold at least one
        // entry.
        String organizationId = getUserPref().userProfile.userDetail.organizationsRes.get(0).getLocationOrOrganizationId();
        PostRequestModel requestModel = new PostRequestModel();
        requestModel.organization_id = organizationId;
        requestModel.location_type = "private";
        requestModel.limit = pageSize;
        requestModel.pagesize = pageSize;
        requestModel.location_id = null;
        requestModel.location_ids = null;
        requestModel.page_key = pageKey;
        requestModel.status = -1;
        // A null page key marks the first request of a fetch, so the full-fetch mode from any
        // earlier fetch is reset.
        if (pageKey == null) {
            isFullLocationFetch = false;
        }
        // Same organisation as the session: ask only for locations changed since the last save.
        // Different organisation: the old organisation's locations are deleted and a full list is
        // fetched, including its follow-up pages.
        if (TextUtils.equals(organizationId, getUserPref().getOrganizationIdForAppSession())) {
            // Later pages of a full fetch fall into this branch because the session organisation
            // was already updated, and this check keeps them from becoming incremental.
            if (!isFullLocationFetch) {
                requestModel.last_updated_datetime = getUserPref().getLastLocationUpdatedDatetime();
            }
        } else {//delete and remove all location from db if user change organisation
            isFullLocationFetch = true;
            // The session's old organisation id is read before the next line replaces it, so the
            // locations deleted are the old organisation's.
            new DataBaseOperationThread().deletePrivateLocationFromDb(database, getUserPref().getOrganizationIdForAppSession());
            getUserPref().setOrganizationIdForAppSession(organizationId);
            getUserPref().save(mContext, getUserPref());
        }
        executePostTypeWebApi("getlocationslist", requestModel, false, null);
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce wsResponse, String apiName) {
        showLog("debug live error", "debug live error onWebApiSuccessResponse");
        // This counts every successful response, including each location page and the incident
        // types.
        apiExecuteCount = apiExecuteCount + 1;
        switch (apiName) {
            case "loademergencyincidenttypes":
                try {
                    long dateInMillis = System.currentTimeMillis();
                    long dateInSecond = TimeUnit.MILLISECONDS.toSeconds(dateInMillis);
                    getUserPref().setLastIncidentPullingTime(mContext, dateInSecond, getUserPref());
                } catch (Exception ignore) {
                }
                IncidentTypeRes incidentTypeRes = APIClient.getGsonAsConvert().fromJson(wsResponse.jsonString, IncidentTypeRes.class);
                if (incidentTypeRes != null) {
                    database.insertIncidentType(incidentTypeRes);
                }
                break;
            case "getlocationslist":
                PublicLocationResponce locationResponse = APIClient.getGsonAsConvert().fromJson(wsResponse.jsonString, PublicLocationResponce.class);
                // For example, if the view expects 2 and the location list has two pages, the
                // first page raises the count to 3, and navigation waits for incident types, page
                // one and page two.
                if (locationResponse != null && locationResponse.pageKey != null) {
                    //a page key means more locations remain, so request the next page
                    mConfigureView.setNumber(mConfigureView.getNumber() + 1);
                    getPrivateLocation(locationResponse.pageKey);
                }
                if (locationResponse != null) {
                    database.insertLocationListInDataBase(locationResponse.locations);
                    // IDs of disabled locations are collected into the shared static set before
                    // those rows are deleted from the database.
                    StaticConstant.disableLocationIds.addAll(database.getDiableLocationsID());
                    database.deleteDisableLocationFromDb();
                }
                break;
        }
        // Checked after every success, so whichever response arrives last triggers navigation.
        if (mConfigureView.getNumber() == apiExecuteCount) {
            doNavigation();
        }
    }

    @Override
    public void onPositiveAlertDialogRespond(String tag, DialogModel dialog) {
        super.onPositiveAlertDialogRespond(tag, dialog);
    }

    @Override
    public void onNegativeAlertDialogRespond(String tag, DialogModel dialog) {
    }

    @Override
    public void onNeutralAlertDialogRespond(String tag, DialogModel dialog) {
    }
}
