/*
 * Shows the incident types of a selected location as a grid and sends a staff-assist report when
 * the user holds an item until its progress fills. The intent supplies the location, which is
 * given to the presenter. The presenter then updates user preferences and loads incident types
 * from the local database, calling notifyAdapter when the list is ready. The adapter drives the
 * press-and-hold progress and calls onProgressComplete. Lifting the finger early, or a
 * network-failure callback, rolls that progress back through reverseProgress.
 */
package com.ad.saferwatch.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.StaffAssistIncidentTypeAdapter;
import com.ad.saferwatch.contract.StaffAssistIncidentTypeContract;
import com.ad.saferwatch.models.CurrentLocationDetail;
import com.ad.saferwatch.presenter.StaffAssistIncidentTypePresenterImpl;
import com.ad.saferwatch.requestmodel.EmgLocationOrOrganization;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.LocationProfileRes;

public class StaffAssistIncidentTypeActivity extends BaseActivity implements StaffAssistIncidentTypeContract.StaffAssistIncidentTypeView, StaffAssistIncidentTypeAdapter.onItemClick {
    private RelativeLayout rootView;
    private ImageView imgCrossBtn;
    private RecyclerView rvIncidentType;
    private StaffAssistIncidentTypeAdapter mStaffAssistIncidentTypeAdapter;
    private StaffAssistIncidentTypePresenterImpl mPresenterImpl;
    private GridLayoutManager layoutManager;
    private CurrentLocationDetail currentLocationDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter must exist before getBundleData stores the selected location in it. The
        // location must be set before the preference update and the incident lookup below, because
        // both read it back through getSelectedLocation.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_assist_incident_type);
        mPresenterImpl = new StaffAssistIncidentTypePresenterImpl(this, this);
        currentLocationDetail = getCurrentLocationDetail();
        getBundleData();
        mPresenterImpl.updateUserPrefBySelectedLocationOnEmergency(this, jUser, mPresenterImpl.getSelectedLocation());
        setUpRecyclerView();
        // The organization id is read from the selected location here, so the launching intent is
        // expected to carry LOCATION_SELECTED.
        mPresenterImpl.getIncidentTypeFromLocalDb(mPresenterImpl.getSelectedLocation().getOrganizationId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so that code reading the app-wide CurrentContext refers to this
        // screen while it is in front.
        App.CurrentContext = this;
    }

    @Override
    public void initView() {
        rvIncidentType = findViewById(R.id.rvIncidentType);
        imgCrossBtn = findViewById(R.id.imgCrossBtn);
        rootView = findViewById(R.id.root_view);
        // The listener only ever reacts to ACTION_UP, i.e. the finger leaving the grid during a
        // hold.
        rvIncidentType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Progress strictly between 0 and 99 means a hold was started but not
                    // finished, so it is rolled back; at 0 nothing is running and at 99 or more
                    // the hold counts as done.
                    if (mStaffAssistIncidentTypeAdapter.getProgressViewProgress() > 0 && mStaffAssistIncidentTypeAdapter.getProgressViewProgress() < 99) {
                        reverseProgress();
                    }
                    // Returning false leaves the event unconsumed, so the RecyclerView and its
                    // items still receive it.
                    return false;
                } else {
                    return false;
                }
            }
        });

        imgCrossBtn.setOnClickListener(v -> {
            // The close button does nothing while an item is being held, so a report in progress
            // cannot be abandoned by leaving the screen.
            if (!mStaffAssistIncidentTypeAdapter.isHasViewLongPressed()) {
                onBackPressed();
            }
        });
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // The presenter keeps the selection from here on; if there are no extras, nothing is
        // stored.
        mPresenterImpl.setSelectedLocation((LocationProfileRes) bundle.get("LOCATION_SELECTED"));
    }

    private void setUpRecyclerView() {
        mStaffAssistIncidentTypeAdapter = new StaffAssistIncidentTypeAdapter(mPresenterImpl.getIncidentTypeList(), this, this);
        // Two columns by default; notifyAdapter drops this to one when only a single incident type
        // exists.
        layoutManager = new GridLayoutManager(this, 2);
        rvIncidentType.setHasFixedSize(true);
        rvIncidentType.setLayoutManager(layoutManager);
        rvIncidentType.setAdapter(mStaffAssistIncidentTypeAdapter);
    }

    private void reverseProgress() {
        // The forward clock task is cancelled first so it cannot keep advancing while the reverse
        // animation runs.
        mStaffAssistIncidentTypeAdapter.cancelCurrentClockProgressTsk();
        int pos = mStaffAssistIncidentTypeAdapter.getSelectedItemPosition();
        ImageView imageViewProgress = mStaffAssistIncidentTypeAdapter.getSelectedProgressView();
        ImageView imageViewIncidentIcon = mStaffAssistIncidentTypeAdapter.getSelectedIncidentIcon();
        // The reverse animation starts from the current progress value and runs only when the
        // adapter still holds both views of the pressed item.
        if (imageViewProgress != null && imageViewIncidentIcon != null) {
            mStaffAssistIncidentTypeAdapter.reverseProgressUpdate(mStaffAssistIncidentTypeAdapter.getProgressViewProgress(), pos, imageViewProgress, imageViewIncidentIcon);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 2044 rolls back the pressed item's progress the
        // same way an early release does.
        if (requestCode == 2044 && resultCode == Activity.RESULT_OK) {
            reverseProgress();
        }
    }

    /***********************
     * interface callbacks of StaffAssistIncidentTypeContract
     **************************/
    @Override
    public void notifyAdapter() {
        // With one incident type, the grid is centred in the parent instead of placed below its
        // anchor, and the span is set to 1. This way the single item sits in the middle rather
        // than in the left of two columns.
        if (mPresenterImpl.getIncidentTypeList().size() == 1) {
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) rvIncidentType.getLayoutParams();
            rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            rl.removeRule(RelativeLayout.BELOW);
            rvIncidentType.setLayoutParams(rl);
            layoutManager.setSpanCount(1);
        }

        mStaffAssistIncidentTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void blurScreenAndNavigateToNetworkError() {
        // On a network failure the only effect on this screen is rolling back the held item's
        // progress.
        reverseProgress();
    }


    @Override
    public void navigateToReportStaffAssist(String incidentId) {
        Bundle bun = new Bundle();
        // Tags the origin so the report screen knows it was opened from this incident-type list.
        bun.putString("COMINGFROM", "STAFF_ASSIST_INCIDENT_TYPE_SCREEN");
        navigateTo("REPORT_STAFF_ASSIST_SCREEN", bun, false, true, true,this);
    }

    @Override
    public StaffAssistIncidentTypeAdapter getStaffAssistIncidentTypeAdapter() {
        return mStaffAssistIncidentTypeAdapter;
    }

    /**********************************
     * onItemClick - callback of StaffAssistIncidentTypeAdapter
     ****************************************/
    @Override
    public void onProgressComplete(int p) {
        // Nothing is reported unless the location has the staff-assist privilege and the
        // staff-assist add-on. Past that, either being outside the geo-panic area for staff assist
        // or having the location in the geofence list is enough. Both branches report the incident
        // at position p and save it as the user's staff-assist incident; if neither holds, no call
        // is made.
        LocationProfileRes selectedLocation = mPresenterImpl.getSelectedLocation();
        if (selectedLocation.priviledges.isStaffAssist()) {
            if (selectedLocation.isOutsideGeoPanicForStaffAssist() && selectedLocation.addons.staffAssist) {
                mPresenterImpl.reportStaffAssist(prepareAPiParam(p));
                mPresenterImpl.getUserPref().setStaffAssistIncident(mPresenterImpl.getIncidentTypeList().get(p));
                mPresenterImpl.getUserPref().save(this,mPresenterImpl.getUserPref());
            } else if (hasSelectedLocationInGeoFenceList(selectedLocation.getLocationOrOrganizationId()) && selectedLocation.addons.staffAssist) {
                mPresenterImpl.reportStaffAssist(prepareAPiParam(p));
                mPresenterImpl.getUserPref().setStaffAssistIncident(mPresenterImpl.getIncidentTypeList().get(p));
                mPresenterImpl.getUserPref().save(this,mPresenterImpl.getUserPref());
            }
        }
    }


    /**
     * Builds the report request for the incident at position p from the selected location, the
     * device's current location and the device details of jUser.
     */
    public SubmitTipsterModel prepareAPiParam(int p) {
        SubmitTipsterModel submitIncidentReqModel = new SubmitTipsterModel();
        LocationProfileRes sltdLocation = mPresenterImpl.getSelectedLocation();
        submitIncidentReqModel.location_id = sltdLocation.locationId;
        submitIncidentReqModel.organization_id = sltdLocation.organizationId;
        submitIncidentReqModel.incident_id = mPresenterImpl.getIncidentTypeList().get(p).id;
        submitIncidentReqModel.incident = mPresenterImpl.getIncidentTypeList().get(p);
        CurrentLocationDetail location;


        // The current location is fetched again at submit time rather than reusing the value
        // captured in onCreate.
        location = getCurrentLocationDetail();
        // With the headquarters auto-address flag on, the incident is placed at the location's own
        // address; otherwise it is placed at the device's position. The submitter location is
        // always the device's position.
        if (sltdLocation.headquarter.isAutoAddressForLocationForEmrAndStaff()) {
            submitIncidentReqModel.incident_geofence = prepareIncidentAdressFromLocation(sltdLocation);
        } else {
            submitIncidentReqModel.incident_geofence = mPresenterImpl.prepareSubmitterOrIncidentLocation(location);
        }

        submitIncidentReqModel.submitter_location = mPresenterImpl.prepareSubmitterOrIncidentLocation(location);

        submitIncidentReqModel.device_type = jUser.getDeviceType();
        submitIncidentReqModel.device_os = jUser.getDeviceOs();
        submitIncidentReqModel.device_id = jUser.getDeviceMacAddress();
        submitIncidentReqModel.device_model = jUser.getDeviceName();
        submitIncidentReqModel.app_version = "4.3.0";

        EmgLocationOrOrganization emgLocationOrOrganization = new EmgLocationOrOrganization();
        // The organization entry carries the organization's id, logo and name. The location entry
        // below uses the location-or-organization id with the location's own logo and name.
        emgLocationOrOrganization.setLocationOrOrganizationId(sltdLocation.getOrganizationId());
        emgLocationOrOrganization.setLocationOrOrganizationLogo(sltdLocation.getOrganizationLogo());
        emgLocationOrOrganization.setLocationOrOrganizationName(sltdLocation.getOrganizationName());

        submitIncidentReqModel.organization = emgLocationOrOrganization;

        EmgLocationOrOrganization emgLocationOrOrganizationForLocation = new EmgLocationOrOrganization();
        emgLocationOrOrganizationForLocation.setLocationOrOrganizationId(sltdLocation.getLocationOrOrganizationId());
        emgLocationOrOrganizationForLocation.setLocationOrOrganizationLogo(sltdLocation.getLogo());
        emgLocationOrOrganizationForLocation.setLocationOrOrganizationName(sltdLocation.getName());

        submitIncidentReqModel.location = emgLocationOrOrganizationForLocation;

        int foregroundPermission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int bgPermission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);

        // Maps permission state to a code: fine and background location both granted gives 3, only
        // fine location gives 4, and anything else, including fine location denied, gives 2.
        if (foregroundPermission == PackageManager.PERMISSION_GRANTED &&
                bgPermission == PackageManager.PERMISSION_GRANTED) {
            submitIncidentReqModel.location_access_setting= 3;

        } else if (foregroundPermission == PackageManager.PERMISSION_GRANTED) {
            submitIncidentReqModel.location_access_setting= 4;

        } else {
            submitIncidentReqModel.location_access_setting= 2;

        }

        return submitIncidentReqModel;
    }

}
