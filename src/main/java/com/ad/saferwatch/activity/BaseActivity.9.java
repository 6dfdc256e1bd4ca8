package com.ad.saferwatch.activity;
import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.listener.LocationListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.models.MediaFileDetail;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.HeadQuarterResponce;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements LocationListener {

    private App applicationInstant;
    private HashSet<String> newGeofenceLocation = new HashSet<>();
    private HashSet<String> oldGeofenceLocation = new HashSet<>();
    public JUser jUser;
    private HashSet<String> geoFenceLocationList;

    private DatabaseHelper database;

    /**
     * Builds one geofence sync request from the pending sets. IDs are joined with commas in
     * HashSet iteration order, so the order in each list is not fixed between runs.
     */
    public PostRequestModel createRequestForSubScribeGeoLocation() {
        String databaseSaveUnsubscriveLocIds = "";
        String databaseSaveSubscriveLocIds = "";

        if (getNewGeofenceLocation().size() > 0) {
            for (String newSubscribeeLocationId : getNewGeofenceLocation()) {
                databaseSaveSubscriveLocIds = databaseSaveSubscriveLocIds + (TextUtils.isEmpty(databaseSaveSubscriveLocIds) ? "" : ",") + newSubscribeeLocationId;
            }
        }

        // Unsubscribe IDs come from two sources, the removed-geofence set and the global disabled
        // list, and are merged into one comma-separated string.
        if (getOldGeofenceLocation().size() > 0) {
            for (String oldSubscribeeLocationId : getOldGeofenceLocation()) {
                databaseSaveUnsubscriveLocIds = databaseSaveUnsubscriveLocIds + (TextUtils.isEmpty(databaseSaveUnsubscriveLocIds) ? "" : ",") + oldSubscribeeLocationId;
            }
        }

        // StaticConstant.disableLocationIds is read but never cleared here, so its IDs are sent
        // again on every call.
        if (StaticConstant.disableLocationIds.size() > 0) {
            for (String newSubscribeeLocationId : StaticConstant.disableLocationIds) {
                databaseSaveUnsubscriveLocIds = databaseSaveUnsubscriveLocIds + (TextUtils.isEmpty(databaseSaveUnsubscriveLocIds) ? "" : ",") + newSubscribeeLocationId;
            }
        }

        // The pending sets are cleared once the strings are built. If the request fails, those
        // changes are not queued again by this class.
        getNewGeofenceLocation().clear();
        getOldGeofenceLocation().clear();

        PostRequestModel requestModel = new PostRequestModel();
        requestModel.subscribe_loc_ids = databaseSaveSubscriveLocIds;
        requestModel.geofence = true;
        requestModel.add_delay = false;
        requestModel.unsubscribe_loc_ids = databaseSaveUnsubscriveLocIds;

        return requestModel;
    }

    /**
     * The argument must be the PostRequestModel that was sent; any other type throws
     * ClassCastException. Subscribes run before unsubscribes, so an ID present in both lists ends
     * up with flag 0 and is removed from jUser.
     */
    public void updateDbAndJuser(Object responseObject) {
        PostRequestModel requestModel = (PostRequestModel) responseObject;
        if (!TextUtils.isEmpty(requestModel.subscribe_loc_ids)) {
            // Splitting "12,15" gives ["12","15"]. An empty string is skipped by the check above,
            // so no blank ID reaches the database.
            List<String> newGeofenceLocation = new ArrayList<>(Arrays.asList(requestModel.subscribe_loc_ids.split(",")));
            for (String locsId : newGeofenceLocation) {
                database.updateLocationAsGeofenceLocation(locsId, 1);

                // Creates the set lazily so the first subscribed ID is not lost when the user has
                // no geofence set yet.
                if (jUser.geofenceLocations != null) {
                    jUser.geofenceLocations.add(locsId);
                } else {
                    jUser.geofenceLocations = new HashSet<>();
                    jUser.geofenceLocations.add(locsId);
                }
            }
        }

        if (!TextUtils.isEmpty(requestModel.unsubscribe_loc_ids)) {
            List<String> oldGeofenceLocation = new ArrayList<>(Arrays.asList(requestModel.unsubscribe_loc_ids.split(",")));
            for (String locsId : oldGeofenceLocation) {
                database.updateLocationAsGeofenceLocation(locsId, 0);
                // Removal only runs on a non-empty set. An unsubscribe for an unknown ID still
                // sets the database flag to 0.
                if (jUser.geofenceLocations != null && jUser.geofenceLocations.size() > 0) {
                    jUser.geofenceLocations.remove(locsId);
                }
            }
        }

        // Saved once after both loops, so the stored user reflects subscribes and unsubscribes
        // together.
        jUser.save(BaseActivity.this, jUser);
    }

    public HashSet<String> getNewGeofenceLocation() {
        return newGeofenceLocation;
    }

    public HashSet<String> getOldGeofenceLocation() {
        return oldGeofenceLocation;
    }

    public void geofenceLocationExist(LocationProfileRes selectedLocationRes) {

    }

    public void geofenceLocationNotExist() {

    }

    public void setGeoFenceLocationList(HashSet<String> geoFenceLocationList) {
        this.geoFenceLocationList = geoFenceLocationList;
    }

    public HashSet<String> getGeoFenceLocationList() {
        return geoFenceLocationList;
    }

    public void doLanguageTranslation(String apiLanguageCode) {

    }

    protected void loadNearBySwLocationIntoStaticVariableForThisUserCordinate() {

    }

    protected void getAllSWLocationFromDatabase() {

    }

    protected void showGeoFenceLocationFromGetProfileRes() {

    }

    protected void locationPermissionAllow() {

    }

    protected void locationPermissionDeny() {

    }

    protected void userLocationUpdated() {
    }

    @Override
    public void locationServiceNotSatisfied(ApiException apiException) {
        // While a panic report is in progress no resolution dialog is shown. The user gets a
        // notification that the report was not submitted.
        if (applicationInstant.isPanicButtonPressed()) {
            sendLocalNotification(getResources().getString(R.string.str_report_not_submitted), getResources().getString(R.string.gps_disable_error));
        } else {
            try {
                // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                ResolvableApiException resolvable = (ResolvableApiException) apiException;
                // Request code 1 identifies this resolution result in onActivityResult. A
                // non-resolvable exception fails the cast and is silently ignored.
                resolvable.startResolutionForResult(BaseActivity.this, 1);
            } catch (IntentSender.SendIntentException | ClassCastException e) {
            }
        }
    }

    protected void getCapturedVideo(File capturedVideoFile) {
    }

    public void getLocationByOrgIdFromDb() {
    }

    @Override
    public void requestForLocationPermission() {
        // During a panic report the permission prompt is replaced by a notification, so the flow
        // is not blocked by a system dialog.
        if (applicationInstant.isPanicButtonPressed()) {
            sendLocalNotification(getResources().getString(R.string.loc_permission_title), getResources().getString(R.string.loc_permission_message));
        } else {
            // From Android 10 background location is a separate permission and must be requested
            // along with fine location. Request code 123 identifies the result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 123);
            } else {
                ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
            }
        }
    }

    protected void readCameraAndAudioPermissionAllow() {

    }

    protected void readCameraAndAudioPermissionDeny() {

    }

    protected void readContactPermissionAllow() {

    }

    protected void readContactPermissionDeny() {

    }

    protected void readWriteStoragePermissionAllow(String requestTag) {

    }

    protected void readWriteStoragePermissionDeny(String requestTag) {

    }

    protected void gpsServiceDisable() {

    }

    @Override
    public void locationPermAllow() {
        locationPermissionAllow();
    }


    protected void recordVideo() {
    }

    protected void getCapturedImage(File capturedImageFile) {

    }

    protected void onTakePhotoFromCamera() {
    }

    protected void onTakePhotoFromGallery() {
    }

    protected void onRemovePhoto() {
    }

    protected void recordingPermissionAllow() {

    }

    protected void recordingPermissionDeny() {

    }

    public final void showLog(String tag, String message) {
    }

    /**
     * Matches on fully qualified class name. getRunningServices on newer Android returns only this
     * app's own services, which is enough for that check.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getVolume() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume = 0;
        if (audioManager != null) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // Falls back to 0 when the audio service is missing, and never returns a negative value.
        return volume >= 0 ? volume : 0;
    }

    /**
     * Picks which feed item should play. At the end of the list it returns the caller's index
     * minus one. Returns -1 when the layout manager reports no visible position (NO_POSITION is
     * -1). With two candidates, the one showing more height wins, and a tie goes to the later
     * item.
     */
    public int getVisibleViewIndexInFeed(RecyclerView recyclerView, int _currentPlayingIndex) {
        int currentPlayingIndex = 0;
        if (!recyclerView.canScrollVertically(1)) {//check if endOfFeedReached
            currentPlayingIndex = _currentPlayingIndex - 1;
        } else {
            // With a null layout manager the method returns 0.
            if (recyclerView.getLayoutManager() != null) {
                int firstVisibleItemIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int lastVisibleItemIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Visible range is narrowed to the first two items, so a third partly visible item
                // is never chosen.
                if (lastVisibleItemIndex - firstVisibleItemIndex > 1) {// only the first two visible items are compared
                    lastVisibleItemIndex = firstVisibleItemIndex + 1;
                }

                if (firstVisibleItemIndex < 0 || lastVisibleItemIndex < 0) {
                    return -1;
                } else if (firstVisibleItemIndex == lastVisibleItemIndex) {// only one item is visible, no need to compare visible areas
                    return firstVisibleItemIndex;
                } else {
                    int firstViewVisibleHeight = getVisibleVideoSurfaceViewHeight(firstVisibleItemIndex, ((LinearLayoutManager) recyclerView.getLayoutManager()), recyclerView);
                    int secondViewVisibleHeight = getVisibleVideoSurfaceViewHeight(lastVisibleItemIndex, ((LinearLayoutManager) recyclerView.getLayoutManager()), recyclerView);
                    if (firstViewVisibleHeight > secondViewVisibleHeight) {
                        currentPlayingIndex = firstVisibleItemIndex;
                    } else {
                        currentPlayingIndex = lastVisibleItemIndex;
                    }
                }
            }
        }
        return currentPlayingIndex;
    }

    /**
     * Returns how many pixels of the item are on screen, using its top edge in window coordinates.
     * For example, with size.y = 1920 and top = 500, it gives 1420.
     */
    public int getVisibleVideoSurfaceViewHeight(int recyclerViewItemPosition, LinearLayoutManager manager, RecyclerView recyclerView) {
        int playerTop = 0;
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.x;
        int screenWorH = size.y;
        // getChildAt takes an index among attached children, so the adapter position is shifted by
        // the first visible position. If no child is attached there, the result is 0.
        int pos2 = recyclerViewItemPosition - manager.findFirstVisibleItemPosition();
        View itemView = recyclerView.getChildAt(pos2);
        if (itemView == null) return 0;
        int[] location = new int[2];
        itemView.getLocationInWindow(location);

        // A negative top means the item starts above the window. The offset is then added to
        // size.x instead.
        if (location[1] < 0) {
            playerTop = location[1] + screenHeight;
        } else {
            playerTop = screenWorH - location[1];
        }
        return playerTop;
    }

    protected void getNearByLocationFromDatabase() {
    }

    /**
     * Content depends on screenName. BASESCREEN and REPORTFRAGMENT hide the yes/no pair and show
     * only the OK button. REPORTFRAGMENT reuses leftButtonTtile as the sub-description text.
     */
    public void showLiveVideoInterruptedDialog(final Context context, String title, String description, String leftButtonTtile, String rightButtonTitle, final String screenName) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.end_live_video_dialog);
            // The dialog cannot be dismissed by back or an outside tap, so one of its buttons must
            // be pressed.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }

            TextView textViewHeaderTitle = (TextView) dialog.findViewById(R.id.txtHeaderTitle);
            TextView textViewDescription = (TextView) dialog.findViewById(R.id.txtDescription);
            TextView textViewRightButton = (TextView) dialog.findViewById(R.id.txt_view_right);
            TextView textViewLeftButton = (TextView) dialog.findViewById(R.id.txt_view_left);
            TextView textViewSingleButtonOk = (TextView) dialog.findViewById(R.id.txt_btn_ok);
            LinearLayout linearLayoutParentContainer = (LinearLayout) dialog.findViewById(R.id.yes_no_parent_view);


            if (screenName.equalsIgnoreCase("BASESCREEN")) {
                linearLayoutParentContainer.setVisibility(View.GONE);
                textViewSingleButtonOk.setVisibility(View.VISIBLE);
                TextView textViewSubDescription = (TextView) dialog.findViewById(R.id.txtDescription_sub);
                textViewSubDescription.setVisibility(View.VISIBLE);
            }
            if (screenName.equalsIgnoreCase("REPORTFRAGMENT")) {
                linearLayoutParentContainer.setVisibility(View.GONE);
                textViewSingleButtonOk.setVisibility(View.VISIBLE);
                TextView textViewSubDescription = (TextView) dialog.findViewById(R.id.txtDescription_sub);
                textViewSubDescription.setText(leftButtonTtile);
                textViewSubDescription.setVisibility(View.VISIBLE);
            }

            textViewHeaderTitle.setText(title);
            textViewDescription.setText(description);
            textViewLeftButton.setText(leftButtonTtile);
            textViewRightButton.setText(rightButtonTitle);

            // Right side button click
            dialog.findViewById(R.id.contanier_view_right).setOnClickListener(v -> {
                dialog.dismiss();
                if (screenName.equalsIgnoreCase("DASHBOARDSCREEN")) {
                    endLiveVideoEmergency(true, true);
                } else if (screenName.equalsIgnoreCase("BASESCREEN")) {
                    // Sets the flag before navigating, so the dashboard recomputes geofence
                    // locations on arrival.
                    SharedPrefUtility.getInstance(BaseActivity.this).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", true);
                    Bundle bundle= new Bundle();
                    bundle.putString("COMINGFROM", "DASHBOARDSCREEN");
                    navigateTo("DASHBOARDSCREEN", bundle, false, true, true, BaseActivity.this);
                } else if (screenName.equalsIgnoreCase("Live_Video_Stream_Activity")) {
                    disconnectRoomAndEndVideo(true);
                }
            });

            // Left side button click
            textViewLeftButton.setOnClickListener(v -> {
                dialog.dismiss();
                if (screenName.equalsIgnoreCase("DASHBOARDSCREEN")) {
                    navigateTo("Live_Video_Stream_Activity", new Bundle(), false, false, false, BaseActivity.this);
                }
            });

            // Single Ok button Click
            textViewSingleButtonOk.setOnClickListener(v -> dialog.dismiss());

            // Showing a dialog on a finishing activity would throw a window-leak or bad-token
            // error. Any other failure while building the dialog is swallowed by the catch.
            if (!isFinishing())
                dialog.show();
        } catch (Exception ae) {
        }
    }




    public void checkForCurrentFragmentAndCumputeGeolocation() {
    }

    protected void refreshBottomTab() {
    }

    protected void disconnectRoomAndEndVideo(boolean isShowAlertDialog) {
    }

    // convert LocationResponce Object Into LocationProfileRes object
    public LocationProfileRes getLocationResponseResObjectFromLocationResponse(LocationResponce locationResponse) {
        LocationProfileRes locationProfileRes = new LocationProfileRes();
        locationProfileRes.name = locationResponse.locationName;
        locationProfileRes.locationId = locationResponse.locationID;
        locationProfileRes.organizationId = locationResponse.organizationId;
        locationProfileRes.locationType = locationResponse.locationType;
        locationProfileRes.locationAddress = locationResponse.locationAddress;
        locationProfileRes.latitude = String.valueOf(locationResponse.latitude);
        locationProfileRes.longitude = String.valueOf(locationResponse.longitude);
        locationProfileRes.logo = locationResponse.logo;
        locationProfileRes.safetymap = locationResponse.safetyMap;
        locationProfileRes.locationContacts = locationResponse.locationContacts;
        locationProfileRes.operatingProcedure = locationResponse.stdOperatingProcedure;
        locationProfileRes.locationCategory = locationResponse.locationCategory;
        locationProfileRes.addons = locationResponse.addons;
        locationProfileRes.setIs_outside_geo_panic(locationResponse.isIs_outside_geo_panic());
        locationProfileRes.setOutsideGeoPanicForStaffAssist(locationResponse.isIs_outside_geo_staff_assist());
        locationProfileRes.setOutsideGeoLiveVideo(locationResponse.isIs_outside_geo_LiveVideo());

        locationProfileRes.headquarter = locationResponse.headquarter;

        return locationProfileRes;
    }

    // convert LocationProfileRes Into LocationResponce object
    protected LocationResponce getLocationResponseObjectFromLocationResponseRes(LocationProfileRes locationResponseRes) {
        // With a headquarter, its address and coordinates are used. Without one, the location
        // address is used and the coordinates stay 0,0.
        HeadQuarterResponce headQuarter = locationResponseRes.headquarter;
        String addres = "";
        double lat = 0d;
        double lng = 0d;

        if (headQuarter != null) {
            addres = headQuarter.getHeadQuarterAddress();
            lat = headQuarter.getHeadQuarterlatitude();
            lng = headQuarter.getHeadQuarterlongitude();
        } else {
            addres = locationResponseRes.getLocationAddress();
        }

        // Unused constructor slots are filled with "" and 0 placeholders.
        LocationResponce locationResponse = new LocationResponce(locationResponseRes.getLocationOrOrganizationId(), addres, locationResponseRes.getLocationType(),
                "", locationResponseRes.getName(), 0, lat, lng,
                locationResponseRes.getLogo(), "", 0, 0, "",
                headQuarter, locationResponseRes.isIs_outside_geo_panic(), locationResponseRes.isOutsideGeoPanicForStaffAssist(), locationResponseRes.isOutsideGeoLiveVideo());
        locationResponse.setAddons(locationResponseRes.addons);
        locationResponse.priviledges = locationResponseRes.priviledges;
        locationResponse.organizationId = locationResponseRes.getOrganizationId();

        return locationResponse;
    }


    /**
     * The base line runs from 14.4 at 1000 km down to 11.0 at 10000 km. Examples: 3000 km gives
     * 13.64 minus 0.5, which is 13.14; 5000 km gives 12.89 minus 1, which is 11.89. Distances
     * below 1000 km give values above 14.4.
     */
    public float getMapZoomLevel(int disatnceByKm) {
        // Linear zoom level over the distance, then stepped adjustments per distance range
        float zoom = (disatnceByKm - 1000) * -3.4f / 9000.0f + 14.4f;

        // Each range includes its upper bound, so 4000 km gets the 0.5 step and 4001 km gets the
        // 1.0 step.
        if (disatnceByKm > 2000 && disatnceByKm <= 4000) {
            zoom = zoom - 0.5f;
        } else if (disatnceByKm > 4000 && disatnceByKm <= 6000) {
            zoom = zoom - 1;
        } else if (disatnceByKm > 6000 && disatnceByKm <= 8000) {
            zoom = zoom - 0.5f;
        }
        return zoom;
    }

    /**
     * A missing metadata key leaves that value at 0. Any failure, such as a bad path or a
     * non-numeric value, returns all zeros instead of throwing.
     */
    public MediaFileDetail getVideoFileDetail(String videoPath) {
        try {
            long duration = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            File file = new File(videoPath);
            retriever.setDataSource(getApplicationContext(), Uri.fromFile(file));
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (time != null)
                duration = Long.parseLong(time);
            int mWith = 0;
            int mHeight = 0;
            if (width != null)
                mWith = Integer.valueOf(width);
            if (height != null)
                mHeight = Integer.valueOf(height);
            return new MediaFileDetail(mWith, mHeight, duration);
        } catch (Exception ae) {
            return new MediaFileDetail(0, 0, 0L);
        }
    }

    /**
     * scaledDensity is recomputed so that text sp sizes follow the new scale. For example,
     * fontScale 1.2 with density 3.0 gives 3.6.
     */
    public void adjustFontScale(Configuration configuration, float fontSize) {
        configuration.fontScale = fontSize;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    protected void onNeutralAlertDialogRespond(String t, DialogModel dialogRowItem) {
    }

    protected void onPositiveErrorDialogRespond(String t) {
    }

    protected void onNegativeAlertDialogRespond(String t, DialogModel dialogRowItem) {
    }


    protected void onApiResponseReceved(List outPutList) {
    }

    protected void afterSocialLogin(String socialLoginId, String loginWithAPiName, String firstName, String lastName, String imageUrl, String userName, String socialLoginSecretKey, String location, String socialLoginEmail) {

    }

    public void liveVideoCanceled() {
    }


    protected void liveVideoEndSuccessfully() {
    }

    protected void onWebApiSuccessResponse(ServerResponce responce, String apiName) {

    }

    public void handelSpecificWebApiResponse(String apiName, ServerResponce responce) {

    }

    public void sendDeviceTokenForLogout() {
        PostRequestModel requestModel = new PostRequestModel();
        requestModel.old_device_token = null;
        requestModel.device_token = jUser.getDeviceToken();
        requestModel.device_type = jUser.getDeviceType();
        requestModel.os_version = jUser.getDeviceOs();
        // If the package lookup fails, app_version stays unset and the request is still sent.
        try {
            PackageInfo pInfo = BaseActivity.this.getPackageManager().getPackageInfo(BaseActivity.this.getPackageName(), 0);
            requestModel.app_version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // is_logout marks this token call as a logout, and old_device_token is left null for that
        // case.
        requestModel.is_logout = true;
        executePostTypeWebApi("senddevicetoken", requestModel, true);
    }

    /**
     * For example, 180 degrees gives π radians.
     */
    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }
}
