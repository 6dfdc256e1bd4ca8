/*
 * Drives the screen for joining a private location. initializeView fills the country spinner from
 * cached preferences or, if none are cached, from a countries request. subUnSubPrivateLocation
 * posts a subscription, and its reply is handled according to subscriptionType, which the view
 * must set beforehand. Phone and email replies show a confirmation dialog, while a code reply
 * saves the returned profile and reports the added location. A phone subscription is then
 * completed by performConfirmationCodeVerification, whose reply also saves the profile.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ad.saferwatch.R;
import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.JoinPrivateLocationContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.CountryResponce;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.SubscribePrivateLocationResponce;
import com.ad.saferwatch.webservice.APIClient;

public class JoinPrivateLocationPresenterImpl extends BaseMvpPresenter implements WebApiResultListener, JoinPrivateLocationContract.JoinPrivateLocationPresenter, AlertDialogListener {


    private Context mContext;
    private JoinPrivateLocationContract.JoinPrivateLocationView mJoinPrivateLocationView;
    /**
     * Starts as an empty object and is replaced by the cached or downloaded country list.
     */
    private CountryResponce countryResponse = new CountryResponce();
    private String comingFrom;
    private String subscriptionType;
    private String countryCode;
    /**
     * The location from the last subscription or verification reply; its logo and name go into the
     * dialog.
     */
    private LocationResponce subScribePrivateLoc;

    public JoinPrivateLocationPresenterImpl(Context context, JoinPrivateLocationContract.JoinPrivateLocationView joinPrivateLocationView) {
        super(context);
        this.mContext = context;
        this.mJoinPrivateLocationView = joinPrivateLocationView;
        // The presenter is both its own web-result listener and its own dialog listener; initView
        // is called from initializeView, not here.
        setWebApiResultListener(this);
        setAlertDialogListener(this);
    }

    public String getComingFrom() {
        return comingFrom;
    }

    public void setComingFrom(String comingFrom) {
        this.comingFrom = comingFrom;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public CountryResponce getCountryResponse() {
        return countryResponse;
    }

    public void setCountryResponse(CountryResponce countryResponse) {
        this.countryResponse = countryResponse;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public void initializeView() {

        // getBundle runs before initView, so the view has its arguments when it builds itself.
        mJoinPrivateLocationView.getBundle();
        mJoinPrivateLocationView.initView();
        mJoinPrivateLocationView.setScreenHeaderTitle(mContext.getResources().getString(R.string.join_private_location));

        // A null cache, or one with no countries, triggers a download; otherwise the cached list
        // is used and no request is made.
        if (getUserPref().countryResponce == null || getUserPref().countryResponce.data.size() <= 0) {
            executeGetTypeWebApi("getcountries", null, true);
        } else {
            countryResponse = getUserPref().countryResponce;
            mJoinPrivateLocationView.initializeSpinnerData();
        }

    }

    @Override
    public void subUnSubPrivateLocation(PostRequestModel postRequest) {
        executePostTypeWebApi("subscribeprivateorganization", postRequest, true);
    }

    @Override
    public void performConfirmationCodeVerification(String code) {
        // The phone dialog is closed before the code is sent, whatever the outcome of the request.
        mJoinPrivateLocationView.dismissPhoneDialog();
        PostRequestModel postRequest = new PostRequestModel();
        postRequest.location_otp = code;
        executePostTypeWebApi("verifyotpprivateorgsubs", postRequest, true);
    }




    @Override
    public void onWebApiSuccessResponse(ServerResponce responce, final String requestTag) {
        if (requestTag.equals("getcountries")) {
            try {
                // The downloaded countries are appended to the cached list and the preferences
                // saved, so a later visit finds them cached. An exception at any step is logged
                // with an empty tag, and the steps after it are skipped.
                countryResponse = APIClient.getGsonAsConvert().fromJson(responce.jsonString, CountryResponce.class);
                getUserPref().countryResponce.data.addAll(countryResponse.data);
                getUserPref().save(mContext, getUserPref());
                mJoinPrivateLocationView.initializeSpinnerData();
            } catch (Exception ex) {
                showLog("", ex.getMessage());
            }
        } else if (requestTag.equals("subscribeprivateorganization")) {
            // subscriptionType is compared with TextUtils.equals, so a null or unknown type
            // matches no branch and the reply is ignored.
            if (TextUtils.equals(subscriptionType, "phone")) {
                // Phone and email replies carry the location in a
                // SubscribePrivateLocationResponce; the code reply is instead saved as the
                // profile, and the location is read back from it.
                subScribePrivateLoc = APIClient.getGsonAsConvert().fromJson(responce.jsonString, SubscribePrivateLocationResponce.class).locationRes;
                mJoinPrivateLocationView.subscriptionDialog(mContext.getResources().getString(R.string.subscribe_title), mContext.getResources().getString(R.string.phone_subscribe_content), mContext.getResources().getString(R.string.btn_ok), subScribePrivateLoc.logo, subScribePrivateLoc.locationName, false, 0);
            } else if (TextUtils.equals(subscriptionType, "email")) {
                subScribePrivateLoc = APIClient.getGsonAsConvert().fromJson(responce.jsonString, SubscribePrivateLocationResponce.class).locationRes;
                // The message is email_content1, a space, the entered email and a period, then a
                // space, email_content2, a space and the location name.
                String message = mContext.getResources().getString(R.string.email_content1) + " " + mJoinPrivateLocationView.getEnteredEmail() + ". " + mContext.getResources().getString(R.string.email_content2) + " " + subScribePrivateLoc.locationName;
                mJoinPrivateLocationView.subscriptionEmailDialog(mContext.getResources().getString(R.string.email_subscribe_title), message, mContext.getResources().getString(R.string.btn_ok), false);
            } else if (TextUtils.equals(subscriptionType, "code")) {
                saveGetProfileResponce(responce.jsonString);
                subScribePrivateLoc = getUserPref().userProfile.locationRes;
                // Same dialog as for the verification reply, with 1 as the last argument where the
                // phone path passes 0.
                mJoinPrivateLocationView.subscriptionDialog(mContext.getResources().getString(R.string.added_location), mContext.getResources().getString(R.string.added_location_content), mContext.getResources().getString(R.string.btn_ok), subScribePrivateLoc.logo, subScribePrivateLoc.locationName, false, 1);
            }
        } else if (requestTag.equals("verifyotpprivateorgsubs")) {
            saveGetProfileResponce(responce.jsonString);
            subScribePrivateLoc = getUserPref().userProfile.locationRes;
            mJoinPrivateLocationView.subscriptionDialog(mContext.getResources().getString(R.string.added_location), mContext.getResources().getString(R.string.added_location_content), mContext.getResources().getString(R.string.btn_ok), subScribePrivateLoc.logo, subScribePrivateLoc.locationName, false, 1);
        }

    }

    @Override
    public void onPositiveAlertDialogRespond(String dialogTag, DialogModel dialogModelData) {
        // Positive answers get the base presenter's handling; negative and neutral answers do
        // nothing.
        super.onPositiveAlertDialogRespond(dialogTag, dialogModelData);
    }

    @Override
    public void onNegativeAlertDialogRespond(String dialogTag, DialogModel dialogModelData) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String dialogTag, DialogModel dialogModelData) {

    }

}
