/*
 * Runs the non-emergency settings screen: it sets up the view, filters the location list shown
 * there, and sends the three notification flags to the server. After setnonemergencysettings
 * succeeds, the values are read back from the view and saved into the user preferences, so the
 * local copy changes only once the server has accepted the update. Alert dialog callbacks pass the
 * positive answer to the base presenter and ignore the others.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.NonEmergencySettingContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.ServerResponce;

import java.util.ArrayList;
import java.util.List;

public class NonEmergencySettingPresenterImpl extends BaseMvpPresenter implements NonEmergencySettingContract.NonEmergencySettingPresenter, WebApiResultListener, AlertDialogListener {

    private NonEmergencySettingContract.NonEmergencySettingView mNonEmergencySettingView;
    private Context context;

    public NonEmergencySettingPresenterImpl(Context context, NonEmergencySettingContract.NonEmergencySettingView mNonEmergencySettingView) {
        super(context);
        this.context = context;
        this.mNonEmergencySettingView = mNonEmergencySettingView;
        this.mNonEmergencySettingView.initView();
        this.mNonEmergencySettingView.setScreenTitle(context.getString(R.string.tv_tolbar_nonemergency));
        this.mNonEmergencySettingView.setUpAdapterListView();
        this.mNonEmergencySettingView.setListener();
        this.mNonEmergencySettingView.updateUI();
        setWebApiResultListener(this);
        setAlertDialogListener(this);
    }

    @Override
    public void updateNonEmergencySettingOnServer(int receive_non_emergencies, int ringer_vibrate_on_silent, int vibrate_only) {
        PostRequestModel nonEmergencySetting = new PostRequestModel();
        nonEmergencySetting.ringer_vibrate_on_silent = ringer_vibrate_on_silent;
        nonEmergencySetting.vibrate_only = vibrate_only;
        nonEmergencySetting.receive_non_emergencies = receive_non_emergencies;
        executePostTypeWebApi("setnonemergencysettings", nonEmergencySetting, true);
    }

    @Override
    public List<LocationProfileRes> prepareDataSourceList(List<LocationProfileRes> list) {
        List<LocationProfileRes> tempList = new ArrayList<>();
        // Null or empty input returns a new empty list, never null.
        if (list == null || list.size() == 0) {
            return tempList;
        }
        for (LocationProfileRes mBean : list) {
            // Geofence locations are kept only when their user type id is not "0", and
            // non-geofence locations are always kept. A geofence with type "0" is dropped and one
            // with type "2" stays. TextUtils.equals treats a null id as unequal to "0", so a
            // geofence with a null id is kept.
            if (mBean.isGeofence()) {
                if (!TextUtils.equals(mBean.getUserTypeId(), "0")) {
                    tempList.add(mBean);
                }
            } else {
                tempList.add(mBean);
            }
        }
        return tempList;
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce serverResponse, String apiName) {
        if (apiName.equals("setnonemergencysettings")) {
            // The saved values are read from the view when the response arrives, not taken from
            // the request. The arguments go in the order ringer, vibrate, receive, which differs
            // from the receive-first order of updateNonEmergencySettingOnServer.
            getUserPref().setNonEmergenciesRingerVibrateAndReceive(context, mNonEmergencySettingView.getRingerVibrate(), mNonEmergencySettingView.getVibrate(), mNonEmergencySettingView.getReceiveNonEmergency(), getUserPref());
        }
    }

    @Override
    public void onPositiveAlertDialogRespond(String tag, DialogModel mDialogModel) {
        super.onPositiveAlertDialogRespond(tag, mDialogModel);
    }

    @Override
    public void onNegativeAlertDialogRespond(String tag, DialogModel mDialogModel) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String tag, DialogModel mDialogModel) {

    }
}
