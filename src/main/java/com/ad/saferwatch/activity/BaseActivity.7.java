package com.ad.saferwatch.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.WorkManager.WorkerMediaUploadSingle;
import com.ad.saferwatch.WorkManager.WorkerVideoUploadSingle;
import com.ad.saferwatch.adapter.MultipleLocationAdapter;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.listener.CallPermissionListner;
import com.ad.saferwatch.listener.LocationListener;
import com.ad.saferwatch.models.CurrentLocationDetail;
import com.ad.saferwatch.models.MediaModel;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.utils.GetLocation;
import com.ad.saferwatch.utils.JFileUtils;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.LocationUtil;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.utils.Utility;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.io.File;
import java.io.IOException;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Base activity implementation so every Activity can have some common code at one place
 */
public class BaseActivity extends AppCompatActivity implements LocationListener {
    private String TAG = "BaseActivity";
    private GetLocation getLocation;
    public JUser jUser;
    private App applicationInstant;
    private CallPermissionListner callPermissionListner;
    private DatabaseHelper database;
    private HashSet<String> newGeofenceLocation = new HashSet<>();
    private HashSet<String> oldGeofenceLocation = new HashSet<>();
    private HashMap<String, LocationProfileRes> tempNewGeofenceLocationList = new HashMap<>();
    private HashMap<String, LocationProfileRes> tempOldGeofenceLocationList = new HashMap<>();



    String medialType;

    protected void checkReadWriteStoragePermission(String mediatypee) {
        // The type is stored in a field so the permission result handler can pass the same value
        // on after the user answers the dialog.
        medialType = mediatypee;
        if (isBelowMarshmallow()) {
            readWriteStoragePermissionAllow(mediatypee);
            return;
        }
        int writeStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int readStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int checkCreamera = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        if ((writeStorage == PackageManager.PERMISSION_GRANTED) && (readStorage == PackageManager.PERMISSION_GRANTED) && (checkCreamera == PackageManager.PERMISSION_GRANTED)) {
            readWriteStoragePermissionAllow(mediatypee);
        } else {
            ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 125);
        }
    }

    private boolean isBelowMarshmallow() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    protected void checkAudioRecordingPermission() {
        if (isBelowMarshmallow()) {
            recordingPermissionAllow();
            return;
        }
        int recordAudio = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
        int writeStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if ((recordAudio == PackageManager.PERMISSION_GRANTED) && (writeStorage == PackageManager.PERMISSION_GRANTED) && (readStorage == PackageManager.PERMISSION_GRANTED)) {
            recordingPermissionAllow();
        } else {
            ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 127);
        }
    }

    protected void callPermissionAllow() {
        if (callPermissionListner != null)
            callPermissionListner.callPermissionAllow();
    }

    protected void callPermissionDeny() {
        if (callPermissionListner != null)
            callPermissionListner.callPermissionDeny();
    }



    /**
     * Getting user's current current location
     */
    public CurrentLocationDetail getLocationDetail() {
        JUser jUser = JUser.getInstance(this);
        return LocationUtil.getLocationDetailByLatLong(this, jUser.getCurrentLatitude(), jUser.getCurrentLongitude());
    }

    /**
     * current location detail, if location detail is null in app instance then compute it and keep it there
     */
    public CurrentLocationDetail getCurrentLocationDetail() {
        if (applicationInstant.getCurrentLocationDetail() != null)
            return applicationInstant.getCurrentLocationDetail();
        applicationInstant.setCurrentLocationDetail(getLocationDetail());
        return applicationInstant.getCurrentLocationDetail();
    }

    // Activity Result override from here - **************************************************************************************************************************
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // The request codes are bare numbers shared between the requesting methods and this
            // switch: 123 location, 124 contacts, 125 storage plus camera, 126 phone state, 127
            // recording, 128 camera plus audio. A code has to change in both places together.
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    boolean isFineLocationGranted = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    if (isFineLocationGranted) {
                        if (getLocation != null)
                            getLocation.locationPermissionAllow();
                    } else {
                        locationPermissionDeny();
                    }
                }
            }
            break;
            case 124: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    boolean isContactReadPermission = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    if (isContactReadPermission) {
                        readContactPermissionAllow();
                    } else {
                        readContactPermissionDeny();
                    }
                }
            }
            break;
            case 125: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    boolean readStoragePermission = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    // Indices 1 and 2 are read without checking the length, so a results array
                    // holding only one entry would throw here. Only the empty-array case is
                    // guarded.
                    boolean writeStoragePermission = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
                    boolean cameraPermission = (grantResults[2] == PackageManager.PERMISSION_GRANTED);
                    if (readStoragePermission && writeStoragePermission && cameraPermission) {
                        // The media type is taken from the field saved before the request was
                        // made, because the permission callback carries no arguments of its own.
                        // If a second request comes in before this result arrives, it overwrites
                        // the field.
                        readWriteStoragePermissionAllow(medialType);
                    } else {
                        readWriteStoragePermissionDeny(medialType);
                    }
                }
            }
            break;
            case 126: {
                if (grantResults.length > 0) {
                    boolean isPhoneStatePermission = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    if (isPhoneStatePermission) {
                        callPermissionAllow();
                    } else {
                        // Results arrive in the order of the request array for code 125, so index
                        // 0 is read storage, 1 is write storage and 2 is camera. Reordering that
                        // array without changing these indices would test the wrong permission.
                        callPermissionDeny();
                    }
                }
            }
            break;
            case 127: {
                if (grantResults.length > 0) {
                    // For code 127 the request order is record audio, write storage, read storage,
                    // and indices 0 to 2 must stay matched to that order.
                    boolean isAudioRecordPermission = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    boolean isWriteStoragePermission = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
                    boolean isReadStoragePermission = (grantResults[2] == PackageManager.PERMISSION_GRANTED);
                    if (isAudioRecordPermission && isWriteStoragePermission && isReadStoragePermission) {
                        recordingPermissionAllow();
                    } else {
                        recordingPermissionDeny();
                    }
                }
            }
            break;
            case 128: {
                if (grantResults.length > 0) {
                    // Code 128 is handled here, but nothing in this class requests it. Whatever
                    // asks for code 128 must put camera first and record audio second, because
                    // that is the order these indices expect.
                    boolean isCameraPermission = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    boolean isAudioRecordingPermission = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
                    if (isCameraPermission && isAudioRecordingPermission) {
                        readCameraAndAudioPermissionAllow();
                    } else {
                        readCameraAndAudioPermissionDeny();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the location settings resolution.
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        showLog(TAG, "User agreed to make required location settings changes.");
                        if (getLocation != null)
                            getLocation.checkLocationPermission();
                        break;
                    case Activity.RESULT_CANCELED:
                        gpsServiceDisable();
                        showLog(TAG, "User chose not to make required location settings changes.");
                        break;
                }
                break;
            case 2020:
                // The flag is written whether the user kept or cancelled the capture. It only
                // records that a camera intent came back.
                SharedPrefUtility.getInstance(this).putPreferenceValue("IS_COMING_FROM_CAMERA_INTENT", true);
                if (resultCode == RESULT_OK) {
                    // The captured file lives in a field and is not sent back in the result
                    // intent. If the activity is recreated while the camera is open, the field is
                    // lost and this call receives null.
                    getCapturedVideo(capturedFile);
                }
                break;
            case 2013:
                SharedPrefUtility.getInstance(this).putPreferenceValue("IS_COMING_FROM_CAMERA_INTENT", true);
                if (resultCode == RESULT_OK) {
                    getCapturedImage(capturedFile);
                }
                break;
        }
    }

    /**
     * Getting device name detail
     */
    public String getDeviceName() {
        String deviceName = Build.MODEL;
        showLog(TAG, deviceName);
        return deviceName;
    }

    /**
     * Getting android system version code
     */
    public String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        showLog(TAG, " Android version " + sdkVersion + "  release - " + release);
        return release;
    }

    /**
     * Getting user's device mac address
     */
    public String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(Integer.toHexString(b & 0xFF) + ":");
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            showLog(TAG, e.getMessage());
            return "";
        }
        return "";
    }

    // Camera and Video Code here

    protected void sendTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = getImageFile();
                // The file is remembered before the camera starts so the result handler knows
                // where the camera wrote its output. A fresh timestamped file is created for every
                // capture.
                capturedFile = photoFile;
            } catch (IOException ex) {
                showLog(TAG, "Photo file can't be created, please try again");
                return;
            }
            if (photoFile != null) {
                // The authority string has to match the FileProvider declared in the manifest,
                // otherwise getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(this, "com.ad.saferwatch.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 2013);
            }
        }
    }


    File capturedFile;

    protected void sendTakeVideoIntent() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
            File videoFile = null;
            try {
                videoFile = getVideoFile();
                // When file creation fails, videoFile stays null, so no intent is started and
                // capturedFile keeps its previous value.
                capturedFile = videoFile;
            } catch (IOException ex) {
                showLog(TAG, "Video file can't be created, please try again");
            }
            if (videoFile != null) {
                Uri videoUri = FileProvider.getUriForFile(this, "com.ad.saferwatch.fileprovider", videoFile);
                takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                startActivityForResult(takeVideoIntent, 2020);
            }
        }
    }

    private File getImageFile() throws IOException {

        // The timestamp runs down to milliseconds, for example 20240101_093015123 becomes
        // JPEG_20240101_093015123_.jpg. Two captures within the same millisecond would share a
        // name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = createSaferwatchDir();
        File fileNew = new File(storageDir + "/Image");
        if (!fileNew.exists())
            fileNew.mkdir();

        // This path joins "/" and File.separator, which gives a doubled slash that the file system
        // treats as a single one.
        File image = new File(fileNew + "/" + File.separator +
                imageFileName + ".jpg");
        image.createNewFile();
        return image;
    }

    private File getVideoFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
        String videoFileName = "VIDEO_" + timeStamp + "_";

        File storageDir = createSaferwatchDir();

        File fileNew = new File(storageDir + "/Video");
        if (!fileNew.exists())
            fileNew.mkdir();

        File video = new File(fileNew + "/" + File.separator +
                videoFileName + ".mp4");
        video.createNewFile();
        return video;
    }

    private File createSaferwatchDir() {
        // All captured media goes under SaferWatch on external storage, with Image and Video
        // subfolders created on demand. The results of mkdir are ignored.
        File storageDir = new File(
                Environment.getExternalStorageDirectory()
                        + "/SaferWatch");
        if (!storageDir.exists())
            storageDir.mkdir();
        return storageDir;
    }



    // Camera Code end here

    /**
     * For genrating unique mediafile name for s3 server upload
     */
    public String getMediaFileNameForUploadOnServer(String extension, String filePath) {
        // The name has the form prefix-millis-uuid plus the extension taken from the path. For
        // example, "img", 1700000000000 and "a.jpg" give img-1700000000000-<uuid> followed by the
        // extension as JFileUtils returns it. The UUID keeps names unique even within the same
        // millisecond.
        return extension + "-" + System.currentTimeMillis() + "-" + UUID.randomUUID().toString() + JFileUtils.getFileExtensionFromFilePath(filePath);
    }

    //S3 upload Service Start from here

    /**
     * Server upload from a background worker, in backgorund if users close the app then also upload media.
     */
    protected void startUploadOnS3(String imageName, String absolutePath, int fileType, boolean isCompress) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        MediaModel mediaData = new MediaModel(imageName, absolutePath, fileType);
        mediaData.setShouldCompress(isCompress);
        // The row is stored before the work is queued, so the upload stays on record even if
        // enqueueing fails. Any exception from enqueue is ignored.
        databaseHelper.insertUploadMediaInDataBase("media_upload", mediaData);

        // File type 1 goes to the video worker, which also receives the compress flag. Every other
        // type goes to the media worker, which never receives that flag, although the database row
        // still records it.
        if (fileType == 1) {
            Data worker = new Data.Builder().putString("key", imageName).putString("path", absolutePath).putInt("file_type",fileType).putBoolean("SHOULD_COMPRESS", isCompress).build();
            OneTimeWorkRequest loadWork = new OneTimeWorkRequest.Builder(WorkerVideoUploadSingle.class).setInputData(worker).build();
            try {
                WorkManager.getInstance(this).enqueue(loadWork);
            } catch (Exception e) {
            }
        } else {
            Data worker = new Data.Builder().putString("key", imageName).putString("path", absolutePath).putInt("file_type",fileType).build();
            OneTimeWorkRequest loadWork = new OneTimeWorkRequest.Builder(WorkerMediaUploadSingle.class).setInputData(worker).build();
            try {
                WorkManager.getInstance(this).enqueue(loadWork);
            } catch (Exception e) {
            }
        }
    }

    protected void startUploadOnS3(String imageName, String absolutePath, int fileType) {
        // When no compress flag is given, compression defaults to true.
        startUploadOnS3(imageName, absolutePath, fileType, true);
    }

    /**
     * request other media player to stop music player, if other media is running.
     */
    public int requestOtherAppToStopMusicPlaying() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The return value is the AudioManager focus result, either granted or failed. Callers
        // must check it themselves, because the listener ignores every later focus change.
        int result = audioManager.requestAudioFocus(onAudioFocusChangeListener(), AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        return result;
    }

    /**
     * Audio focus listener used when requesting focus; focus changes are not acted upon.
     */
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener() {
        return new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            }
        };
    }

    public CircleOptions drawMarkerCircle(LatLng latLng, GoogleMap googleMap, int geofenceRadius) {
        CircleOptions circleOptions = null;
        // This returns null when the radius is zero or there is no map, so callers must check the
        // result before adding the circle.
        if (geofenceRadius != 0 && googleMap != null) {
            circleOptions = new CircleOptions();
            // Specifying the center of the circle
            circleOptions.center(latLng);
            circleOptions.strokeColor(Color.rgb(15, 117, 188));
            circleOptions.fillColor(Color.argb(100, 135, 206, 255));
            circleOptions.strokeWidth(2);
            // Radius is given in feet
            double geofenceRadiusInMeter = geofenceRadius / 3.2808;
            circleOptions.radius(geofenceRadiusInMeter);

        }
        return circleOptions;
    }


    public BitmapDescriptor getDefaultMarkerIconWithColor(String hexColor) {
        float[] hsv = new float[3];
        // Only the hue is kept, because the default marker can only be tinted by hue. Saturation
        // and brightness from the hex colour are lost. parseColor throws on a malformed string.
        Color.colorToHSV(Color.parseColor(hexColor), hsv);
        return BitmapDescriptorFactory.defaultMarker(hsv[0]);
    }

    public String getFormatedRadius(String radius) {
        String formatedRadius = "";
        // This throws NumberFormatException on a non-numeric or null radius. The pattern groups by
        // thousands and drops decimals, so "12345.6" becomes "12,346".
        double doubleRadius = Double.parseDouble(radius);
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        formatedRadius = formatter.format(doubleRadius);
        return formatedRadius;
    }

    public boolean isAlreadyGeoFenceLocation(String geofenceLocationId, Set<String> userGeofenceLocations) {
        if (userGeofenceLocations != null && userGeofenceLocations.size() > 0) {
            Iterator<String> locationIterator = userGeofenceLocations.iterator();
            while (locationIterator.hasNext()) {
                // TextUtils.equals treats two nulls as equal, so a null id matches a null entry. A
                // null or empty set always gives false.
                if (TextUtils.equals(locationIterator.next(), geofenceLocationId)) {
                    // Already entered in geofence location
                    return true;
                }
            }
        }
        return false;
    }

    public float distanceBetweenLatLng(double current_lat, double current_lng, double old_lat, double old_lng) {
        // The provider name is empty because only the coordinates are used. distanceTo returns the
        // result in meters.
        Location locationA = new Location("");
        locationA.setLatitude(current_lat);
        locationA.setLongitude(current_lng);
        Location locationB = new Location("");
        locationB.setLatitude(old_lat);
        locationB.setLongitude(old_lng);
        float distanceInMeters = locationA.distanceTo(locationB);
        return distanceInMeters;
    }

    public final void multipleLocationDialog(Context context, final List<LocationProfileRes> arraylist) {
        try {
            // The adapter holds this copy, and filtering refills it from the untouched original
            // list, so clearing the search restores every entry.
            final ArrayList<LocationProfileRes> tempData = new ArrayList<>(arraylist);
            final Dialog marshMallowDialog = new Dialog(context, R.style.full_screen_dialog);
            marshMallowDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            marshMallowDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            marshMallowDialog.setContentView(R.layout.custom_dialog_multiple_location);
            marshMallowDialog.setCanceledOnTouchOutside(true);
            marshMallowDialog.setCancelable(true);
            Window window = marshMallowDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            RecyclerView multipleLocationRv = marshMallowDialog.findViewById(R.id.multipleLocationRv);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            multipleLocationRv.setLayoutManager(layoutManager);
            multipleLocationRv.setNestedScrollingEnabled(false);
            multipleLocationRv.setHasFixedSize(true);
            MultipleLocationAdapter adapter = new MultipleLocationAdapter(context, tempData);
            multipleLocationRv.setAdapter(adapter);
            EditText searchLocationEdt = marshMallowDialog.findViewById(R.id.searchLocationEdt);
            ImageView searchIconimg = marshMallowDialog.findViewById(R.id.searchIconimg);
            searchIconimg.setColorFilter(ContextCompat.getColor(context, R.color.white));
            searchLocationEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence searchTerm, int i, int i1, int i2) {
                    tempData.clear();
                    if (TextUtils.isEmpty(searchTerm)) {
                        tempData.addAll(arraylist);
                    } else {
                        for (LocationProfileRes item : arraylist) {
                            // The match is a case-insensitive substring check on the name. An item
                            // with a null name would throw here.
                            if (item.getName().toLowerCase().contains(searchTerm.toString().toLowerCase())) {
                                tempData.add(item);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            marshMallowDialog.findViewById(R.id.cancelImg).setOnClickListener(view -> {
                marshMallowDialog.dismiss();
            });

            // Showing a dialog on a finishing activity throws a window token error, so it is
            // skipped in that case. Any other failure while building the dialog is swallowed.
            if (!isFinishing())
                marshMallowDialog.show();
            hideSoftKeyboard(multipleLocationRv);
        } catch (Exception e) {

        }
    }
    public HashSet<String> getGeoLocations(){
        // Collect the ids of private and nearby geofence locations the user is inside
        HashSet<String> userNearestLocationList = new HashSet<String>();
        // Private locations are gathered first and nearby geofences are added to the same set, so
        // an id found by both is kept only once.
        userNearestLocationList = cumputeGeoFencePrivateLocationFromGetProfileRes(userNearestLocationList);
        userNearestLocationList = cumputeGeoFenceLocation(userNearestLocationList);
        return userNearestLocationList;
    }

    private HashSet<String> cumputeGeoFenceLocation(HashSet<String> userNearestLocationList) {
        // While the in-memory nearby list is empty, this call only starts a database load and
        // returns the set unchanged. Containment is evaluated only on a later call, once the list
        // has been filled.
        if (StaticConstant.userNearestLocation.isEmpty()) {
            // No nearby locations in memory yet: load them from the database.
            if (database.getRowCountFromTable("nearby_locations") <= 0) {
                getAllSWLocationFromDatabase();
            }else{
                getNearByLocationFromDatabase();
            }
            return userNearestLocationList;
        }
        double userCurrentLatitude = jUser.getCurrentLatitude();
        double userCurrentLongitude = jUser.getCurrentLongitude();
        for (final LocationResponce modalSWLocation : StaticConstant.userNearestLocation) {
            boolean isAlreadyInGeoFence = isAlreadyGeoFenceLocation(modalSWLocation.locationID, jUser.geofenceLocations);

            // The final false means polygon edges are treated as rhumb lines rather than
            // great-circle arcs. A point lying exactly on an edge may count as either inside or
            // outside.
            boolean isUserInside = PolyUtil.containsLocation(
                    userCurrentLatitude,
                    userCurrentLongitude
                    , modalSWLocation.headquarter.getLatLngPolygonList()
                    , false);


            if (isUserInside) {

                if (!isAlreadyInGeoFence) {
                    newGeofenceLocation.add(modalSWLocation.locationID);
                    LocationProfileRes singleUserLocation = Utility.getLocationResponseResObjectFromLocationResponse(modalSWLocation);
                    singleUserLocation.isGeofence = true;
                    singleUserLocation.userTypeId = "0";
                    // Seeing an id that is already pending again removes it instead of replacing
                    // it. A location that enters on two computations in a row therefore toggles
                    // out of the pending entry map, while newGeofenceLocation still keeps the id.
                    if (tempNewGeofenceLocationList.containsKey(modalSWLocation.locationID)) {
                        tempNewGeofenceLocationList.remove(modalSWLocation.locationID);
                    } else
                        tempNewGeofenceLocationList.put(modalSWLocation.locationID, singleUserLocation);
                }
                // Every location the user is inside is returned, whether it was just entered or
                // was already a geofence.
                userNearestLocationList.add(modalSWLocation.locationID);

            }
            // Is Check Out Location
            if (isAlreadyInGeoFence && !isUserInside) {
                oldGeofenceLocation.add(modalSWLocation.locationID);
                LocationProfileRes singleUserLocation = Utility.getLocationResponseResObjectFromLocationResponse(modalSWLocation);
                singleUserLocation.isGeofence = false;
                tempOldGeofenceLocationList.put(modalSWLocation.locationID, singleUserLocation);
            }
        }
        return userNearestLocationList;
    }
}
