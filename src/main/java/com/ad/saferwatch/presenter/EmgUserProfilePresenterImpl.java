/*
 * Loads one user's profile for the emergency flow and fills the profile view with it.
 * getUserDetailsFromServer sends "getuserprofiledetailsbyuserid" with either an organization id or
 * a location id. The success handler parses a UserProfile, keeps its UserDetail, and pushes name,
 * image, phone, role, optional title, division and email, and medical fields into the view. The
 * contact preference, set earlier through its setter, decides at the end whether the view shows
 * the message or the phone option. Setters and getters for ids and preference only hold values for
 * callers; the request takes its ids as arguments.
 */
package com.ad.saferwatch.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ad.saferwatch.base.BaseMvpPresenter;
import com.ad.saferwatch.contract.EmgUserProfileContract;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.GetRequestModel;
import com.ad.saferwatch.responsemodel.MedicalInfo;
import com.ad.saferwatch.responsemodel.ProfileRes;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.ad.saferwatch.responsemodel.UserProfile;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;

public class EmgUserProfilePresenterImpl extends BaseMvpPresenter implements EmgUserProfileContract.EmgUserProfilePresenter, WebApiResultListener, AlertDialogListener {

    private EmgUserProfileContract.EmgUserProfileView mEmgUserProfileView;
    /**
     * Taken from the last parsed profile; it stays null when the response had no medical info.
     */
    private MedicalInfo medicalDetails;
    private String locationId;
    private String userId;
    /**
     * Read only when a profile response is shown, so it must be set before that response arrives.
     */
    private int emgContactPreference;
    /**
     * Assigned from each successful response even when null, so getUserDetails returns whatever
     * the last reply held.
     */
    private UserDetail mUserDetail;
    private Context context;

    public EmgUserProfilePresenterImpl(Context context, EmgUserProfileContract.EmgUserProfileView mEmgUserProfileView) {
        super(context);
        this.mEmgUserProfileView = mEmgUserProfileView;
        this.context = context;
        setWebApiResultListener(this);
        setAlertDialogListener(this);
        mEmgUserProfileView.initView();
    }

    @Override
    public void getUserDetailsFromServer(String userId, String organizationId, String locationId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        GetRequestModel fetchUserProfileReq = new GetRequestModel();
        fetchUserProfileReq.user_id = userId;
        if (TextUtils.isEmpty(organizationId)) {
            fetchUserProfileReq.locationId = locationId;
        } else {
            fetchUserProfileReq.organization_id = organizationId;
        }
        // The service name here is the one onWebApiSuccessResponse matches on.
        executeGetTypeWebApi("getuserprofiledetailsbyuserid", fetchUserProfileReq, true);
    }

    @Override
    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setEmgContactPreferrence(int emgContactPreference) {
        this.emgContactPreference = emgContactPreference;
    }

    @Override
    public int getEmgContactPreference() {
        return emgContactPreference;
    }

    @Override
    public String getLocationId() {
        return this.locationId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce serverResponce, String calledService) {
        if (calledService.equals("getuserprofiledetailsbyuserid")) {
            // The empty view is hidden before parsing, so it stays hidden even if the body holds
            // no user detail.
            mEmgUserProfileView.shouldShowDefaultEmptyView(false);
            UserProfile fetchUserProfileRes = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, UserProfile.class);
            mUserDetail = fetchUserProfileRes.userDetail;
            getUserDetailsAndUpdateUI(fetchUserProfileRes);
        }
    }

    /**
     * Nothing on screen changes unless both the response and its userDetail are present.
     */
    private void getUserDetailsAndUpdateUI(UserProfile fetchUserProfileRes) {
        if (fetchUserProfileRes != null && fetchUserProfileRes.userDetail != null) {
            mEmgUserProfileView.loadUserImage(fetchUserProfileRes.userDetail.getImageUrl());
            mEmgUserProfileView.setUserName(fetchUserProfileRes.userDetail.getFullName());
            // The contact line is the country code, one space, then the number after reformatting
            // by Utility.changePhoneNoFormat.
            mEmgUserProfileView.setContactNumber(fetchUserProfileRes.userDetail.getCountryCode() + " " + Utility.changePhoneNoFormat(fetchUserProfileRes.userDetail.getPhoneNumber()));
            ProfileRes profileRes = fetchUserProfileRes.userDetail.getProfile();
            if (profileRes != null) {
                mEmgUserProfileView.setUserRole(profileRes.getUserRole());
                // Each optional field hides its container when empty and otherwise shows it and
                // sets its text, so a reused view never keeps an old value visible.
                if (profileRes.getUserTitle().isEmpty()) {
                    mEmgUserProfileView.shouldHidUserTitleContainer(true);
                } else {
                    mEmgUserProfileView.shouldHidUserTitleContainer(false);
                    mEmgUserProfileView.setUserTitle(profileRes.getUserTitle());
                }

                if (profileRes.getUserDivision().isEmpty()) {
                    mEmgUserProfileView.shouldHidUserDivisionContainer(true);
                } else {
                    mEmgUserProfileView.shouldHidUserDivisionContainer(false);
                    mEmgUserProfileView.setUserDivision(profileRes.getUserDivision());
                }

                if (profileRes.getEmailId().isEmpty()) {
                    mEmgUserProfileView.shouldHidUserEmailContainer(true);
                } else {
                    mEmgUserProfileView.shouldHidUserEmailContainer(false);
                    mEmgUserProfileView.setUserEmail(profileRes.getEmailId());
                }

            }
            // Stored before the null check, so getUserMedicalInfoDetails reflects this response
            // even when it has no medical info.
            medicalDetails = fetchUserProfileRes.userDetail.medicalInfo;
            if (medicalDetails != null) {
                mEmgUserProfileView.setUserDob(medicalDetails.getDob());
                mEmgUserProfileView.setUserEthnicity(medicalDetails.getEthnicity());
                mEmgUserProfileView.setUserHeight(medicalDetails.getHeight());
                mEmgUserProfileView.setUserWeight(medicalDetails.getWeight());
                mEmgUserProfileView.setUserGender(medicalDetails.getGender());

            }
            // Called last, after every field is set, using the preference stored earlier through
            // setEmgContactPreferrence.
            mEmgUserProfileView.loadMessageOrPhoneView(getEmgContactPreference());
        }
    }

    public MedicalInfo getUserMedicalInfoDetails() {
        return medicalDetails;
    }

    public UserDetail getUserDetails() {
        return mUserDetail;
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
