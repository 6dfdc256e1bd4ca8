/*
 * Builds a list of the user's organization and location profiles from the cached user profile and
 * opens a detail screen for the tapped entry. The list is rebuilt in place on every resume,
 * because the adapter was created over this same list instance; the adapter is then notified and
 * an empty message toggled. For an org user the first organization entry goes first. Each location
 * is then either added as is or, when two or more locations in its organization carry alert, intel
 * or emergency rights, folded into one synthetic organization entry per organization name. Tapping
 * an entry packs its fields into a Bundle and navigates on.
 */
package com.ad.saferwatch.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.OrganizationProfileAdapter;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.ProfileRes;
import com.ad.saferwatch.utils.JUser;

import java.util.ArrayList;
import java.util.List;

public class UserOrganzationProfileActivity extends BaseActivity implements View.OnClickListener, OrganizationProfileAdapter.onRecyclerViewItemClickListener {

    /**
     * Set in onCreate from JUser.getInstance; every profile read in this class goes through this
     * field.
     */
    private JUser jUser = null;
    private RecyclerView organizationList;
    private TextView txtCancle;
    private OrganizationProfileAdapter organizationProfileAdapter;
    /**
     * The adapter is built over this instance, so it must be cleared and refilled rather than
     * reassigned or the adapter would keep showing the old list.
     */
    private List<LocationProfileRes> profileLocationList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_organization_profile);
        App.CurrentContext = this;
        jUser = JUser.getInstance(this);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
        // Rebuilt on every resume rather than once in onCreate, so the list matches the profile
        // data held at that moment.
        fillUpDetail();
    }

    private void initView() {

        organizationList = findViewById(R.id.organization_list);
        txtCancle = findViewById(R.id.txt_cancle);
        txtCancle.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        organizationList.setLayoutManager(linearLayoutManager);
        organizationList.setHasFixedSize(true);

        organizationProfileAdapter = new OrganizationProfileAdapter(this, profileLocationList);
        organizationProfileAdapter.setOnItemClickListener(this);
        organizationList.setAdapter(organizationProfileAdapter);
    }

    private void fillUpDetail() {

        prepareDataForSubscribedOrganizationProfile(jUser.userProfile.userDetail.locationProfileRes);
        notifyDataAndShowEmptyView();
    }

    private void notifyDataAndShowEmptyView() {
        organizationProfileAdapter.notifyDataSetChanged();
        if (profileLocationList != null && profileLocationList.size() != 0) {

            findViewById(R.id.txtEmptyMessage).setVisibility(View.GONE);
        } else {
            findViewById(R.id.txtEmptyMessage).setVisibility(View.VISIBLE);
        }
    }

    private void prepareDataForSubscribedOrganizationProfile(List<LocationProfileRes> locationProfileResList) {
        // Cleared first so repeated resumes do not add the same entries again.
        profileLocationList.clear();

        List<LocationProfileRes> organizationsRes = jUser.userProfile.userDetail.organizationsRes;
        if (jUser.isOrgUser()) { //NORMAL AND CORPORTATE ADMIN
            if (organizationsRes != null && organizationsRes.size() > 0) { //FOR ORGANIZATION (COPORTATE ADMIN)
                LocationProfileRes organizationRes = organizationsRes.get(0);
                // tempObj is the same object as organizationRes, so the isorganization flag is set
                // on the cached profile entry itself.
                LocationProfileRes tempObj = organizationRes;
                tempObj.isorganization = true;
                profileLocationList.add(tempObj);
            }
        }

        if (locationProfileResList != null && locationProfileResList.size() != 0) {
            for (LocationProfileRes location : locationProfileResList) {

                // Example: A (org1, submitAlerts), B (org1, view intel), C (org2, no rights). A
                // and B each count two qualifying locations in org1 and take this branch; C counts
                // zero and is added directly below if it has a profile.
                if (checkIfUserHasSubmitAlertAndViewIntelPermissionOnMultipleLocations(location, locationProfileResList)) {  //user has multiple location with submit alert and view intel
                    // permission

                    if (jUser.isOrgUser() && organizationsRes != null && organizationsRes.size() > 0) { //FOR ORGANIZATION (COPORTATE ADMIN)
                        LocationProfileRes organizationRes = organizationsRes.get(0);
                        // Skips locations of the organization already put first in the list.
                        if (!TextUtils.equals(organizationRes.getLocationOrOrganizationId(), location.getOrganizationId())) { //dont add the organization object repeatedly
                            if (location.getProfileRes() != null) {
                                addLocationToDataList(location);
                            }
                        }

                    } else { //NORMAL USER AND LOCATION ADMIN
                        if (location.getProfileRes() != null) {
                            addLocationToDataList(location);
                        }
                    }
                } else {
                    if (location.getProfileRes() != null) {
                        // Added as is, with no permission check.
                        profileLocationList.add(location);
                    }

                }
            }
        }
    }

    private boolean checkIfUserHasSubmitAlertAndViewIntelPermissionOnMultipleLocations(LocationProfileRes locationProfileRe, List
            <LocationProfileRes> responceList) {
        // Counts every location in the list, the given one included, that has a qualifying right
        // and shares its organization id, compared without case.
        int submitAlertAndViewIntelCount = 0;
        if (responceList != null && responceList.size() > 0) {
            for (LocationProfileRes responce : responceList) {
                if (responce.priviledges.submitAlerts || responce.priviledges.isUserHasViewIntelRightOnAnyIntel() || responce.priviledges.isSubmitEmergency()) { //user has permission of submit
                    // alert and view intel on any intel
                    if (locationProfileRe.getOrganizationId().equalsIgnoreCase(responce.getOrganizationId())) { //if the loction is under same organisation
                        submitAlertAndViewIntelCount++;
                    }
                }
            }

            // True only for two or more qualifying locations in the same organization.
            if (submitAlertAndViewIntelCount > 1) { //location has multiple location
                return true;
            }
        }
        return false;
    }

    /**
     * storing the organizatio and profile data to special kind of list data source
     *
     * @param locationPrfile user data
     */
    private void addLocationToDataList(LocationProfileRes locationPrfile) {

        // The rights are checked again for this one location, so with A and B above plus D (org1,
        // no rights), D passes the group check but is dropped here.
        if (locationPrfile.priviledges.isUserHasViewIntelRightOnAnyIntel() || locationPrfile.priviledges.submitAlerts || locationPrfile.priviledges.isSubmitEmergency()) { //has permission view intel or submit alert or submit emergency
            // Dedupes by organization name, ignoring case: A adds the org1 entry, and B then finds
            // that name and adds nothing.
            if (hasDataListContainItem(locationPrfile.getOrganizationName(), profileLocationList) == -1) { //the organization is not in the list yet
                LocationProfileRes tempLocationPrfile = new LocationProfileRes();
                tempLocationPrfile.organizationName = locationPrfile.organizationName;
                tempLocationPrfile.setOrganizationLogo(locationPrfile.getOrganizationLogo());
                tempLocationPrfile.organizationId = locationPrfile.organizationId;
                tempLocationPrfile.name = locationPrfile.getOrganizationName();
                tempLocationPrfile.logo = locationPrfile.getOrganizationLogo();
                // The location id takes the organization id, so the synthetic entry stands for the
                // organization rather than for any single location.
                tempLocationPrfile.locationId = locationPrfile.getOrganizationId();
                tempLocationPrfile.userRole = locationPrfile.userRole;
                tempLocationPrfile.setAdminOnMultipleLocations(true);

                // Profile and geo fields come from the first qualifying location of that
                // organization; later ones in the group do not change them.
                ProfileRes profileRes = new ProfileRes();
                profileRes.phoneNumber = locationPrfile.profileRes.getPhoneNumber();
                profileRes.emailId = locationPrfile.profileRes.getEmailId();
                profileRes.title = locationPrfile.profileRes.getUserTitle();
                profileRes.division = locationPrfile.profileRes.getUserDivision();
                profileRes.employeeId = locationPrfile.profileRes.getUserEmployeeId();
                tempLocationPrfile.profileRes = profileRes;
                tempLocationPrfile.setIs_outside_geo_panic(locationPrfile.isIs_outside_geo_panic());
                tempLocationPrfile.setOutsideGeoPanicForStaffAssist(locationPrfile.isOutsideGeoPanicForStaffAssist());
                tempLocationPrfile.setOutsideGeoLiveVideo(locationPrfile.isOutsideGeoLiveVideo());

                profileLocationList.add(tempLocationPrfile);
            }
        }
    }

    /**
     * Returns the index of the last match, or -1 when none; callers only compare against -1.
     */
    private int hasDataListContainItem(String organizationName, List<LocationProfileRes> locationPrfileList) {
        int isPresentAtPos = -1;
        for (int i = 0; i < locationPrfileList.size(); i++) {
            if (organizationName.equalsIgnoreCase(locationPrfileList.get(i).organizationName)) { //item present into data list
                isPresentAtPos = i;
            }
        }

        return isPresentAtPos;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_cancle) {
            onBackPressed();
        }
    }

    @Override
    public void onItemClickListener(View itemView, int position) {

        // position indexes the same list the adapter renders.
        LocationProfileRes locationProfileRes = profileLocationList.get(position);

        Bundle bundle = new Bundle();
        bundle.putBoolean("TITLE", locationProfileRes.isIsorganization());
        bundle.putBoolean("IS_ADMIN_ON_MULTIPLE_LOCATION_WITH_SUBMIT_ALERT", locationProfileRes.isAdminOnMultipleLocations());
        bundle.putString("LOCATION_ID", locationProfileRes.getLocationOrOrganizationId());
        bundle.putString("LOCATION_NAME", locationProfileRes.getOrganizationName());
        bundle.putString("USER_ROLE", locationProfileRes.getUserRole());
        // The organization entry added for org users may have no profile, so each profile field
        // falls back to an empty string.
        bundle.putString("PROFILE_TITLE", locationProfileRes.profileRes != null ? locationProfileRes.profileRes.getUserTitle() : "");
        bundle.putString("PROFILE_EMAIL", locationProfileRes.profileRes != null ? locationProfileRes.profileRes.getEmailId() : "");
        bundle.putString("PROFILE_PHONE", locationProfileRes.profileRes != null ? locationProfileRes.profileRes.getPhoneNumber() : "");
        bundle.putString("LOCATION_DAILY_LOCATION", locationProfileRes.profileRes != null ? locationProfileRes.profileRes.getUserDivision() : "");
        bundle.putString("LOCATION_EMP_ID", locationProfileRes.profileRes != null ? locationProfileRes.profileRes.getUserEmployeeId() : "");
        // The result code is set before navigating.
        setResultCode(2012);
        navigateTo("PRIVATELOCATION", bundle, true, false, false, this);
    }
}
