/*
 * Builds the report dashboard for the currently selected location and routes each tap to the
 * matching reporting flow. fillLocationInfo is the central step: it resets every action view to
 * hidden, then re-shows each action according to the location's privilege flags, add-ons and
 * geofence rules, and chooses between the dashboard title and a default message. onResume reloads
 * the user store and calls fillLocationInfo, so the store must be loaded before that call. onClick
 * reads the cached location and either opens a dialog or passes a bundle of extras to navigateTo.
 * Per-location "warning already shown" id lists in the user store keep the emergency and
 * staff-assist warnings to one showing per location until the selection changes.
 */
package com.ad.saferwatch.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.CallPermissionListner;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.responsemodel.LocPriviledge;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.JUser;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;

public class ReportFragment extends BaseFragment implements WebApiResultListener, AlertDialogListener, View.OnClickListener, CallPermissionListner {

    /**
     * Root view inflated in onCreateView; initView and changeArrow look up child views on it, so
     * neither may run before onCreateView.
     */
    private View view;
    /**
     * Created in onStart and unregistered in onStop, so it is only active while the fragment is
     * started.
     */
    private BroadcastReceiver notificationReceiver;
    private RelativeLayout locationPopupRelLay, safetyMapRel, contactInfoRel,
            emergencyProcedureRel, emergencyRelLay, nonEmergencyRelLay, tipsterRelLay,
            staffAssistRelLay, rlBtnEmgGeoFenceOnly;
    private ImageView locationIconImg;
    private CardView liveVideoFrameLy;
    private TextView locationDropDownTxt, dashboardTitleTxt;
    /**
     * Last location passed to fillLocationInfo. Click handlers and dialogs read it, so it stays
     * null until a non-null location has been shown.
     */
    private LocationProfileRes selectedLocationHeader;
    private LinearLayout adminViewLinLay;
    /**
     * User store reloaded on every onResume; fillLocationInfo and onClick read its warning-id
     * lists and profile, so it must be set first.
     */
    private JUser jUser;
    private RelativeLayout defaultMessageRelLay;
    private View admin_below_line;
    private RelativeLayout checkInRelLay;
    /**
     * Application instance, set only when the host activity and its application are available
     * while the view is created. The navigation helpers store the locations chosen for an alert on
     * it.
     */
    private App applicationInstant;
    private ProgressBar progressBar;

    String[] latArray = {"26.307035", "22.7154291", "22.7072988", "22.676592", "22.6968112", "22.638961", "22.639388", "22.638623", "22.629478", "22.642849", "22.682171", "22.542304", "22.772428"};
    String[] longArray = {"-80.077356", "75.9119887", "75.8893489", "75.872157", "75.8300246", "75.887840", "75.871391", "75.851579", "75.806886", "75.811707", "75.856939", "75.878717", "75.876551"};


    /**
     * Public no-argument constructor, which Android needs to re-create the fragment after a
     * configuration change or process restart.
     */
    public ReportFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this fragment with the base class for web results, alert-dialog answers and
        // call-permission answers before any view exists.
        setUpSyncListener(this);
        setAlertDialogListener(this);
        setCallPermissionListner(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_report, container, false);

        // The flag is reset before the dialog is shown, so the "live video cancelled" dialog
        // appears only once for each time it is set, even if the view is created again.
        if (StaticConstant.cancleLiveStreamAndShowPopup) {
            StaticConstant.cancleLiveStreamAndShowPopup = false;
            endLiveVideoEmergency(false, false);
            showLiveVideoInterruptedDialog(getActivity(), getResources().getString(R.string.live_video_cancelled), getResources().getString(R.string.live_video_cancelled_msg_1), getResources().getString(R.string.start_live_video), getResources().getString(R.string.btn_cancel), "BASESCREEN");
        }

        // Caches the application instance. If the fragment is detached here, the field stays null;
        // later calls that use it without a check would then fail.
        if (getActivity() != null && (App) getActivity().getApplication() != null) {
            applicationInstant = (App) getActivity().getApplication();
        }
        // Runs after the layout is inflated, because initView looks up every child on the root
        // view.
        initView();
        return view;
    }

    /**
     * Life Cycle Overrides
     */

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the user store before fillLocationInfo, which reads and may clear its warning-id
        // lists.
        jUser = JUser.getInstance(getActivity());
        fillLocationInfo(getSelectedLocation());
    }

    @Override
    public void onStart() {
        // The receiver is registered on the host activity and paired with the unregister call in
        // onStop. A new receiver is created on each start, so only one is registered at a time.
        super.onStart();

        // restarts location monitoring whenever a report screen refresh is broadcast.
        IntentFilter intentFilter = new IntentFilter("com.ad.saferwatch.ACTION_REFRESH_REPORT_SCREEN");
        notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                startLocationMonitoring();
            }
        };
        if (getActivity() != null) {
            getActivity().registerReceiver(notificationReceiver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        // Skips unregistering when there is no receiver or no host activity, which avoids an error
        // for a receiver that was never registered.
        if (notificationReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(notificationReceiver);
        }
        super.onStop();
    }

    /**
     * Binds every view used elsewhere and sets this fragment as the click listener for all
     * tappable areas, so every tap reaches onClick and is told apart by view id.
     */
    private void initView() {
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        locationDropDownTxt = (TextView) view.findViewById(R.id.locationDropDownTxt);
        admin_below_line = view.findViewById(R.id.admin_below_line);
        defaultMessageRelLay = (RelativeLayout) view.findViewById(R.id.defaultMessageRelLay);

        locationIconImg = (ImageView) view.findViewById(R.id.locationIconImg);
        adminViewLinLay = (LinearLayout) view.findViewById(R.id.adminViewLinLay);
        locationPopupRelLay = (RelativeLayout) view.findViewById(R.id.locationPopupRelLay);
        emergencyRelLay = (RelativeLayout) view.findViewById(R.id.emergencyRelLay);
        rlBtnEmgGeoFenceOnly = (RelativeLayout) view.findViewById(R.id.rlBtnEmgGeoFenceOnly);
        nonEmergencyRelLay = (RelativeLayout) view.findViewById(R.id.nonEmergencyRelLay);
        tipsterRelLay = (RelativeLayout) view.findViewById(R.id.tipsterRelLay);
        checkInRelLay = (RelativeLayout) view.findViewById(R.id.checkInRelLay);
        liveVideoFrameLy = (CardView) view.findViewById(R.id.liveVideoFrameLy);
        safetyMapRel = (RelativeLayout) view.findViewById(R.id.safetyMapRel);
        contactInfoRel = (RelativeLayout) view.findViewById(R.id.contactInfoRel);
        emergencyProcedureRel = (RelativeLayout) view.findViewById(R.id.emergencyProcedureRel);
        staffAssistRelLay = (RelativeLayout) view.findViewById(R.id.staffAssistRelLay);

        view.findViewById(R.id.locationNameLinLay).setOnClickListener(this);
        view.findViewById(R.id.emergencyNoTxt).setOnClickListener(this);
        view.findViewById(R.id.shadowRelLay).setOnClickListener(this);
        view.findViewById(R.id.emergencyDashFrameLay).setOnClickListener(this);
        view.findViewById(R.id.nonEmergencyDashFrameLay).setOnClickListener(this);
        emergencyRelLay.setOnClickListener(this);
        rlBtnEmgGeoFenceOnly.setOnClickListener(this);
        nonEmergencyRelLay.setOnClickListener(this);
        tipsterRelLay.setOnClickListener(this);
        checkInRelLay.setOnClickListener(this);
        liveVideoFrameLy.setOnClickListener(this);
        staffAssistRelLay.setOnClickListener(this);
        view.findViewById(R.id.chooseNewLocationRelLay).setOnClickListener(this);
        view.findViewById(R.id.useMyCurrentLocationRelLay).setOnClickListener(this);
        safetyMapRel.setOnClickListener(this);
        contactInfoRel.setOnClickListener(this);
        emergencyProcedureRel.setOnClickListener(this);
        dashboardTitleTxt = (TextView) view.findViewById(R.id.dashboardTitleTxt);
        dashboardTitleTxt.setText(getResources().getString(R.string.dashboard_title));
    }

    public TextView getLocationDropDownTxt() {
        return locationDropDownTxt;
    }

    /**
     * Hides every action view, the admin section and its divider line, and the title.
     * fillLocationInfo calls it first and then re-shows only what the current location allows, so
     * no view from an earlier location stays visible.
     */
    public void inVisibleAllReportView() {
        adminViewLinLay.setVisibility(View.GONE);
        admin_below_line.setVisibility(View.GONE);
        tipsterRelLay.setVisibility(View.GONE);
        emergencyRelLay.setVisibility(View.GONE);
        staffAssistRelLay.setVisibility(View.GONE);
        nonEmergencyRelLay.setVisibility(View.GONE);
        checkInRelLay.setVisibility(View.GONE);
        liveVideoFrameLy.setVisibility(View.GONE);

        liveVideoFrameLy.setVisibility(View.GONE);

        dashboardTitleTxt.setVisibility(View.GONE);
        rlBtnEmgGeoFenceOnly.setVisibility(View.GONE);
    }


    /**
     * Does nothing for a null location, which leaves the previous screen as it was. Otherwise it
     * caches the location, shows its name and logo, hides every action, and then re-shows actions
     * from the privilege and add-on flags.
     */
    public void fillLocationInfo(LocationProfileRes locationProfileRes) {

        if (locationProfileRes == null)
            return;

        selectedLocationHeader = locationProfileRes;

        // remove alert ids ...

        if (!jUser.listOfIdsWarningMsgEmergency.contains(selectedLocationHeader.getLocationOrOrganizationId())) {
            jUser.listOfIdsWarningMsgEmergency.clear();
        }

        // Same reset rule as above, applied to the staff-assist warning list.
        if (!jUser.listOfIdsWarningMsgStaffassist.contains(selectedLocationHeader.getLocationOrOrganizationId())) {
            jUser.listOfIdsWarningMsgStaffassist.clear();
        }


        locationIconImg.setVisibility(View.VISIBLE);
        locationDropDownTxt.setText(locationProfileRes.getName());
        // The tag mirrors the shown name, so other code can read the name back from the view.
        locationDropDownTxt.setTag(locationProfileRes.getName());

        // A logo loads only when the location has a non-empty logo path. The path is appended to a
        // fixed base address and cached on disk at every stage. With no logo path, the icon is
        // hidden.
        if (selectedLocationHeader.getLogo() != null && !selectedLocationHeader.getLogo().isEmpty()) {
            String imageUrl = "https://logos.cdn.example/" + selectedLocationHeader.getLogo();
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(getActivity())
                    .load(imageUrl)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Hides the icon when the load fails. Returning false lets Glide
                            // finish its normal failure handling.
                            locationIconImg.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The load finishes later, so this re-checks the location that is
                            // selected at that moment. If the selection has since moved to one
                            // with no logo, the icon is hidden. Returning false lets Glide set the
                            // drawable itself.
                            if (getSelectedLocation() != null && getSelectedLocation().getLogo() != null && !getSelectedLocation().getLogo().isEmpty()) {
                                locationIconImg.setVisibility(View.VISIBLE);
                            } else {
                                locationIconImg.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    })
                    .into(locationIconImg);

        } else
            locationIconImg.setVisibility(View.GONE);
        // Clears all actions before the branches below re-show the allowed ones, so the result
        // depends only on this location.
        inVisibleAllReportView();


        // Each information link (safety map, contacts, operating procedure) is shown only when the
        // matching text on the location is non-empty.
        if (TextUtils.isEmpty(selectedLocationHeader.getSafetymap()))
            safetyMapRel.setVisibility(View.GONE);
        else
            safetyMapRel.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(selectedLocationHeader.getLocationContacts()))
            contactInfoRel.setVisibility(View.GONE);
        else
            contactInfoRel.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(selectedLocationHeader.getOperatingProcedure()))
            emergencyProcedureRel.setVisibility(View.GONE);
        else
            emergencyProcedureRel.setVisibility(View.VISIBLE);

        dashboardTitleTxt.setText(getResources().getString(R.string.dashboard_title));

        // Starts as true and becomes false when the admin section or any action view ends up
        // visible. At the end it decides between showing the default message and showing the
        // title.
        boolean isDefaultMessageVisibale = true;


        // Placeholder location. If its name is a real place rather than the "no location detected"
        // or "finding location" text, only tipster, non-emergency and the title are shown. While
        // no location is found, the default message is also hidden, so the dashboard stays empty.
        if (TextUtils.equals(selectedLocationHeader.getLocationOrOrganizationId(), "Unknown Location")) {
            if (!TextUtils.equals(selectedLocationHeader.getName(), getResources().getString(R.string.no_location_detected))
                    && !TextUtils.equals(selectedLocationHeader.getName(), getResources().getString(R.string.finding_location))) {
                tipsterRelLay.setVisibility(View.VISIBLE);
                nonEmergencyRelLay.setVisibility(View.VISIBLE);
                dashboardTitleTxt.setVisibility(View.VISIBLE);
                shouldShowDefaultViewAndTitle(false, true);
            } else {
                defaultMessageRelLay.setVisibility(View.GONE);
            }
        } else {
            LocPriviledge priviledges = selectedLocationHeader.priviledges;

            // Users allowed to submit alerts get the admin section and a mass-notification title,
            // and the default message is turned off right away.
            if (priviledges.submitAlerts) {
                isDefaultMessageVisibale = false;
                dashboardTitleTxt.setText(getResources().getString(R.string.tv_mass_notification));
                adminViewLinLay.setVisibility(View.VISIBLE);
            }

            // For each action, the privilege flag decides whether the action is considered at all,
            // and the matching add-on flag on the location decides whether it is shown.
            if (priviledges.isReportCheckIn()) {
                checkInRelLay.setVisibility(selectedLocationHeader.addons.checkIn ? View.VISIBLE : View.GONE);
            }

            if (priviledges.submitReports) {
                tipsterRelLay.setVisibility(selectedLocationHeader.addons.tipster ? View.VISIBLE : View.GONE);
            }

            // Live video is shown at any position when the location allows it outside its
            // geofence. Otherwise the location's id must be in the geofence list, and the add-on
            // must still be on.
            if (priviledges.isReportLiveVideoIntel()) {
                if (selectedLocationHeader.isOutsideGeoLiveVideo()) {
                    liveVideoFrameLy.setVisibility(selectedLocationHeader.addons.livevideo ? View.VISIBLE : View.GONE);
                } else {
                    if (hasSelectedLocationInGeoFenceList(selectedLocationHeader.getLocationOrOrganizationId())) {
                        liveVideoFrameLy.setVisibility(selectedLocationHeader.addons.livevideo ? View.VISIBLE : View.GONE);
                    } else {
                        liveVideoFrameLy.setVisibility(View.GONE);
                    }
                }
            }

            if (priviledges.isSubmitNonEmergency()) {
                nonEmergencyRelLay.setVisibility(selectedLocationHeader.addons.nonEmergency ? View.VISIBLE : View.GONE);
            }

            // Emergency uses the same geofence rule as live video, but with the panic
            // outside-geofence flag and the emergency add-on.
            if (priviledges.isSubmitEmergency()) {
                if (selectedLocationHeader.isIs_outside_geo_panic()) {
                    emergencyRelLay.setVisibility(selectedLocationHeader.addons.emergency ? View.VISIBLE : View.GONE);
                } else {
                    if (hasSelectedLocationInGeoFenceList(selectedLocationHeader.getLocationOrOrganizationId())) {
                        emergencyRelLay.setVisibility(selectedLocationHeader.addons.emergency ? View.VISIBLE : View.GONE);
                    } else {

                        if (selectedLocationHeader.addons.emergency) {
                            rlBtnEmgGeoFenceOnly.setVisibility(View.GONE);
                        } else {
                            emergencyRelLay.setVisibility(View.GONE);
                        }

                    }
                }
            }

            // Staff assist follows the same geofence rule, using its own outside-geofence flag and
            // add-on.
            if (priviledges.isStaffAssist()) {
                if (selectedLocationHeader.isOutsideGeoPanicForStaffAssist()) {
                    staffAssistRelLay.setVisibility(selectedLocationHeader.addons.staffAssist ? View.VISIBLE : View.GONE);
                } else {
                    if (hasSelectedLocationInGeoFenceList(selectedLocationHeader.getLocationOrOrganizationId())) {
                        staffAssistRelLay.setVisibility(selectedLocationHeader.addons.staffAssist ? View.VISIBLE : View.GONE);
                    } else {
                        staffAssistRelLay.setVisibility(View.GONE);
                    }
                }
            }

            // Non-admin case: the default message stays on only if no action became visible.
            // Example: no privileges are set, so every action stays hidden, and the default
            // message shows while the title is hidden.
            if (isDefaultMessageVisibale) {
                if (emergencyRelLay.getVisibility() == View.VISIBLE
                        || nonEmergencyRelLay.getVisibility() == View.VISIBLE
                        || tipsterRelLay.getVisibility() == View.VISIBLE
                        || checkInRelLay.getVisibility() == View.VISIBLE
                        || liveVideoFrameLy.getVisibility() == View.VISIBLE
                        || staffAssistRelLay.getVisibility() == View.VISIBLE
                        || rlBtnEmgGeoFenceOnly.getVisibility() == View.VISIBLE) {
                    isDefaultMessageVisibale = false;
                    if (priviledges.submitAlerts) {
                        admin_below_line.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Admin case: the divider under the admin section is shown only when at least one
                // action is visible below it.
                if ((emergencyRelLay.getVisibility() == View.VISIBLE
                        || nonEmergencyRelLay.getVisibility() == View.VISIBLE
                        || tipsterRelLay.getVisibility() == View.VISIBLE
                        || checkInRelLay.getVisibility() == View.VISIBLE
                        || liveVideoFrameLy.getVisibility() == View.VISIBLE
                        || staffAssistRelLay.getVisibility() == View.VISIBLE) && priviledges.submitAlerts) {
                    admin_below_line.setVisibility(View.VISIBLE);
                }
            }
            // The title and the default message are always set to opposite states here.
            shouldShowDefaultViewAndTitle(isDefaultMessageVisibale, !isDefaultMessageVisibale);
        }
    }

    /**
     * Sets the title and the default-message visibility separately. The placeholder-location
     * branch uses this to hide the message and show the title.
     */
    private void shouldShowDefaultViewAndTitle(boolean isShow, boolean isShowTitle) {
        dashboardTitleTxt.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
        defaultMessageRelLay.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true only when the fine location permission is granted. Coarse permission alone
     * gives false, whether or not the device's location service is on.
     */
    private boolean hasLocationServiceEnabled(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Ignores every tap while the dropdown text is the "finding location" text, so no flow
        // starts before a location is known.
        if (locationDropDownTxt.getText().toString().equalsIgnoreCase(getResources().getString(R.string.finding_location)))
            return;
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.emergencyRelLay:
                // Emergency flow: first requires the fine location permission, and shows the
                // location-required dialog with code 3 if it is missing. Then it requires the
                // emergency privilege on the cached location.
                if (hasLocationServiceEnabled(getActivity())) {
                    if (selectedLocationHeader == null || !selectedLocationHeader.priviledges.isSubmitEmergency())
                        return;

                    // With the outside-geofence flag and the emergency add-on, the first tap for
                    // this location records its id, saves the user store, and shows the one-time
                    // warning. Taps after that go straight to the emergency incident screen.
                    if (selectedLocationHeader.isIs_outside_geo_panic() && selectedLocationHeader.addons.emergency) {
                        if (jUser.listOfIdsWarningMsgEmergency.contains(selectedLocationHeader.getLocationOrOrganizationId())) {
                            bundle.putSerializable("LOCATION_SELECTED", selectedLocationHeader);
                            navigateTo("EMERGENCY_INCIDENT_TYPE_SCREEN", bundle, false, false, false, getActivity());
                        } else {
                            jUser.listOfIdsWarningMsgEmergency.add(selectedLocationHeader.getLocationOrOrganizationId());
                            jUser.save(getActivity(), jUser);
                            showEmgStaffAssistWarningDialog(getActivity(), selectedLocationHeader, 3, bundle);
                        }
                    } else {
                        // Without the outside-geofence flag, the location must be in the geofence
                        // list. Otherwise the tap does nothing.
                        if (hasSelectedLocationInGeoFenceList(selectedLocationHeader.getLocationOrOrganizationId()) && selectedLocationHeader.addons.emergency) {
                            if (jUser.listOfIdsWarningMsgEmergency.contains(selectedLocationHeader.getLocationOrOrganizationId())) {
                                bundle.putSerializable("LOCATION_SELECTED", selectedLocationHeader);
                                navigateTo("EMERGENCY_INCIDENT_TYPE_SCREEN", bundle, false, false, false, getActivity());
                            } else {
                                jUser.listOfIdsWarningMsgEmergency.add(selectedLocationHeader.getLocationOrOrganizationId());
                                jUser.save(getActivity(), jUser);
                                showEmgStaffAssistWarningDialog(getActivity(), selectedLocationHeader, 3, bundle);
                            }
                        }
                    }
                } else {
                    showLocationServiceRequiredDialog(getActivity(), 3);
                }

                break;

            case R.id.liveVideoFrameLy:
                if (selectedLocationHeader == null || !selectedLocationHeader.priviledges.isReportLiveVideoIntel())
                    return;

                if (selectedLocationHeader.isOutsideGeoLiveVideo() && selectedLocationHeader.addons.livevideo) {
                    // Sets result code 2063 before opening the live video confirmation screen,
                    // using the same geofence rule as the live video visibility above.
                    setResultCode(2063);
                    bundle.putSerializable("LOCATION_SELECTED", selectedLocationHeader);
                    navigateTo("Live_Video_Confirmation_Activity", bundle, true, false, false, getActivity());
                } else {
                    if (hasSelectedLocationInGeoFenceList(selectedLocationHeader.getLocationOrOrganizationId()) && selectedLocationHeader.addons.livevideo) {
                        setResultCode(2063);
                        bundle.putSerializable("LOCATION_SELECTED", selectedLocationHeader);
                        navigateTo("Live_Video_Confirmation_Activity", bundle, true, false, false, getActivity());
                    }
                }
                break;

            case R.id.nonEmergencyRelLay:
                // Tipster and non-emergency both open the reminder dialog, with category 2 for
                // non-emergency and 1 for tipster. The dialog itself checks privileges and
                // add-ons.
                emergencyRemainderDialog(getActivity(), 2, selectedLocationHeader);
                break;

            case R.id.tipsterRelLay:
                emergencyRemainderDialog(getActivity(), 1, selectedLocationHeader);

                break;

            case R.id.staffAssistRelLay:
                // Staff assist mirrors the emergency flow, using its own warning-id list and code
                // 7 for the permission dialog and the warning.
                if (hasLocationServiceEnabled(getActivity())) {
                    if (selectedLocationHeader == null || !selectedLocationHeader.priviledges.isStaffAssist())
                        return;

                    if (selectedLocationHeader.isOutsideGeoPanicForStaffAssist() && selectedLocationHeader.addons.staffAssist) {
                        if (jUser.listOfIdsWarningMsgStaffassist.contains(selectedLocationHeader.getLocationOrOrganizationId())) {
                            bundle.putSerializable("LOCATION_SELECTED", selectedLocationHeader);
                            navigateTo("STAFF_ASSIST_INCIDENT_TYPE_SCREEN", bundle, false, false, false, getActivity());
                        } else {
                            jUser.listOfIdsWarningMsgStaffassist.add(selectedLocationHeader.getLocationOrOrganizationId());
                            jUser.save(getActivity(), jUser);
                            showEmgStaffAssistWarningDialog(getActivity(), selectedLocationHeader, 7, bundle);
                        }
                    } else {
                        if (hasSelectedLocationInGeoFenceList(selectedLocationHeader.getLocationOrOrganizationId()) && selectedLocationHeader.addons.staffAssist) {
                            if (jUser.listOfIdsWarningMsgStaffassist.contains(selectedLocationHeader.getLocationOrOrganizationId())) {
                                bundle.putSerializable("LOCATION_SELECTED", selectedLocationHeader);
                                navigateTo("STAFF_ASSIST_INCIDENT_TYPE_SCREEN", bundle, false, false, false, getActivity());
                            } else {
                                jUser.listOfIdsWarningMsgStaffassist.add(selectedLocationHeader.getLocationOrOrganizationId());
                                jUser.save(getActivity(), jUser);
                                showEmgStaffAssistWarningDialog(getActivity(), selectedLocationHeader, 7, bundle);
                            }
                        }
                    }
                } else {
                    showLocationServiceRequiredDialog(getActivity(), 7);
                }

                break;

            case R.id.rlBtnEmgGeoFenceOnly:
                // This view is hidden by every branch of fillLocationInfo, so this tap can only
                // happen if the view is shown from somewhere else.
                showEmgOutSideGeoFenceWarningDialog(getActivity());
                break;

            case R.id.locationNameLinLay:
                // Toggles the location popup and flips the dropdown arrow to match: 1 shows the up
                // arrow and 0 the down arrow.
                if (locationPopupRelLay.getVisibility() == View.VISIBLE) {
                    locationPopupRelLay.setVisibility(View.GONE);
                    changeArrow(0);
                } else {
                    locationPopupRelLay.setVisibility(View.VISIBLE);
                    changeArrow(1);
                }
                break;

            case R.id.shadowRelLay:
                locationPopupRelLay.setVisibility(View.GONE);
                changeArrow(0);
                break;

            case R.id.useMyCurrentLocationRelLay:
                // Going back to automatic location: turns off the panic-pressed and
                // manual-selection flags, clears the dashboard, shows the finding-location text,
                // and restarts location monitoring. The finding-location text also blocks taps
                // until a location arrives.
                if (getActivity() != null && (App) getActivity().getApplication() != null) {
                    ((App) getActivity().getApplication()).setPanicButtonPressed(false);
                }
                setManualLocationSelectionInAppClass(false);

                defaultMessageRelLay.setVisibility(View.GONE);
                inVisibleAllReportView();
                updateLocationDropDownUI(getResources().getString(R.string.finding_location));
                startLocationMonitoring();
                locationPopupRelLay.setVisibility(View.GONE);
                changeArrow(0);
                break;

            case R.id.chooseNewLocationRelLay:
                locationPopupRelLay.setVisibility(View.GONE);
                changeArrow(0);
                bundle.putString("COMINGFROM", "DASHBOARDSCREEN");
                // Sets result code 2014 before opening the subscribed-location list, marking the
                // dashboard as the caller.
                setResultCode(2014);
                navigateTo("SUBSCRIBEDLOCATIONSCREEN", bundle, true, false, false, getActivity());
                break;

            case R.id.safetyMapRel:
                locationPopupRelLay.setVisibility(View.GONE);
                changeArrow(0);
                // The safety map, contact and procedure taps all open the same content screen. The
                // header and content change per tap, and content is left out when no location is
                // cached.
                bundle.putString("HEADER", getResources().getString(R.string.safety_map));
                if (selectedLocationHeader != null) {
                    bundle.putString("CONTENT", selectedLocationHeader.getSafetymap());
                }
                navigateTo("SAFETYMAPSCREEN", bundle, false, false, false, getActivity());
                break;

            case R.id.contactInfoRel:
                locationPopupRelLay.setVisibility(View.GONE);
                changeArrow(0);
                bundle.putString("HEADER", getResources().getString(R.string.contact_info));
                if (selectedLocationHeader != null) {
                    bundle.putString("CONTENT", selectedLocationHeader.getLocationContacts());
                }
                navigateTo("SAFETYMAPSCREEN", bundle, false, false, false, getActivity());
                break;

            case R.id.emergencyProcedureRel:
                locationPopupRelLay.setVisibility(View.GONE);
                changeArrow(0);
                bundle.putString("HEADER", getResources().getString(R.string.std_operating_procedure));
                if (selectedLocationHeader != null) {
                    bundle.putString("CONTENT", selectedLocationHeader.getOperatingProcedure());
                }
                navigateTo("SAFETYMAPSCREEN", bundle, false, false, false, getActivity());
                break;

            case R.id.emergencyNoTxt:
                pushToCall(getResources().getString(R.string.emergency_no));// calls the emergency number directly.
                break;

            case R.id.emergencyDashFrameLay:
                // Org user: when the selected location belongs to the user's first organization,
                // the org-location screen opens without the multiple-location flag. Otherwise that
                // screen opens with the flag only when more than one location allows submitting
                // alerts. If neither applies, the incident type screen opens. An org user with an
                // empty organization list gets no action.
                if (jUser.isOrgUser()) { // this is to check whether logged in user is org.

                    if (jUser.userProfile.userDetail.organizationsRes != null && jUser.userProfile.userDetail.organizationsRes.size() > 0) {
                        LocationProfileRes orgLocationProfileRes = jUser.userProfile.userDetail.organizationsRes.get(0);
                        if (selectedLocationHeader != null && TextUtils.equals(selectedLocationHeader.getOrganizationId(), orgLocationProfileRes.getLocationOrOrganizationId())) {
                            navigateToOrgLocation(getResources().getString(R.string.str_emergency_alert), getResources().getString(R.string.category_emergency).toUpperCase(), false, selectedLocationHeader);
                            return;
                        } else {
                            if (checkIfUserHasSubmitAlertPermissionOnMoreThanOneLocation(selectedLocationHeader)) {
                                navigateToOrgLocation(getResources().getString(R.string.str_emergency_alert), getResources().getString(R.string.category_emergency).toUpperCase(), true, selectedLocationHeader);
                                return;
                            }
                        }
                        navigateToIncidentTypeScreen(getResources().getString(R.string.str_emergency_alert), getResources().getString(R.string.category_emergency).toUpperCase(), "", selectedLocationHeader);
                    }
                } else {
                    // Non-org user: only the multiple-location check decides between the
                    // org-location screen and the incident type screen.
                    if (checkIfUserHasSubmitAlertPermissionOnMoreThanOneLocation(selectedLocationHeader)) {
                        navigateToOrgLocation(getResources().getString(R.string.str_emergency_alert), getResources().getString(R.string.category_emergency).toUpperCase(), true, selectedLocationHeader);
                        return;
                    }
                    navigateToIncidentTypeScreen(getResources().getString(R.string.str_emergency_alert), getResources().getString(R.string.category_emergency).toUpperCase(), "", selectedLocationHeader);
                }
                break;
            case R.id.nonEmergencyDashFrameLay:
                // Same routing as the emergency dashboard tile, but with the non-emergency header
                // and category.
                if (jUser.isOrgUser()) { // this is to check whether logged in user is org.
                    if (jUser.userProfile.userDetail.organizationsRes != null && jUser.userProfile.userDetail.organizationsRes.size() > 0) {
                        LocationProfileRes orgLocationProfileRes = jUser.userProfile.userDetail.organizationsRes.get(0);
                        if (selectedLocationHeader != null && TextUtils.equals(selectedLocationHeader.getOrganizationId(), orgLocationProfileRes.getLocationOrOrganizationId())) {
                            navigateToOrgLocation(getResources().getString(R.string.tv_non_emergencys), getResources().getString(R.string.category_non_emergency).toUpperCase(), false, selectedLocationHeader);
                            return;
                        } else {
                            if (checkIfUserHasSubmitAlertPermissionOnMoreThanOneLocation(selectedLocationHeader)) {
                                navigateToOrgLocation(getResources().getString(R.string.tv_non_emergencys), getResources().getString(R.string.category_non_emergency).toUpperCase(), true, selectedLocationHeader);
                                return;
                            }
                        }
                        navigateToIncidentTypeScreen(getResources().getString(R.string.tv_non_emergencys), getResources().getString(R.string.category_non_emergency).toUpperCase(), "", selectedLocationHeader);
                    }
                } else {
                    if (checkIfUserHasSubmitAlertPermissionOnMoreThanOneLocation(selectedLocationHeader)) {
                        navigateToOrgLocation(getResources().getString(R.string.tv_non_emergencys), getResources().getString(R.string.category_non_emergency).toUpperCase(), true, selectedLocationHeader);
                        return;
                    }
                    navigateToIncidentTypeScreen(getResources().getString(R.string.tv_non_emergencys), getResources().getString(R.string.category_non_emergency).toUpperCase(), "", selectedLocationHeader);
                }
                break;
        }
    }// end of onClick.

    /**
     * Counts the user's locations that allow submitting alerts and whose organization id matches
     * the selected one, ignoring case. Returns true only for a count above one. Example: three
     * locations, two with alerts in the selected organization, gives a count of 2, so true. A null
     * selection or null organization id gives 0.
     */
    private boolean checkIfUserHasSubmitAlertPermissionOnMoreThanOneLocation(LocationProfileRes selectedLocationHeader) {
        boolean hasMultipleLocation = false;
        int submitAlertPermissionCount = 0;
        if (jUser.userProfile.userDetail.locationProfileRes != null && jUser.userProfile.userDetail.locationProfileRes.size() > 0) {
            List<LocationProfileRes> listOfLocationres = jUser.userProfile.userDetail.locationProfileRes;
            for (LocationProfileRes item : listOfLocationres) {
                if (item.priviledges.submitAlerts) {
                    // Compares organization ids without case. A selected location without an
                    // organization id matches nothing.
                    if (selectedLocationHeader != null && selectedLocationHeader.getOrganizationId() != null && selectedLocationHeader.getOrganizationId().equalsIgnoreCase(item.getOrganizationId())) {
                        submitAlertPermissionCount++;
                    }
                }
            }

        }
        if (submitAlertPermissionCount > 1) hasMultipleLocation = true;
        return hasMultipleLocation;
    }

    private void navigateToIncidentTypeScreen(String header, String notificationType, String TagLine, LocationProfileRes selectedLocation) {
        Bundle bundle = new Bundle();
        bundle.putString("HEADER", header);
        bundle.putString("NOTIFICATION_TYPE", notificationType);
        bundle.putSerializable("SELECTED_LOCATION", selectedLocation);

        // Stores the single chosen location on the application as the alert target list before
        // navigating. The location must not be null, because its name and id are read right after.
        ArrayList<LocationProfileRes> selectedLocations = new ArrayList<>();
        selectedLocations.add(selectedLocation);
        applicationInstant.setSelectedLocationsForAlert(selectedLocations);
        bundle.putString("LOCATIONNAME", selectedLocation.getName());
        bundle.putString("LOCATION_ID", selectedLocation.getLocationOrOrganizationId());
        // The organization-id extra carries the TagLine argument, which every caller in this class
        // passes as an empty string.
        bundle.putString("ORGANIZATION_ID", TagLine);
        bundle.putString("COMINGFROM", "REPORTFRAGMENT");
        bundle.putInt("INCIDENT_TYPE", 2);
        // Callers pass the category text upper-cased, so the comparison ignores case. Emergency
        // maps to category 3 and non-emergency to 2. Any other text adds no category extra.
        if (notificationType.equalsIgnoreCase(getResources().getString(R.string.category_emergency))) {
            bundle.putInt("INCIDENT_CATEGOERY", 3);
        } else {
            if (notificationType.equalsIgnoreCase(getResources().getString(R.string.category_non_emergency)))
                bundle.putInt("INCIDENT_CATEGOERY", 2);
        }
        navigateTo("INCIDENTTYPESCREEN", bundle, false, false, false, getActivity());
    }// end of navigateToIncidentTypeScreen.


    private void navigateToOrgLocation(String header, String notificationType, boolean isOrganizationAdminOnMultipleLocationWithSubmitAlert, LocationProfileRes selectedLocation) {
        Bundle bundle = new Bundle();
        bundle.putString("HEADER", header);
        bundle.putString("NOTIFICATION_TYPE", notificationType);
        // Adds an explicit null geofence extra, together with the flag for multiple locations that
        // allow submitting alerts.
        bundle.putSerializable("INCIDENT_GEOFENCE", null);
        bundle.putSerializable("SELECTED_LOCATION", selectedLocation);
        bundle.putBoolean("IS_ADMIN_ON_MULTIPLE_LOCATION_WITH_SUBMIT_ALERT", isOrganizationAdminOnMultipleLocationWithSubmitAlert);
        bundle.putString("COMINGFROM", "REPORTFRAGMENT");
        ArrayList<LocationProfileRes> selectedLocations = new ArrayList<>();
        selectedLocations.add(selectedLocation);
        applicationInstant.setSelectedLocationsForAlert(selectedLocations);
        navigateTo("SELECTORGLOCATIONSCREEN", bundle, false, false, false, getActivity());
    }


    /**
     * 0 shows the down arrow and 1 shows the up arrow; any other value leaves the icon as it is.
     * The bitmap is cleared before the new resource is set.
     */
    public void changeArrow(int value) {
        switch (value) {
            case 0: // bottom arrow

                ((ImageView) view.findViewById(R.id.locationDropDownIcon)).setImageBitmap(null);
                ((ImageView) view.findViewById(R.id.locationDropDownIcon)).setImageResource(R.drawable.ic_bottom_arrow_w);

                break;

            case 1: // up arrow

                ((ImageView) view.findViewById(R.id.locationDropDownIcon)).setImageBitmap(null);
                ((ImageView) view.findViewById(R.id.locationDropDownIcon)).setImageResource(R.drawable.ic_up_arrow);

                break;
        }
    }

    @Override
    public void onNegativeAlertDialogRespond(String message, DialogModel model) {

    }

    @Override
    public void onNeutralAlertDialogRespond(String message, DialogModel model) {

    }

    @Override
    public void onPositiveAlertDialogRespond(String message, DialogModel model) {
        // Only the "Location" answer is handled: it opens this app's system settings page in a new
        // task so the user can grant the location permission.
        if (TextUtils.equals(message, "Location")) {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getActivity().getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void callPermissionAllow() {

    }

    @Override
    public void callPermissionDeny() {

    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce data, String TAG) {

    }

    @Override
    public void onAPIFailure(Object data) {

    }

    /**
     * Clears the logo and shows the given text as both the text and the tag. The default message
     * is hidden so a status such as finding-location shows on an empty dashboard.
     */
    public void updateLocationDropDownUI(String text) {
        locationIconImg.setImageDrawable(null);
        locationIconImg.setImageBitmap(null);
        locationDropDownTxt.setText(text);
        locationDropDownTxt.setTag(text);
        defaultMessageRelLay.setVisibility(View.GONE);
    }

    /**
     * Shows a reminder before a tip or non-emergency report. Category 1 is the tip and category 2
     * the non-emergency report. It also records that category on the application. The context must
     * be an Activity, and the dialog only shows while that activity is not finishing and this
     * fragment is visible.
     */
    public final void emergencyRemainderDialog(Context context, int categoryID, LocationProfileRes selectedLocation) {
        try {
            final Dialog dialog = new Dialog(context);
            Bundle bundle = new Bundle();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.custom_emergency_remainder);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            TextView contentTxtview = (TextView) dialog.findViewById(R.id.contentTxtview);
            if (categoryID == 1) {
                if (applicationInstant != null) {
                    applicationInstant.setSelectedIntelCategory(1);
                }
                contentTxtview.setText(getResources().getString(R.string.emergency_rem_content));
            } else if (categoryID == 2) {
                if (applicationInstant != null) {
                    applicationInstant.setSelectedIntelCategory(2);
                }
                contentTxtview.setText(getResources().getString(R.string.non_emergency_helper_text));
            }

            // OK dismisses the dialog and sets result code 2023 before any check. It then
            // navigates only when the privilege and add-on for the category both allow it. An
            // unknown location goes to the location confirmation screen, and any other location
            // goes to the pre-confirmation screen.
            dialog.findViewById(R.id.okBtn).setOnClickListener(v -> {
                dialog.dismiss();
                setResultCode(2023);
                if (selectedLocation == null) {
                    return;
                }
                LocPriviledge priviledges = selectedLocation.priviledges;

                if (categoryID == 1) {
                    if (priviledges.submitReports) {
                        if (selectedLocation.addons.tipster) {
                            bundle.putString("COMINGFROM", "REPORTFRAGMENT");
                            bundle.putInt("INCIDENT_TYPE", 1);
                            if (applicationInstant != null) {
                                applicationInstant.setSelectedLocationForTipNonEmg(selectedLocation);
                            }
                            if (selectedLocation != null && TextUtils.equals(selectedLocation.getLocationOrOrganizationId(), "Unknown Location")) {
                                navigateTo("TIP_NON_EMG_LOCATION_CONFIRM_SCREEN", bundle, true, false, false, getActivity());
                            } else {
                                navigateTo("TIP_NON_EMG_LOCATION_PRE_CONFIRM_SCREEN", bundle, true, false, false, getActivity());
                            }
                        }
                    }
                }

                if (categoryID == 2) {
                    if (priviledges.isSubmitNonEmergency()) {
                        if (selectedLocation.addons.nonEmergency) {
                            bundle.putString("COMINGFROM", "REPORTFRAGMENT");
                            bundle.putInt("INCIDENT_TYPE", 1);
                            if (applicationInstant != null) {
                                applicationInstant.setSelectedLocationForTipNonEmg(selectedLocation);
                            }
                            if (selectedLocation != null && TextUtils.equals(selectedLocation.getLocationOrOrganizationId(), "Unknown Location")) {
                                navigateTo("TIP_NON_EMG_LOCATION_CONFIRM_SCREEN", bundle, true, false, false, getActivity());
                            } else {
                                navigateTo("TIP_NON_EMG_LOCATION_PRE_CONFIRM_SCREEN", bundle, true, false, false, getActivity());
                            }
                        }
                    }
                }

            });

            // Any exception while building or showing the dialog, such as a non-Activity context
            // failing the cast, is caught here, and no dialog appears.
            if (!((Activity) context).isFinishing() && isVisible())
                dialog.show();
        } catch (Exception ex) {
        }
    }// end of emergencyRemainderDialog method.


    /**
     * show emg warning msg.
     *
     * @param context
     * @param selectedLocationHeader
     * @param incidentType
     * @param bundle
     */

    public void showEmgStaffAssistWarningDialog(Context context, LocationProfileRes selectedLocationHeader, int incidentType, Bundle bundle) {
        // The warning cannot be cancelled or closed by tapping outside, so the user must press OK.
        // OK then opens the emergency screen for type 3 or the staff-assist screen for type 7,
        // adding the location to the caller's bundle. Any other type only dismisses the dialog.
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.emg_satffassist_warning_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            dialog.findViewById(R.id.btnOk).setOnClickListener(v -> {
                dialog.dismiss();
                if (incidentType == 3) {
                    bundle.putSerializable("LOCATION_SELECTED", selectedLocationHeader);
                    navigateTo("EMERGENCY_INCIDENT_TYPE_SCREEN", bundle, false, false, false, getActivity());
                } else if (incidentType == 7) {
                    bundle.putSerializable("LOCATION_SELECTED", selectedLocationHeader);
                    navigateTo("STAFF_ASSIST_INCIDENT_TYPE_SCREEN", bundle, false, false, false, getActivity());
                }
            });
            if (!((Activity) context).isFinishing() && isVisible()) dialog.show();
        } catch (Exception ex) {
        }
    }// end of emg staff assist warning

    /**
     * emg button outSide door geo fence error msg.
     *
     * @param context
     */
    public void showEmgOutSideGeoFenceWarningDialog(Context context) {
        // Shows a dialog that cannot be cancelled and whose only button dismisses it. It is shown
        // under the same conditions as the other dialogs.
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.emg_outside_geofence_warning_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            dialog.findViewById(R.id.btnOk).setOnClickListener(v -> dialog.dismiss());
            if (!((Activity) context).isFinishing() && isVisible()) dialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * test geo fence.
     *
     * @param context
     */
    public void testGeoFenceLocationCode(Context context) {
        // Runs the geofence check from either the device's last known position or hand-typed
        // coordinates.
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.test_dialog_for_geo_location);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }

            EditText editextLatitude = (EditText) dialog.findViewById(R.id.latitude);
            EditText editextLongitude = (EditText) dialog.findViewById(R.id.longitude);

            // The GPS path dismisses the dialog first. It needs either fine or coarse permission
            // and returns silently without both. It runs the check only when a last known location
            // exists.
            dialog.findViewById(R.id.txtBtnGps).setOnClickListener(v -> {
                dialog.dismiss();
                if (getActivity() == null)
                    return;

                int getHasProperPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
                int getHasCoursePermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
                if ((getHasProperPermission != PackageManager.PERMISSION_GRANTED)
                        && (getHasCoursePermission != PackageManager.PERMISSION_GRANTED)) {
                    return;
                }
                FusedLocationProviderClient fusedLocationProviderClient_ = LocationServices.getFusedLocationProviderClient(getActivity());
                fusedLocationProviderClient_
                        .getLastLocation()
                        .addOnSuccessListener(new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                if (location != null) {
                                    geoFenceTestFunction(location.getLatitude(), location.getLongitude());
                                }
                            }
                        });
            });
            // The typed path returns with the dialog still open when either field is empty.
            // Otherwise it parses both fields as doubles, runs the check, and then dismisses the
            // dialog.
            dialog.findViewById(R.id.txtBtnFake).setOnClickListener(v -> {
                String lat = editextLatitude.getText().toString();
                String lng = editextLongitude.getText().toString();
                if (lat.isEmpty() || lng.isEmpty()) return;
                geoFenceTestFunction(Double.parseDouble(lat), Double.parseDouble(lng));
                dialog.dismiss();
            });

            if (!((Activity) context).isFinishing() && isVisible())
                dialog.show();
        } catch (Exception ex) {
        }
    }


}// end of ReportFragment class.
