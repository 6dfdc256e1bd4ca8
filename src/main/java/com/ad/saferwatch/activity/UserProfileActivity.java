/*
 * Shows the signed-in user's profile and lets them change the picture, open the name and phone
 * editors, and reach the emergency, radius and organization screens. Details come from the shared
 * jUser profile in setUserDetails, and editor screens report back through onActivityResult, which
 * reloads them. A new picture goes from camera or gallery to the crop screen, then to a Glide
 * preview and an upload under a fresh imageKey, while removing it sets image_removed instead.
 * hasDataUpdated ties these together: it shows Save, makes Save send updateuserprofiledetails, and
 * makes back ask before discarding, and the save response clears it and closes the screen.
 */
package com.ad.saferwatch.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.requestmodel.UserDetailUpdateModel;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.ad.saferwatch.utils.ImageUtil;
import com.ad.saferwatch.utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserProfileActivity extends BaseActivity implements View.OnClickListener, AlertDialogListener {

    /**
     * Refers to the same object held by jUser.userProfile, so updateUserDetail writes the picture
     * fields straight into the shared profile.
     */
    private UserDetail userDetail;
    private TextView txtUserName, txtUserEmail, txtPhone, txtBtnSave;
    private ImageView imgUserPicture;
    /**
     * Set only by picture actions, never by returns from the name or phone editors; it keeps Save
     * visible and guards back navigation until a save succeeds.
     */
    private boolean hasDataUpdated;
    /**
     * Path of the source image before cropping; its file name becomes part of imageKey.
     */
    private String pictureFilePath;
    /**
     * Upload key for the cropped picture; it stays empty until a crop completes and is sent as it
     * is with every save.
     */
    private String imageKey = "";
    /**
     * 1 after Remove Photo, 0 after a new crop, otherwise the server's value copied in
     * setUserDetails.
     */
    private int image_removed;
    /**
     * Output of the last crop; its path is previewed, uploaded and returned to the caller as
     * IMAGE_URL.
     */
    private Uri cropImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        App.CurrentContext = this;
        // Sent once at creation, before the user can pick a picture; onWebApiSuccessResponse
        // matches only two other URLs, so nothing here reacts to its reply.
        executeGetTypeWebApi("authenticateappforfiles", null, false, null);
        // Views must be bound first, because setUserDetails writes into them.
        initView();
        setUserDetails();
    }

    @Override
    public void onBackPressed() {

        // With unsaved picture changes the user is asked first; a positive answer reaches
        // onPositiveAlertDialogRespond and finishes without saving.
        if (hasDataUpdated) {
            showAlertDialog(getResources().getString(R.string.unsaved_title), getResources().getString(R.string.unsaved_content), getResources().getString(R.string.btn_yes), getResources().getString(R.string.btn_no), false, null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPositiveAlertDialogRespond(String tag, DialogModel dialogModel) {
        // The PIN dialog opened from the emergency profile row uses this message as its tag; the
        // entered PIN is checked on the server, and a success opens the medical profile editor.
        if (tag.equals(getResources().getString(R.string.tv_verify_dilaog_msg))) {
            PostRequestModel requestModel = new PostRequestModel();
            requestModel.user_pin = dialogModel.enteredPin;
            executePostTypeWebApi("validateuserpin", requestModel, true);
        } else {
            // Any other positive answer, such as confirming the unsaved-changes alert, closes the
            // screen and drops the pending edits.
            finish();
        }
    }

    /**
     * Neutral and negative answers do nothing, so the user stays on this screen with the pending
     * state unchanged.
     */
    @Override
    public void onNeutralAlertDialogRespond(String tag, DialogModel dialogModel) {
    }

    @Override
    public void onNegativeAlertDialogRespond(String tag, DialogModel dialogModel) {
    }

    private void setUserDetails() {
        userDetail = jUser.userProfile.userDetail;
        // Starts from the server's removal flag, so saving without touching the picture sends it
        // back unchanged. A picture change not yet saved stays when a name or phone edit refreshes
        // the details.
        if (!hasDataUpdated) {
            image_removed = userDetail.image_removed;

            ImageUtil.loadCircularImageFromUrl(this, imgUserPicture, userDetail.getImageUrl(), R.drawable.ic_default_picture, R.drawable.ic_default_picture);
        }
        // Underlined across its whole length; the name view is also clickable and opens the name
        // editor.
        SpannableString content = new SpannableString(userDetail.getFullName());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        txtUserName.setText(content);

        txtUserEmail.setText(userDetail.getEmailId());
        // Shows the country code, a space, then the number as Utility.changePhoneNoFormat formats
        // it.
        txtPhone.setText(userDetail.getCountryCode() + " " + Utility.changePhoneNoFormat(userDetail.getPhoneNumber()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    private void initView() {
        imgUserPicture = findViewById(R.id.img_user_picture);
        txtUserName = findViewById(R.id.txt_user_name);
        txtUserEmail = findViewById(R.id.txtUserEmail);
        txtPhone = findViewById(R.id.txtPhone);
        txtBtnSave = findViewById(R.id.txtSave);
        findViewById(R.id.rl_emergency_contact).setOnClickListener(this);
        findViewById(R.id.rl_emergency_profile).setOnClickListener(this);
        findViewById(R.id.rl_personal_radius).setOnClickListener(this);
        findViewById(R.id.rl_organization_profiles).setOnClickListener(this);
        txtBtnSave.setOnClickListener(this);
        findViewById(R.id.img_back_arrow).setOnClickListener(this);
        findViewById(R.id.txtLabelMenu).setOnClickListener(this);
        findViewById(R.id.labelPhoneNumber).setOnClickListener(this);
        txtUserName.setOnClickListener(this);
        imgUserPicture.setOnClickListener(this);
        txtPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_emergency_contact:
                navigateTo("USER_EMERGENCY_CONTACT_SCREEN", null, false, false, false, this);
                break;
            case R.id.rl_emergency_profile:
                showPinVerifyDialog(getResources().getString(R.string.tv_verify_identity), getResources().getString(R.string.tv_verify_dilaog_msg), getResources().getString(R.string.btn_verify), false);
                break;
            case R.id.rl_personal_radius:
                navigateTo("USER_PERSONAL_RADIUS_SCREEN", null, false, false, false, this);
                break;
            case R.id.rl_organization_profiles:
                navigateTo("USER_ORGANIZATION_PROFILE_SCREEN", null, false, false, false, this);
                break;
            case R.id.txtSave:
                // With nothing changed, Save behaves like back and closes without a request.
                if (hasDataUpdated) {
                    updateUserDetail();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.txt_user_name:
                onUserNameEditClick();
                break;
            case R.id.img_back_arrow:
            case R.id.txtLabelMenu:
                onBackPressed();
                break;
            case R.id.labelPhoneNumber:
            case R.id.txtPhone:
                // resultCode is the base-class field passed along as the request code; 2016 is
                // matched in onActivityResult, which then reloads the details.
                resultCode = 2016;
                navigateTo("PHONENUMBEREDITSCREEN", null, true, false, false, this);
                break;
            case R.id.img_user_picture:
                // The first flag is true only when the user already has a picture URL, so the
                // bottom bar differs for users without a picture.
                if (userDetail.getImageUrl() != null) {
                    showCameraGalleryBottomBar(true, false, true);
                } else {
                    showCameraGalleryBottomBar(false, false, true);
                }
                break;
        }
    }

    private void onUserNameEditClick() {
        // 2072 comes back through onActivityResult, which reloads the name from the shared
        // profile.
        resultCode = 2072;
        navigateTo("USERNAME_EDIT_SCREEN", null, true, false, false, this);
    }

    private void updateUserDetail() {
        UserDetailUpdateModel userDetailUpdateModel = new UserDetailUpdateModel();
        // Copies the pending picture state into the shared profile before sending; an empty
        // imageKey goes along when the picture was not replaced.
        userDetail.image_removed = image_removed;
        userDetail.image_key = imageKey;
        userDetailUpdateModel.user_details = userDetail;
        executePostTypeWebApi("updateuserprofiledetails", userDetailUpdateModel, true);
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce response, String requestUrl) {
        if (requestUrl.equals("updateuserprofiledetails")) {

            // Cleared before onBackPressed below, so the unsaved-changes alert is skipped and the
            // screen closes normally.
            hasDataUpdated = false;
            txtBtnSave.setVisibility(View.GONE);
            saveGetProfileResponce(response.jsonString);
            Intent intent = new Intent();
            // The caller gets the cropped file path only when a picture was cropped here;
            // otherwise the result intent carries no extras.
            if (cropImageUri != null && !TextUtils.isEmpty(cropImageUri.getPath())) {
                intent.putExtra("IMAGE_URL", cropImageUri.getPath());
            }

            setResult(RESULT_OK, intent);
            onBackPressed();
        } else if (requestUrl.equals("validateuserpin")) {
            navigateTo("MEDICALPROFILEEDITSCREEN", null, true, false, false, this);
        }
    }

    @Override
    protected void readWriteStoragePermissionAllow(String permissionType) {
        // Marks the profile as changed as soon as permission is granted, even if the user then
        // backs out of the camera or gallery.
        hasDataUpdated = true;
        txtBtnSave.setVisibility(View.VISIBLE);

        if (permissionType.equals("CAMERA")) {
            // Without a camera feature the grant does nothing further, though Save stays visible.
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                sendTakePictureIntent();
            }
        } else if (permissionType.equals("GALLARY")) {

            Bundle bundle = new Bundle();
            // Asks for a single selection; the chosen paths come back under FILEPATH with request
            // code 2006.
            bundle.putInt("SELECTCOUNT", 1);
            bundle.putInt("FILETYPE", 0);
            resultCode = 2006;
            navigateTo("GALLERYSCREEN", bundle, true, false, false, this);
        }
    }

    @Override
    protected void readWriteStoragePermissionDeny(String permissionType) {

        Bundle bundle;
        if (permissionType.equals("CAMERA")) {

            // shouldShowRequestPermissionRationale is false after the user chose not to be asked
            // again, so only then is the settings-guide screen opened; any other denial changes
            // nothing.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

                bundle = new Bundle();
                bundle.putString("HEADER", getResources().getString(R.string.photos));
                bundle.putString("TITLE", getResources().getString(R.string.allow_photo_access));
                bundle.putString("MESSAGE", getResources().getString(R.string.allow_photo_msg));
                bundle.putString("SETTINGSTEPS", getResources().getString(R.string.settingsteps));
                navigateTo("PERMISSIONSETTINGSCREEN", bundle, false, false, false, this);
            }
        } else if (permissionType.equals("GALLARY")) {

            // Gallery access is judged by the storage write permission, with the same
            // settings-guide fallback as the camera.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                bundle = new Bundle();
                bundle.putString("HEADER", getResources().getString(R.string.photos));
                bundle.putString("TITLE", getResources().getString(R.string.allow_gallary_access));
                bundle.putString("MESSAGE", getResources().getString(R.string.allow_gallary_msg));
                bundle.putString("SETTINGSTEPS", getResources().getString(R.string.settingsteps));
                navigateTo("PERMISSIONSETTINGSCREEN", bundle, false, false, false, this);
            }
        }
    }

    @Override
    protected void onTakePhotoFromCamera() {
        checkReadWriteStoragePermission("CAMERA");
    }

    @Override
    protected void onTakePhotoFromGallery() {
        checkReadWriteStoragePermission("GALLARY");
    }

    @Override
    protected void onRemovePhoto() {
        hasDataUpdated = true;
        txtBtnSave.setVisibility(View.VISIBLE);
        // Marks removal for the next save; a later crop sets it back to 0.
        image_removed = 1;
        // Clears any bitmap or Glide image before the default picture is shown.
        imgUserPicture.setImageBitmap(null);
        imgUserPicture.setImageResource(R.drawable.ic_default_picture);
    }

    @Override
    protected void getCapturedImage(File file) {
        if (file != null && file.exists()) {
            // Kept so the crop result can build imageKey from this source file's name.
            pictureFilePath = file.getPath();

            File path = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // Prefix for the crop output file; createTempFile adds its own random digits and the
            // .jpg suffix in the app's external pictures folder, so two crops in the same second
            // still get distinct files.
            String imageFileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            Uri outputUri = null;
            // If the temp file cannot be created, the error is only logged and outputUri stays
            // null.
            try {
                outputUri = Uri.fromFile(File.createTempFile(imageFileName, ".jpg", path));
            } catch (IOException e) {
                e.printStackTrace();
            }


            // The square crop returns to onActivityResult as Crop.REQUEST_CROP.
            if (pictureFilePath != null && !pictureFilePath.isEmpty())
                Crop.of(Uri.parse("file:///" + pictureFilePath), outputUri).asSquare().start(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The resultCode parameter shadows the field set in onClick, so this checks only the
        // returned result; cancelled results or those with null data are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {

            File path;
            String imageFileName;
            Uri outputUri = null;

            switch (requestCode) {
                // The name and phone editors changed the shared profile, so the fields are
                // redrawn; setUserDetails leaves the picture alone while a picture change is
                // pending.
                case 2072:
                case 2016:
                    setUserDetails();
                    break;
                case 2006:
                    // Only the first path is used, matching SELECTCOUNT 1.
                    String[] file_path = data.getStringArrayExtra("FILEPATH");
                    if (file_path != null && file_path.length > 0) {
                        pictureFilePath = file_path[0];

                        path = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        imageFileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        try {
                            outputUri = Uri.fromFile(File.createTempFile(imageFileName, ".jpg", path));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Same crop hand-off as for a camera capture, with the result coming back
                        // as Crop.REQUEST_CROP.
                        if (pictureFilePath != null && !pictureFilePath.isEmpty())
                            Crop.of(Uri.parse("file:///" + pictureFilePath), outputUri).asSquare().start(this);


                    }
                    break;
                case Crop.REQUEST_CROP:
                    // The returned URI is the temp file created before cropping started.
                    cropImageUri = Crop.getOutput(data);

                    imgUserPicture.setImageBitmap(null);
                    Glide.with(this).load(cropImageUri.getPath()).apply(new RequestOptions()
                            .placeholder(R.drawable.ic_default_picture)
                            .error(R.drawable.ic_default_picture)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(imgUserPicture);

                    // Current milliseconds followed by the source file name, so picking the same
                    // photo twice still yields distinct keys; for example 1234567890123 and
                    // photo.jpg give 1234567890123photo.jpg.
                    imageKey = System.currentTimeMillis() + new File(pictureFilePath).getName();
                    image_removed = 0;
                    // Uploads the cropped file, not the source, under that key; the key reaches
                    // the server with the profile on the next save.
                    startUploadOnS3(imageKey, cropImageUri.getPath(), 0);
                    break;
            }
        }
    }
}
