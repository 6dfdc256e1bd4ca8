/*
 * Runs the screen shown while a staff-assist request is active: a locked map that follows the
 * user, the request's location, incident and status, and a form for sending more details with
 * either audio or up to six images and videos. The presenter fills the views through the
 * view-contract methods and reads the saved request state. Broadcast receivers registered in
 * onResume and removed in onPause keep the status current and react to cancellation and location
 * problems. Media picked or captured is uploaded at once and recorded in the inherited
 * emergencyOrStaffAssistDataModel, which the send button then posts with the description.
 */
package com.ad.saferwatch.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.os.Handler;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.Constant;
import com.ad.saferwatch.R;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.contract.ReportedStaffAssistContract;
import com.ad.saferwatch.enums.MediaDialogType;
import com.ad.saferwatch.listener.SoftKeyboardListener;
import com.ad.saferwatch.models.MediaFileDetail;
import com.ad.saferwatch.presenter.StaffAssistPresenterImpl;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.service.EmergencyForegroundService;
import com.ad.saferwatch.utils.ImageUtil;
import com.ad.saferwatch.utils.ImageUtils;
import com.ad.saferwatch.utils.JFileUtils;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view side of the staff-assist contract, the map callback and the click handler for every
 * button. It builds on SubmitTip, which supplies the request model, the upload and navigation
 * calls and the permission callbacks overridden below.
 */
public class ReportedStaffAssistActivity extends SubmitTip implements ReportedStaffAssistContract.ReportedStaffAssistView, OnMapReadyCallback, View.OnClickListener {

    private RelativeLayout rootView;
    /**
     * Overlay over the map. It is shown on a network error and hidden again when the network error
     * screen returns under request code 2044.
     */
    private View viewToBlurMap;
    private TextView txtLocationName, txtStatus, txtIncidentName, txtIncidentUpdateAddress;
    private ImageView imageLocationIcon, imgIncidentIcon;
    private CardView cvBtnSendInfo;
    /**
     * The single contact-preference dialog. staffAssistContactedConfirmationDialog checks it so a
     * second copy is not opened, and the network error code reads it to blur it.
     */
    private Dialog dialog;
    /**
     * Overlay inside the contact-preference dialog. It stays null until that dialog has been
     * built, so every use checks it for null first.
     */
    private ImageView blure_image_for_dialog;
    private TextView txtScreenTitle;
    private CardView btnCancel;
    private SupportMapFragment mapFragment;
    private GoogleMap map;
    private LinearLayout titleLinLay;
    private FrameLayout imageCounterFrameLay;
    private ImageView imageFrameImg, videoIconImgVw;
    private TextView imageCountTxt, audioTxt;
    private EditText descriptionEdt;
    private StaffAssistPresenterImpl mStaffAssistPresenterImpl;
    /**
     * Runs showDialogRunnable after a delay on each resume; onPause removes the pending callback
     * so the dialog is not shown while paused.
     */
    private Handler mHandler;
    private Runnable showDialogRunnable;
    /**
     * The network-error receiver is only created by registerNetworkErrorOnEmergencyReceiver; the
     * other two are created and registered on every resume and unregistered on pause.
     */
    private BroadcastReceiver pushReceiverStaffAssistStatusChange, pushReceiverNetworkErrorOnEmergency, pushReceiverStaffAssistCancel;
    private BroadcastReceiver receiverForLocationPermission;
    private BroadcastReceiver recieverLocationServiceNotSatisfied;
    private ImageView audioIconImg;
    /**
     * Both are in milliseconds: 2000 ms before the contact-preference dialog appears, and 20000 ms
     * between map recenterings.
     */
    private final int POP_UP_SHOWING_TIMING = 2000, MAP_UPDATE_TIME = 20000;
    private Handler handlerMapUpdate = new Handler();
    /**
     * Collects the subscriptions the presenter hands over through addDisposable, so all of them
     * are disposed together in onDestroy.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Recenters the map on the saved current location at zoom 14 and then reposts itself, giving
     * one update every 20 seconds. onResume starts it with an immediate post and onPause removes
     * it. Until onMapReady has run, map is null, so the early runs only reschedule.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (map != null) {
                LatLng latLng = new LatLng(mStaffAssistPresenterImpl.getUserPref().getCurrentLatitude(), mStaffAssistPresenterImpl.getUserPref().getCurrentLongitude());
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
            }
            handlerMapUpdate.postDelayed(this, MAP_UPDATE_TIME);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_staff_assist);
        // Starts the inherited GET call before the presenter exists. Its name suggests it prepares
        // file uploads, but only the call itself is shown here.
        executeGetTypeWebApi("authenticateappforfiles", null, false, null);
        mStaffAssistPresenterImpl = new StaffAssistPresenterImpl(this, this);
        // The saved request details have to be loaded before updateUI, because updateUI is given
        // the selected location read from that same saved state.
        mStaffAssistPresenterImpl.getSavedStaffAssistDetailsFromPreference();
        mStaffAssistPresenterImpl.updateUI(mStaffAssistPresenterImpl.getSelectedLocationForStaffAssist());
        mHandler = new Handler();
        showDialogRunnable = new Runnable() {
            @Override
            public void run() {
                // The preference defaults to true, so the dialog appears until the user picks one
                // of its three options; each option stores false.
                if (SharedPrefUtility.getInstance(ReportedStaffAssistActivity.this).getPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", true)) {
                    staffAssistContactedConfirmationDialog(ReportedStaffAssistActivity.this);
                }
            }
        };
        // Starts the emergency foreground service only when it is not already running. The extra
        // tells the service that a staff-assist request, not an emergency, is active.
        // ContextCompat picks the foreground-start call the platform version needs.
        if (!isMyServiceRunning(EmergencyForegroundService.class)) {
            Intent startIntent = new Intent(ReportedStaffAssistActivity.this, EmergencyForegroundService.class);
            startIntent.setAction("action.startforeground");
            startIntent.putExtra("KEY_HAS_STAFF_ASSIST_ACTIVE", true);
            ContextCompat.startForegroundService(ReportedStaffAssistActivity.this, startIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops presenter subscriptions from calling back into a destroyed
        // activity.
        disposable.dispose();
        // The model is inherited and may outlive this screen, so the media picked here is cleared
        // rather than left for the next use.
        if (emergencyOrStaffAssistDataModel != null && emergencyOrStaffAssistDataModel.media != null) {
            emergencyOrStaffAssistDataModel.media.clear();
        }
        Utility.diAttachSoftKeyboardListener(rootView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes both pending runnables and all four receivers registered in onResume. Each
        // resume registers new receiver objects, so the register and unregister calls must stay
        // paired across the two methods.
        mHandler.removeCallbacks(showDialogRunnable);
        handlerMapUpdate.removeCallbacks(runnable);
        unregisterReceiver(pushReceiverStaffAssistStatusChange);
        unregisterReceiver(pushReceiverStaffAssistCancel);
        unregisterReceiver(recieverLocationServiceNotSatisfied);
        unregisterReceiver(receiverForLocationPermission);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
        // If the saved IS_IN_STAFF_ASSIST flag is already false, for example after a cancellation
        // while this screen was away, the user is sent to the dashboard before anything else is
        // shown.
        checkIsInStaffAssistAndNavigateToDashboard();
        mHandler.postDelayed(showDialogRunnable, POP_UP_SHOWING_TIMING);
        handlerMapUpdate.post(runnable);
        // Resets the cancel button, which the keyboard listener hides while the keyboard is open.
        btnCancel.setVisibility(View.VISIBLE);
        // The preference stays 0 until the user picks an option in the dialog (1, 2 or 3). Once a
        // choice is saved and the dialog is switched off, the choice is sent to the server again
        // on every resume.
        if (SharedPrefUtility.getInstance(ReportedStaffAssistActivity.this).getPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 0) != 0 &&
                !SharedPrefUtility.getInstance(ReportedStaffAssistActivity.this).getPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", true)) {
            mStaffAssistPresenterImpl.updateStaffAssistContactPreferenceOnServer(prepareRequestParamForUpdateEmergencyContact(SharedPrefUtility.getInstance(ReportedStaffAssistActivity.this).getPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 0), jUser.getStaffAssistIntelId()));
        }
        registerStaffAssistStatusChangeReceiver();
        registerStaffAssistCanceledReceiver();
        registerLocationServiceNotSatisfiedReceiver();
        registerRequestForLocationPermissionReceiver();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The receivers are unregistered while the activity is stopped, so status or address
        // changes broadcast in that time are missed. Rereading the saved values on restart makes
        // up for that.
        mStaffAssistPresenterImpl.getStaffAssistStatusFromPreference();
        setStatusText(mStaffAssistPresenterImpl.getStaffAssistStatus());
        setIncidentAddress(mStaffAssistPresenterImpl.lastUpdatedIncidentAddress().getAddress());
    }

    @Override
    public void initView() {
        txtScreenTitle = findViewById(R.id.centerTxtVw);
        rootView = findViewById(R.id.root_view);
        viewToBlurMap = findViewById(R.id.view_to_blur_map);
        txtLocationName = findViewById(R.id.txtLocationName);
        txtStatus = findViewById(R.id.txtStatus);
        txtIncidentUpdateAddress = findViewById(R.id.txtIncidentUpdateAddress);
        imgIncidentIcon = findViewById(R.id.imgIncidentIcon);
        txtIncidentName = findViewById(R.id.txtIncidentName);
        imageLocationIcon = findViewById(R.id.imageLocationIcon);
        cvBtnSendInfo = findViewById(R.id.cvBtnSendInfo);
        titleLinLay = findViewById(R.id.titleLinLay);
        imageCounterFrameLay = findViewById(R.id.imageCounterFrameLay);
        imageFrameImg = findViewById(R.id.imageFrameImg);
        audioTxt = findViewById(R.id.audioTxt);
        audioIconImg = findViewById(R.id.audioIconImg);
        videoIconImgVw = findViewById(R.id.videoIconImgVw);
        imageCountTxt = findViewById(R.id.imageCountTxt);
        descriptionEdt = findViewById(R.id.descriptionEdt);
        btnCancel = findViewById(R.id.btnCancel);
        // The map loads asynchronously; onMapReady stores it in map, and the recentering runnable
        // skips its work until then.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        btnCancel.setOnClickListener(this);
        cvBtnSendInfo.setOnClickListener(this);
        txtIncidentUpdateAddress.setOnClickListener(this);
        findViewById(R.id.uploadedMediaRelLay).setOnClickListener(this);
        findViewById(R.id.uploadMediaRelLay).setOnClickListener(this);
        findViewById(R.id.recordAudioRelLay).setOnClickListener(this);
        // Hides the floating cancel button while the soft keyboard is open, presumably so it does
        // not cover the description field. The listener is detached again in onDestroy.
        Utility.attachSoftKeyboardListener(rootView, new SoftKeyboardListener() {
            @Override
            public void onSoftKeyboardOpen() {
                btnCancel.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSoftKeyboardClose() {
                btnCancel.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void setScreenTitle(String title) {
        txtScreenTitle.setText(title);
    }

    @Override
    public void setStatusText(String status) {
        txtStatus.setText(status);
    }

    @Override
    public void setLocationText(String locationName) {
        txtLocationName.setText(locationName);
    }

    @Override
    public void loadLocationImageFromUrl(String urlLocationImage, int height, int width) {
        ImageUtil.loadImageFromUrl(this, imageLocationIcon, urlLocationImage, height, width);
    }

    @Override
    public void loadIncidentImageFromUrl(String urlIncidentImage, int height, int width) {
        ImageUtil.loadImageFromUrl(this, imgIncidentIcon, urlIncidentImage, height, width);
    }

    /**
     * Stores the map, turns off every gesture and the toolbar so the map only displays, and shows
     * the my-location layer when fine location is granted (before Android M the permission is
     * granted at install). It then centers on the saved location at zoom 14, like the recentering
     * runnable.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        if (this.map == null) return;
        this.map.getUiSettings().setMapToolbarEnabled(false);
        this.map.getUiSettings().setScrollGesturesEnabled(false);
        this.map.getUiSettings().setZoomGesturesEnabled(false);
        this.map.getUiSettings().setAllGesturesEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Location Permission already granted
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                this.map.setMyLocationEnabled(true);
            }
        } else //Location Permission already granted
        {
            this.map.setMyLocationEnabled(true);
        }
        LatLng latLng = new LatLng(mStaffAssistPresenterImpl.getUserPref().getCurrentLatitude(), mStaffAssistPresenterImpl.getUserPref().getCurrentLongitude());
        this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
        this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cvBtnSendInfo:
                // The model has to be filled first: submitStaffAssistInfo reads its description
                // and media and would fail on a null model.
                prepareApiParamData(mStaffAssistPresenterImpl.getSelectedLocationForStaffAssist().getName(), mStaffAssistPresenterImpl.getSelectedLocationForStaffAssist().getLocationOrOrganizationId(), descriptionEdt.getText().toString().trim());
                submitStaffAssistInfo();
                break;
            case R.id.uploadedMediaRelLay:
                validationForGallery();
                break;
            case R.id.uploadMediaRelLay:
                checkImageValidation();
                break;
            case R.id.recordAudioRelLay:
                performActionOnRecordAudioBtn();
                break;
            case R.id.btnCancel:
                navigateOnCancelEmergencyScreen();
                break;
        }
    }

    /**
     * Blurs the map, and the contact dialog if it is showing, then opens the network error screen.
     * resultCode 2044 sends that screen's result to the 2044 case of onActivityResult, which
     * removes the blur. For a push-triggered error, the screen also gets EXTRA and the location
     * name.
     */
    @Override
    public void doBlurScreenOnNetworkError(boolean isPushNotification) {
        if (dialog != null && dialog.isShowing()) {
            if (blure_image_for_dialog != null) {
                blure_image_for_dialog.setVisibility(View.VISIBLE);
            }
        }
        viewToBlurMap.setVisibility(View.VISIBLE);
        resultCode = 2044;
        Bundle arg = new Bundle();
        if (isPushNotification) {
            arg.putBoolean("EXTRA", true);
            arg.putString("LOCATION_NAME", mStaffAssistPresenterImpl.getSelectedLocationForStaffAssist().getName());
            navigateTo("NETWORK_ERROR_SCREEN", arg, true, false, false, this);
        } else {
            navigateTo("NETWORK_ERROR_SCREEN", arg, true, false, false, this);
        }
    }

    @Override
    public void setIncidentAddress(String address) {
        // The whole address is colored and underlined so it looks like a link. LinkMovementMethod
        // lets the text view handle touches on spans.
        SpannableString content = new SpannableString(address);
        content.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 0, content.length(), 0);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        txtIncidentUpdateAddress.setMovementMethod(LinkMovementMethod.getInstance());
        txtIncidentUpdateAddress.setText(content, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void setIncidentType(String incidentType) {
        txtIncidentName.setText(incidentType);
    }

    @Override
    public void addDisposable(Disposable disposable) {
        this.disposable.add(disposable);
    }

    /**
     * Copies location, device and request identifiers into the inherited model, creating the model
     * if needed, so a send works even when no media was picked. category is always set to 7 for
     * these updates.
     */
    private void prepareApiParamData(String locationName, String locationId, String alertDescrption) {
        if (emergencyOrStaffAssistDataModel == null) {
            emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
        }
        emergencyOrStaffAssistDataModel.location_name = locationName;
        emergencyOrStaffAssistDataModel.location_id = locationId;
        emergencyOrStaffAssistDataModel.category = 7;
        emergencyOrStaffAssistDataModel.device_type = jUser.getDeviceType();
        emergencyOrStaffAssistDataModel.device_os = jUser.getDeviceOs();
        emergencyOrStaffAssistDataModel.device_id = jUser.getDeviceMacAddress();
        emergencyOrStaffAssistDataModel.device_model = jUser.getDeviceName();
        emergencyOrStaffAssistDataModel.intel_id = mStaffAssistPresenterImpl.getUserPref().getStaffAssistIntelId();
        emergencyOrStaffAssistDataModel.alert_description = alertDescrption;
        if (emergencyOrStaffAssistDataModel.media != null && emergencyOrStaffAssistDataModel.media.size() > 0) {
            // drop duplicate media entries
            Set<Media> set = new HashSet<>(emergencyOrStaffAssistDataModel.media);
            emergencyOrStaffAssistDataModel.media.clear();
            emergencyOrStaffAssistDataModel.media.addAll(set);
            tempMedia.addAll(set);
        }
    }

    private void submitStaffAssistInfo() {
        // A send needs at least a description or one media item. With neither, the user gets a
        // hint toast and nothing is posted. The description was already trimmed in onClick, so
        // input of only spaces counts as empty.
        if (emergencyOrStaffAssistDataModel.alert_description.isEmpty() && emergencyOrStaffAssistDataModel.media.size() == 0) {
            showLongToast(getResources().getString(R.string.info_update_staff_assist));
        } else {
            executePostTypeWebApi("providemoreinformation", emergencyOrStaffAssistDataModel, true);
        }
    }

    @Override
    public void handelSpecificWebApiResponse(String apiName, ServerResponce serverResponce) {
        // Whatever the API, a response that reports the request as canceled leads to the inherited
        // cancellation handling.
        if (serverResponce.isEmergencyCanceled()) {
            performActionOnStaffAssistCanceled();
        }
    }

    @Override
    protected void onWebApiSuccessResponse(ServerResponce serverResponce, String apiName) {
        if (apiName.equals("providemoreinformation")) {
            // After a successful update the model is replaced and the form and media preview are
            // reset, so each update starts empty. The confirmation names the selected location, or
            // leaves a blank if none is selected.
            emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
            descriptionEdt.getText().clear();
            clearSelectedMedia();
            String locationName = mStaffAssistPresenterImpl.getSelectedLocationForStaffAssist() != null ? mStaffAssistPresenterImpl.getSelectedLocationForStaffAssist().getName() : "";
            String msg = getString(R.string.str_update_sent) + " " + locationName + ". " + getString(R.string.str_send_as_many_updates);
            showAlertDialog(getString(R.string.update_sent), msg, getString(R.string.btn_ok), false, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, so each case below can read data
        // without a null check.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // returned from the network error screen
                case 2044:
                    viewToBlurMap.setVisibility(View.GONE);
                    if (dialog != null && dialog.isShowing() && !isFinishing()) {
                        if (blure_image_for_dialog != null) {
                            blure_image_for_dialog.setVisibility(View.GONE);
                        }
                        dialog.dismiss();
                    }
                    break;
                // audio file picked from the device
                case 2041:
                    Uri uriFile = data.getData();
                    if (uriFile != null && uriFile.getPath() != null) {
                        // The label is the fixed text "Recording1.m4a", whatever the picked file
                        // is called.
                        audioTxt.setText("Recording1.m4a");
                        audioIconImg.setImageResource(R.drawable.ic_audio_file);
                        // The content URI is turned into a file path, because both the upload call
                        // and the File name need a path.
                        String filePath = JFileUtils.getPathFromUri(this, uriFile);
                        File source = new File(filePath);
                        String mediaFileName = getMediaFileNameForUploadOnServer(mStaffAssistPresenterImpl.getSelectedLocationForStaffAssist().getLocationOrOrganizationId(), source.getName());
                        startUploadOnS3(mediaFileName, filePath, 2);
                        int timeAudio = 0;
                        // MediaPlayer.create returns null when the file cannot be opened; the
                        // exception that follows is caught and the duration stays 0. The whole
                        // seconds are formatted, for example 95 becomes "00:01:35".
                        try {
                            MediaPlayer mp = MediaPlayer.create(this, Uri.parse(filePath));
                            timeAudio = mp.getDuration() / 1000;
                            mp.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        submitMedia(filePath, mediaFileName, 3, null, 0, 0, getHHMMSSFromSeconds(timeAudio + ""), true);
                    }
                    break;
                // returned from the record audio screen
                case 2031:
                    // A recording path means the user kept a recording; no path means the
                    // recording was removed, so the media list and the audio button go back to
                    // their empty state.
                    if (data.getStringExtra("AUDIO_PATH") != null && data.getStringExtra("AUDIO_PATH").trim().length() > 0) {
                        String audioPath = data.getStringExtra("AUDIO_PATH");
                        audioTxt.setText("Recording1.m4a");
                        audioIconImg.setImageResource(R.drawable.ic_audio_file);
                        String mediaFileName = getMediaFileNameForUploadOnServer(mStaffAssistPresenterImpl.getSelectedLocationForStaffAssist().getLocationOrOrganizationId(), new File(audioPath).getName());
                        startUploadOnS3(mediaFileName, audioPath, 2);
                        // Only one audio item is kept: the old media is cleared before the new
                        // recording is added, so a re-recording replaces the earlier one.
                        if (emergencyOrStaffAssistDataModel != null && emergencyOrStaffAssistDataModel.media != null) {
                            emergencyOrStaffAssistDataModel.media.clear();
                        }
                        submitMedia(audioPath, mediaFileName, 3, null, 0, 0, data.getStringExtra("AUDIO_DURATION"), true);
                    } else {
                        emergencyOrStaffAssistDataModel.media.clear();
                        audioIconImg.setImageBitmap(null);
                        audioIconImg.setImageResource(R.drawable.ic_audio);
                        audioTxt.setText(getResources().getString(R.string.tv_audio));
                    }
                    break;
                // returned from the upload media screen
                case 2027:
                    Bundle bundle = data.getExtras();
                    // The upload media screen returns the whole edited list, which replaces the
                    // model's media. The last item is shown as the preview, and its type picks the
                    // overlay: 2 (video) shows the play icon, any other type hides it.
                    if (bundle != null && bundle.getSerializable("FILEPATH") != null) {
                        ArrayList<Media> files = (ArrayList<Media>) bundle.getSerializable("FILEPATH");
                        if (files != null && files.size() > 0) {
                            emergencyOrStaffAssistDataModel.media = files;
                            Media mediaList = emergencyOrStaffAssistDataModel.media.get(emergencyOrStaffAssistDataModel.media.size() - 1);
                            String uri = "file:///" + mediaList.getLocalFilePath();
                            Glide.with(this).load(Uri.parse(uri)).apply(new RequestOptions().transforms(new RoundedCorners(Utility.dpToPx(8)))).into(imageFrameImg);
                            if (mediaList.getType() == 2) {
                                setImageVideo(2);
                            } else {
                                setImageVideo(1);
                            }
                        } else {
                            clearSelectedMedia();
                        }
                    } else {
                        clearSelectedMedia();
                    }
                    break;
                // files selected in the gallery screen
                case 2006:
                    // FILEPATH, FILETYPE, EXTRA and MESSAGE are read as parallel lists: entry i of
                    // each describes the same picked file.
                    String[] temp = data.getStringArrayExtra("FILEPATH");
                    String[] type = data.getStringArrayExtra("FILETYPE");
                    ArrayList<Uri> uriList = data.getParcelableArrayListExtra("EXTRA");
                    ArrayList<MediaFileDetail> mediaFileDetails = (ArrayList<MediaFileDetail>) data.getSerializableExtra("MESSAGE");
                    if (temp != null && type != null) {
                        for (int i = 0; i < temp.length; i++) {
                            final Bitmap[] bitmap = {null};
                            bitmap[0] = ImageUtils.getImage(Uri.parse(temp[i]), this);
                            // Images are uploaded under a name built from the location id and file
                            // name. The decoded bitmap gives the width and height; when decoding
                            // fails, 640 by 360 is sent.
                            if (type[i].equals("image")) {
                                File source = new File(temp[i]);
                                String mediaFileName = getMediaFileNameForUploadOnServer(mStaffAssistPresenterImpl.getSelectedLocationForStaffAssist().getLocationOrOrganizationId(), source.getName());
                                startUploadOnS3(mediaFileName, temp[i], 0);
                                if (bitmap[0] != null) {
                                    submitMedia(temp[i], mediaFileName, 1, null, bitmap[0].getWidth(), bitmap[0].getHeight(), null, true);
                                } else {
                                    submitMedia(temp[i], mediaFileName, 1, null, 640, 360, null, true);
                                }
                            } else if (type[i].equals("video")) {
                                File source = new File(temp[i]);
                                String thumblineName = "";
                                String mediaFileName = getMediaFileNameForUploadOnServer(mStaffAssistPresenterImpl.getSelectedLocationForStaffAssist().getLocationOrOrganizationId(), source.getName());
                                // When compression details came back with the selection, that
                                // file's flag decides whether the video is compressed before
                                // upload; without them the plain upload call is used.
                                if (mediaFileDetails != null && mediaFileDetails.size() > 0) {
                                    startUploadOnS3(mediaFileName, temp[i], 1, mediaFileDetails.get(i).isShouldCompress());
                                } else {
                                    startUploadOnS3(mediaFileName, temp[i], 1);
                                }
                                bitmap[0] = null;
                                // From Android Q (API 29) the thumbnail is first read through the
                                // content URI. If that gives nothing, or on older versions, it is
                                // made from the file path. Either way it is saved to a file, and
                                // only a file whose generated name contains "jpg" is uploaded as
                                // the video's thumbnail.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    Size videoSize = new Size(640, 360);
                                    if (uriList != null && uriList.size() > 0) {
                                        try {
                                            Uri uri;
                                            uri = uriList.get(i);
                                            bitmap[0] = getContentResolver().loadThumbnail(uri, videoSize, null);
                                        } catch (IOException e) {
                                            e.printStackTrace();

                                        }
                                    }

                                }
                                if (bitmap[0] == null) {
                                    bitmap[0] = ThumbnailUtils.createVideoThumbnail(temp[i], MediaStore.Images.Thumbnails.MINI_KIND);
                                }
                                if (bitmap[0] != null) {
                                    String realPath = JFileUtils.getRealPath(this, bitmap[0]);
                                    if (realPath != null && !realPath.isEmpty()) {
                                        File sourceThumblineName = new File(realPath);
                                        thumblineName = getMediaFileNameForUploadOnServer(mStaffAssistPresenterImpl.getSelectedLocationForStaffAssist().getLocationOrOrganizationId(), sourceThumblineName.getName());
                                        if (thumblineName.contains("jpg")) {
                                            startUploadOnS3(thumblineName, realPath, 0);
                                        }
                                    }
                                }
                                // A video is always recorded as 640 by 360. With no thumbnail, or
                                // one that was not uploaded, the thumbnail name is the empty
                                // string set above.
                                submitMedia(temp[i], mediaFileName, 2, thumblineName, 640, 360, null, true);
                            }
                        }
                    }

                    // After new files are added, the user goes straight to the upload media screen
                    // to review the full list. resultCode 2027 sends the result back to the 2027
                    // case above.
                    if (emergencyOrStaffAssistDataModel != null && emergencyOrStaffAssistDataModel.media != null &&
                            emergencyOrStaffAssistDataModel.media.size() > 0) {
                        Bundle arg = new Bundle();
                        arg.putSerializable("FILEPATH", emergencyOrStaffAssistDataModel.media);
                        arg.putString("LOCATION_ID", mStaffAssistPresenterImpl.getSelectedLocationForStaffAssist().getLocationOrOrganizationId());
                        this.resultCode = 2027;
                        navigateTo("UPLOADMEDIASCREEN", arg, true, false, false, this);
                    }

                    break;
            }
        }
    }

    @Override
    protected void readWriteStoragePermissionAllow(String permissionName) {
        // The names match the strings passed to checkReadWriteStoragePermission elsewhere in this
        // class. Camera and video capture are skipped without notice when the device has no
        // camera.
        switch (permissionName) {
            case "CAMERA":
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
                Bundle arg = new Bundle();
                if (emergencyOrStaffAssistDataModel != null && emergencyOrStaffAssistDataModel.media != null && emergencyOrStaffAssistDataModel.media.size() > 0) {
                    // The gallery may only select the remaining slots up to six; for example, with
                    // 2 items already held, SELECTCOUNT is 4.
                    arg.putInt("SELECTCOUNT", 6 - emergencyOrStaffAssistDataModel.media.size());
                } else {
                    arg.putInt("SELECTCOUNT", 6);
                }
                arg.putInt("FILETYPE", 2);
                resultCode = 2006;
                navigateTo("GALLERYSCREEN", arg, true, false, false, this);
                break;
            case "UPLOAD_AUDIO":
                resultCode = 2041;
                // The request code is both stored in resultCode and passed to the picker; the
                // picked audio is handled by the 2041 case of onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI), 2041);
                break;
        }
    }

    @Override
    protected void readWriteStoragePermissionDeny(String permissionName) {
        if (permissionName.equals("CAMERA") || permissionName.equals("RECORD_VIDEO")) {
            // When no rationale would be shown after a denial, the system dialog will not appear
            // again. In that case the user is sent to the screen explaining how to grant the
            // permission in settings. Otherwise nothing happens.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Bundle arg = new Bundle();
                arg.putString("HEADER", getResources().getString(R.string.photos));
                arg.putString("TITLE", getResources().getString(R.string.allow_photo_access));
                arg.putString("MESSAGE", getResources().getString(R.string.allow_comment_msg));
                arg.putString("SETTINGSTEPS", getResources().getString(R.string.settingsteps));
                navigateTo("PERMISSIONSETTINGSCREEN", arg, false, false, false, this);
            }
        } else if (permissionName.equals("GALLARY")) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Bundle arg = new Bundle();
                arg.putString("HEADER", getResources().getString(R.string.photos));
                arg.putString("TITLE", getResources().getString(R.string.allow_gallary_access));
                arg.putString("MESSAGE", getResources().getString(R.string.allow_gallary_comment_msg));
                arg.putString("SETTINGSTEPS", getResources().getString(R.string.settingsteps));
                navigateTo("PERMISSIONSETTINGSCREEN", arg, false, false, false, this);
            }
        }
    }

    @Override
    protected void recordingPermissionAllow() {
        // The current model goes to the record screen, which returns AUDIO_PATH and AUDIO_DURATION
        // under request code 2031.
        resultCode = 2031;
        Bundle arg = new Bundle();
        arg.putSerializable("MEDIA_MODEL_OBJECT", emergencyOrStaffAssistDataModel);
        navigateTo("RECORDAUDIOSCREEN", arg, true, false, false, this);
    }

    @Override
    protected void recordingPermissionDeny() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            Bundle arg = new Bundle();
            arg.putString("HEADER", getResources().getString(R.string.audio));
            arg.putString("TITLE", getResources().getString(R.string.allow_audio_access));
            arg.putString("MESSAGE", getResources().getString(R.string.allow_audio_msg));
            arg.putString("SETTINGSTEPS", getResources().getString(R.string.settingstepsaudio));
            navigateTo("PERMISSIONSETTINGSCREEN", arg, false, false, false, this);
        }
    }

    /**
     * Handles a photo taken with the camera: uploads it, records it as media type 1 with the
     * decoded size (or 640 by 360 when decoding fails), turns off the video overlay and shows the
     * photo in the preview.
     */
    @Override
    protected void getCapturedImage(File file) {
        if (file != null && file.exists()) {
            String filePath = file.getAbsolutePath();
            File source = new File(filePath);
            String mediaFileName = getMediaFileNameForUploadOnServer(mStaffAssistPresenterImpl.getSelectedLocationForStaffAssist().getLocationOrOrganizationId(), source.getName());
            Bitmap bitmap = ImageUtils.getImage(Uri.parse(filePath), ReportedStaffAssistActivity.this);
            startUploadOnS3(mediaFileName, filePath, 0);
            if (bitmap != null) {
                submitMedia(filePath, mediaFileName, 1, null, bitmap.getWidth(), bitmap.getHeight(), null, true);
            } else {
                submitMedia(filePath, mediaFileName, 1, null, 640, 360, null, true);
            }
            setImageVideo(1);
            String uri = "file:///" + file;
            Glide.with(this).load(Uri.parse(uri)).apply(new RequestOptions().transforms(new RoundedCorners(Utility.dpToPx(8)))).into(imageFrameImg);
        }
    }

    /**
     * Handles a recorded video like a gallery video: it is uploaded with the compression flag from
     * getVideoFileDetail, a thumbnail is made, saved and uploaded when its name contains "jpg",
     * and the video is recorded as media type 2 at 640 by 360 with the play overlay shown.
     */
    @Override
    protected void getCapturedVideo(File file) {
        if (file != null && file.exists()) {
            String filePath = file.getAbsolutePath();
            MediaFileDetail mediaFileDetail = getVideoFileDetail(file.getAbsolutePath());
            String uriString = "file:///" + file;
            Uri uri = Uri.parse(uriString);
            Glide.with(this).load(uri).apply(new RequestOptions().transforms(new RoundedCorners(Utility.dpToPx(8)))).into(imageFrameImg);
            File source = new File(filePath);
            String thumblineName = "";
            String mediaFileName = getMediaFileNameForUploadOnServer(mStaffAssistPresenterImpl.getSelectedLocationForStaffAssist().getLocationOrOrganizationId(), source.getName());
            // The video upload starts before the thumbnail is made, so the two uploads run
            // independently.
            startUploadOnS3(mediaFileName, filePath, 1, mediaFileDetail.isShouldCompress());
            Bitmap bitmap = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Size videoSize = new Size(640, 360);
                if (uri != null) {
                    try {
                        bitmap = getContentResolver().loadThumbnail(uri, videoSize, null);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            if (bitmap == null) {
                bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
            }
            if (bitmap != null) {
                String realPath = JFileUtils.getRealPath(this, bitmap);
                if (realPath != null && !realPath.isEmpty()) {
                    File sourceThumblineName = new File(realPath);
                    thumblineName = getMediaFileNameForUploadOnServer(mStaffAssistPresenterImpl.getSelectedLocationForStaffAssist().getLocationOrOrganizationId(), sourceThumblineName.getName());
                    if (thumblineName.contains("jpg")) {
                        startUploadOnS3(thumblineName, realPath, 0);
                    }
                }
            }
            submitMedia(filePath, mediaFileName, 2, thumblineName, 640, 360, null, true);
            setImageVideo(2);
        }
    }

    private void checkIsInStaffAssistAndNavigateToDashboard() {
        // The flag defaults to false, so a missing preference also leads to the dashboard. The
        // bundle is the same one the cancel receiver sends, so the dashboard handles both cases as
        // an admin cancellation.
        if (!SharedPrefUtility.getInstance(ReportedStaffAssistActivity.this).getPreferenceValue("IS_IN_STAFF_ASSIST", false)) {
            Bundle bundle = new Bundle();
            bundle.putString("COMINGFROM", "CANCEL_STAFF_ASSIST_SCREEN");
            bundle.putBoolean("HAS_ADMIN_CANCELED_STAFF_ASSIST", true);
            navigateTo("DASHBOARDSCREEN", bundle, false, true, true, this);
        }
    }

    private void registerStaffAssistStatusChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.ad.saferwatch.ACTION_STAFF_ASSIST_STATUS_UPDATE");
        pushReceiverStaffAssistStatusChange = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mStaffAssistPresenterImpl.getStaffAssistStatusFromPreference();
                setStatusText(mStaffAssistPresenterImpl.getStaffAssistStatus());
            }
        };
        registerReceiver(pushReceiverStaffAssistStatusChange, intentFilter);
    }

    /**
     * Sets up a receiver that runs the network-error blur with isPushNotification set to true, so
     * the error screen also gets the location name.
     */
    private void registerNetworkErrorOnEmergencyReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.ad.saferwatch.ACTION_NETWORK_ERROR_ON_EMERGENCY");
        pushReceiverNetworkErrorOnEmergency = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                doBlurScreenOnNetworkError(true);
            }
        };
        registerReceiver(pushReceiverNetworkErrorOnEmergency, intentFilter);
    }

    private void registerStaffAssistCanceledReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.ad.saferwatch.ACTION_STAFF_ASSIST_CANCELED");
        // A cancel broadcast moves straight to the dashboard with the admin-cancel flags; nothing
        // else is checked first.
        pushReceiverStaffAssistCancel = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = new Bundle();
                bundle.putString("COMINGFROM", "CANCEL_STAFF_ASSIST_SCREEN");
                bundle.putBoolean("HAS_ADMIN_CANCELED_STAFF_ASSIST", true);
                navigateTo("DASHBOARDSCREEN", bundle, false, true, true, ReportedStaffAssistActivity.this);
            }
        };
        registerReceiver(pushReceiverStaffAssistCancel, intentFilter);
    }

    private void registerRequestForLocationPermissionReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.ad.saferwatch.ACTION_REQUEST_FOR_LOCATION_PERMISSION");
        receiverForLocationPermission = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The location-service dialog is shown only when the system would not show a
                // permission rationale.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(ReportedStaffAssistActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    mStaffAssistPresenterImpl.showLocationServiceRequiredDialog(ReportedStaffAssistActivity.this);
                }
            }
        };
        registerReceiver(receiverForLocationPermission, intentFilter);
    }

    private void registerLocationServiceNotSatisfiedReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.ad.saferwatch.ACTION_LOCATION_SERVICE_NOT_SATISFIED");
        recieverLocationServiceNotSatisfied = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The exception is passed through a static field, not through the intent, so the
                // receiver does nothing when that field is null.
                if (StaticConstant.exception != null) {
                    locationServiceNotSatisfied(StaticConstant.exception);
                }
            }
        };
        registerReceiver(recieverLocationServiceNotSatisfied, intentFilter);
    }

    /**
     * Builds the dialog asking how staff should contact the user. It cannot be cancelled with Back
     * or an outside touch, so a choice is needed. Each option dismisses it, saves its number (1, 2
     * or 3), switches the dialog off for later resumes and sends the choice to the server. Any
     * build error is logged and the dialog is skipped.
     */
    private void staffAssistContactedConfirmationDialog(Context context) {
        if (dialog != null && dialog.isShowing()) return;
        try {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.emergency_contacted_confirmation_dialog_view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnCancelListener(null);
            blure_image_for_dialog = dialog.findViewById(R.id.blure_image_for_dialog);
            View llPhoneCallBtn = dialog.findViewById(R.id.llPhoneCallBtn);
            llPhoneCallBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SharedPrefUtility.getInstance(ReportedStaffAssistActivity.this).putPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 1);
                    SharedPrefUtility.getInstance(ReportedStaffAssistActivity.this).putPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", false);
                    mStaffAssistPresenterImpl.updateStaffAssistContactPreferenceOnServer(prepareRequestParamForUpdateEmergencyContact(1, jUser.getStaffAssistIntelId()));
                }
            });
            View llMessageBtn = dialog.findViewById(R.id.llMessageBtn);
            llMessageBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SharedPrefUtility.getInstance(ReportedStaffAssistActivity.this).putPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 2);
                    SharedPrefUtility.getInstance(ReportedStaffAssistActivity.this).putPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", false);
                    mStaffAssistPresenterImpl.updateStaffAssistContactPreferenceOnServer(prepareRequestParamForUpdateEmergencyContact(2, jUser.getStaffAssistIntelId()));
                }
            });
            View llDNDBtn = dialog.findViewById(R.id.llDNDBtn);
            llDNDBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SharedPrefUtility.getInstance(ReportedStaffAssistActivity.this).putPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 3);
                    SharedPrefUtility.getInstance(ReportedStaffAssistActivity.this).putPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", false);
                    mStaffAssistPresenterImpl.updateStaffAssistContactPreferenceOnServer(prepareRequestParamForUpdateEmergencyContact(3, jUser.getStaffAssistIntelId()));
                }
            });
            // Showing a dialog on a finishing activity throws, and the delayed runnable can fire
            // while the activity is finishing.
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            Log.e("SaferWatch", " pop up error " + e.getMessage());
        }
    }

    /**
     * Builds a minimal model with only the intel id and the contact choice (1, 2 or 3), which is
     * all the preference update sends.
     */
    private SubmitTipsterModel prepareRequestParamForUpdateEmergencyContact(int emergencyContactPref, String intelId) {
        SubmitTipsterModel submitTipsterModel = new SubmitTipsterModel();
        submitTipsterModel.intel_id = intelId;
        submitTipsterModel.contact_preference = emergencyContactPref;
        return submitTipsterModel;
    }

    /**
     * Adds an incident marker with an info window at latLng. With no incident icon name it uses
     * the default colored marker at once; otherwise it loads the icon as a bitmap, and if the
     * loaded bitmap cannot be made into a marker it falls back to the default one.
     */
    private void loadMarkerIcon(final Context mContext, final LatLng latLng, final String address, final GoogleMap mMap, final Incidents mSelectedEmergencyIncident) {
        Marker marker;
        if (mSelectedEmergencyIncident.getIncidentMapIcon().isEmpty()) {
            marker = mMap.addMarker(new MarkerOptions().position(latLng).title(address).icon(getDefaultMarkerIconWithColor(Constant.MAP_MARKER_ICON_COLOR)));
            marker.setTag(createMarkerWindowDetails(mSelectedEmergencyIncident.title, address, ""));
            // Showing the info window again each time the camera stops keeps the marker's details
            // visible after camera moves.
            mMap.setOnCameraIdleListener(marker::showInfoWindow);
            marker.showInfoWindow();
        } else {
            String img_url = "https://icons.cdn.example/" + mSelectedEmergencyIncident.getIncidentMapIcon();
            Glide.with(this).asBitmap().load(img_url).apply(new RequestOptions().fitCenter())
                    .apply(new RequestOptions().override((int) getResources().getDimension(R.dimen._36sdp), (int) getResources().getDimension(R.dimen._36sdp))).into(new Target<Bitmap>() {
                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {

                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {

                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Marker marker;
                    try {
                        final MarkerOptions marker_options = new MarkerOptions().position(latLng).title(address).icon(BitmapDescriptorFactory.fromBitmap(resource));
                        marker_options.anchor(0.5f, 0.5f);
                        marker = mMap.addMarker(marker_options);
                    } catch (Exception e) {
                        marker = mMap.addMarker(new MarkerOptions().position(latLng).title(address).icon(getDefaultMarkerIconWithColor(Constant.MAP_MARKER_ICON_COLOR)));
                    }
                    // The tag carries the JSON from createMarkerWindowDetails with the incident
                    // title, address and an empty extra field, presumably for an info window
                    // adapter to read.
                    marker.setTag(createMarkerWindowDetails(mSelectedEmergencyIncident.title, address, ""));
                    mMap.setOnCameraIdleListener(marker::showInfoWindow);
                    marker.showInfoWindow();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }

                @Override
                public void getSize(@NonNull SizeReadyCallback cb) {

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

                @Override
                public void removeCallback(@NonNull SizeReadyCallback cb) {

                }
            });
        }
    }

    private void navigateOnCancelEmergencyScreen() {
        navigateTo("CANCEL_STAFF_ASSIST_SCREEN", null, false, false, false, this);
    }

    /**
     * Needs at least three arguments, in the order title, address, extra; fewer throws
     * ArrayIndexOutOfBoundsException, which is not caught. A JSONException is only printed, so a
     * partly filled object can be returned.
     */
    private JSONObject createMarkerWindowDetails(String... args) {
        JSONObject object = new JSONObject();
        try {
            object.put("TITLE", args[0]);
            object.put("address", args[1]);
            object.put("EXTRA", args[2]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Type 1 (image) hides the play icon and any other type shows it. A non-empty list shows the
     * counter with the item count and the preview and hides the title row. An empty or null list
     * only shows the title row again.
     */
    private void setImageVideo(int type) {
        if (1 == type) {
            videoIconImgVw.setVisibility(View.GONE);
        } else {
            videoIconImgVw.setVisibility(View.VISIBLE);
        }
        if (emergencyOrStaffAssistDataModel.media != null && emergencyOrStaffAssistDataModel.media.size() > 0) {
            imageCounterFrameLay.setVisibility(View.VISIBLE);
            imageCountTxt.setText(emergencyOrStaffAssistDataModel.media.size() + "");
            titleLinLay.setVisibility(View.GONE);
            imageFrameImg.setVisibility(View.VISIBLE);
        } else {
            titleLinLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Treats the seconds as a time of day in GMT, so 3725 gives "01:02:05". Because HH is the hour
     * of the day, 24 hours or more wrap around: 90000 seconds also gives "01:00:00". Null, empty
     * or non-numeric input gives the empty string.
     */
    private String getHHMMSSFromSeconds(String seconds) {
        if (seconds != null && !seconds.isEmpty()) {
            try {
                int timeInSeconds = Integer.parseInt(seconds);
                Date date = new Date(timeInSeconds * 1000L);
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                return formatter.format(date);
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Empties the model's media and puts the image, video and audio controls back in their empty
     * state. It uses the model's media list without a null check, so the model and its list must
     * exist.
     */
    private void clearSelectedMedia() {
        emergencyOrStaffAssistDataModel.media.clear();
        titleLinLay.setVisibility(View.VISIBLE);
        imageCounterFrameLay.setVisibility(View.GONE);
        videoIconImgVw.setVisibility(View.GONE);
        imageFrameImg.setVisibility(View.GONE);
        audioIconImg.setImageBitmap(null);
        audioIconImg.setImageResource(R.drawable.ic_audio);
        audioTxt.setText(getResources().getString(R.string.tv_audio));
    }

    /**
     * With media already held, audio blocks the gallery and shows a toast, and images or videos
     * lead to the upload media screen for review. With no media, Android M and later goes through
     * the storage permission check first, whose grant opens the gallery with six free slots; older
     * versions open it directly.
     */
    private void validationForGallery() {
        if (emergencyOrStaffAssistDataModel != null && emergencyOrStaffAssistDataModel.media != null && emergencyOrStaffAssistDataModel.media.size() > 0) {
            boolean isHasAudio = false;
            for (Media mediaList : emergencyOrStaffAssistDataModel.media) {
                if (mediaList.type == 3) {
                    isHasAudio = true;
                    break;
                }
            }
            if (isHasAudio) {
                showLongToast(getResources().getString(R.string.image_validation_msg));
                return;
            } else {
                Bundle arg = new Bundle();
                arg.putSerializable("FILEPATH", emergencyOrStaffAssistDataModel.media);
                arg.putString("LOCATION_ID", mStaffAssistPresenterImpl.
                        getSelectedLocationForStaffAssist().getLocationOrOrganizationId());
                resultCode = 2027;
                navigateTo("UPLOADMEDIASCREEN", arg, true, false, false, this);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkReadWriteStoragePermission("GALLARY");
            } else {
                Bundle arg = new Bundle();
                arg.putInt("SELECTCOUNT", 6);
                arg.putInt("FILETYPE", 2);
                resultCode = 2006;
                navigateTo("GALLERYSCREEN", arg, true, false, false, this);
            }
        }
    }

    /**
     * Audio and images or videos cannot be mixed, and at most six images and videos are allowed:
     * with audio or six items a toast is shown, otherwise the capture sheet opens.
     */
    private void checkImageValidation() {
        if (emergencyOrStaffAssistDataModel != null && emergencyOrStaffAssistDataModel.media != null && emergencyOrStaffAssistDataModel.media.size() > 0) {
            Boolean isHasAudio = false;
            for (Media mediaList : emergencyOrStaffAssistDataModel.media) {
                if (mediaList.type == 3) {
                    isHasAudio = true;
                    break;
                }
            }
            if (isHasAudio) {
                showLongToast(getResources().getString(R.string.image_validation_msg));
                return;
            } else if (emergencyOrStaffAssistDataModel.media.size() >= 6) {
                showLongToast(getResources().getString(R.string.image_size_validation));
            } else {
                showMediaBottomBar(MediaDialogType.IMAGE_VIDEO);
            }
        } else {
            showMediaBottomBar(MediaDialogType.IMAGE_VIDEO);
        }
    }

    /**
     * One bottom sheet serves both kinds of media: the edit and delete buttons are relabelled as
     * upload and record audio, or as take photo and record video. Each button cancels the sheet
     * before acting. Any error while building the sheet is swallowed and no sheet appears.
     */
    private void showMediaBottomBar(MediaDialogType mediaType) {
        try {
            final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
            View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_individuals, null);
            mBottomSheetDialog.setContentView(sheetView);
            // The sheet's container has its own background; making it transparent lets the
            // layout's own background show.
            View parent = (View) sheetView.getParent();
            parent.setBackgroundColor(Color.TRANSPARENT);
            Button btnCancel = sheetView.findViewById(R.id.cancelBtn);
            Button deleteBtn = sheetView.findViewById(R.id.deleteBtn);
            Button editBtn = sheetView.findViewById(R.id.editBtn);
            editBtn.setTextColor(ContextCompat.getColor(this, R.color.black));
            deleteBtn.setTextColor(ContextCompat.getColor(this, R.color.black));
            if (mediaType == MediaDialogType.AUDIO) {
                editBtn.setText(getResources().getString(R.string.str_upload_audio));
                deleteBtn.setText(getResources().getString(R.string.str_record_audio));
            } else {
                editBtn.setText(getResources().getString(R.string.capture_image));
                deleteBtn.setText(getResources().getString(R.string.capture_Video));
            }
            btnCancel.setOnClickListener(v -> mBottomSheetDialog.cancel());
            editBtn.setOnClickListener(v -> {
                mBottomSheetDialog.cancel();
                if (mediaType == MediaDialogType.AUDIO) {
                    boolean hasAudio = false;
                    if (emergencyOrStaffAssistDataModel != null && emergencyOrStaffAssistDataModel.media != null
                            && emergencyOrStaffAssistDataModel.media.size() > 0) {
                        for (Media media : emergencyOrStaffAssistDataModel.media) {
                            if (media.type == 3) {
                                hasAudio = true;
                                break;
                            }
                        }
                    }
                    // With audio already held, the upload option opens the record screen for the
                    // existing recording instead of picking another file, which keeps at most one
                    // audio item.
                    if (hasAudio) {
                        resultCode = 2031;
                        Bundle arg = new Bundle();
                        arg.putSerializable("MEDIA_MODEL_OBJECT", emergencyOrStaffAssistDataModel);
                        navigateTo("RECORDAUDIOSCREEN", arg, true, false, false, this);
                    } else {
                        checkReadWriteStoragePermission("UPLOAD_AUDIO");
                    }
                } else {
                    checkReadWriteStoragePermission("CAMERA");
                }
            });
            deleteBtn.setOnClickListener(v -> {
                mBottomSheetDialog.cancel();
                if (mediaType == MediaDialogType.AUDIO) {
                    // Recording is refused, with a toast, when images or videos are already held.
                    if (shouldUploadAudioRecording()) {
                        checkAudioRecordingPermission();
                    }
                } else {
                    checkReadWriteStoragePermission("RECORD_VIDEO");
                }
            });
            if (!isFinishing()) {
                mBottomSheetDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns false and shows a toast when any image (type 1) or video (type 2) is held. An empty
     * or null list, or a list of only audio, returns true.
     */
    private boolean shouldUploadAudioRecording() {
        boolean isImage = true;
        if (emergencyOrStaffAssistDataModel != null && emergencyOrStaffAssistDataModel.media != null && emergencyOrStaffAssistDataModel.media.size() > 0) {
            for (Media mediaList : emergencyOrStaffAssistDataModel.media) {
                if (mediaList.type == 1 || mediaList.type == 2) {
                    isImage = false;
                    break;
                }
            }
            if (!isImage) {
                showLongToast(getResources().getString(R.string.image_validation_msg));
            }
        }
        return isImage;
    }

    /**
     * With images or videos held, nothing happens beyond the toast. With a recording already held,
     * the record screen opens with the model so that recording can be replaced. Otherwise the
     * audio sheet offers upload or record.
     */
    private void performActionOnRecordAudioBtn() {
        if (shouldUploadAudioRecording()) {
            boolean hasAudio = false;
            if (emergencyOrStaffAssistDataModel != null && emergencyOrStaffAssistDataModel.media != null && emergencyOrStaffAssistDataModel.media.size() > 0) {
                for (Media imageDetails : emergencyOrStaffAssistDataModel.media) {
                    if (imageDetails.type == 3) {
                        hasAudio = true;
                        break;
                    }
                }
            }
            if (hasAudio) {
                resultCode = 2031;
                Bundle arg = new Bundle();
                arg.putSerializable("MEDIA_MODEL_OBJECT", emergencyOrStaffAssistDataModel);
                navigateTo("RECORDAUDIOSCREEN", arg, true, false, false, this);
            } else {
                showMediaBottomBar(MediaDialogType.AUDIO);
            }
        }
    }
}
