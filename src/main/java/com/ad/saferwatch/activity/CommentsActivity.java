/*
 * Lets a user post a comment on an alert, optionally anonymous and with one attached photo or
 * video. onCreate reads the alert, location and organization ids from the intent extras and calls
 * the file-upload authentication API. It then fills in the views and the user's name and picture.
 * Media arrives through the camera, video or gallery flow of the base class, after a
 * storage-permission check, and then through either a capture callback or onActivityResult. Each
 * of these paths clears earlier keys, shows a preview and starts the upload under a server key.
 * Send is usable while there is typed text or a visible preview, and sending posts those keys with
 * the comment and location.
 */
package com.ad.saferwatch.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Size;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.models.CurrentLocationDetail;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.models.MediaFileDetail;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.JFileUtils;
import com.ad.saferwatch.utils.JUser;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CommentsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_hide, userPicImgVw, uploadPicImgVw, playImgVw;
    private Button sendBtn;
    private EditText commentEdtVw;
    /**
     * Server keys of the attached media; empty strings mean nothing is attached, and addComment
     * sends them as they are. Each pick path clears all three first, so after a pick at most one
     * of imageKey and videoKey is non-empty.
     */
    private String videoKey = "", thumbnailKey = "", imageKey = "";
    private FrameLayout imageParentFrameLay;
    private TextView submitterNameTxt;
    /**
     * Set only by the anonymous toggle and copied into the request's anonymous flag at send time.
     */
    private boolean anonymous;
    /**
     * locationId and organizationId come from the intent, and addComment sends only one of them.
     * locationId is also passed to getMediaFileNameForUploadOnServer for every media key,
     * including a video's thumbnail.
     */
    private String alertId, filePath, filePathThumbnail, userfullName, locationId = "", organizationId = "";
    private JUser jUser;
    private CurrentLocationDetail currentLocationDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        jUser = JUser.getInstance(CommentsActivity.this);

        // getExtras() is not null-checked, so the screen must be started with a bundle. A missing
        // key yields null rather than the field's empty default.
        alertId = getIntent().getExtras().getString("alertId");
        locationId = getIntent().getExtras().getString("LOCATION_ID");
        organizationId = getIntent().getExtras().getString("ORGANIZATION_ID");

        // Taken once here: the address parts sent with the comment come from this snapshot, while
        // latitude and longitude are read from jUser at send time.
        currentLocationDetail = getCurrentLocationDetail();

        //Call upload authentication api for secure file upload
        executeGetTypeWebApi("authenticateappforfiles", null, false, null);

        initView();
        fillUpUserDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reassigned on every resume, so App.CurrentContext holds this screen while it is in
        // front.
        App.CurrentContext = CommentsActivity.this;
    }

    private void initView() {
        ((TextView) findViewById(R.id.centerTxtVw)).setText(getResources().getString(R.string.txt_comment));
        ((TextView) findViewById(R.id.centerTxtVw)).setAllCaps(true);
        findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
        findViewById(R.id.leftTxtVw).setOnClickListener(this);

        imageParentFrameLay = (FrameLayout) findViewById(R.id.imageParentFrameLay);
        playImgVw = (ImageView) findViewById(R.id.playImgVw);
        userPicImgVw = (ImageView) findViewById(R.id.userPicImgVw);
        uploadPicImgVw = (ImageView) findViewById(R.id.uploadPicImgVw);
        sendBtn = (Button) findViewById(R.id.sendBtn);
        commentEdtVw = (EditText) findViewById(R.id.commentEdtVw);
        commentEdtVw.addTextChangedListener(etCommentWatcher);
        submitterNameTxt = (TextView) findViewById(R.id.submitterNameTxt);
        iv_hide = (ImageView) findViewById(R.id.iv_hide);
        // Starts with the visible-identity icon; the toggle listener swaps it between ic_hide and
        // hide.
        iv_hide.setImageDrawable(ContextCompat.getDrawable(CommentsActivity.this, R.drawable.ic_hide));

        sendBtn.setOnClickListener(this);
        findViewById(R.id.pickImageVideo).setOnClickListener(this);
        findViewById(R.id.removeImgVw).setOnClickListener(this);

    }

    /**
     * Shows the picture and full name from the cached user profile, whose userDetail must be
     * present. The name is kept in userfullName so it can be restored when anonymity is switched
     * off.
     */
    private void fillUpUserDetail() {
        UserDetail userDetail = jUser.userProfile.userDetail;

        if (userDetail.getImageUrl() != null) {
            Glide.with(CommentsActivity.this).
                    load(userDetail.getImageUrl()).
                    apply(new RequestOptions().
                            placeholder(R.drawable.ic_default_picture).
                            error(R.drawable.ic_default_picture)).into(userPicImgVw);
        } else {
            userPicImgVw.setImageResource(R.drawable.ic_default_picture);
        }

        userfullName = userDetail.getFullName();
        submitterNameTxt.setText(userfullName);

        ToggleButton toggleButton = findViewById(R.id.switchAnonymous);
        // Checked hides identity in the preview by setting the anonymous label, the default
        // picture and the hide icon. Unchecked reloads the profile image, this time with
        // DiskCacheStrategy.ALL, or shows the default picture when there is no URL.
        toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                anonymous = true;
                submitterNameTxt.setText(getResources().getString(R.string.anonymous));
                iv_hide.setImageDrawable(ContextCompat.getDrawable(CommentsActivity.this, R.drawable.hide));
                userPicImgVw.setImageResource(R.drawable.ic_default_picture);
            } else {
                anonymous = false;
                submitterNameTxt.setText(userfullName);
                iv_hide.setImageDrawable(ContextCompat.getDrawable(CommentsActivity.this, R.drawable.ic_hide));
                if (userDetail.getImageUrl() != null) {
                    Glide.with(CommentsActivity.this).
                            load(userDetail.getImageUrl()).
                            apply(new RequestOptions().
                                    placeholder(R.drawable.ic_default_picture).
                                    error(R.drawable.ic_default_picture).
                                    diskCacheStrategy(DiskCacheStrategy.ALL)).
                            into(userPicImgVw);
                } else {
                    userPicImgVw.setImageResource(R.drawable.ic_default_picture);
                }
            }
        });
    }

    /**
     * Builds the submitalertcomment request from device info, location and the comment state at
     * send time. The media keys are whatever the last pick or removal left, and they are empty
     * when nothing is attached.
     */
    private void addComment() {
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.alert_id = alertId;
        postRequestModel.device_type = jUser.getDeviceType();
        postRequestModel.device_os = getAndroidVersion();
        postRequestModel.device_id = getMacAddress();
        postRequestModel.device_model = getDeviceName();

        // Address fields come from the onCreate snapshot and coordinates come from jUser now. The
        // two can therefore describe different places if the device has moved since the screen
        // opened.
        UserGeofence userGeofence = new UserGeofence();
        userGeofence.setAddress(currentLocationDetail.address);
        userGeofence.setLatitude(jUser.getCurrentLatitude());
        userGeofence.setLongitude(jUser.getCurrentLongitude());
        userGeofence.setCity(currentLocationDetail.city);
        userGeofence.setPin(currentLocationDetail.postalCode);
        userGeofence.setCountry(currentLocationDetail.country);
        userGeofence.setState(currentLocationDetail.state);
        postRequestModel.user_location = userGeofence;

        postRequestModel.comment_text = commentEdtVw.getText().toString();
        postRequestModel.image_key = imageKey;
        postRequestModel.video_key = videoKey;
        postRequestModel.anonymous = anonymous;
        postRequestModel.thumbnail_key = thumbnailKey;

        // Example: an organizationId of "" or null with locationId "L1" sends location_id L1. An
        // organizationId of "O1" sends only organization_id and leaves location_id unset.
        if (TextUtils.isEmpty(organizationId)) {
            postRequestModel.location_id = locationId;
        } else {
            postRequestModel.organization_id = organizationId;
        }
        executePostTypeWebApi("submitalertcomment", postRequestModel, true);
    }

    @Override
    protected void onWebApiSuccessResponse(ServerResponce response, String apiName) {
        // Only the submit call shows a dialog; the authenticateappforfiles response gets no
        // handling here. onPositiveAlertDialogRespond finishes the screen when its tag equals
        // comment_submit_msg, the same string shown here as the message.
        if (apiName.equals("submitalertcomment")) {
            showAlertDialog(getResources().getString(R.string.comment_submit), getResources().getString(R.string.comment_submit_msg), getResources().getString(R.string.btn_ok), false, null);
        }
    }

    // A submit that did not reach the server enables send again, so the comment can be retried.
    @Override
    public void onHttpOrNetworkError(String apiName) {
        if (apiName.equals("submitalertcomment")) {
            sendBtn.setEnabled(true);
        }
    }

    // Close the screen once the comment submit confirmation is acknowledged
    @Override
    protected void onPositiveAlertDialogRespond(String alertTag, DialogModel alertTagItem) {
        super.onPositiveAlertDialogRespond(alertTag, alertTagItem);
        if (alertTag.equals(getResources().getString(R.string.comment_submit_msg))) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftTxtVw:
                onBackPressed();
                break;

            case R.id.pickImageVideo:
                // The three flags are passed in the form the base class's picker defines them.
                showCameraGalleryBottomBar(false, true, false);
                break;

            // Removing the attachment clears every key and path. Send then stays usable only if
            // there is typed text, the same rule the watcher applies when no preview is shown. For
            // example, empty text gives alpha 0.6 and disables the button.
            case R.id.removeImgVw: {
                clearPreviusMediaIfAny();
                if (commentEdtVw.getText().toString().length() > 0) {
                    sendBtn.setClickable(true);
                    sendBtn.setEnabled(true);
                    sendBtn.setAlpha(1.0f);
                } else {
                    sendBtn.setAlpha(0.6f);
                    sendBtn.setClickable(false);
                    sendBtn.setEnabled(false);
                }
                imageParentFrameLay.setVisibility(View.GONE);
                break;
            }
            case R.id.sendBtn:
                // Disabled before posting, so repeated taps do not send the comment again while
                // the request is in flight.
                sendBtn.setEnabled(false);
                addComment();
                break;
        }
    }

    @Override
    protected void onTakePhotoFromCamera() {
        // CAMERA, GALLARY and RECORD_VIDEO are tags handed back to readWriteStoragePermissionAllow
        // or readWriteStoragePermissionDeny. Their spelling must match the comparisons there.
        checkReadWriteStoragePermission("CAMERA");
    }

    @Override
    protected void onTakePhotoFromGallery() {
        checkReadWriteStoragePermission("GALLARY");
    }

    @Override
    protected void recordVideo() {
        checkReadWriteStoragePermission("RECORD_VIDEO");
    }

    /**
     * Read and write storage permission allow
     */
    @Override
    protected void readWriteStoragePermissionAllow(String permission) {
        // The camera and video intents are sent only if the device reports a camera; otherwise
        // granting the permission does nothing.
        if (permission.equals("CAMERA")) {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                sendTakePictureIntent();
            }
        } else if (permission.equals("GALLARY")) {
            // The gallery is opened for one selection of file type 2. resultCode is set to 2006,
            // the only request code onActivityResult handles.
            Bundle bundle = new Bundle();
            bundle.putInt("SELECTCOUNT", 1);
            bundle.putInt("FILETYPE", 2);
            resultCode = 2006;
            navigateTo("GALLERYSCREEN", bundle, true, false, false, CommentsActivity.this);

        } else if (permission.equals("RECORD_VIDEO")) {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                sendTakeVideoIntent();
            }
        }
    }

    /**
     * Read and write storage permission deny, call when permission not allow by the user
     */
    @Override
    protected void readWriteStoragePermissionDeny(String permission) {
        // The settings screen opens only when shouldShowRequestPermissionRationale returns false,
        // otherwise nothing is shown. Photo and video denials both test the CAMERA permission.
        if (permission.equals("CAMERA") || permission.equals("RECORD_VIDEO")) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(CommentsActivity.this, Manifest.permission.CAMERA)) {
                Bundle bundle = new Bundle();
                bundle.putString("HEADER", getResources().getString(R.string.photos));
                bundle.putString("TITLE", getResources().getString(R.string.allow_photo_access));
                bundle.putString("MESSAGE", getResources().getString(R.string.allow_comment_msg));
                bundle.putString("SETTINGSTEPS", getResources().getString(R.string.settingsteps));
                navigateTo("PERMISSIONSETTINGSCREEN", bundle, false, false, false, CommentsActivity.this);
            }
        } else if (permission.equals("GALLARY")) {
            // Gallery denials test WRITE_EXTERNAL_STORAGE instead and use the gallery-specific
            // texts.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(CommentsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Bundle bundle = new Bundle();
                bundle.putString("HEADER", getResources().getString(R.string.photos));
                bundle.putString("TITLE", getResources().getString(R.string.allow_gallary_access));
                bundle.putString("MESSAGE", getResources().getString(R.string.allow_gallary_comment_msg));
                bundle.putString("SETTINGSTEPS", getResources().getString(R.string.settingsteps));
                navigateTo("PERMISSIONSETTINGSCREEN", bundle, false, false, false, CommentsActivity.this);
            }
        }
    }

    /**
     * Resets every media key and path, so a new pick or a removal never leaves an earlier
     * attachment's keys in the next request.
     */
    private void clearPreviusMediaIfAny() {
        imageKey = "";
        videoKey = "";
        thumbnailKey = "";
        filePath = "";//media file file path
        filePathThumbnail = "";//thumbnail file path
    }

    /**
     * Get captured image from call back
     */
    @Override
    protected void getCapturedImage(File file) {
        // A null or missing file is ignored and any earlier attachment is kept. Otherwise the key
        // comes from locationId and the file's name, and the upload starts at once with type 0,
        // the value every image and thumbnail upload here uses.
        if (file != null && file.exists()) {
            clearPreviusMediaIfAny();
            filePath = file.getAbsolutePath();
            imageParentFrameLay.setVisibility(View.VISIBLE);
            sendBtn.setClickable(true);
            sendBtn.setEnabled(true);
            Glide.with(this).load(Uri.parse("file:///" + file)).into(uploadPicImgVw);
            playImgVw.setVisibility(View.GONE);
            imageKey = getMediaFileNameForUploadOnServer(locationId, new File(filePath).getName());
            startUploadOnS3(imageKey, filePath, 0);
            sendBtn.setClickable(true);
            sendBtn.setAlpha(1.0f);
        }
    }

    /**
     * Get captured video from call back
     */
    @Override
    protected void getCapturedVideo(File file) {
        // Follows the photo flow but uploads with type 1 and the compress flag from
        // getVideoFileDetail. It also makes a thumbnail and uploads it separately under
        // thumbnailKey.
        if (file != null && file.exists()) {
            clearPreviusMediaIfAny();
            filePath = file.getAbsolutePath();

            MediaFileDetail videoMetaDataRetrieved = getVideoFileDetail(filePath);
            imageParentFrameLay.setVisibility(View.VISIBLE);
            sendBtn.setClickable(true);
            sendBtn.setEnabled(true);
            Uri uri = Uri.parse("file:///" + file);
            Glide.with(this).load(uri).into(uploadPicImgVw);
            playImgVw.setVisibility(View.VISIBLE);
            videoKey = getMediaFileNameForUploadOnServer(locationId, new File(filePath).getName());
            startUploadOnS3(videoKey, filePath, 1, videoMetaDataRetrieved.isShouldCompress());
            Bitmap bm = null;
            // On Android 10 and above, a 640x360 thumbnail is first tried through
            // ContentResolver.loadThumbnail. An IOException is logged and leaves bm null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Size size = new Size(640, 360);
                if (uri != null) {
                    try {
                        bm = getContentResolver().loadThumbnail(
                                uri, size, null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Older devices, or a failed attempt above, fall back to
            // ThumbnailUtils.createVideoThumbnail with MINI_KIND, which can itself return null.
            if (bm == null) {
                bm = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
            }

            // JFileUtils.getRealPath turns the bitmap into a file path. With a null or empty path,
            // thumbnailKey stays as cleared.
            if (bm != null) {
                String pathForFile = JFileUtils.getRealPath(CommentsActivity.this, bm);
                if (pathForFile != null && !pathForFile.isEmpty()) {
                    thumbnailKey = getMediaFileNameForUploadOnServer(locationId, new File(pathForFile).getName());
                    // The thumbnail is uploaded only when its key contains jpg.
                    if (thumbnailKey.contains("jpg")) {
                        startUploadOnS3(thumbnailKey, pathForFile, 0);
                    }
                }
            }

            sendBtn.setClickable(true);
            sendBtn.setAlpha(1.0f);
        }
    }

    /**
     * Get Selected media information
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data and request code 2006, the gallery screen, is
        // handled. Anything else leaves the current attachment untouched.
        if (resultCode == RESULT_OK) {
            if (null != data) {
                switch (requestCode) {
                    case 2006: {
                        // Only the first entry of each extra is used, matching the single
                        // selection the gallery was asked for.
                        String[] filePathArray = data.getStringArrayExtra("FILEPATH");
                        String[] filePathtype = data.getStringArrayExtra("FILETYPE");
                        ArrayList<Uri> extra = data.getParcelableArrayListExtra("EXTRA");
                        ArrayList<MediaFileDetail> videoMetaDataRetrieveds = (ArrayList<MediaFileDetail>) data.getSerializableExtra("MESSAGE");
                        // An empty FILETYPE array changes nothing. Old keys are cleared and the
                        // preview is shown only when at least one path came back.
                        if (filePathtype.length > 0) {
                            if (filePathArray.length > 0) {
                                clearPreviusMediaIfAny();
                                filePath = filePathArray[0];
                                imageParentFrameLay.setVisibility(View.VISIBLE);
                                sendBtn.setClickable(true);
                                sendBtn.setEnabled(true);
                                Glide.with(this).load(Uri.parse("file:///" + filePathArray[0])).into(uploadPicImgVw);
                            }

                            // Types other than image or video show the preview but set no key and
                            // start no upload.
                            if (filePathtype[0].equals("image")) {
                                if (filePathArray.length > 0) {
                                    playImgVw.setVisibility(View.GONE);
                                    imageKey = getMediaFileNameForUploadOnServer(locationId, new File(filePath).getName());
                                    startUploadOnS3(imageKey, filePath, 0);
                                }
                            } else if (filePathtype[0].equals("video")) {
                                if (filePathArray.length > 0) {
                                    playImgVw.setVisibility(View.VISIBLE);
                                    videoKey = getMediaFileNameForUploadOnServer(locationId, new File(filePath).getName());
                                    // The compress flag comes from the first MESSAGE entry when
                                    // there is one; otherwise the startUploadOnS3 overload without
                                    // the flag is used.
                                    if (videoMetaDataRetrieveds != null && videoMetaDataRetrieveds.size() > 0) {
                                        startUploadOnS3(videoKey, filePath, 1, videoMetaDataRetrieveds.get(0).isShouldCompress());
                                    } else {
                                        startUploadOnS3(videoKey, filePath, 1);
                                    }

                                    Bitmap bm = null;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        Size size = new Size(640, 360);
                                        // Here the thumbnail is loaded from the first content URI
                                        // in EXTRA rather than from the file path. The fallback
                                        // and the upload mirror getCapturedVideo.
                                        if (extra != null && extra.size() > 0) {
                                            try {
                                                Uri uri = extra.get(0);
                                                bm = getContentResolver().loadThumbnail(
                                                        uri, size, null);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    if (bm == null) {
                                        bm = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
                                    }

                                    if (bm != null) {
                                        String pathForFile = JFileUtils.getRealPath(CommentsActivity.this, bm);
                                        if (pathForFile != null && !pathForFile.isEmpty()) {
                                            thumbnailKey = getMediaFileNameForUploadOnServer(locationId, new File(pathForFile).getName());
                                            if (thumbnailKey.contains("jpg")) {
                                                startUploadOnS3(thumbnailKey, pathForFile, 0);
                                            }
                                        }
                                    }
                                }
                            }
                            sendBtn.setClickable(true);
                            sendBtn.setAlpha(1.0f);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Keeps send usable whenever there is text or a visible media preview, so a comment may be
     * text only, media only or both. Example: deleting all text while a preview is shown keeps
     * alpha 1.0 and the button enabled.
     */
    private TextWatcher etCommentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() != 0) {
                sendBtn.setAlpha(1.0f);
                sendBtn.setClickable(true);
                sendBtn.setEnabled(true);
            } else {
                if (imageParentFrameLay.getVisibility() == View.VISIBLE) {
                    sendBtn.setClickable(true);
                    sendBtn.setAlpha(1.0f);
                    sendBtn.setEnabled(true);
                } else {
                    sendBtn.setAlpha(0.6f);
                    sendBtn.setClickable(false);
                    sendBtn.setEnabled(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
