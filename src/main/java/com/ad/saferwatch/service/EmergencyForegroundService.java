/*
 * Runs as a foreground service that keeps reporting the device location to the server while an
 * emergency or staff-assist incident is open. onCreate creates a partial wake lock, starts
 * GetLocation, posts the repeating runnableCode and calls startForeground with a notification.
 * Both locationUpdated and the timer call sendUserLocation, which posts the stored coordinates.
 * hasStaffAssistActive is set from each start intent and selects which incident id is sent, which
 * stored details are updated and which cancel routine runs. When the server reports a cancel or an
 * auto-logout, that routine clears stored state, broadcasts the change and sends this service an
 * action.stopforeground intent, which stops updates and then the service.
 */
package com.ad.saferwatch.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.activity.ReportedEmergencyActivity;
import com.ad.saferwatch.activity.SubmitTip;
import com.ad.saferwatch.listener.LocationListener;
import com.ad.saferwatch.models.CurrentLocationDetail;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.IntelFeeds;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.GetLocation;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.JUtils;
import com.ad.saferwatch.utils.LocationUtil;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;
import com.ad.saferwatch.webservice.WebServiceCallBack;
import com.ad.saferwatch.webservice.WebServiceManager;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.LocationResult;
import com.google.gson.Gson;

public class EmergencyForegroundService extends Service implements LocationListener {

    private static final String TAG = EmergencyForegroundService.class.getSimpleName();
    private static final String LOG_TAG = "EmergencyService";
    /**
     * Shared user store from JUser.getInstance; it holds the last reported coordinates and both
     * incident ids, and each change made here is written back with save.
     */
    private JUser jUser;
    /**
     * Created on the first start and reused afterwards; the stop path checks it for null before
     * removing updates.
     */
    private GetLocation getLocation;
    /**
     * Created when Android constructs the service on the main thread, so runnableCode runs on the
     * main looper.
     */
    Handler handler = new Handler();
    /**
     * Keeps the CPU running while the screen is off; sendUserLocation acquires it with a timeout
     * and onDestroy releases it if it is still held.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * When true, the staff-assist path (intel id, stored details, broadcasts, cancel routine) is
     * used instead of the emergency path; it is refreshed from every non-null start intent.
     */
    private boolean hasStaffAssistActive;


    public EmergencyForegroundService() {
    }


    @Override
    public void onCreate() {
        super.onCreate();
        jUser = JUser.getInstance(getApplicationContext());
        PowerManager powerManager = (PowerManager) getSystemService(Service.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
        // Because this runs from onCreate it happens once per service instance; later
        // startForegroundService calls on a running instance only reach onStartCommand.
        showNotficationAndStartService();

    }


    /**
     * Tears down in reverse order of the start: stop location updates, cancel the pending
     * runnableCode tick so no further sends are scheduled, remove the notification with
     * stopForeground(true), then stopSelf, which leads to onDestroy.
     */
    private void stopNotifcationShowingAndStopService() {
        Log.i(LOG_TAG, "Received Stop Foreground Intent");
        if (getLocation != null)
            getLocation.removeLocationUpdate();
        handler.removeCallbacks(runnableCode);
        stopForeground(true);
        stopSelf();
    }

    private void showNotficationAndStartService() {
        Log.i(LOG_TAG, "Received Start Foreground Intent ");

        if (getLocation != null) {
            getLocation.displayLocationSettingsRequest();
        } else {
            // One GetLocation per instance; its results reach this service through the
            // LocationListener methods below.
            getLocation = new GetLocation(this, 15000L, 15000L, 0, this);
            getLocation.displayLocationSettingsRequest();
        }

        // post rather than postDelayed, so the first location send happens on the next main-loop
        // turn, after which the runnable reschedules itself.
        handler.post(runnableCode);


        // Opens the app's launch activity when the package has one, otherwise
        // ReportedEmergencyActivity; the COMINGFROM=NOTIFICATION extra is added for the opened
        // activity.
        Intent notificationIntent = null;
        try {
            if (getPackageManager().getLaunchIntentForPackage(getPackageName()) != null) {
                notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            } else {
                notificationIntent = new Intent(this, ReportedEmergencyActivity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("COMINGFROM", "NOTIFICATION");
        // The request code comes from JUtils.getUniqueRandomValue, and FLAG_UPDATE_CURRENT
        // replaces the extras of any matching PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), JUtils.getUniqueRandomValue(),
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The channel id is random as well, so on Android O and later each start registers a new
        // high-importance channel; the builder must use this same id or the notification is not
        // shown.
        String NOTIFICATION_CHANNEL_ID = "" + JUtils.getUniqueRandomValue();
        String channelName = TAG;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        // Create the channel for the notification
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel chan =
                    new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(chan);
        }

        notificationBuilder.setContentText(getResources().getString(R.string.using_location))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher);

        notificationBuilder.setContentIntent(pendingIntent);
        Notification mNotification = notificationBuilder.build();

        // On Android O and later, startForeground must follow a startForegroundService call
        // promptly; calling it from onCreate covers the first start.
        startForeground(101010, mNotification);

    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Clears emergency state in a fixed order: reset and save the stored incident and address,
     * clear the preferences and the report-screen flag, reset the shared SubmitTip model,
     * broadcast ACTION_EMERGENCY_CANCELED, then send this service a stop intent. The stop goes
     * through onStartCommand rather than stopping directly, and staff-assist state is left as it
     * is.
     */
    private void performActionOnEmergencyCanceled() {
        jUser.setEmergencyIncident(new Incidents());
        jUser.setEmergencyLastIncidentAddressOnUpdateEmg(null);
        jUser.save(getApplicationContext(), jUser);
        SharedPrefUtility.getInstance(getApplicationContext()).putPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 0);
        App application = ((App) getApplication());
        if (application != null) {
            application.setManuallySelectedLocationOnReportScreen(false);
        }
        SharedPrefUtility.getInstance(getApplicationContext()).putPreferenceValue("IS_IN_EMERGENCY", false);
        SubmitTip.emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
        SharedPrefUtility.getInstance(getApplicationContext()).putPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", true);
        Intent intent = new Intent("com.ad.saferwatch.ACTION_EMERGENCY_CANCELED");
        getApplicationContext().sendBroadcast(intent);

        Intent intent1 = new Intent(EmergencyForegroundService.this, EmergencyForegroundService.class);
        intent1.setAction("action.stopforeground");
        ContextCompat.startForegroundService(EmergencyForegroundService.this, intent1);
    }

    /**
     * Staff-assist counterpart of performActionOnEmergencyCanceled; it also sets
     * COMPUTE_GEOFENCE_LOCATION to true, and any exception is caught and printed.
     */
    public void performActionOnStaffAssistCanceled() {
        try {
            jUser.setStaffAssistIncident(new Incidents());
            jUser.setStaffAssistLastIncidentAddressOnUpdateEmg(null);
            jUser.save(this, jUser);
            SharedPrefUtility.getInstance(this).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", true);
            SharedPrefUtility.getInstance(this).putPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", true);
            SharedPrefUtility.getInstance(this).putPreferenceValue("IS_IN_STAFF_ASSIST", false);
            SharedPrefUtility.getInstance(getApplicationContext()).putPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 0);
            SubmitTip.emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
            Intent intent = new Intent("com.ad.saferwatch.ACTION_STAFF_ASSIST_CANCELED");
            getApplicationContext().sendBroadcast(intent);

            Intent intent1 = new Intent(this, EmergencyForegroundService.class);
            intent1.setAction("action.stopforeground");
            ContextCompat.startForegroundService(this, intent1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Read before the action check, so the stop intents built by the cancel routines,
            // which carry no such extra, also reset the flag to false.
            hasStaffAssistActive = intent.getBooleanExtra("KEY_HAS_STAFF_ASSIST_ACTIVE", false);
            // The first test is implied by the second: only action.stopforeground stops the
            // service, and any other action, including action.startforeground, just updates the
            // flag.
            if (!"action.startforeground".equals(intent.getAction())
                    && "action.stopforeground".equals(intent.getAction())) {
                stopNotifcationShowingAndStopService();
            }
        }
        // START_STICKY asks Android to recreate the service after it is killed; that restart may
        // deliver a null intent, which skips the block above.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases only while held, since the timed acquire may already have expired.
        if (wakeLock.isHeld()) {
            try {
                wakeLock.release();
            } catch (Throwable th) {
                // ignoring this exception, probably wakeLock was already released
            }
        }
        // Cancels the next pending tick so the loop does not outlive the service.
        handler.removeCallbacks(runnableCode);
    }

    @Override
    public void locationUpdated(LocationResult locationResult) {
        Log.i(LOG_TAG, "locationUpdated" + locationResult.getLastLocation().getLatitude());
        // Stored coordinates of exactly 0,0 are treated as no fix yet, so the first update is
        // stored and sent at once.
        if (jUser.getCurrentLatitude() == 0 && jUser.getCurrentLongitude() == 0) {
            jUser.setLatLngAndTime(getApplicationContext(), locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude(), locationResult.getLastLocation().getTime(), jUser);
            sendUserLocation();

        } else {
            // Later fixes count only when more than 5 m from the stored point, since distanceTo
            // returns metres. A 3 m jitter is ignored and leaves the stored point unchanged, so
            // small moves in one direction are measured from that same point until the total
            // passes 5 m.
            double currentDistanceBetweenOldAndlatestLatLng = distanceBetweenLatLng(jUser.getCurrentLatitude(), jUser.getCurrentLongitude(), locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude());
            if (currentDistanceBetweenOldAndlatestLatLng > 5) {
                jUser.setLatLngAndTime(getApplicationContext(), locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude(), locationResult.getLastLocation().getTime(), jUser);
                sendUserLocation();
            }
        }
    }

    @Override
    public void requestForLocationPermission() {
        Intent intent = new Intent("com.ad.saferwatch.ACTION_REQUEST_FOR_LOCATION_PERMISSION");
        getApplicationContext().sendBroadcast(intent);
    }

    @Override
    public void locationServiceNotSatisfied(ApiException exception) {
        Intent intent = new Intent("com.ad.saferwatch.ACTION_LOCATION_SERVICE_NOT_SATISFIED");
        // The exception is stored in StaticConstant before the broadcast, so a receiver can read
        // it when it handles the intent.
        StaticConstant.exception = exception;
        getApplicationContext().sendBroadcast(intent);
    }

    @Override
    public void locationPermAllow() {

    }

    /**
     * Builds two Location objects with an empty provider name only to call distanceTo; the result
     * is in metres as a float.
     */
    public float distanceBetweenLatLng(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        Location startLocation = new Location("");
        startLocation.setLatitude(startLatitude);
        startLocation.setLongitude(startLongitude);

        Location endLocation = new Location("");
        endLocation.setLatitude(endLatitude);
        endLocation.setLongitude(endLongitude);
        return startLocation.distanceTo(endLocation);

    }


    // Sends the location repeatedly: every 10 s while the app is in background, otherwise every 30 s
    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            sendUserLocation();
            // If the application object is missing, the loop falls back to the 30 s interval.
            App application = ((App) EmergencyForegroundService.this.getApplicationContext());
            if (application != null) {
                if (application.isAppInBackGround()) {
                    handler.postDelayed(this, 10000);
                } else {
                    handler.postDelayed(this, 30000);
                }
            } else {
                handler.postDelayed(this, 30000);

            }

        }
    };

    private void sendUserLocation() {
        // Each send renews the partial wake lock for 15 * 60 * 1000 = 900000 ms, which is 15
        // minutes.
        if (wakeLock != null)
            wakeLock.acquire(15 * 60 * 1000L);
        SubmitTipsterModel reportIncidentsDataModel = new SubmitTipsterModel();
        // Reports against the staff-assist or emergency intel id stored in jUser, chosen by
        // hasStaffAssistActive.
        if (hasStaffAssistActive) {
            reportIncidentsDataModel.intel_id = jUser.getStaffAssistIntelId();
        } else {
            reportIncidentsDataModel.intel_id = jUser.getEmergencyIntelId();
        }
        // Uses the stored coordinates rather than a fresh fix, so a timer tick resends the last
        // point kept by locationUpdated.
        reportIncidentsDataModel.submitter_location = prepareSubmitterOrIncidentLocation(LocationUtil.getLocationDetailByLatLong(this, jUser.getCurrentLatitude(), jUser.getCurrentLongitude()));

        reportIncidentsDataModel.device_type = jUser.getDeviceType();
        reportIncidentsDataModel.device_os = jUser.getDeviceOs();
        reportIncidentsDataModel.device_id = jUser.getDeviceMacAddress();
        reportIncidentsDataModel.device_model = jUser.getDeviceName();
        reportIncidentsDataModel.app_version = "4.3.0";

        // Without a connection nothing is queued; this send is dropped and the next tick tries
        // again.
        if (Utility.checkInternetConnection(this)) {
            Utility.writeLogFileToDevice(getApplicationContext(), "Location Monitoring ");
            WebServiceManager.post(this, "submitcurrentlocation", reportIncidentsDataModel, new WebServiceCallBack() {
                @Override
                public void onSuccess(ServerResponce response, String successMsg, Object returnResult) {
                    Utility.writeLogFileToDevice(getApplicationContext(), "Location Monitoring onSuccess");
                    if (response != null) {
                        if (response.isSuccess()) {
                            // On success the response's IntelFeeds are stored as JSON under the
                            // active incident type, saved, and announced with the matching
                            // status-update broadcast.
                            IntelFeeds intelFeedsResponse = APIClient.getGsonAsConvert().fromJson(response.jsonString, IntelFeeds.class);
                            if (hasStaffAssistActive) {
                                jUser.setStaffAssistDetails(new Gson().toJson(intelFeedsResponse.getIntelFeeds()));
                                jUser.save(getApplicationContext(), jUser);
                                Intent intent = new Intent("com.ad.saferwatch.ACTION_STAFF_ASSIST_STATUS_UPDATE");
                                getApplicationContext().sendBroadcast(intent);
                            } else {
                                jUser.setEmergencyDetails(new Gson().toJson(intelFeedsResponse.getIntelFeeds()));
                                jUser.save(getApplicationContext(), jUser);
                                Intent intent = new Intent("com.ad.saferwatch.ACTION_EMERGENCY_STATUS_UPDATE");
                                getApplicationContext().sendBroadcast(intent);
                            }

                        } else {
                            // A failed response triggers local cleanup only when it asks for
                            // auto-logout or reports the incident canceled; any other failure,
                            // like onFailure, is only logged, and the loop keeps running.
                            if (response.autoLogout()) {
                                if (hasStaffAssistActive) {
                                    performActionOnStaffAssistCanceled();
                                } else {
                                    performActionOnEmergencyCanceled();
                                }
                            } else if (response.isEmergencyCanceled()) {
                                if (hasStaffAssistActive) {
                                    performActionOnStaffAssistCanceled();
                                } else {
                                    performActionOnEmergencyCanceled();
                                }
                            }
                        }

                    }

                }

                @Override
                public void onFailure(Object returnResult, String errorMsg) {

                    Utility.writeLogFileToDevice(getApplicationContext(), "Location Monitoring onFailure");
                }
            });
        } else {
            Utility.writeLogFileToDevice(getApplicationContext(), "Location Monitoring internet off");
            // SHOW_NETWORK_ERROR_SCREEN is cleared before the broadcast, so offline ticks send
            // ACTION_NETWORK_ERROR_ON_EMERGENCY only once; this class never sets it back to true.
            if (SharedPrefUtility.getInstance(this).getPreferenceValue("SHOW_NETWORK_ERROR_SCREEN", true)) {
                SharedPrefUtility.getInstance(this).putPreferenceValue("SHOW_NETWORK_ERROR_SCREEN", false);
                Intent intent = new Intent("com.ad.saferwatch.ACTION_NETWORK_ERROR_ON_EMERGENCY");
                getApplicationContext().sendBroadcast(intent);
            }
        }
    }

    /**
     * Copies a location detail into the UserGeofence shape the request uses; radius is never set
     * here and stays 0.
     */
    private UserGeofence prepareSubmitterOrIncidentLocation(CurrentLocationDetail currentLocationDetail) {
        UserGeofence myReportLocationDataModal = new UserGeofence();
        // A null detail yields an empty geofence (address "", coordinates 0.0) rather than null,
        // so the request still carries a submitter_location object.
        if (currentLocationDetail == null) {
            return myReportLocationDataModal;
        }

        // Utility removes the country from the address text before it is stored; the country is
        // still sent in its own field.
        myReportLocationDataModal.setAddress(Utility.removeCountryFromaddress(currentLocationDetail.address, currentLocationDetail.country));
        myReportLocationDataModal.setLatitude(currentLocationDetail.getCurrentLatitude());
        myReportLocationDataModal.setLongitude(currentLocationDetail.getCurrrentLongitude());
        myReportLocationDataModal.setCity(currentLocationDetail.city);
        myReportLocationDataModal.setPin(currentLocationDetail.postalCode);
        myReportLocationDataModal.setCountry(currentLocationDetail.country);
        myReportLocationDataModal.setState(currentLocationDetail.state);
        return myReportLocationDataModal;
    }
}
