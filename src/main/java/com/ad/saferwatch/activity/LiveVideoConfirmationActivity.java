/*
 * Shows a back-camera preview and, when the user confirms, reports a live-video emergency for the
 * location passed in the intent. The preview track is created in onResume once camera and
 * microphone permissions are held, and released in onPause, so it exists only while the screen is
 * in the foreground. Confirming sends device details, the current location, and the selected
 * location and organization to "reportlivevideoemergency". The success handler saves the returned
 * feed, its intel id and the location on the user. It also stores the token and an in-emergency
 * flag in preferences, then opens the live stream screen.
 */
package com.ad.saferwatch.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.models.CurrentLocationDetail;
import com.ad.saferwatch.requestmodel.EmgLocationOrOrganization;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.IntelFeeds;
import com.ad.saferwatch.responsemodel.IntelFeedsList;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.CameraCapturerCompat;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.webservice.APIClient;
import com.google.gson.Gson;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.VideoView;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveVideoConfirmationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Matched in onRequestPermissionsResult to pick out the result of this screen's own request.
     */
    private static final int CAMERA_MIC_PERMISSION_REQUEST_CODE = 2058;
    private static final String LOCAL_VIDEO_TRACK_NAME = "camera";

    private ImageButton imgBtnCancel;
    /**
     * Read from the "LOCATION_SELECTED" extra and null when the intent has no extras;
     * reportLiveVideoEmergency dereferences it unconditionally.
     */
    private LocationProfileRes selectedLocation;
    private CardView btnLiveVideo;
    private VideoView primaryVideoView;
    private LocalVideoTrack localVideoTrack;
    /**
     * Limits the automatic permission request to once per activity instance. Without it, the
     * resume that follows the permission dialog would ask again.
     */
    private boolean cameraPermissionRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video_confirmation);
        TypefaceHelper.typeface(this);
        getBundleData();
        initViews();

    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return;
        selectedLocation = (LocationProfileRes) bundle.get("LOCATION_SELECTED");

    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
        if (hasPermissionForCameraAndMicrophone()) {
            turnOnCameraPreview();
        } else if (!cameraPermissionRequested) {
            cameraPermissionRequested = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                    CAMERA_MIC_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    protected void onPause() {
        // The sink is removed before the track is released. Nulling the field lets
        // turnOnCameraPreview build a fresh track on the next resume.
        if (localVideoTrack != null) {
            localVideoTrack.removeSink(primaryVideoView);
            localVideoTrack.release();
            localVideoTrack = null;
        }
        super.onPause();
    }

    private void initViews() {
        primaryVideoView = findViewById(R.id.primary_video_view);
        imgBtnCancel = findViewById(R.id.imgBtnCancel);
        btnLiveVideo = findViewById(R.id.btnLiveVideo);
        imgBtnCancel.setOnClickListener(this);
        btnLiveVideo.setOnClickListener(this);
    }


    /**
     * Creates a track and adds it to the view unless one is already running; the track is
     * released on pause.
     */
    private void turnOnCameraPreview() {
        if (localVideoTrack != null)
            return;
        localVideoTrack = LocalVideoTrack.create(this, true,
                new CameraCapturerCompat(LiveVideoConfirmationActivity.this, CameraCapturerCompat.Source.BACK_CAMERA), LOCAL_VIDEO_TRACK_NAME);
        // Mirroring is turned off because the preview shows the back camera.
        primaryVideoView.setMirror(false);
        localVideoTrack.addSink(primaryVideoView);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_MIC_PERMISSION_REQUEST_CODE) {
            boolean granted = grantResults.length > 0;
            // An empty results array, as when the request is cancelled, counts as not granted.
            for (int grantResult : grantResults) {
                // A single denied entry makes the whole result false; for example, camera granted
                // and microphone denied gives false.
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }

            if (granted)
                turnOnCameraPreview();
            else {
                try {
                    Toast.makeText(this, getString(R.string.str_live_video_permission), Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                }
            }
        }
    }


    /**
     * Base-class hook for a granted camera and audio request; it starts the preview, which does
     * nothing if a track already exists.
     */
    @Override
    protected void readCameraAndAudioPermissionAllow() {
        turnOnCameraPreview();
    }

    @Override
    protected void readCameraAndAudioPermissionDeny() {
        // Sends the user to the permission settings screen when the system will not show a
        // rationale for the camera or, failing that, for audio. If a rationale can be shown for
        // both, nothing happens. Both branches build the same bundle.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            Bundle bundle = new Bundle();
            bundle.putString("HEADER", getResources().getString(R.string.photos));
            bundle.putString("TITLE", getResources().getString(R.string.allow_photo_access));
            bundle.putString("MESSAGE", getResources().getString(R.string.allow_livevideo_msg));
            bundle.putString("SETTINGSTEPS", getResources().getString(R.string.settingsteps));
            navigateTo("PERMISSIONSETTINGSCREEN", bundle, false, false, false, this);
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.RECORD_AUDIO)) {
            Bundle bundle = new Bundle();
            bundle.putString("HEADER", getResources().getString(R.string.photos));
            bundle.putString("TITLE", getResources().getString(R.string.allow_photo_access));
            bundle.putString("MESSAGE", getResources().getString(R.string.allow_livevideo_msg));
            bundle.putString("SETTINGSTEPS", getResources().getString(R.string.settingsteps));
            navigateTo("PERMISSIONSETTINGSCREEN", bundle, false, false, false, this);

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Immersive sticky full screen hides the status and navigation bars and lays content out
        // beneath them; the flags are reapplied on every focus change, whether focus is gained or
        // lost.
        int options = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        View view = getWindow().getDecorView().findViewById(android.R.id.content);
        if (view != null) {
            view.setSystemUiVisibility(options);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnLiveVideo:
                // The report is sent only when both permissions are held; otherwise the base-class
                // permission check runs and nothing is sent.
                if (hasPermissionForCameraAndMicrophone()) {
                    reportLiveVideoEmergency();
                } else {
                    checkCameraAndAudioPermission();
                }

                break;
            case R.id.imgBtnCancel:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onWebApiSuccessResponse(ServerResponce response, String APIName) {
        // Responses for any other API name are ignored.
        if (APIName.equalsIgnoreCase("reportlivevideoemergency")) {

            try {
                String jsonResponse = response.jsonString;
                JSONObject object = new JSONObject(jsonResponse);
                // The same JSON is read twice: once as a raw object for the token, then with Gson
                // into IntelFeeds. optString does not throw when "token" is absent.
                String accessToken = object.optString("token");
                IntelFeeds intelFeeds = (IntelFeeds) APIClient.getGsonAsConvert().fromJson(jsonResponse, IntelFeeds.class);
                IntelFeedsList intedList = intelFeeds.getIntelFeeds();
                jUser.setEmergencyDetails(new Gson().toJson(intedList));
                jUser.setEmergencyIntelId(intelFeeds.getIntelFeeds().intelId);
                jUser.setEmergencyStaffAssistLiveVideoLocation(selectedLocation);
                jUser.save(this, jUser);
                SharedPrefUtility.getInstance(this).putPreferenceValue("LIVE_VIDEO_EMERGENCY_ACCESS_TOKEN", accessToken);
                SharedPrefUtility.getInstance(this).putPreferenceValue("IS_IN_VIDEO_EMERGENCY", true);
                // The bundle carries no extras; everything set above is kept on the user and in
                // preferences.
                Bundle bundle = new Bundle();

                navigateTo("Live_Video_Stream_Activity", bundle, false, true, false, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    private void reportLiveVideoEmergency() {


        SubmitTipsterModel emergencyModel = new SubmitTipsterModel();

        // Device fields come from base-class helpers and the saved user.
        emergencyModel.device_os = getAndroidVersion();
        emergencyModel.device_id = getMacAddress();
        emergencyModel.device_model = getDeviceName();
        emergencyModel.device_type = jUser.getDeviceType();

        CurrentLocationDetail currentLocationDetail = getCurrentLocationDetail();
        // One geofence built from the current location is used as both the incident location and
        // the submitter location.
        UserGeofence geofence = new UserGeofence();
        geofence.setAddress(currentLocationDetail.address);
        geofence.setLatitude(currentLocationDetail.getCurrentLatitude());
        geofence.setLongitude(currentLocationDetail.getCurrrentLongitude());
        geofence.setCity(currentLocationDetail.city);
        geofence.setPin(currentLocationDetail.postalCode);
        geofence.setCountry(currentLocationDetail.country);
        geofence.setState(currentLocationDetail.state);
        emergencyModel.incident_geofence = geofence;
        emergencyModel.submitter_location = geofence;
        // The ids, and the nested location and organization objects below, all come from
        // selectedLocation, which must be non-null by this point.
        emergencyModel.location_id = selectedLocation.getLocationOrOrganizationId();
        emergencyModel.organization_id = selectedLocation.getOrganizationId();

        EmgLocationOrOrganization emgLocationOrOrganization = new EmgLocationOrOrganization();
        emgLocationOrOrganization.setLocationOrOrganizationId(selectedLocation.getLocationOrOrganizationId());
        emgLocationOrOrganization.setLocationOrOrganizationName(selectedLocation.getName());
        emgLocationOrOrganization.setLocationOrOrganizationLogo(selectedLocation.getLogo());
        emergencyModel.location = emgLocationOrOrganization;


        // The organization entry reuses the same type, filled with the organization-level id, name
        // and logo instead of the location's.
        EmgLocationOrOrganization org = new EmgLocationOrOrganization();

        org.setLocationOrOrganizationId(selectedLocation.getOrganizationId());
        org.setLocationOrOrganizationName(selectedLocation.getOrganizationName());
        org.setLocationOrOrganizationLogo(selectedLocation.getOrganizationLogo());
        emergencyModel.organization = org;

        // onWebApiSuccessResponse recognises the reply to this call by the same API name.
        executePostTypeWebApi("reportlivevideoemergency", emergencyModel, true);

    }
}
