/*
 * Maps a list of location ids to stored locations for display, and sends the user's subscribe and
 * unsubscribe choice to the server. subscribeUnSubscribeSelectedLocation saves both id sets in
 * fields before posting. The success reply reads those same fields to mark rows in the local
 * table, so it always applies whatever the most recent call saved. After that, the returned
 * profile JSON is saved and the view is told the subscription succeeded.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.SubscribeManageAlertLocationContract;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.responsemodel.ServerResponce;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Presenter for picking which of an alert's locations to subscribe to: the locations come from
 * the local table, and the chosen ones are subscribed on the server, then marked in the table and
 * in the saved profile.
 */
public class SubscribeManageAlertLocationPresenterImpl extends BaseMvpPresenter implements
        SubscribeManageAlertLocationContract.SubscribeManageAlertLocationPresenter, WebApiResultListener, AlertDialogListener {

    private SubscribeManageAlertLocationContract.SubscribeManageAlertLocationView mView;
    private final DatabaseHelper database;
    /**
     * Comma-separated ids from the last request, kept until the reply arrives so the matching rows
     * can be marked as subscribed.
     */
    private String subscribeLocIds = "";
    /**
     * Ids from the last request that are marked as unsubscribed once the reply arrives.
     */
    private HashSet<String> unsubscribeLocIds = new HashSet<>();

    public SubscribeManageAlertLocationPresenterImpl(Context context, SubscribeManageAlertLocationContract.SubscribeManageAlertLocationView mView) {
        super(context);
        this.mView = mView;
        database = DatabaseHelper.getInstance(context);
        setWebApiResultListener(this);
        setAlertDialogListener(this);
        // The view reads its extras and finds its views here, before it builds its list.
        mView.getBundleData();
        mView.initView();
    }

    /**
     * The stored locations for the given ids, in the order given; ids not in the table are left
     * out.
     */
    @Override
    public ArrayList<LocationResponce> getLocationListFromDb(ArrayList<String> locationList) {
        ArrayList<LocationResponce> locations = new ArrayList<>();
        if (locationList == null) {
            return locations;
        }
        // Keeps the order of the given ids and does not remove duplicates, so an id listed twice
        // appears twice.
        for (String locationId : locationList) {
            LocationResponce location = database.getLocationByLocationId(locationId);
            if (location != null) {
                locations.add(location);
            }
        }
        return locations;
    }

    /**
     * subscribeLocIds is the comma-separated list of locations to join; unsubscribeLocs may be
     * null. The two flags are sent as the request's geofence and add_delay values.
     */
    @Override
    public void subscribeUnSubscribeSelectedLocation(String subscribeLocIds, HashSet<String> unsubscribeLocs, boolean geofence, boolean addDelay) {
        // Null becomes "", which TextUtils.split turns into an empty array, so the reply then
        // marks nothing as subscribed.
        this.subscribeLocIds = subscribeLocIds == null ? "" : subscribeLocIds;
        this.unsubscribeLocIds = unsubscribeLocs == null ? new HashSet<>() : unsubscribeLocs;
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.subscribe_loc_ids = this.subscribeLocIds;
        // The set {"7","9"} is sent as "7,9" or "9,7", because HashSet order is not fixed; an
        // empty set is sent as "".
        postRequestModel.unsubscribe_loc_ids = TextUtils.join(",", this.unsubscribeLocIds);
        postRequestModel.geofence = geofence;
        postRequestModel.add_delay = addDelay;
        executePostTypeWebApi("subscribeunsubscribepublicorganizations", postRequestModel, true);
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce serverResponce, String apiName) {
        if (apiName.equals("subscribeunsubscribepublicorganizations")) {
            // "3,,5" splits into "3", "" and "5"; the empty piece, which a trailing comma also
            // produces, is skipped.
            for (String locationId : TextUtils.split(subscribeLocIds, ",")) {
                if (!locationId.isEmpty()) {
                    // 1 marks the row as subscribed and 0 marks it as unsubscribed.
                    database.updateLocationAsSubscribeLocation(locationId, 1);
                }
            }
            for (String locationId : unsubscribeLocIds) {
                database.updateLocationAsSubscribeLocation(locationId, 0);
            }
            // The reply body is saved as the user's profile, so the saved profile reflects the new
            // subscriptions.
            saveGetProfileResponce(serverResponce.jsonString);
            mView.onLocationSubscribeSuccess();
        }
    }

    @Override
    public void onPositiveAlertDialogRespond(String tag, DialogModel dialogModel) {
        // Handling of positive answers is left entirely to the base presenter.
        super.onPositiveAlertDialogRespond(tag, dialogModel);
    }

    @Override
    public void onNegativeAlertDialogRespond(String tag, DialogModel dialogModel) {
    }

    @Override
    public void onNeutralAlertDialogRespond(String tag, DialogModel dialogModel) {
    }
}
