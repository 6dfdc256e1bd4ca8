/*
 * Shows an emergency the user has already reported: its status, incident type and address, a
 * location image, and a map kept centred on the user's stored coordinates. The presenter loads the
 * saved emergency details, talks to the server and fills the screen through the view callbacks
 * (setStatusText, setIncidentAddress and the rest). onResume registers broadcast receivers for
 * status changes, cancellation, location service failures and permission requests, and onPause
 * unregisters the same set. Two handlers drive a one-shot contact-preference dialog and a
 * repeating map re-centre; both are started in onResume and removed in onPause. onCreate also
 * starts the emergency foreground service if it is not already running.
 */
package com.ad.saferwatch.activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import com.ad.saferwatch.contract.ReportedEmergencyContract;
import com.ad.saferwatch.presenter.ReportedEmergencyPresenterImpl;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.service.EmergencyForegroundService;
import com.ad.saferwatch.utils.ImageUtil;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.bumptech.glide.Glide;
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

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportedEmergencyActivity extends BaseActivity implements ReportedEmergencyContract.ReportedEmergencyView, OnMapReadyCallback, View.OnClickListener {

    /**
     * Delay in milliseconds before showDialogRunnable runs after onResume. 2000 ms means the
     * contact-preference dialog appears two seconds after the screen resumes.
     */
    private final int POP_UP_SHOWING_TIMING = 2000;
    /**
     * Interval in milliseconds between map re-centres by runnable. 20000 ms means the camera is
     * moved back every 20 seconds while the screen is resumed.
     */
    private final int MAP_UPDATE_TIME = 20000;
    private TextView txtScreenTitle;

    private TextView txtLocationName;
    private TextView txtStatus;

    private TextView txtSubmittedLocationAddress;
    private TextView txtIncidentName;

    /**
     * blure_image_for_dialog comes from the confirmation dialog's layout, so it stays null until
     * that dialog has been built once; every use checks it for null first.
     */
    private ImageView imgIncidentIcon, blure_image_for_dialog, imageLocationIcon;

    private RelativeLayout rlBtnProvideMoreInfo;

    private LinearLayout llLiveVideoBtn, llCallBtn;
    private ReportedEmergencyPresenterImpl mEmgPresenterImpl;
    private Dialog dialog;
    /**
     * The register methods create a new receiver object on each onResume and store it here.
     * onPause unregisters whatever object the field holds, so the field must be assigned before
     * the receiver is registered.
     */
    private BroadcastReceiver pushReceiverEmergencyStatusChange, recieverLocationServiceNotSatisfied, pushReceiverEmergencyCancel, pushReceiverNetworkErrorOnEmergency, receiverForLocationPermission;

    /**
     * Shows the contact-preference dialog only while the SHOW_EMERGENCY_CONTACT_PREF_DIALOG
     * preference is still true. Once the user picks an option that flag turns false, so later
     * resumes skip the dialog.
     */
    private Runnable showDialogRunnable;

    private SupportMapFragment mapFragment;
    private GoogleMap map;
    private View viewToBlurMap;
    private RelativeLayout rootView;
    /**
     * Created on the thread that builds the activity, so posted runnables run on the main thread,
     * where view and map calls are allowed.
     */
    private Handler mHandler = new Handler();
    private Handler handlerMapUpdate = new Handler();
    /**
     * Holds the subscriptions the presenter passes in through addDisposable. onDestroy disposes
     * all of them together.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_emergency);

        // The activity serves as both the context and the view, so the presenter's results come
        // back through this class's setter methods.
        mEmgPresenterImpl = new ReportedEmergencyPresenterImpl(ReportedEmergencyActivity.this, this);

        // Loads the stored emergency details into the presenter before updateUI reads the selected
        // location from it.
        mEmgPresenterImpl.getSavedEmgDetailsFromPreference();


        mEmgPresenterImpl.shouldShowLiveVideoButton();
        mEmgPresenterImpl.updateUI(mEmgPresenterImpl.getSelectedLocationForEmergency());

        mHandler = new Handler();

        showDialogRunnable = new Runnable() {
            @Override
            public void run() {
                if (SharedPrefUtility.getInstance(ReportedEmergencyActivity.this).getPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", true)) {
                    emergencyContactedConfirmationDialog(ReportedEmergencyActivity.this);
                }

            }
        };

        // The service is started only when it is not already running, so repeated creation does
        // not restart it. With startForegroundService, the service has to call startForeground
        // soon on API 26 and later; the action string tells the service which path to take.
        if (!isMyServiceRunning(EmergencyForegroundService.class)){
            Intent intentForeground = new Intent(this, EmergencyForegroundService.class);
            intentForeground.setAction("action.startforeground");
            ContextCompat.startForegroundService(this, intentForeground);
        }

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every subscription collected through addDisposable, so no pending presenter
        // result reaches the destroyed activity.
        disposable.dispose();
    }

    @Override
    public void handelSpecificWebApiResponse(String TAG, ServerResponce response) {
        // Only a cancelled emergency is acted on here; other responses passed to this method are
        // ignored.
        if (response.isEmergencyCanceled())
            performActionOnEmergencyCanceled();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // runnable reposts itself, so without this removal the map loop would keep running while
        // the activity is paused.
        mHandler.removeCallbacks(showDialogRunnable);
        handlerMapUpdate.removeCallbacks(runnable);
        // These four calls must match the four register calls in onResume. Unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        unregisterReceiver(pushReceiverEmergencyStatusChange);
        unregisterReceiver(pushReceiverEmergencyCancel);
        unregisterReceiver(recieverLocationServiceNotSatisfied);
        unregisterReceiver(receiverForLocationPermission);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
        // Checked on every resume, so an emergency that ended while the app was in the background
        // sends the user to the dashboard instead of leaving this screen open.
        checkIsInEmergencyAndNavigateToDashboard();

        mHandler.postDelayed(showDialogRunnable, POP_UP_SHOWING_TIMING);
        // Runs the first re-centre at once; the runnable then reposts itself every 20 seconds.
        handlerMapUpdate.post(runnable);
        // A nonzero stored choice together with a false dialog flag means the user already chose
        // in the dialog. In that case each resume sends the choice to the server again; for
        // example, a stored 2 sends contact_preference 2 with the user's emergency intel id.
        if (SharedPrefUtility.getInstance(this).getPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 0) != 0) {
            if (!SharedPrefUtility.getInstance(this).getPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", true)) {
                SubmitTipsterModel request = prepareRequestParamForUpdateEmergencyContact(
                        SharedPrefUtility.getInstance(this).getPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 0), jUser.getEmergencyIntelId());
                mEmgPresenterImpl.updateEmergencyContactPreferenceOnServer(request);
            }
        }
        registerEmergencyStatusChangeReceiver();
        registerEmergencyCanceledReceiver();
        registerLocationServiceNotSatisfiedReceiver();
        registerRequestForLocationPermissionReceiver();
    }

    private void registerRequestForLocationPermissionReceiver() {
        IntentFilter intentFilterLocationReq = new IntentFilter("com.ad.saferwatch.ACTION_REQUEST_FOR_LOCATION_PERMISSION");
        receiverForLocationPermission = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // shouldShowRequestPermissionRationale returns false when the permission is
                // granted, was never requested, or was denied permanently. Only in those cases
                // does the presenter show its own location-required dialog.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(ReportedEmergencyActivity.this, ACCESS_FINE_LOCATION)) {
                    mEmgPresenterImpl.showLocationServiceRequiredDialog(ReportedEmergencyActivity.this);
                }
            }
        };
        // RECEIVER_NOT_EXPORTED accepts broadcasts only from within this app.
        ContextCompat.registerReceiver(this, receiverForLocationPermission, intentFilterLocationReq, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void registerLocationServiceNotSatisfiedReceiver() {
        IntentFilter intentFilterLocationService = new IntentFilter("com.ad.saferwatch.ACTION_LOCATION_SERVICE_NOT_SATISFIED");
        recieverLocationServiceNotSatisfied = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The failure is passed over through a static field, not in the intent. If the
                // field is null, the broadcast does nothing.
                if (StaticConstant.exception != null)
                    locationServiceNotSatisfied(StaticConstant.exception);
            }
        };
        ContextCompat.registerReceiver(this, recieverLocationServiceNotSatisfied, intentFilterLocationService, ContextCompat.RECEIVER_NOT_EXPORTED);
    }



    @Override
    protected void onRestart() {
        super.onRestart();
        // The activity was stopped, so the stored details may have changed. They are read again
        // before the status and address are refreshed.
        mEmgPresenterImpl.getSavedEmgDetailsFromPreference();
        setStatusText(mEmgPresenterImpl.getEmergencyStatus());
        setIncidentAddress(mEmgPresenterImpl.lastUpdatedIncidentAddress().getAddress());
    }

    @Override
    public void initView() {
        txtScreenTitle = findViewById(R.id.centerTxtVw);


        //map view
        rootView = findViewById(R.id.root_view);
        viewToBlurMap = findViewById(R.id.view_to_blur_map);

        txtLocationName = findViewById(R.id.txtLocationName);
        txtStatus = findViewById(R.id.txtStatus);
        txtSubmittedLocationAddress = findViewById(R.id.txtIncidentUpdateAddress);
        imgIncidentIcon = findViewById(R.id.imgIncidentIcon);
        txtIncidentName = findViewById(R.id.txtIncidentName);
        imageLocationIcon = findViewById(R.id.imageLocationIcon);

        rlBtnProvideMoreInfo = findViewById(R.id.rlBtnProvideMoreInfo);

        llLiveVideoBtn = findViewById(R.id.llLiveVideoBtn);
        llCallBtn = findViewById(R.id.llCallBtn);

        // getMapAsync delivers the map later to onMapReady. If the fragment is missing, map stays
        // null and the re-centre loop skips its camera calls.
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }


        findViewById(R.id.btnCancel).setOnClickListener(this);
        rlBtnProvideMoreInfo.setOnClickListener(this);
        llLiveVideoBtn.setOnClickListener(this);
        llCallBtn.setOnClickListener(this);
        // Tapping the address opens the same screen as the provide-more-info button (see onClick).
        txtSubmittedLocationAddress.setOnClickListener(this);


    }

    @Override
    public void setScreenTitle(String title) {
        txtScreenTitle.setText(title);
    }


    @Override
    public void setLiveVideoButtonVisibility(boolean isVisible) {
        llLiveVideoBtn.setVisibility(View.GONE);
    }

    @Override
    public void setStatusText(String statusText) {
        txtStatus.setText(statusText);
    }

    @Override
    public void setLocationText(String name) {
        txtLocationName.setText(name);
    }

    @Override
    public void loadLocationImageFromUrl(String imagePath, int placeholderImage, int errorImage) {
        ImageUtil.loadImageFromUrl(this, imageLocationIcon, imagePath, placeholderImage, errorImage);
    }

    @Override
    public void loadIncidentImageFromUrl(String imagePath, int placeholderImage, int errorImage) {
        ImageUtil.loadImageFromUrl(this, imgIncidentIcon, imagePath, placeholderImage, errorImage);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Leaves the activity without a map, so runnable keeps skipping its camera calls.
        if (map == null) {
            return;
        }

        map.getUiSettings().setMapToolbarEnabled(false);

        // setAllGesturesEnabled(false) also turns off scroll and zoom, so the user cannot move the
        // map; only code moves the camera.
        map.getUiSettings().setScrollGesturesEnabled(false);
        map.getUiSettings().setZoomGesturesEnabled(false);
        map.getUiSettings().setAllGesturesEnabled(false);

        // Before API 23 location permission is granted at install time. From API 23 on,
        // setMyLocationEnabled throws SecurityException without fine location permission, so the
        // layer is turned on only after that check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                map.setMyLocationEnabled(true);
            }
        } else {
            map.setMyLocationEnabled(true);
        }

        // Centres on the last stored coordinates at zoom 14. moveCamera jumps there at once, and
        // animateCamera then animates to the same target.
        LatLng currentLoc = new LatLng(mEmgPresenterImpl.getUserPref().getCurrentLatitude(), mEmgPresenterImpl.getUserPref().getCurrentLongitude());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLoc, 14));
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLoc, 14));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2044 is the value doBlurScreenOnNetworkError stores in resultCode before it opens the
        // network error screen. An OK result from that screen removes the map blur, the dialog
        // blur and the dialog.
        if (requestCode == 2044 && resultCode == Activity.RESULT_OK) {
            viewToBlurMap.setVisibility(View.GONE);
            if (dialog != null && dialog.isShowing()) {
                // The dialog is dismissed only while the activity is not finishing.
                if (!isFinishing()) {
                    if (blure_image_for_dialog != null)
                        blure_image_for_dialog.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                navigateOnCancelEmergencyScreen();
                break;
            case R.id.rlBtnProvideMoreInfo:
                navigateOnProvideMoreInfoScreen();
                break;
            case R.id.llLiveVideoBtn:
                mEmgPresenterImpl.performActionOnLiveVideoBtnClick();
                break;
            case R.id.llCallBtn:
                // The number to dial comes from a string resource; the presenter performs the
                // dial.
                mEmgPresenterImpl.performDialActionCalling(getResources().getString(R.string.emergency_no));
                break;
            case R.id.txtIncidentUpdateAddress:
                navigateOnProvideMoreInfoScreen();
                break;
        }
    }

    @Override
    public void doBlurScreenOnNetworkError(boolean isExtra) {
        // Blurs the open dialog (if any) and the map, then opens the network error screen. With
        // isExtra true, the bundle carries the EXTRA flag and the selected location's name;
        // otherwise the bundle is empty.
        if (dialog != null && dialog.isShowing()) {
            if (blure_image_for_dialog != null)
                blure_image_for_dialog.setVisibility(View.VISIBLE);
        }
        viewToBlurMap.setVisibility(View.VISIBLE);

        // Recorded so that onActivityResult recognises the return from the network error screen
        // and removes the blur.
        resultCode = 2044;
        Bundle bundle = new Bundle();
        if (isExtra) {
            bundle.putBoolean("EXTRA", true);
            bundle.putString("LOCATION_NAME", mEmgPresenterImpl.getSelectedLocationForEmergency().getName());
            navigateTo("NETWORK_ERROR_SCREEN", bundle, true, false, false, ReportedEmergencyActivity.this);
        } else {
            navigateTo("NETWORK_ERROR_SCREEN", bundle, true, false, false, ReportedEmergencyActivity.this);
        }
    }


    @Override
    public void setIncidentAddress(String address) {
        // The colour and underline spans cover the text from 0 to its length, so the whole address
        // is styled as a link. Tapping it is handled by the click listener set in initView.
        SpannableString spanString = new SpannableString(address);
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 0, spanString.length(), 0);
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        txtSubmittedLocationAddress.setMovementMethod(LinkMovementMethod.getInstance());
        txtSubmittedLocationAddress.setText(spanString, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void setIncidentType(String incidentName) {
        txtIncidentName.setText(incidentName);
    }

    @Override
    public void addDisposable(Disposable disposable) {
        // CompositeDisposable disposes a subscription at once if it is added after onDestroy has
        // already disposed the composite.
        this.disposable.add(disposable);
    }



    /**
     * Sends the same dashboard bundle as the cancel receiver, so an emergency flag found cleared
     * on resume leads to the same result as a pushed admin cancellation.
     */
    private void checkIsInEmergencyAndNavigateToDashboard() {
        if (!SharedPrefUtility.getInstance(this).getPreferenceValue("IS_IN_EMERGENCY", false)) {
            Bundle bundle = new Bundle();
            bundle.putString("COMINGFROM", "CANCELEMEGENCYSCREEN");
            bundle.putBoolean("HAS_ADMIN_CANCELED_EMG", true);
            navigateTo("DASHBOARDSCREEN", bundle, false, true, true, ReportedEmergencyActivity.this);
        }
    }

    private void registerEmergencyStatusChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.ad.saferwatch.ACTION_EMERGENCY_STATUS_UPDATE");
        pushReceiverEmergencyStatusChange = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The intent's extras are not read. The new status is taken from preferences, so
                // it must be saved there before the broadcast is sent.
                mEmgPresenterImpl.getEmgStatusFromPreference();
                setStatusText(mEmgPresenterImpl.getEmergencyStatus());
            }
        };
        ContextCompat.registerReceiver(this, pushReceiverEmergencyStatusChange, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void registerNetworkErrorOnEmergencyReceiver() {
        IntentFilter intentFilterNetworkError = new IntentFilter("com.ad.saferwatch.ACTION_NETWORK_ERROR_ON_EMERGENCY");
        pushReceiverNetworkErrorOnEmergency = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Passes true so that the network error screen receives the location name.
                doBlurScreenOnNetworkError(true);
            }
        };
        ContextCompat.registerReceiver(this, pushReceiverNetworkErrorOnEmergency, intentFilterNetworkError, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void registerEmergencyCanceledReceiver() {
        IntentFilter intentFilterEmergencyCanceled = new IntentFilter("com.ad.saferwatch.ACTION_EMERGENCY_CANCELED");
        pushReceiverEmergencyCancel = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Runs while the activity is resumed; checkIsInEmergencyAndNavigateToDashboard
                // covers the same case on the next resume.
                Bundle bundle = new Bundle();
                bundle.putString("COMINGFROM", "CANCELEMEGENCYSCREEN");
                bundle.putBoolean("HAS_ADMIN_CANCELED_EMG", true);
                navigateTo("DASHBOARDSCREEN", bundle, false, true, true, ReportedEmergencyActivity.this);
            }
        };
        ContextCompat.registerReceiver(this, pushReceiverEmergencyCancel, intentFilterEmergencyCanceled, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    /**
     * Builds and shows the contact-preference dialog. If one is already showing it returns at
     * once, so repeated resumes do not stack dialogs. Each of the three buttons stores its value,
     * turns the dialog flag off and sends the choice to the server. Any exception while building
     * the dialog is logged and the dialog is skipped.
     */
    private void emergencyContactedConfirmationDialog(Context context) {
        try {
            if (dialog != null && dialog.isShowing())
                return;
            // Each build replaces the dialog field and rebinds blure_image_for_dialog, which
            // onActivityResult and doBlurScreenOnNetworkError use.
            dialog = new Dialog(context);
            //setting no title for dialog
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.emergency_contacted_confirmation_dialog_view);
            // The dialog cannot be dismissed by touching outside or by pressing back, so the user
            // has to press one of the three buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnCancelListener(null);

            blure_image_for_dialog = dialog.findViewById(R.id.blure_image_for_dialog);
            dialog.findViewById(R.id.llPhoneCallBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The phone button stores 1, the message button 2 and the DND button 3.
                    // Setting the flag to false stops showDialogRunnable from showing the dialog
                    // again and lets onResume send the stored choice again.
                    SharedPrefUtility.getInstance(ReportedEmergencyActivity.this).putPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 1);
                    SharedPrefUtility.getInstance(ReportedEmergencyActivity.this).putPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", false);
                    SubmitTipsterModel request = prepareRequestParamForUpdateEmergencyContact(1, jUser.getEmergencyIntelId());
                    mEmgPresenterImpl.updateEmergencyContactPreferenceOnServer(request);
                }
            });

            dialog.findViewById(R.id.llMessageBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SharedPrefUtility.getInstance(ReportedEmergencyActivity.this).putPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 2);
                    SharedPrefUtility.getInstance(ReportedEmergencyActivity.this).putPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", false);
                    SubmitTipsterModel request = prepareRequestParamForUpdateEmergencyContact(2, jUser.getEmergencyIntelId());
                    mEmgPresenterImpl.updateEmergencyContactPreferenceOnServer(request);
                }
            });

            dialog.findViewById(R.id.llDNDBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SharedPrefUtility.getInstance(ReportedEmergencyActivity.this).putPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 3);
                    SharedPrefUtility.getInstance(ReportedEmergencyActivity.this).putPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", false);
                    SubmitTipsterModel request = prepareRequestParamForUpdateEmergencyContact(3, jUser.getEmergencyIntelId());
                    mEmgPresenterImpl.updateEmergencyContactPreferenceOnServer(request);
                }
            });

            // A dialog is not shown on a finishing activity; any other failure during the build
            // falls into the catch below.
            if (!isFinishing())
                dialog.show();
        } catch (Exception e) {
            Log.e("SaferWatch", " pop up error " + e.getMessage());
        }
    }

    /**
     * Only intel_id and contact_preference are set; the other fields of SubmitTipsterModel keep
     * their default values.
     */
    private SubmitTipsterModel prepareRequestParamForUpdateEmergencyContact(int contact_preference, String intel_id) {
        SubmitTipsterModel request = new SubmitTipsterModel();
        request.intel_id = intel_id;
        request.contact_preference = contact_preference;
        return request;
    }



    /**
     * Adds the incident's marker. When the incident has no map icon name it uses a default
     * coloured icon; otherwise Glide loads the icon as a bitmap sized to a 36sdp square and the
     * marker is added once the bitmap is ready. Both paths tag the marker with JSON from
     * createMarkerWindowDetails and open its info window.
     */
    private void loadMarkerIcon(Context context, final LatLng latLng, String name, final GoogleMap mMap, Incidents mSelectedEmergencyIncident) {

        if (mSelectedEmergencyIncident.getIncidentMapIcon().isEmpty()){
            final Marker marker = mMap.addMarker(new MarkerOptions().position(latLng).title(name).icon(getDefaultMarkerIconWithColor(Constant.MAP_MARKER_ICON_COLOR)));
            marker.setTag(createMarkerWindowDetails(mSelectedEmergencyIncident.title,name,""));
            // The map holds a single camera-idle listener, so a marker added later replaces this
            // one. The info window reopens each time the camera settles.
            mMap.setOnCameraIdleListener(marker::showInfoWindow);
            marker.showInfoWindow();
        }else {
            // The icon name is appended to a fixed base address.
            final String ICON_URL = "https://cdn.example/" + mSelectedEmergencyIncident.getIncidentMapIcon();
            Glide.with(this)
                    .asBitmap()
                    .load(ICON_URL)
                    .apply(new RequestOptions().fitCenter())
                    .apply(new RequestOptions().override((int) getResources().getDimension(R.dimen._36sdp), (int) getResources().getDimension(R.dimen._36sdp)))
                    .into(new Target<Bitmap>() {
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
                        public void onLoadStarted(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {

                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Marker marker = null;
                            try {
                                MarkerOptions mo = new MarkerOptions().position(latLng).title(name).icon(BitmapDescriptorFactory.fromBitmap(resource));
                                // Anchor (0.5, 0.5) puts the centre of the icon on the position,
                                // instead of the default bottom-centre.
                                mo.anchor(0.5f, 0.5f);
                                marker = mMap.addMarker(mo);
                            }catch (Exception ex){
                                // If building the bitmap icon fails, the marker is still added
                                // with the default coloured icon.
                                marker = mMap.addMarker(new MarkerOptions().position(latLng).title(name).icon(getDefaultMarkerIconWithColor(Constant.MAP_MARKER_ICON_COLOR)));
                            }
                            marker.setTag(createMarkerWindowDetails(mSelectedEmergencyIncident.title,name, ""));
                            mMap.setOnCameraIdleListener(marker::showInfoWindow);
                            marker.showInfoWindow();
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
                    });
        }

    }

    // Re-centres the map on the user's current location periodically
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // map is null until onMapReady runs. The loop keeps reposting anyway, so it starts
            // moving the camera once the map arrives.
            if (map != null) {
                LatLng currentLoc = new LatLng(mEmgPresenterImpl.getUserPref().getCurrentLatitude(), mEmgPresenterImpl.getUserPref().getCurrentLongitude());
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLoc, 14));
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLoc, 14));
            }
            // Reposts itself every 20 seconds until onPause removes it from handlerMapUpdate.
            handlerMapUpdate.postDelayed(this, MAP_UPDATE_TIME);
        }
    };


    private void navigateOnProvideMoreInfoScreen() {
        Bundle bundle = new Bundle();
        // The information screen receives the selected location's id and name.
        bundle.putString("LOCATION_ID", mEmgPresenterImpl.getSelectedLocationForEmergency().locationId);
        bundle.putString("LOCATION_NAME", mEmgPresenterImpl.getSelectedLocationForEmergency().getName());
        navigateTo("EMERGENCY_INFORMATION_SCREEN", bundle, false, false, false, ReportedEmergencyActivity.this);
    }

    private void navigateOnCancelEmergencyScreen() {
        // Opens the cancel screen with no extras.
        navigateTo("CANCELEMEGENCYSCREEN", null, false, false, false, ReportedEmergencyActivity.this);
    }


    /**
     * Stores the arguments by position under TITLE, address and EXTRA. For example, ("Fire", "Main
     * Gate", "") gives {"TITLE":"Fire","address":"Main Gate","EXTRA":""}. Fewer than three
     * arguments throws ArrayIndexOutOfBoundsException, which the JSONException catch does not
     * handle. A null argument leaves its key out, because JSONObject.put removes the key when the
     * value is null.
     */
    private JSONObject createMarkerWindowDetails(String... arr_data) {
        JSONObject markerJson = new JSONObject();
        try {
            markerJson.put("TITLE", arr_data[0]);
            markerJson.put("address", arr_data[1]);
            markerJson.put("EXTRA", arr_data[2]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return markerJson;
    }
}
