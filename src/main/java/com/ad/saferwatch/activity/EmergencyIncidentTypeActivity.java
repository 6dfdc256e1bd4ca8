/*
 * Shows the emergency incident types of the selected location as a grid and, once an item's
 * hold-to-confirm progress completes, sends an emergency report built from that location, the
 * chosen incident, the device and its location permissions. The presenter owns the selected
 * location, the incident list and the user preferences. The activity and the adapter read and
 * change those through it. Touch and activity-result events roll an unfinished progress back
 * through the adapter.
 */
package com.ad.saferwatch.activity;

import android.Manifest;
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
import com.ad.saferwatch.adapter.EmergencyIncidentTypeAdapter;
import com.ad.saferwatch.contract.EmgIncidentTypeContract;
import com.ad.saferwatch.models.CurrentLocationDetail;
import com.ad.saferwatch.presenter.EmgIncidentTypePresenterImpl;
import com.ad.saferwatch.requestmodel.EmgLocationOrOrganization;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.LocationProfileRes;

/**
 * Screen that acts as the presenter's view and receives the adapter's item callbacks, including
 * progress completion.
 */
public class EmergencyIncidentTypeActivity extends BaseActivity implements EmgIncidentTypeContract.EmgIncidentTypeView, EmergencyIncidentTypeAdapter.onItemClick {
    private RecyclerView rvIncidentType;
    private EmgIncidentTypePresenterImpl mPresenterImpl;
    private EmergencyIncidentTypeAdapter mEmergencyIncidentTypeAdapter;
    private ImageView imgCrossBtn;
    private RelativeLayout rootView;
    private CurrentLocationDetail currentLocationDetail;
    private GridLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_incident_type);
        // The presenter must exist first, because getBundleData stores the selected location in it
        // and the next calls read that location back.
        mPresenterImpl = new EmgIncidentTypePresenterImpl(this, this);
        currentLocationDetail = getCurrentLocationDetail();
        getBundleData();

        mPresenterImpl.updateUserPrefBySelectedLocationOnEmergency(this, jUser, mPresenterImpl.getSelectedLocation());
        // The adapter and grid manager are built before the incident types are loaded, since
        // notifyAdapter uses both of them.
        setUpRecyclerView();
        mPresenterImpl.getIncidentTypeFromLocalDb(mPresenterImpl.getSelectedLocation().getOrganizationId());

    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    @Override
    public void initView() {
        rvIncidentType = (RecyclerView) findViewById(R.id.rvIncidentType);
        imgCrossBtn = (ImageView) findViewById(R.id.imgCrossBtn);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        // When the finger lifts while progress sits strictly between 0 and 99, the hold was
        // released early, so the progress is rolled back. For example, 40 reverses, but 0 and 99
        // do not.
        rvIncidentType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mEmergencyIncidentTypeAdapter.getProgressViewProgress() > 0 && mEmergencyIncidentTypeAdapter.getProgressViewProgress() < 99) {
                        reverseProgress();
                    }
                }
                // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls
                // and delivers item touches.
                return false;
            }
        });

        imgCrossBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is ignored while an item is held down, so a running long press is not
                // cut off by leaving the screen.
                if (!mEmergencyIncidentTypeAdapter.isHasViewLongPressed()) {
                    onBackPressed();
                }
            }
        });
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, the presenter keeps whatever selected location it already had.
        if (bundle == null) {
            return;
        }
        mPresenterImpl.setSelectedLocation((LocationProfileRes) bundle.get("LOCATION_SELECTED"));
    }

    private void setUpRecyclerView() {
        mEmergencyIncidentTypeAdapter = new EmergencyIncidentTypeAdapter(mPresenterImpl.getIncidentTypeList(), this, this);
        layoutManager = new GridLayoutManager(this, 2);
        rvIncidentType.setHasFixedSize(true);
        rvIncidentType.setLayoutManager(layoutManager);
        rvIncidentType.setAdapter(mEmergencyIncidentTypeAdapter);
    }


    private void reverseProgress() {
        // The running progress task is cancelled first, so it cannot keep advancing while the
        // reverse animation runs from the current value.
        mEmergencyIncidentTypeAdapter.cancelCurrentClockProgressTsk();
        int currentPosition = mEmergencyIncidentTypeAdapter.getSelectedItemPosition();
        ImageView progressView = mEmergencyIncidentTypeAdapter.getSelectedProgressView();
        ImageView incidentImgView = mEmergencyIncidentTypeAdapter.getSelectedIncidentIcon();
        // Without a selected progress view and icon there is nothing to animate back, so the
        // rollback is skipped.
        if (progressView != null && incidentImgView != null) {
            mEmergencyIncidentTypeAdapter.reverseProgressUpdate(mEmergencyIncidentTypeAdapter.getProgressViewProgress(), currentPosition, progressView, incidentImgView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 2044 triggers a rollback. Other results leave
        // the progress as it is.
        if (requestCode == 2044 && resultCode == RESULT_OK) {
            reverseProgress();
        }
    }

    @Override
    public void notifyAdapter() {

        // A single incident type is centred in the parent with one column, instead of sitting
        // below its anchor in two columns. These layout changes are not undone if the list later
        // grows. With three types, the grid keeps two columns and fills two rows.
        if (mPresenterImpl.getIncidentTypeList().size() == 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvIncidentType.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            layoutParams.removeRule(RelativeLayout.BELOW);
            rvIncidentType.setLayoutParams(layoutParams);
            layoutManager.setSpanCount(1);
        }
        mEmergencyIncidentTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void blurScreenAndNavigateToNetworkError() {
        // A network error here only rolls back the held item's progress.
        reverseProgress();
    }

    @Override
    public void navigateToReportEmergency(String emrType) {
        Bundle bundle = new Bundle();
        // The origin marker tells the report screen where it was opened from. The emergency type
        // argument is not put into the bundle.
        bundle.putString("COMINGFROM", "EMERGENCY_INCIDENT_TYPE_SCREEN");
        navigateTo("REPORTEMEGENCYSCREEN", bundle, false, true, true, this);
    }

    @Override
    public EmergencyIncidentTypeAdapter getEmgIncidentTypeAdapter() {
        return mEmergencyIncidentTypeAdapter;
    }

    @Override
    public void onProgressComplete(int emrIndex) {
        LocationProfileRes locationselected = mPresenterImpl.getSelectedLocation();
        // A report is sent only when the user has the submit-emergency privilege and the location
        // has the emergency add-on. On top of that, either panic outside the geofence must be
        // allowed or the location must be in the geofence list. Otherwise, completion does
        // nothing.
        if (locationselected.priviledges.isSubmitEmergency()) {
            if (locationselected.isIs_outside_geo_panic() && locationselected.addons.emergency) {
                mPresenterImpl.reportAnEmergency(prepareAPiParam(emrIndex));
                // The chosen incident is stored in the user preferences and saved right after the
                // report request is made.
                mPresenterImpl.getUserPref().setEmergencyIncident(mPresenterImpl.getIncidentTypeList().get(emrIndex));
                mPresenterImpl.getUserPref().save(this, mPresenterImpl.getUserPref());
            } else if (hasSelectedLocationInGeoFenceList(locationselected.getLocationOrOrganizationId()) && locationselected.addons.emergency) {
                mPresenterImpl.reportAnEmergency(prepareAPiParam(emrIndex));
                mPresenterImpl.getUserPref().setEmergencyIncident(mPresenterImpl.getIncidentTypeList().get(emrIndex));
                mPresenterImpl.getUserPref().save(this, mPresenterImpl.getUserPref());
            }
        }
    }

    /**
     * Builds the report payload. emrIndex indexes the presenter's incident list and must be in
     * range, or get throws.
     */
    public SubmitTipsterModel prepareAPiParam(int emrIndex) {
        SubmitTipsterModel submitTipsterModel = new SubmitTipsterModel();
        LocationProfileRes locationSelected = mPresenterImpl.getSelectedLocation();
        submitTipsterModel.location_id = locationSelected.locationId;
        submitTipsterModel.organization_id = locationSelected.organizationId;
        submitTipsterModel.incident_id = mPresenterImpl.getIncidentTypeList().get(emrIndex).id;
        submitTipsterModel.incident = mPresenterImpl.getIncidentTypeList().get(emrIndex);

        CurrentLocationDetail currentLocationDetail = getCurrentLocationDetail();

        // The incident address comes from the location's own address when its headquarter enables
        // auto-address. Otherwise it comes from the device's current location.
        if (locationSelected.headquarter.isAutoAddressForLocationForEmrAndStaff()) {
            submitTipsterModel.incident_geofence = prepareIncidentAdressFromLocation(locationSelected);
        } else {
            submitTipsterModel.incident_geofence = mPresenterImpl.prepareSubmitterOrIncidentLocation(currentLocationDetail);
        }
        // The submitter location always comes from the device, even when the incident address
        // comes from the location.
        submitTipsterModel.submitter_location = mPresenterImpl.prepareSubmitterOrIncidentLocation(currentLocationDetail);
        submitTipsterModel.device_type = jUser.getDeviceType();
        submitTipsterModel.device_os = jUser.getDeviceOs();
        submitTipsterModel.device_id = jUser.getDeviceMacAddress();
        submitTipsterModel.device_model = jUser.getDeviceName();
        submitTipsterModel.app_version = "4.3.0";
        // The organization block uses the organization fields, while the location block below uses
        // the location's id, logo and name.
        EmgLocationOrOrganization locationOrOrganization = new EmgLocationOrOrganization();
        locationOrOrganization.setLocationOrOrganizationId(locationSelected.getOrganizationId());
        locationOrOrganization.setLocationOrOrganizationLogo(locationSelected.getOrganizationLogo());
        locationOrOrganization.setLocationOrOrganizationName(locationSelected.getOrganizationName());
        submitTipsterModel.organization = locationOrOrganization;

        EmgLocationOrOrganization location = new EmgLocationOrOrganization();
        location.setLocationOrOrganizationId(locationSelected.getLocationOrOrganizationId());
        location.setLocationOrOrganizationLogo(locationSelected.getLogo());
        location.setLocationOrOrganizationName(locationSelected.getName());
        submitTipsterModel.location = location;

        int locationAccessPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int locationAccessBackgroundPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);

        // The permission state maps to a code. Fine and background location both granted gives 3.
        // Only fine location granted gives 4. Anything else, including background granted without
        // fine, gives 2.
        if (locationAccessPermission == PackageManager.PERMISSION_GRANTED && locationAccessBackgroundPermission == PackageManager.PERMISSION_GRANTED) {
            submitTipsterModel.location_access_setting = 3;
        } else if (locationAccessPermission == PackageManager.PERMISSION_GRANTED) {
            submitTipsterModel.location_access_setting = 4;
        } else {
            submitTipsterModel.location_access_setting = 2;
        }
        return submitTipsterModel;
    }

}
