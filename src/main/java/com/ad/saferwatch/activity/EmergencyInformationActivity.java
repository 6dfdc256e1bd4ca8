/*
 * Lets a user who is already in an active emergency send follow-up details: a description, an
 * incident address with an optional radius drawn on a map, and either up to six photos or videos
 * or a single audio clip. onCreate reads the saved incident address, the location ids and the
 * inherited emergencyOrStaffAssistDataModel, then fills the views from that model. Each capture,
 * pick or sub-screen result adds media through startUploadOnS3 and submitMedia. A request code is
 * stored in resultCode before navigateTo, and onActivityResult matches that code to route the
 * returned data. On submit, prepareEmergencyApiParmData copies the screen into the model and
 * submitEmergency posts it, while tempMedia and the model's first values let onBackPressed detect
 * edits that were not sent.
 */
package com.ad.saferwatch.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.Constant;
import com.ad.saferwatch.R;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.enums.MediaDialogType;
import com.ad.saferwatch.models.CurrentLocationDetail;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.models.MediaFileDetail;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.ImageUtils;
import com.ad.saferwatch.utils.JFileUtils;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * Most state lives in SubmitTip: emergencyOrStaffAssistDataModel, tempMedia, resultCode and the
 * navigation, upload and dialog helpers. This class is the map-ready callback and the single click
 * handler for every view that setListener registers.
 */
public class EmergencyInformationActivity extends SubmitTip implements OnMapReadyCallback, View.OnClickListener {
    /**
     * Both come from the launching intent and stay empty strings when the intent has no extras.
     * locationId also goes into every upload file name through getMediaFileNameForUploadOnServer,
     * and both are copied into the request.
     */
    private String locationId = "", locationName = "";
    private TextView imageCountTxt, audioTxt, radiusTxt;
    private ImageView imageFrameImg, audioIconImg, videoIconImgVw, radiusIconImg;
    private GoogleMap map;
    private EditText descriptionEdt;
    private RelativeLayout rootView, uploadedMediaRelLay, rangeRelLay;
    private FrameLayout imageCounterFrameLay;
    private View viewToBlurMap;
    private Circle geoFenceCircle;

    /**
     * Radius the user picked for the incident area. A value of 0 means no radius, so addMarker
     * draws no circle and radiusIconImg is shown instead of radiusTxt.
     */
    private int radius = 0;
    /**
     * Starting value handed to the radius screen. It follows the last positive radius and goes
     * back to 1000 when a result arrives with no radius.
     */
    private int defaultRadius = 1000;

    /**
     * Incident address saved after the last successful update. getBundleData prefers it over the
     * device position, and prepareEmergencyApiParmData compares it with the text field to decide
     * whether the geofence is sent again.
     */
    private UserGeofence emergencyLastIncidentAddress;
    private BroadcastReceiver pushReceiverEmergencyCancel;
    private BroadcastReceiver pushReceiverNetworkErrorOnEmergency;
    private BroadcastReceiver recieverLocationServiceNotSatisfied;
    private BroadcastReceiver receiverForLocationPermission;

    private Incidents selectedEmergencyIncident;
    private LocationProfileRes selectedLocationForEmergency;

    private LinearLayout selectedAddressLinLay, titleLinLay;
    private AutoCompleteTextView autoCompleteTextView;

    /**
     * Incident address and coordinates currently on screen. An empty string and 0.0 mean the field
     * was cleared, which is how afterTextChanged resets them.
     */
    private String incidentAddress = "";
    private double incidentLat = 0.0;
    private double incidentLng = 0.0;

    /**
     * Captured once in onCreate. It is the fallback incident address and also supplies city,
     * postal code, country and state for the submitter location.
     */
    private CurrentLocationDetail currentLocationDetail;
    /**
     * When true, onBackPressed leaves without the unsent-changes dialog. It is set before every
     * submit and when the user declines to send.
     */
    private boolean allowToGoBackWithoutPopUp = false;

    private JUser jUser;

    // this method is called from onResume() and responsible for navigating to dashboard screen
    private void checkIsInEmergencyAndNavigateToDashboard() {

        // A missing preference reads as false, so the screen stays only while the flag is
        // explicitly true. Otherwise it goes to the dashboard with the same admin-canceled extras
        // that the cancel receiver uses.
        if (!SharedPrefUtility.getInstance(this).getPreferenceValue("IS_IN_EMERGENCY", false)) {
            Bundle bundle = new Bundle();
            bundle.putString("COMINGFROM", "CANCELEMEGENCYSCREEN");
            bundle.putBoolean("HAS_ADMIN_CANCELED_EMG", true);
            navigateTo("DASHBOARDSCREEN", bundle, false, true, true, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_information);
        jUser = JUser.getInstance(this);
        // This request is sent on every create, before any media can be captured, and its reply
        // goes through the inherited API handling.
        executeGetTypeWebApi("authenticateappforfiles", null, false, null);
        // The location detail must exist before getBundleData runs, because its else branch reads
        // the address from it when no earlier incident address is saved.
        currentLocationDetail = getCurrentLocationDetail();
        // getBundleData fills incidentAddress before initView copies it into the text field.
        // initView then assigns the views that setListener and updateUIFromSubmitEmergencyModel
        // use, so these three calls cannot be reordered.
        getBundleData();
        initView();
        setListener();
        // Restores an existing model into the views. If the map is not ready yet, addMarker does
        // nothing here, and onMapReady later draws the marker from the fields set by this call.
        if (emergencyOrStaffAssistDataModel != null)
            updateUIFromSubmitEmergencyModel(emergencyOrStaffAssistDataModel.alert_description);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
        // The receivers are removed in onPause, so a cancel that happens while the screen is
        // paused is caught only by this preference check on the next resume.
        checkIsInEmergencyAndNavigateToDashboard();
        // Each receiver added here must be removed in onPause. Without that, the next resume would
        // register a new receiver object while the old one stayed registered.
        registerEmergencyCanceledReceiver();
        registerLocationServiceNotSatisfiedReceiver();
        registerRequestForLocationPermissionReceiver();

    }

    @Override
    public void handelSpecificWebApiResponse(String apiName, ServerResponce responce) {
        // Any API reply flagged as a canceled emergency ends this screen through the inherited
        // cancel handling, whichever call produced it.
        if (responce.isEmergencyCanceled()) {
            performActionOnEmergencyCanceled();
        }
    }
    private void registerRequestForLocationPermissionReceiver() {

        IntentFilter intentFilter = new IntentFilter("com.ad.saferwatch.ACTION_REQUEST_FOR_LOCATION_PERMISSION");
        this.receiverForLocationPermission = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // shouldShowRequestPermissionRationale returns false once the user has blocked
                // further prompts, so only then is the in-app location dialog shown. A denial that
                // still has a rationale does nothing here.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(EmergencyInformationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showLocationServiceRequiredDialog(EmergencyInformationActivity.this, 3);
                }
            }
        };
        // RECEIVER_NOT_EXPORTED stops other apps from delivering this action to the receiver.
        ContextCompat.registerReceiver(this, this.receiverForLocationPermission, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void registerLocationServiceNotSatisfiedReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.ad.saferwatch.ACTION_LOCATION_SERVICE_NOT_SATISFIED");
        this.recieverLocationServiceNotSatisfied = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The ApiException is passed through a static field rather than the intent. A
                // broadcast that arrives when no exception is stored is ignored.
                if (StaticConstant.exception != null) {
                    locationServiceNotSatisfied(StaticConstant.exception);
                }
            }
        };
        ContextCompat.registerReceiver(this, recieverLocationServiceNotSatisfied, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the three receivers that onResume added. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so these calls depend on
        // onResume having run first, which the activity lifecycle ensures.
        unregisterReceiver(pushReceiverEmergencyCancel);
        unregisterReceiver(recieverLocationServiceNotSatisfied);
        unregisterReceiver(receiverForLocationPermission);
    }
    /**
     * When the network-error broadcast arrives, the map is blurred and the network error screen
     * opens with the location name as an extra.
     */
    private void registerNetworkErrorOnEmergencyReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.ad.saferwatch.ACTION_NETWORK_ERROR_ON_EMERGENCY");
        pushReceiverNetworkErrorOnEmergency = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onNetworkErrorBlurScreen(true);
            }
        };
        ContextCompat.registerReceiver(this, pushReceiverNetworkErrorOnEmergency, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void onNetworkErrorBlurScreen(boolean isExtraFlagTrue) {
        // The blur stays visible until the network error screen returns RESULT_OK. Setting
        // resultCode to 2044 sends that result to the case in onActivityResult that hides the blur
        // again.
        viewToBlurMap.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        resultCode = 2044;
        if (isExtraFlagTrue) {
            bundle.putBoolean("EXTRA", true);
            // Reads selectedLocationForEmergency, which getBundleData loads from JUser, so that
            // location must be set when this branch runs.
            bundle.putString("LOCATION_NAME", selectedLocationForEmergency.getName());
            navigateTo("NETWORK_ERROR_SCREEN", bundle, true, false, false, this);
        } else {
            navigateTo("NETWORK_ERROR_SCREEN", bundle, true, false, false, this);
        }
    }

    private void registerEmergencyCanceledReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.ad.saferwatch.ACTION_EMERGENCY_CANCELED");
        pushReceiverEmergencyCancel = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Performs the same dashboard navigation as
                // checkIsInEmergencyAndNavigateToDashboard, but at once, when the cancel broadcast
                // arrives while the screen is resumed.
                Bundle bundle = new Bundle();
                bundle.putString("COMINGFROM", "CANCELEMEGENCYSCREEN");
                bundle.putBoolean("HAS_ADMIN_CANCELED_EMG", true);
                navigateTo("DASHBOARDSCREEN", bundle, false, true, true, EmergencyInformationActivity.this);
            }
        };
        ContextCompat.registerReceiver(this, pushReceiverEmergencyCancel, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onBackPressed() {
        // After a submit or a declined send, the flag skips every check. Otherwise, with a model
        // present, the send-update dialog appears only when checkUserChangeEmergencyInformation
        // finds edits. The additional_info string passed to that dialog is what both alert
        // handlers compare against.
        if (allowToGoBackWithoutPopUp) {
            super.onBackPressed();
        } else {
            if (emergencyOrStaffAssistDataModel != null) {
                if (checkUserChangeEmergencyInformation(emergencyOrStaffAssistDataModel.alert_description)) {
                    DialogModel dialogModel = new DialogModel();
                    showCustomDialog(getResources().getString(R.string.send_you_update), getResources().getString(R.string.additional_info), getResources().getString(R.string.tv_send_alert_con_msg),
                            getResources().getString(R.string.btn_yes), getResources().getString(R.string.btn_no), false, dialogModel);
                } else super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void readWriteStoragePermissionAllow(final String permissionType) {
        // Called after the permission check for the given key passes. Each case matches one of the
        // keys this class passes to checkReadWriteStoragePermission.
        switch (permissionType) {
            case "CAMERA":
                // On a device without the camera feature, the capture actions do nothing and show
                // no message.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    sendTakePictureIntent();
                }
                break;
            case "RECORD_VIDEO":
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    sendTakeVideoIntent();
                }
                break;
            case "GALLARY":
                Bundle bundle = new Bundle();
                // The gallery may return only enough items to keep the total at six. For example,
                // with four items attached, SELECTCOUNT is 6 - 4 = 2, and with none attached it is
                // 6.
                if (emergencyOrStaffAssistDataModel != null) {
                    if (emergencyOrStaffAssistDataModel.media != null && emergencyOrStaffAssistDataModel.media.size() > 0) {
                        bundle.putInt("SELECTCOUNT", 6 - emergencyOrStaffAssistDataModel.media.size());
                    } else {
                        bundle.putInt("SELECTCOUNT", 6);
                    }
                } else {
                    bundle.putInt("SELECTCOUNT", 6);
                }
                bundle.putInt("FILETYPE", 2);
                // 2006 selects the onActivityResult case that uploads and submits each file the
                // user picked.
                resultCode = 2006;
                navigateTo("GALLERYSCREEN", bundle, true, false, false, EmergencyInformationActivity.this);
                break;
            case "UPLOAD_AUDIO":
                // The system audio picker is started with request code 2041, which
                // onActivityResult handles. The field is set to the same number.
                resultCode = 2041;
                Intent audioIntent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(audioIntent, 2041);
                break;
        }
    }

    @Override
    protected void readWriteStoragePermissionDeny(String permissionType) {
        // Camera and video denials share one settings screen and gallery denials use another. In
        // each case the user is sent to the settings guidance only when the system will no longer
        // show a rationale; a plain denial simply returns.
        if (permissionType.equals("CAMERA") || permissionType.equals("RECORD_VIDEO")) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(EmergencyInformationActivity.this, Manifest.permission.CAMERA)) {
                Bundle bundle = new Bundle();
                bundle.putString("HEADER", getResources().getString(R.string.photos));
                bundle.putString("TITLE", getResources().getString(R.string.allow_photo_access));
                bundle.putString("MESSAGE", getResources().getString(R.string.allow_comment_msg));
                bundle.putString("SETTINGSTEPS", getResources().getString(R.string.settingsteps));
                navigateTo("PERMISSIONSETTINGSCREEN", bundle, false, false, false, this);
            }
        } else if (permissionType.equals("GALLARY")) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(EmergencyInformationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Bundle bundle = new Bundle();
                bundle.putString("HEADER", getResources().getString(R.string.photos));
                bundle.putString("TITLE", getResources().getString(R.string.allow_gallary_access));
                bundle.putString("MESSAGE", getResources().getString(R.string.allow_gallary_comment_msg));
                bundle.putString("SETTINGSTEPS", getResources().getString(R.string.settingsteps));
                navigateTo("PERMISSIONSETTINGSCREEN", bundle, false, false, false, this);
            }
        }
    }

    @Override
    protected void recordingPermissionAllow() {
        // 2031 selects the onActivityResult case that adds or removes the recording returned by
        // the recorder screen, which receives the current model as MEDIA_MODEL_OBJECT.
        resultCode = 2031;
        Bundle bundle = new Bundle();
        bundle.putSerializable("MEDIA_MODEL_OBJECT", emergencyOrStaffAssistDataModel);
        navigateTo("RECORDAUDIOSCREEN", bundle, true, false, false, this);
    }

    @Override
    protected void recordingPermissionDeny() {
        // As with storage, only a denial that no longer has a rationale to show opens the settings
        // screen, here with the audio texts.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(EmergencyInformationActivity.this, Manifest.permission.CAMERA)) {
            Bundle bundle = new Bundle();
            bundle.putString("HEADER", getResources().getString(R.string.audio));
            bundle.putString("TITLE", getResources().getString(R.string.allow_audio_access));
            bundle.putString("MESSAGE", getResources().getString(R.string.allow_audio_msg));
            bundle.putString("SETTINGSTEPS", getResources().getString(R.string.settingstepsaudio));
            navigateTo("PERMISSIONSETTINGSCREEN", bundle, false, false, false, this);
        }
    }

    @Override
    protected void getCapturedImage(File imgFile) {
        // A null or missing file is ignored without any message.
        if (imgFile != null) {
            if (imgFile.exists()) {
                String imgFilePath = imgFile.getAbsolutePath();
                // The upload name is built from locationId and the file's own name, and the same
                // name goes to startUploadOnS3 and to submitMedia.
                String imgFileName = getMediaFileNameForUploadOnServer(locationId, new File(imgFilePath).getName());
                // The bitmap is decoded only to read its size; when decoding fails, 640 by 360 is
                // recorded instead. Type 1 marks an image, the value setImageVideo and the
                // validation methods test.
                Bitmap bitmap = ImageUtils.getImage(Uri.parse(imgFilePath), EmergencyInformationActivity.this);
                startUploadOnS3(imgFileName, imgFilePath, 0);
                if (bitmap != null) {
                    submitMedia(imgFilePath, imgFileName, 1, null, bitmap.getWidth(), bitmap.getHeight(), null, true);
                } else {
                    submitMedia(imgFilePath, imgFileName, 1, null, 640, 360, null, true);
                }

                // Refreshes the counter and thumbnail area after submitMedia has added the new
                // entry.
                setImageVideo(1);

                Glide.with(this).load(Uri.parse("file:///" + imgFile)
                ).apply(new RequestOptions()
                        .transforms(new RoundedCorners(Utility.dpToPx(8)))).into(imageFrameImg);
            }
        }
    }

    @Override
    protected void getCapturedVideo(File videoFile) {
        if (videoFile != null) {
            if (videoFile.exists()) {
                String videoFilePath = videoFile.getAbsolutePath();
                // The file details decide, through isShouldCompress, whether the upload compresses
                // the video.
                MediaFileDetail mediaFileDetail = getVideoFileDetail(videoFilePath);
                Uri videoTmbUri = Uri.parse("file:///" + videoFile);
                Glide.with(this).load(videoTmbUri).apply(new RequestOptions().transforms(new RoundedCorners(Utility.dpToPx(8)))).into(imageFrameImg);
                String videoImgFileName = getMediaFileNameForUploadOnServer(locationId, new File(videoFilePath).getName());
                startUploadOnS3(videoImgFileName, videoFilePath, 1, mediaFileDetail.isShouldCompress());
                Bitmap videoFrame = null;

                // From Android Q, the content resolver builds a 640 by 360 thumbnail. If that
                // fails, or on older versions, ThumbnailUtils makes a MINI_KIND frame from the
                // file path instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Size thumbSize = new Size(640, 360);
                    if (videoTmbUri != null) {
                        try {
                            videoFrame = getContentResolver().loadThumbnail(videoTmbUri, thumbSize, null);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (videoFrame == null) {
                    videoFrame = ThumbnailUtils.createVideoThumbnail(videoFilePath,
                            MediaStore.Images.Thumbnails.MINI_KIND);
                }

                // Stays empty when no frame could be made. Otherwise it holds the thumbnail's
                // upload name, which is passed to submitMedia even when the name has no jpg in it
                // and the thumbnail is not uploaded.
                String useForAlert = "";
                if (videoFrame != null) {
                    String thumbPath = JFileUtils.getRealPath(EmergencyInformationActivity.this, videoFrame);
                    if (thumbPath != null && !thumbPath.isEmpty()) {
                        String alertThmbFile = getMediaFileNameForUploadOnServer(locationId, new File(thumbPath).getName());
                        useForAlert = alertThmbFile;
                        if (alertThmbFile.contains("jpg")) {
                            startUploadOnS3(alertThmbFile, thumbPath, 0);
                        }
                    }
                }
                // Videos are always recorded as 640 by 360 with type 2, unlike images, whose
                // decoded size is used.
                submitMedia(videoFilePath, videoImgFileName, 2, useForAlert, 640, 360, null, true);
                setImageVideo(2);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, or one with no intent, is dropped, so sub-screens that
        // are canceled leave the state unchanged.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // In this method, resultCode is the parameter, which hides the inherited field. The
            // 2006 case writes this.resultCode when it needs the field.
            switch (requestCode) {
                //radius range information
                case 1999:
                    if (data != null) {
                        // An empty saved address means the radius screen returned nothing usable,
                        // so the current address, coordinates and radius stay as they were.
                        if (!TextUtils.isEmpty(data.getStringExtra("SAVEDADDRESS"))) {
                            radius = data.getIntExtra("RADIUS", 0);
                            incidentAddress = data.getStringExtra("SAVEDADDRESS");
                            incidentLat = data.getDoubleExtra("SAVEDLATITUDE", 0.0);
                            incidentLng = data.getDoubleExtra("SAVEDLONGITUDE", 0.0);
                            autoCompleteTextView.setText(incidentAddress);
                            // A threshold of 200 needs that many typed characters before
                            // suggestions open, so the dropdown stays closed for this filled-in
                            // address.
                            autoCompleteTextView.setThreshold(200);
                            // A positive radius becomes the next starting value and is shown in
                            // formatted feet. For example, RADIUS 500 sets defaultRadius to 500
                            // and draws a 500 circle. Zero resets the starting value to 1000 and
                            // draws the marker with no circle.
                            if (radius > 0) {
                                defaultRadius = radius;
                                radiusIconImg.setVisibility(View.GONE);
                                radiusTxt.setText(getFormatedRadius("" + radius) + " " + getResources().getString(R.string.ft));
                                radiusTxt.setVisibility(View.VISIBLE);
                                addMarker(radius, new LatLng(incidentLat, incidentLng), incidentAddress);
                            } else {
                                defaultRadius = 1000;
                                radiusIconImg.setVisibility(View.VISIBLE);
                                radiusTxt.setVisibility(View.GONE);
                                addMarker(0, new LatLng(incidentLat, incidentLng), incidentAddress);
                            }
                        }
                    }
                    break;
                case 2006:
                    // FILEPATH, FILETYPE, EXTRA and MESSAGE are read as parallel lists indexed by
                    // i, so the gallery screen must return them in the same order. EXTRA and
                    // MESSAGE may be missing.
                    String[] filePath = data.getStringArrayExtra("FILEPATH");
                    String[] fileType = data.getStringArrayExtra("FILETYPE");
                    ArrayList<Uri> urlList = data.getParcelableArrayListExtra("EXTRA");
                    ArrayList<MediaFileDetail> compressedPathList = (ArrayList<MediaFileDetail>) data.getSerializableExtra("MESSAGE");
                    for (int i = 0; i < filePath.length; i++) {
                        // Decoded for every entry, videos included, but the size is used only for
                        // images.
                        Bitmap bitmap = ImageUtils.getImage(Uri.parse(filePath[i]), EmergencyInformationActivity.this);
                        if (fileType[i].equals("image")) {
                            String imgFileName = getMediaFileNameForUploadOnServer(locationId, new File(filePath[i]).getName());
                            startUploadOnS3(imgFileName, filePath[i], 0);
                            if (bitmap != null) {
                                submitMedia(filePath[i], imgFileName, 1, null, bitmap.getWidth(), bitmap.getHeight(), null, true);
                            } else {
                                submitMedia(filePath[i], imgFileName, 1, null, 640, 360, null, true);
                            }
                        } else if (fileType[i].equals("video")) {
                            String videoImgFileName = getMediaFileNameForUploadOnServer(locationId, new File(filePath[i]).getName());
                            // Compression comes from the MESSAGE entry at the same index when that
                            // list is present; otherwise the three-argument upload is used.
                            if (compressedPathList != null && compressedPathList.size() > 0)
                                startUploadOnS3(videoImgFileName, filePath[i], 1, compressedPathList.get(i).isShouldCompress());
                            else
                                startUploadOnS3(videoImgFileName, filePath[i], 1);

                            Bitmap videoFrame = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                Size thumbSize = new Size(640, 360);
                                // EXTRA supplies content URIs for the thumbnail on Q and later.
                                // Without them, the thumbnail is made from the file path.
                                if (urlList != null && urlList.size() > 0) {
                                    try {
                                        videoFrame = getContentResolver().loadThumbnail(urlList.get(i), thumbSize, null);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (videoFrame == null) {
                                videoFrame = ThumbnailUtils.createVideoThumbnail(filePath[i],
                                        MediaStore.Images.Thumbnails.MINI_KIND);
                            }
                            String useForAlert = "";
                            if (videoFrame != null) {
                                String thumbPath = JFileUtils.getRealPath(EmergencyInformationActivity.this, videoFrame);
                                if (thumbPath != null && !thumbPath.isEmpty()) {
                                    String alertThmbFile = getMediaFileNameForUploadOnServer(locationId, new File(thumbPath).getName());
                                    useForAlert = alertThmbFile;
                                    if (alertThmbFile.contains("jpg")) {
                                        startUploadOnS3(alertThmbFile, thumbPath, 0);
                                    }
                                }
                            }
                            submitMedia(filePath[i], videoImgFileName, 2, useForAlert, 640, 360, null, true);

                        }
                    }
                    // After the picks are added, the upload media screen opens with the full list
                    // and LOCATION_ID. Its result returns as case 2027, which replaces the list.
                    if (emergencyOrStaffAssistDataModel != null) {
                        if (emergencyOrStaffAssistDataModel.media != null && emergencyOrStaffAssistDataModel.media.size() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("FILEPATH", emergencyOrStaffAssistDataModel.media);
                            bundle.putString("LOCATION_ID", locationId);
                            // Needs this. because the parameter named resultCode hides the
                            // inherited field here.
                            this.resultCode = 2027;
                            navigateTo("UPLOADMEDIASCREEN", bundle, true, false, false, EmergencyInformationActivity.this);
                        }
                    }
                    break;

                case 2031:
                    // A non-blank AUDIO_PATH means a recording was kept. Existing media is cleared
                    // before the clip is submitted as type 3, so earlier entries do not stay
                    // alongside it. A blank or missing path means the recording was removed, so
                    // the list is emptied and the audio tile is reset.
                    if (data != null && data.getStringExtra("AUDIO_PATH") != null && data.getStringExtra("AUDIO_PATH").trim().length() > 0) {
                        audioTxt.setText("Recording1.m4a");
                        audioIconImg.setImageResource(R.drawable.ic_audio_file);
                        String audioFileName = getMediaFileNameForUploadOnServer(locationId, new File(data.getStringExtra("AUDIO_PATH")).getName());
                        startUploadOnS3(audioFileName, data.getStringExtra("AUDIO_PATH"), 2);

                        if (emergencyOrStaffAssistDataModel != null)
                            if (emergencyOrStaffAssistDataModel.media != null) emergencyOrStaffAssistDataModel.media.clear();

                        submitMedia(data.getStringExtra("AUDIO_PATH"), audioFileName, 3, null, 0, 0, data.getStringExtra("AUDIO_DURATION"), true);
                    } else {
                        emergencyOrStaffAssistDataModel.media.clear();
                        audioIconImg.setImageBitmap(null);
                        audioIconImg.setImageResource(R.drawable.ic_audio);
                        audioTxt.setText(getResources().getString(R.string.tv_audio));
                    }
                    break;
                case 2041:
                    // The picked audio is turned into a file path, uploaded and measured with
                    // MediaPlayer. getDuration milliseconds are divided by 1000 and truncated: for
                    // example, 125400 ms gives 125 seconds, sent as 00:02:05. If the player cannot
                    // be created, the exception is caught and the duration stays 0, sent as
                    // 00:00:00.
                    Uri audioUri = data.getData();
                    if (audioUri != null) {
                        if (audioUri.getPath() != null) {
                            audioTxt.setText("Recording1.m4a");
                            audioIconImg.setImageResource(R.drawable.ic_audio_file);
                            String audioFilePath = JFileUtils.getPathFromUri(this, audioUri);
                            String audioFileName = getMediaFileNameForUploadOnServer(locationId, new File(audioFilePath).getName());
                            startUploadOnS3(audioFileName, audioFilePath, 2);
                            int audioDuration = 0;
                            try {
                                MediaPlayer mp = MediaPlayer.create(this, Uri.parse(audioFilePath));
                                audioDuration = mp.getDuration() / 1000;
                                mp.release();
                            } catch (Exception e) { e.printStackTrace(); }
                            submitMedia(audioFilePath, audioFileName, 3, null, 0, 0, getHHMMSSFromSeconds("" + audioDuration), true);

                        }
                    }
                    break;
                // The upload media screen returns the list, possibly edited, under FILEPATH. A
                // non-empty list replaces the model's media and its last item becomes the
                // thumbnail; an empty or missing list clears all media.
                case 2027:
                    if (data.getExtras() != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            if (bundle.getSerializable("FILEPATH") != null) {
                                ArrayList<Media> mediaArrayList = (ArrayList<Media>) bundle.getSerializable("FILEPATH");
                                if (mediaArrayList != null && mediaArrayList.size() > 0) {
                                    emergencyOrStaffAssistDataModel.media = mediaArrayList;
                                    Media media = emergencyOrStaffAssistDataModel.media.get(emergencyOrStaffAssistDataModel.media.size() - 1);
                                    Glide.with(EmergencyInformationActivity.this).load(Uri.parse("file:///" + media.getLocalFilePath())).apply(new RequestOptions()
                                            .transforms(new RoundedCorners(Utility.dpToPx(8)))).into(imageFrameImg);
                                    // Type 2 shows the video badge; any other type is shown as an
                                    // image here.
                                    if (media.getType() == 2) setImageVideo(2);
                                    else setImageVideo(1);
                                } else clearSelectedMedia();
                            } else clearSelectedMedia();
                        }
                    }
                    break;
                case 2044:
                    // Coming back from the network error screen removes the blur set in
                    // onNetworkErrorBlurScreen.
                    viewToBlurMap.setVisibility(View.GONE);
                    break;
                case 2029:
                    // Finishes this screen with RESULT_OK so its caller receives a success result.
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
            }
        }
    }

    /**
     * Returns the media tile to its empty look: title shown, counter, video badge and thumbnail
     * hidden. The model's media list must not be null here.
     */
    private void clearSelectedMedia() {
        emergencyOrStaffAssistDataModel.media.clear();
        titleLinLay.setVisibility(View.VISIBLE);
        imageCounterFrameLay.setVisibility(View.GONE);
        videoIconImgVw.setVisibility(View.GONE);
        imageFrameImg.setVisibility(View.GONE);
    }

    @Override
    protected void onPositiveAlertDialogRespond(String tag, DialogModel dialog) {
        // The additional_info tag is the unsent-changes dialog, and Yes builds the request from
        // the current fields and sends it. The Location tag opens this app's system settings page
        // in a new task. Any other tag runs onBackPressed, which leaves at once after a submit
        // because allowToGoBackWithoutPopUp is then true.
        if (tag.equals(getResources().getString(R.string.additional_info))) {
                prepareEmergencyApiParmData(radius, incidentAddress, incidentLat, incidentLng, locationName, locationId, descriptionEdt.getText().toString().trim());
                submitEmergency();
        } else if(TextUtils.equals(tag,"Location")) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onNegativeAlertDialogRespond(String tag, DialogModel dialog) {
        if (tag.equals(getResources().getString(R.string.additional_info))) {
            // The flag is set first so that the onBackPressed call below leaves instead of showing
            // the same dialog again. The screen is still copied into the model before leaving.
            allowToGoBackWithoutPopUp = true;
            prepareEmergencyApiParmData(radius, incidentAddress, incidentLat, incidentLng, locationName, locationId, descriptionEdt.getText().toString().trim());
            onBackPressed();
        }
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When the intent has no extras, both ids stay empty strings.
            locationId = bundle.getString("LOCATION_ID", "");
            locationName = bundle.getString("LOCATION_NAME", "");
        }
        // A saved earlier incident address takes priority over the device position. The fallback
        // uses JUser coordinates and the address from currentLocationDetail, which onCreate sets
        // before this runs.
        emergencyLastIncidentAddress = jUser.getEmergencyLastIncidentAddressOnUpdateEmg();
        if (emergencyLastIncidentAddress != null) {
            incidentLat = emergencyLastIncidentAddress.getLatitude();
            incidentLng= emergencyLastIncidentAddress.getLongitude();
            incidentAddress = emergencyLastIncidentAddress.getAddress();
        } else {
            incidentLat = jUser.getCurrentLatitude();
            incidentLng = jUser.getCurrentLongitude();
            incidentAddress = currentLocationDetail.address;
        }
        // A geofence is built only when the model has none, with radius still 0, so a restored
        // model keeps its own geofence. The inherited model must already exist here.
        if (emergencyOrStaffAssistDataModel.incident_geofence == null) {
            UserGeofence geofence = new UserGeofence();
            geofence.setAddress(incidentAddress);
            geofence.setLatitude(incidentLat);
            geofence.setLongitude(incidentLng);
            geofence.setRadius(radius);
            emergencyOrStaffAssistDataModel.incident_geofence = geofence;
        }
        // The incident supplies the map marker icon, and the location supplies the name used on
        // the network error screen and in the success message.
        selectedEmergencyIncident = jUser.getEmergencyIncident();
        selectedLocationForEmergency = jUser.getEmergencyStaffAssistLiveVideoLocation();
        incidentCategory = 3;
        emergencyOrStaffAssistDataModel.intel_id = jUser.getEmergencyIntelId();
    }

    private void setListener() {
        // Needs initView to have assigned uploadedMediaRelLay and rangeRelLay first; otherwise
        // these calls fail on null.
        uploadedMediaRelLay.setOnClickListener(this);
        findViewById(R.id.submitTipBtn).setOnClickListener(this);
        findViewById(R.id.uploadMediaRelLay).setOnClickListener(this);
        findViewById(R.id.recordAudioRelLay).setOnClickListener(this);
        findViewById(R.id.leftIconImgVw).setOnClickListener(this);
        findViewById(R.id.useCurrentLocationLinLay).setOnClickListener(this);
        findViewById(R.id.knowLocationLinLay).setOnClickListener(this);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        MapsInitializer.initialize(getApplicationContext());
        rangeRelLay.setOnClickListener(this);
    }

    private void initView() {
        findViewById(R.id.leftIconImgVw).setVisibility(View.VISIBLE);
        findViewById(R.id.leftTxtVw).setVisibility(View.GONE);
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.centerTxtVw)).setText(getResources().getString(R.string.provide_information_screen).toUpperCase());
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        viewToBlurMap = findViewById(R.id.view_to_blur_map);
        uploadedMediaRelLay = (RelativeLayout) findViewById(R.id.uploadedMediaRelLay);
        descriptionEdt = (EditText) findViewById(R.id.descriptionEdt);
        titleLinLay = (LinearLayout) findViewById(R.id.titleLinLay);
        imageCounterFrameLay = (FrameLayout) findViewById(R.id.imageCounterFrameLay);
        imageFrameImg = (ImageView) findViewById(R.id.imageFrameImg);
        audioTxt = (TextView) findViewById(R.id.audioTxt);
        audioIconImg = (ImageView) findViewById(R.id.audioIconImg);
        videoIconImgVw = (ImageView) findViewById(R.id.videoIconImgVw);
        imageCountTxt = (TextView) findViewById(R.id.imageCountTxt);
        rangeRelLay = (RelativeLayout) findViewById(R.id.rangeRelLay);
        autoCompleteTextView = findViewById(R.id.autoCompleteTextView);
        selectedAddressLinLay = findViewById(R.id.selectedAddressLinLay);
        radiusIconImg = findViewById(R.id.radiusIconImg);
        radiusTxt = findViewById(R.id.radiusTxt);
        // The text is set before the TextWatcher is attached, so this first address does not reach
        // afterTextChanged.
        autoCompleteTextView.setText(incidentAddress);
        // A threshold of 3 lets place suggestions appear after three typed characters. The adapter
        // and item listener come from the parent class.
        autoCompleteTextView.setThreshold(3);
        autoCompleteTextView.setOnItemClickListener(mAutocompleteClickListener);
        setAutoCompleteTextView();
        autoCompleteTextView.setAdapter(getmPlaceArrayAdapter());
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text hides selectedAddressLinLay. Emptied text clears the radius, address
                // and coordinates, shows the layout again, restores the threshold and redraws the
                // marker at 0,0 with no circle.
                if (editable.toString().length() > 0) {
                    selectedAddressLinLay.setVisibility(View.GONE);
                } else {
                    radius = 0;
                    radiusIconImg.setVisibility(View.VISIBLE);
                    radiusTxt.setVisibility(View.GONE);
                    selectedAddressLinLay.setVisibility(View.VISIBLE);
                    incidentAddress = "";
                    incidentLat = 0.0;
                    incidentLng = 0.0;
                    autoCompleteTextView.setThreshold(3);
                    addMarker(radius, new LatLng(incidentLat, incidentLng), incidentAddress);
                }
            }
        });

        // The map loads asynchronously. Until onMapReady runs, map is null and addMarker does
        // nothing.
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    protected void getSelectedPlace(Place place) {
        // Coordinates come from the chosen place, while the stored address is whatever the text
        // field shows after the selection. The marker keeps the current radius.
        incidentLat = place.getLatLng().latitude;
        incidentLng = place.getLatLng().longitude;
        incidentAddress = autoCompleteTextView.getText().toString();
        if (String.valueOf(incidentLat) != null) {
            addMarker(radius, new LatLng(incidentLat, incidentLng), incidentAddress);
        }
        hideSoftKeyboard(autoCompleteTextView);
    }

    @Override
    public void onMapReady(GoogleMap mmap) {
        // Draws the marker from the incident fields that onCreate or later results have set by the
        // time the map becomes ready.
        map = mmap;
        addMarker(radius, new LatLng(incidentLat, incidentLng), incidentAddress);
    }

    private void loadMarkerIcon(final Context context, final LatLng latLng, final GoogleMap googleMap) {
        // An empty icon name gives the default colored marker at once. Otherwise the icon is
        // loaded as a bitmap, fitted into a 36sdp square, and added as a marker once it is ready.
        String url = "https://cdn.example/" + selectedEmergencyIncident.getIncidentMapIcon();
        if (selectedEmergencyIncident.getIncidentMapIcon().isEmpty()) {
            googleMap.addMarker(new MarkerOptions().position(latLng).icon(getDefaultMarkerIconWithColor(Constant.MAP_MARKER_ICON_COLOR)));
        } else {
            Glide.with(this).asBitmap().load(url)
                    .apply(new RequestOptions().fitCenter())
                    .apply(new RequestOptions().override(((int) getResources().getDimension(R.dimen._36sdp)), ((int) getResources().getDimension(R.dimen._36sdp))))
                    .into(new Target<Bitmap>() {
                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            try {
                                MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                                        .icon(BitmapDescriptorFactory.fromBitmap(resource));
                                // Anchoring at 0.5,0.5 centers the icon on the point; the default
                                // anchor would put the icon's bottom edge there.
                                markerOptions.anchor(0.5f, 0.5f);
                                googleMap.addMarker(markerOptions);
                            } catch (Exception e) {
                                googleMap.addMarker(new MarkerOptions().position(latLng)
                                        .icon(getDefaultMarkerIconWithColor(Constant.MAP_MARKER_ICON_COLOR)));
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {

                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void getSize(@NonNull SizeReadyCallback cb) {

                        }

                        @Override
                        public void removeCallback(@NonNull SizeReadyCallback cb) {

                        }

                        @Override
                        public void setRequest(@Nullable Request request) {

                        }

                        @Nullable
                        @Override
                        public Request getRequest() {
                            return null;
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onStop() {

                        }

                        @Override
                        public void onDestroy() {

                        }


                    });
        }
    }

    private void addMarker(int calculatedRadius, LatLng latLng, String address) {
        if (map != null) {
            // clear removes every marker and circle, so only the new marker and circle remain. A
            // remote icon is added later, when Glide delivers it, so it can appear after the
            // camera has moved.
            map.clear();
            loadMarkerIcon(this, latLng, map);
            // The camera jumps to zoom 14 and animates there. With a positive radius, a further
            // animation zooms to the level getMapZoomLevel gives for that radius.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f));
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f));
            if (calculatedRadius > 0) {
                if (geoFenceCircle != null) geoFenceCircle.remove();
                CircleOptions circleOptions = drawMarkerCircle(latLng, map, calculatedRadius);
                // drawMarkerCircle may return null. In that case no circle is drawn and
                // geoFenceCircle keeps its earlier reference.
                if (circleOptions != null) geoFenceCircle = map.addCircle(circleOptions);
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, getMapZoomLevel(calculatedRadius)));
            }
        }
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {

            case R.id.rangeRelLay:
                performActionOnRangeRadiusBtn();
                break;
            case R.id.knowLocationLinLay:
                performActionOnKnownLocationBtn();
                break;

            case R.id.recordAudioRelLay:
                performActionOnRecordAudioBtn();
                break;

            case R.id.leftIconImgVw:
                onBackPressed();
                break;
            case R.id.submitTipBtn:
                // The request is built from the current screen values first, because
                // submitEmergency only reads the model.
                prepareEmergencyApiParmData(radius, incidentAddress, incidentLat, incidentLng, locationName, locationId, descriptionEdt.getText().toString().trim());
                    submitEmergency();
                break;

            case R.id.uploadMediaRelLay:
                checkImageValidation();
                break;
            case R.id.uploadedMediaRelLay:
                validationForGallery();
                break;
            case R.id.useCurrentLocationLinLay:
                // Fills the address from the last known position at once, then starts the
                // inherited location monitoring.
                currentLocation();
                startLocationMonitoring();
                break;
            case R.id.cancelBtn:
                // Clearing the text runs afterTextChanged, which resets the address, coordinates
                // and radius and redraws the marker.
                autoCompleteTextView.setThreshold(3);
                autoCompleteTextView.setText("");
                break;
        }
    }



    private void performActionOnRecordAudioBtn() {
        // Blocked with a message when photos or videos are attached. With audio already present,
        // the recorder screen opens directly with the model; otherwise the sheet offers to upload
        // or record.
        if (shouldUploadAudioRecording()) {
            boolean isAudioPresent = false;
            if (emergencyOrStaffAssistDataModel != null)
                if (emergencyOrStaffAssistDataModel.media != null && emergencyOrStaffAssistDataModel.media.size() > 0) {
                    for (Media media : emergencyOrStaffAssistDataModel.media) {
                        if (media.getType() == 3) {
                            isAudioPresent = true;
                            break;
                        }
                    }
                }
            if (isAudioPresent) {
                resultCode = 2031;
                Bundle bundle = new Bundle();
                bundle.putSerializable("MEDIA_MODEL_OBJECT", emergencyOrStaffAssistDataModel);
                navigateTo("RECORDAUDIOSCREEN", bundle, true, false, false, this);
            } else
                showMediaBottomBar(MediaDialogType.AUDIO);
        }
    }

    private void performActionOnRangeRadiusBtn() {
        Bundle bundle = new Bundle();
        // The radius screen starts from the current radius, coordinates and address, and its
        // result returns as case 1999.
        resultCode = 1999;
        bundle.putInt("RADIUS", defaultRadius);
        bundle.putString("COMINGFROM", "REPORTTIPSTERSCREEN");
        bundle.putDouble("SAVEDLATITUDE", incidentLat);
        bundle.putDouble("SAVEDLONGITUDE", incidentLng);
        bundle.putString("SAVEDADDRESS", incidentAddress);
        navigateTo("USERGEOFENCERADIUS", bundle, true, false, false, this);
    }

    private void performActionOnKnownLocationBtn() {
        Bundle bundle = new Bundle();
        // Same launch as performActionOnRangeRadiusBtn, and it also hides selectedAddressLinLay
        // right away, before any result returns.
        resultCode = 1999;
        bundle.putInt("RADIUS", defaultRadius);
        bundle.putString("COMINGFROM", "REPORTTIPSTERSCREEN");
        bundle.putDouble("SAVEDLATITUDE", incidentLat);
        bundle.putDouble("SAVEDLONGITUDE", incidentLng);
        bundle.putString("SAVEDADDRESS", incidentAddress);
        navigateTo("USERGEOFENCERADIUS", bundle, true, false, false, this);
        selectedAddressLinLay.setVisibility(View.GONE);
    }

    protected void currentLocation() {
        // Takes a fresh location detail for the address but the coordinates from JUser. The
        // threshold of 200 keeps suggestions closed for this filled-in text.
        CurrentLocationDetail currentLocationDetail = getCurrentLocationDetail();
        incidentAddress = currentLocationDetail.address;
        autoCompleteTextView.setText(incidentAddress);
        incidentLat = jUser.getCurrentLatitude();
        incidentLng = jUser.getCurrentLongitude();
        selectedAddressLinLay.setVisibility(View.GONE);
        autoCompleteTextView.setThreshold(200);
        if (String.valueOf(incidentLng) != null) {
            addMarker(radius, new LatLng(incidentLat, incidentLng), incidentAddress);
        }
    }

    @Override
    public void locationServiceNotSatisfied(ApiException e) {
        super.locationServiceNotSatisfied(e);
    }

    private String getHHMMSSFromSeconds(String time) {
        // Turns whole seconds into HH:mm:ss by formatting them as a time after the epoch in GMT,
        // so no local zone offset is added. For example, 3725 gives 01:02:05. Null, empty or
        // non-numeric input returns an empty string.
        if (time != null && !time.isEmpty()) {
            try {
                int num = Integer.parseInt(time);
                Date date = new Date(num * 1000L);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                String formated = simpleDateFormat.format(date);
                return formated;
            } catch (Exception e) {
                return "";
            }
        } else return "";
    }



    private void setImageVideo(int mediaType) {
        // Type 1 hides the video badge and any other type shows it. With media present, the count
        // is shown and the thumbnail replaces the title; with none, only the title is made
        // visible.
        if (1 == mediaType) {
            videoIconImgVw.setVisibility(View.GONE);
        } else {
            videoIconImgVw.setVisibility(View.VISIBLE);
        }
        if (emergencyOrStaffAssistDataModel.media != null && emergencyOrStaffAssistDataModel.media.size() > 0) {
            imageCounterFrameLay.setVisibility(View.VISIBLE);
            imageCountTxt.setText("" + emergencyOrStaffAssistDataModel.media.size());
            titleLinLay.setVisibility(View.GONE);
            imageFrameImg.setVisibility(View.VISIBLE);
        } else titleLinLay.setVisibility(View.VISIBLE);
    }

    private void checkImageValidation() {
        if(emergencyOrStaffAssistDataModel != null) {
            // Photos and videos cannot join an existing audio clip, and at most six items are
            // allowed. For example, with six attached, the size toast shows and no sheet opens. An
            // empty or missing list goes straight to the capture sheet.
            if(emergencyOrStaffAssistDataModel.media != null && emergencyOrStaffAssistDataModel.media.size() > 0) {
                Boolean isAudio = false;
                for(Media media : emergencyOrStaffAssistDataModel.media) {
                    if(media.getType() == 3) {
                        isAudio = true; break;
                    }
                }
                if(isAudio) {
                    showLongToast(getResources().getString(R.string.image_validation_msg)); return;
                } else if(emergencyOrStaffAssistDataModel.media.size() >= 6) {
                    showLongToast(getResources().getString(R.string.image_size_validation)); return;
                }
                showMediaBottomBar(MediaDialogType.IMAGE_VIDEO); return;
            }
        }
        showMediaBottomBar(MediaDialogType.IMAGE_VIDEO);
    }

    private void validationForGallery() {
        // With media present and no audio, the tile opens the upload media screen for the existing
        // list, returning as case 2027. With none, it picks from the gallery instead.
        if (emergencyOrStaffAssistDataModel != null && emergencyOrStaffAssistDataModel.media != null && emergencyOrStaffAssistDataModel.media.size() > 0) {
            boolean isAudio = false;
            for (Media media : emergencyOrStaffAssistDataModel.media) {
                if (media.getType() == 3) {
                    isAudio = true;
                    break;
                }
            }
            if (isAudio) {
                showLongToast(getResources().getString(R.string.image_validation_msg));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("FILEPATH", emergencyOrStaffAssistDataModel.media);
            bundle.putString("LOCATION_ID", locationId);
            resultCode = 2027;
            navigateTo("UPLOADMEDIASCREEN", bundle, true, false, false, EmergencyInformationActivity.this);
        } else {
            // Below Android M there are no runtime permissions, so the gallery opens directly with
            // all six slots. From M on, the permission check leads to
            // readWriteStoragePermissionAllow with GALLARY.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkReadWriteStoragePermission("GALLARY");
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("SELECTCOUNT", 6);
                bundle.putInt("FILETYPE", 2);
                resultCode = 2006;
                navigateTo("GALLERYSCREEN", bundle, true, false, false, EmergencyInformationActivity.this);
            }
        }
    }

    private void showMediaBottomBar(final MediaDialogType whichFile) {
        try {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(EmergencyInformationActivity.this);
            View bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_individuals, null);
            bottomSheetDialog.setContentView(bottomSheetView);
            ((View) bottomSheetView.getParent()).setBackgroundColor(Color.TRANSPARENT);
            Button cancelBtn = bottomSheetView.findViewById(R.id.cancelBtn);
            Button deleteBtn = bottomSheetView.findViewById(R.id.deleteBtn);
            Button editBtn = bottomSheetView.findViewById(R.id.editBtn);
            editBtn.setTextColor(ContextCompat.getColor(this, R.color.black));
            deleteBtn.setTextColor(ContextCompat.getColor(this, R.color.black));
            // Reuses a generic sheet layout by relabeling its buttons. For AUDIO, edit means
            // upload and delete means record; otherwise they mean capture image and capture video.
            if (whichFile == MediaDialogType.AUDIO){
                editBtn.setText(getResources().getString(R.string.str_upload_audio));
                deleteBtn.setText(getResources().getString(R.string.str_record_audio));
            }
            else {
                editBtn.setText(getResources().getString(R.string.capture_image));
                deleteBtn.setText(getResources().getString(R.string.capture_Video));
            }
            cancelBtn.setOnClickListener(v -> bottomSheetDialog.cancel());
            editBtn.setOnClickListener(v -> {
                bottomSheetDialog.cancel();
                // Choosing upload audio when a clip is already present opens the recorder screen
                // for that clip instead of the picker.
                if (whichFile == MediaDialogType.AUDIO) {
                    boolean isAudioPresent = false;
                    if (emergencyOrStaffAssistDataModel != null)
                        if (emergencyOrStaffAssistDataModel.media != null && emergencyOrStaffAssistDataModel.media.size() > 0) {
                            for (Media media : emergencyOrStaffAssistDataModel.media) {
                                if (media.getType() == 3) {
                                    isAudioPresent = true;
                                    break;
                                }
                            }
                        }
                    if (isAudioPresent) {
                        resultCode = 2031;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("MEDIA_MODEL_OBJECT", emergencyOrStaffAssistDataModel);
                        navigateTo("RECORDAUDIOSCREEN", bundle, true, false, false, this);
                    } else checkReadWriteStoragePermission("UPLOAD_AUDIO");
                } else checkReadWriteStoragePermission("CAMERA");
            });
            deleteBtn.setOnClickListener(v -> {
                bottomSheetDialog.cancel();
                if (whichFile == MediaDialogType.AUDIO) {
                    // Choosing record checks again that no photo or video is attached before
                    // asking for the recording permission.
                    if (shouldUploadAudioRecording()) checkAudioRecordingPermission();
                } else checkReadWriteStoragePermission("RECORD_VIDEO");
            });
            // The sheet is not shown while the activity is finishing. Any exception while building
            // the sheet is swallowed, and no sheet appears.
            if(!isFinishing())
                bottomSheetDialog.show();
        } catch (Exception e) {}
    }
    private boolean shouldUploadAudioRecording() {
        // Returns false and shows a toast as soon as any item is an image or a video. An empty
        // list, or one holding only audio, allows audio.
        boolean shouldUploadAudioRecording = true;
        if (emergencyOrStaffAssistDataModel != null)
            if (emergencyOrStaffAssistDataModel.media != null && emergencyOrStaffAssistDataModel.media.size() > 0) {
                for (Media media : emergencyOrStaffAssistDataModel.media) {
                    if (media.getType() == 1 || media.getType() == 2) {
                        shouldUploadAudioRecording = false;
                        break;
                    }
                }
                if (!shouldUploadAudioRecording)
                    showLongToast(getResources().getString(R.string.image_validation_msg));
            }
        return shouldUploadAudioRecording;
    }

    private void prepareEmergencyApiParmData(final int calculatedRadius, final String addressStr,
                                             final double addressLat, final double addressLng,
                                             final String intelName, final String intelId, String description) {
        // Copies the screen state into the shared model, creating the model if it does not exist
        // yet.
        if (emergencyOrStaffAssistDataModel == null)
            emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
        if (addressStr != null && !addressStr.isEmpty()) {
            // When the address text still equals the address saved after the last update, a
            // geofence is sent only if a radius is set; for example, the same address with radius
            // 0 sends none. A new address is always sent with its radius, which may be 0. An empty
            // address sends no geofence.
            if (emergencyLastIncidentAddress != null && emergencyLastIncidentAddress.getAddress().equalsIgnoreCase(autoCompleteTextView.getText().toString())) {
                emergencyOrStaffAssistDataModel.incident_geofence = null;
                if (calculatedRadius > 0) {
                    UserGeofence geofence = new UserGeofence();
                    geofence.setAddress(Utility.removeCountryFromaddress(addressStr, "usa"));
                    geofence.setLatitude(addressLat);
                    geofence.setLongitude(addressLng);
                    geofence.setRadius(calculatedRadius);
                    emergencyOrStaffAssistDataModel.incident_geofence = geofence;
                }
            } else {
                String address = Utility.removeCountryFromaddress(addressStr, "usa");
                UserGeofence geofence = new UserGeofence();
                geofence.setAddress(address);
                geofence.setLatitude(addressLat);
                geofence.setLongitude(addressLng);
                geofence.setRadius(calculatedRadius);
                emergencyOrStaffAssistDataModel.incident_geofence = geofence;
            }

        } else {
            emergencyOrStaffAssistDataModel.incident_geofence = null;
        }
        emergencyOrStaffAssistDataModel.location_name = intelName;
        emergencyOrStaffAssistDataModel.location_id = intelId;
        emergencyOrStaffAssistDataModel.category = 3;
        emergencyOrStaffAssistDataModel.device_type = jUser.getDeviceType();
        emergencyOrStaffAssistDataModel.device_os = jUser.getDeviceOs();
        emergencyOrStaffAssistDataModel.device_id = jUser.getDeviceMacAddress();
        emergencyOrStaffAssistDataModel.device_model = jUser.getDeviceName();
        // The submitter address comes from a fresh lookup, while city, postal code, country and
        // state come from the detail captured in onCreate.
        UserGeofence userGeofence = new UserGeofence();
        CurrentLocationDetail currentLocationDetail = getCurrentLocationDetail();
        userGeofence.setAddress(Utility.removeCountryFromaddress(currentLocationDetail.address, currentLocationDetail.country));
        userGeofence.setLatitude(jUser.getCurrentLatitude());
        userGeofence.setLongitude(jUser.getCurrentLongitude());
        userGeofence.setCity(this.currentLocationDetail.city);
        userGeofence.setPin(this.currentLocationDetail.postalCode);
        userGeofence.setCountry(this.currentLocationDetail.country);
        userGeofence.setState(this.currentLocationDetail.state);
        emergencyOrStaffAssistDataModel.submitter_location = userGeofence;
        emergencyOrStaffAssistDataModel.alert_description = description;

        if (emergencyOrStaffAssistDataModel.media != null && emergencyOrStaffAssistDataModel.media.size() > 0) {
            // Duplicates are removed through a HashSet, so equality is whatever Media defines, and
            // the list order after this follows the set rather than the order items were added.
            // tempMedia gets the same items, which changes the count that
            // checkUserChangeEmergencyInformation compares.
            Set<Media> mediaArraySet = new HashSet<>(emergencyOrStaffAssistDataModel.media);
            emergencyOrStaffAssistDataModel.media.clear();
            emergencyOrStaffAssistDataModel.media.addAll(mediaArraySet);
            tempMedia.addAll(mediaArraySet);
        }
    }

    private void submitEmergency() {
        Log.d("JSON", "POST REQUEST" + APIClient.getGsonAsConvert().toJson(emergencyOrStaffAssistDataModel));
        // The flag is set before the check, so back navigation afterwards skips the dialog even
        // when nothing was sent.
        allowToGoBackWithoutPopUp = true;
        // Nothing to send means no geofence, an empty description and no media, and then only a
        // toast shows. Otherwise the post goes out and its reply reaches onWebApiSuccessResponse.
        if (emergencyOrStaffAssistDataModel.incident_geofence == null && emergencyOrStaffAssistDataModel.alert_description.isEmpty() && emergencyOrStaffAssistDataModel.media.size() <= 0)
             showLongToast(getResources().getString(R.string.info_update_emergency));
        else
            executePostTypeWebApi("providemoreinformation", emergencyOrStaffAssistDataModel, true);
    }

    @Override
    protected void onWebApiSuccessResponse(ServerResponce serverResponse, String TAG) {
        if (TAG.equals("providemoreinformation")) {
            // After a successful update, the sent geofence becomes the saved last incident address
            // that getBundleData and prepareEmergencyApiParmData read next time. The model is then
            // replaced with an empty one, so the next update starts empty.
            if(emergencyOrStaffAssistDataModel.incident_geofence != null) {
                jUser.setEmergencyLastIncidentAddressOnUpdateEmg(emergencyOrStaffAssistDataModel.incident_geofence);
                jUser.save(this, jUser);
            }
            emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
            String intelName = selectedLocationForEmergency != null ? selectedLocationForEmergency.getName() : "";
            String message = getString(R.string.str_update_sent) + " " + intelName + ". " + getString(R.string.str_send_as_many_updates);
            showAlertDialog(getString(R.string.update_sent), message, getString(R.string.btn_ok), false, null);
        }
    }

    private void updateUIFromSubmitEmergencyModel(String alert_description) {
        descriptionEdt.setText(alert_description);
        // Copies the description, geofence address and radius into the views. The radius label
        // changes only for a positive radius; a zero radius leaves the default icon in place.
        if (emergencyOrStaffAssistDataModel.incident_geofence != null) {
            incidentLat = emergencyOrStaffAssistDataModel.incident_geofence.getLatitude();
            incidentLng = emergencyOrStaffAssistDataModel.incident_geofence.getLongitude();
            incidentAddress = emergencyOrStaffAssistDataModel.incident_geofence.getAddress();
            radius = emergencyOrStaffAssistDataModel.incident_geofence.getRadius();
            if (radius > 0){
                defaultRadius = radius;
                radiusIconImg.setVisibility(View.GONE);
                radiusTxt.setText(getFormatedRadius("" + radius) + " " + getResources().getString(R.string.ft));
                radiusTxt.setVisibility(View.VISIBLE);
            }
            // The threshold is raised before the text is set so the suggestion dropdown stays
            // closed.
            autoCompleteTextView.setThreshold(200);
            autoCompleteTextView.setText(incidentAddress);
            addMarker(radius, new LatLng(incidentLat, incidentLng), incidentAddress);
        }
        if (emergencyOrStaffAssistDataModel.media != null && emergencyOrStaffAssistDataModel.media.size() > 0) {
            // Each item is also added to tempMedia as the baseline that
            // checkUserChangeEmergencyInformation compares against.
            for (Media media : emergencyOrStaffAssistDataModel.media) {
                tempMedia.add(media);
            }
            Media media = emergencyOrStaffAssistDataModel.media.get(emergencyOrStaffAssistDataModel.media.size() - 1);
            Glide.with(EmergencyInformationActivity.this).load(Uri.parse("file:///" +
                    media.getLocalFilePath())).apply(new RequestOptions()
                    .transforms(new RoundedCorners(Utility.dpToPx(8)))).into(imageFrameImg);
            if (media.getType() == 2) setImageVideo(2);
            else if (media.getType() == 1) setImageVideo(1);
            else if (media.getType() == 3) {
                audioTxt.setText("Recording1.m4a"); audioIconImg.setImageResource(R.drawable.ic_audio_file);
            }
        }
    }

    private boolean checkUserChangeEmergencyInformation(String alert_description) {
        // Reports a change when the description differs from the original, the media count differs
        // from tempMedia, a display key differs, the address or radius differs from the model's
        // geofence, or the model has no geofence.
        boolean isChanged = !TextUtils.equals(alert_description, descriptionEdt.getText().toString().trim());
        if (emergencyOrStaffAssistDataModel.media != null && emergencyOrStaffAssistDataModel.media.size() > 0) {
            // A count mismatch returns at once. Otherwise each current item is compared with every
            // saved item, and a key mismatch with any one of them marks a change.
            if (emergencyOrStaffAssistDataModel.media.size() != tempMedia.size()) { return true; }
            else
            for (Media mediaUpdated : emergencyOrStaffAssistDataModel.media) {
                for (Media mediaOld : tempMedia) {
                    if (!TextUtils.equals(mediaUpdated.getS3keyToDisplayImage(), mediaOld.getS3keyToDisplayImage())) { isChanged = true; break; }
                }
            }
        }
        if (emergencyOrStaffAssistDataModel.incident_geofence != null) {
            if (!TextUtils.equals(incidentAddress, emergencyOrStaffAssistDataModel.incident_geofence.getAddress()))
                isChanged = true;
            if (radius != emergencyOrStaffAssistDataModel.incident_geofence.getRadius())
                isChanged = true;

        } else {
            isChanged = true;
        }
        return isChanged;
    }

    /**
     * The GPS and location permission callbacks take no action on this screen.
     */
    @Override
    protected void gpsServiceDisable() {

    }



    @Override
    protected void locationPermissionDeny() {

    }

    @Override
    protected void locationPermissionAllow() {

    }
    /**
     * HTTP and network errors from any API call leave this screen unchanged.
     */
    @Override
    public void onHttpOrNetworkError(String apiName) {

    }
}
