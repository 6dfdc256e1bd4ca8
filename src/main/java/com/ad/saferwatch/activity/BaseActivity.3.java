package com.ad.saferwatch.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.DataBaseOperationThread;
import com.ad.saferwatch.NearByLocationFillingThread;
import com.ad.saferwatch.R;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.LocationListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.ad.saferwatch.responsemodel.UserProfile;
import com.ad.saferwatch.utils.GetLocation;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.webservice.APIClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared base for screens: it handles logout, rebuilding the per-location privilege maps from a
 * profile response, and the app's dialogs. Every dialog reports back through
 * onPositiveAlertDialogRespond / onNegativeAlertDialogRespond with its content string, so
 * subclasses tell dialogs apart by that string.
 */
public class BaseActivity extends AppCompatActivity implements LocationListener {

    private AlertDialogListener alertDialogListener=null;
    private DatabaseHelper database;

    private App applicationInstant;  //application instance
    public JUser jUser;     //current user information
    private GetLocation getLocation;
    private ISingleAccountPublicClientApplication mSingleAccountApp;

    /**
     * Logout first stops location updates. It then signs out of the social provider the user
     * logged in with, if any, and every path ends in deleteLocalDataAndNavigaet. Provider failures
     * still clear local data, so the user is never left half logged out.
     */
    public void logoutFromApp() {
        try {
            // The flag is stored before the updates are removed, so it is already set by the time
            // the removal happens.
            SharedPrefUtility.getInstance(this).putPreferenceValue("REMOVED_LOCATION_CALLBACK", true);
            if (getLocation == null) {
                // When this activity never created a GetLocation, one is built here only so
                // removeLocationUpdate can be called on it.
                getLocation = new GetLocation(this, 10000L, 10000L,
                        0, BaseActivity.this);
                getLocation.removeLocationUpdate();
            } else {
                getLocation.removeLocationUpdate();
            }

            if (jUser.isSocialLogin()) {
                if (!TextUtils.isEmpty(jUser.getGoogleId())) {
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                            .requestEmail()
                            .build();
                    GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

                    // The completion listener does not check task success, so local data is
                    // cleared whether or not the Google sign-out worked.
                    mGoogleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            deleteLocalDataAndNavigaet(jUser);
                        }
                    });
                } else if (!TextUtils.isEmpty(jUser.getMicrosoftId())) {
                    // An MSAL client is created only to sign out. Both the creation error and the
                    // sign-out error paths still clear local data.
                    PublicClientApplication.createSingleAccountPublicClientApplication(this,
                            R.raw.auth_config_single_account, new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
                                @Override
                                public void onCreated(ISingleAccountPublicClientApplication application) {
                                    mSingleAccountApp = application;
                                    if (mSingleAccountApp != null) {
                                        mSingleAccountApp.signOut(new ISingleAccountPublicClientApplication.SignOutCallback() {
                                            @Override
                                            public void onSignOut() {
                                                Log.d("TESTING", "Successfully onSignOut");
                                                deleteLocalDataAndNavigaet(jUser);
                                            }

                                            @Override
                                            public void onError(@NonNull MsalException exception) {
                                                Log.d("TESTING", "onError SignOut");
                                                deleteLocalDataAndNavigaet(jUser);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(MsalException exception) {
                                    deleteLocalDataAndNavigaet(jUser);
                                }
                            });


                } else if (!TextUtils.isEmpty(jUser.getCleverId())) {
                    // Clever and other social logins have no provider session to end here, so they
                    // go straight to clearing local data.
                    deleteLocalDataAndNavigaet(jUser);
                } else {
                    deleteLocalDataAndNavigaet(jUser);
                }

            } else {
                deleteLocalDataAndNavigaet(jUser);
            }
        } catch (Exception e) {
        }
    }

    private void deleteLocalDataAndNavigaet(JUser jUser) {
        try {
            // These values are read before jUser.clear() runs because clearing erases them. They
            // are written back afterwards so the device token, session organization id and last
            // location time survive a logout.
            String deviceToken = jUser.getDeviceToken();
            long isLocationTimeInterval = jUser.getLastLocationUpdatedDatetime();
            String org = jUser.getOrganizationIdForAppSession();

            // The static location lists are shared across screens. They are emptied so the next
            // login does not pick up the previous user's organization locations.
            StaticConstant.locationListByOrgId.clear();
            StaticConstant.userNearestLocation.clear();

            DatabaseHelper dbHelper = DatabaseHelper.getInstance(BaseActivity.this);
            DataBaseOperationThread dataBaseOperationThread = new DataBaseOperationThread();
            dataBaseOperationThread.deleateNearbyLocation(dbHelper);
            jUser.clear(BaseActivity.this);

            // jUser.clear() has just wiped the stored user, so the instance fetched here holds no
            // old profile. Only the four values captured above are written back into it.
            JUser currentUser = JUser.getInstance(this);
            currentUser.setOrganizationIdForAppSession(org);
            currentUser.setDeviceToken(getApplicationContext(), deviceToken, currentUser); //keep the device token after logout
            currentUser.setUserConfigurationDone(getApplicationContext(), false, currentUser);
            currentUser.setLastLocationUpdatedDatetime(this, isLocationTimeInterval, currentUser);

            applicationInstant.setManuallySelectedLocationOnReportScreen(false);
            applicationInstant.setSelectedLocationOnReportScreen(null);
            navigateTo("SIGNUPLOGINTYPE", null, false, false, true,this);
        } catch (Exception e) {
        }
    }

    /**
     * The profile is saved on jUser before the maps are rebuilt, because
     * saveLocationPriviledgesInhashMapJuser reads jUser.userProfile.
     */
    public void saveGetProfileResponce(String responce) {
        UserProfile userProfile = APIClient.getGsonAsConvert().fromJson(responce, UserProfile.class);
        jUser.userProfile = userProfile;
        jUser.save(this, jUser);

        saveLocationPriviledgesInhashMapJuser();
    }

    /**
     * Rebuilds every privilege map from the current profile, then persists jUser. Any exception
     * leaves the maps as far as they got and skips the save.
     */
    public void saveLocationPriviledgesInhashMapJuser() {
        try {
            // All maps are emptied first so that locations dropped from the new profile do not
            // keep their old privileges.
            jUser.hashMap.clear();
            jUser.hashMapForOrgLocation.clear();
            jUser.hashMapForSubmitAlertPermisLoc.clear();
            jUser.hashMapForNotSubmitAlertPermisLoc.clear();
            jUser.hashMapOfCustomUserTypeLocation.clear();

            UserDetail userDetail = jUser.userProfile.userDetail;

            // A user counts as an organization user exactly when organizationsRes is non-null and
            // non-empty. Only the first organization is used below.
            jUser.setOrgUser(getApplicationContext(), userDetail.organizationsRes != null && userDetail.organizationsRes.size() > 0, jUser);
            if (jUser.isOrgUser()) {
                if (userDetail.organizationsRes.size() > 0) {
                    LocationProfileRes orgProfileRes = userDetail.organizationsRes.get(0);
                    // If the in-memory org location list is empty, the locations are loaded from
                    // the database for that org id; otherwise the cached list is used. Either way,
                    // hashMap and hashMapForOrgLocation get the organization's privileges for each
                    // location, while the custom map gets the location's own privileges.
                    if (StaticConstant.locationListByOrgId.size() == 0) {
                        List<LocationResponce> subscribedLocationList = new ArrayList<>(database.getLocationListByOrgId(orgProfileRes.getLocationOrOrganizationId()));

                        for (LocationResponce locationResponce : subscribedLocationList) {
                            jUser.hashMap.put(locationResponce.locationID, orgProfileRes.priviledges);
                            jUser.hashMapForOrgLocation.put(locationResponce.locationID, orgProfileRes.priviledges);
                            jUser.hashMapOfCustomUserTypeLocation.put(locationResponce.locationID, locationResponce.priviledges);
                        }
                    } else {
                        for (LocationProfileRes res : StaticConstant.locationListByOrgId) {
                            jUser.hashMap.put(res.getLocationOrOrganizationId(), orgProfileRes.priviledges);
                            jUser.hashMapForOrgLocation.put(res.getLocationOrOrganizationId(), orgProfileRes.priviledges);
                            jUser.hashMapOfCustomUserTypeLocation.put(res.getLocationOrOrganizationId(), res.priviledges);
                        }
                    }
                } else {
                    //No organization left, so the user is no longer an organization user
                    jUser.setOrgUser(BaseActivity.this, false, jUser);
                }
                // This loop runs after the organization loop. Because put replaces an existing
                // key, a location that also has its own profile ends up with its own privileges in
                // hashMap rather than the organization's.
                if (userDetail.locationProfileRes != null && userDetail.locationProfileRes.size() > 0) {
                    for (LocationProfileRes res : userDetail.locationProfileRes) {
                        //If you have any custom user type and any privilage for any location etc
                        //then store this privilage against that cutome user type for particlar location in usertype menas,
                        //enterControlLocation.priviledges;
                        if (!TextUtils.equals(res.getUserTypeId(), "1") && !TextUtils.equals(res.getUserTypeId(), "0")) {
                            jUser.hashMapOfCustomUserTypeLocation.put(res.getLocationOrOrganizationId(), res.priviledges);
                        }
                        // Each location lands in exactly one of the submit / not-submit maps,
                        // depending on submitAlerts.
                        if (res.priviledges.submitAlerts) {
                            jUser.hashMapForSubmitAlertPermisLoc.put(res.getLocationOrOrganizationId(), res.priviledges);
                        } else {
                            jUser.hashMapForNotSubmitAlertPermisLoc.put(res.getLocationOrOrganizationId(), res.priviledges);
                        }
                        jUser.hashMap.put(res.getLocationOrOrganizationId(), res.priviledges);
                    }
                }
            } else {
                // The user is not an organization user, but a session org id is still set, so the
                // user has left the organization. The code unsubscribes its locations, clears the
                // id, deletes private locations and refreshes the tabs. With an empty id, this
                // block does nothing.
                if (!TextUtils.isEmpty(jUser.getOrganizationIdForAppSession())) {
                    StaticConstant.locationListByOrgId.clear();
                    new NearByLocationFillingThread().unSubScribeLocationOfOrg(jUser.getOrganizationIdForAppSession(), BaseActivity.this);
                    jUser.setOrganizationIdForAppSession("");

                    DataBaseOperationThread operationThread = new DataBaseOperationThread();
                    operationThread.deletePrivateLocationFromDb(database,"");

                    refreshBottomTab();
                }

                if (userDetail.locationProfileRes != null && userDetail.locationProfileRes.size() > 0) {
                    for (LocationProfileRes res : userDetail.locationProfileRes) {
                        //If you have any custom user type and any privilage for any location etc
                        //then store this privilage against that cutome user type for particlar loaction in usertype menas,
                        //enterControlLocation.priviledges;
                        if (!TextUtils.equals(res.getUserTypeId(), "1") && !TextUtils.equals(res.getUserTypeId(), "0")) {
                            jUser.hashMapOfCustomUserTypeLocation.put(res.getLocationOrOrganizationId(), res.priviledges);
                        }

                        if (res.priviledges.submitAlerts) {
                            jUser.hashMapForSubmitAlertPermisLoc.put(res.getLocationOrOrganizationId(), res.priviledges);
                        } else {
                            jUser.hashMapForNotSubmitAlertPermisLoc.put(res.getLocationOrOrganizationId(), res.priviledges);
                        }
                        jUser.hashMap.put(res.getLocationOrOrganizationId(), res.priviledges);
                    }
                }
            }
            // The rebuilt maps are saved only when every step above finished without an exception.
            jUser.save(BaseActivity.this, jUser);
        } catch (Exception e) {
        }
    }

    public void showLocationServiceRequiredDialog(final Context context, int screenId) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null)
                window.setBackgroundDrawableResource(
                        android.R.color.transparent);
            dialog.setContentView(R.layout.location_required_dialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setOnCancelListener(null);

            // Only screen ids 3 and 7 replace the message. Any other id keeps the text from the
            // layout.
            if (screenId == 3) {
                TextView txtVw = dialog.findViewById(R.id.txt_content);
                txtVw.setText(getResources().getString(R.string.str_location_required_helper_text));

            } else if (screenId == 7) {
                TextView txtVw = dialog.findViewById(R.id.txt_content);
                txtVw.setText(getResources().getString(R.string.str_location_staff_required_helper_text));
            }

            View okBtn = dialog.findViewById(R.id.okBtn);
            okBtn.setOnClickListener(v -> {
                dialog.dismiss();
                // OK notifies this activity's own hook first, then the optional external listener.
                // Both receive the key "Location".
                onPositiveAlertDialogRespond("Location", null);
                if (alertDialogListener!=null)
                {
                    alertDialogListener.onPositiveAlertDialogRespond("Location",null);
                }
            });

            View cancelBtn = dialog.findViewById(R.id.okCancel);
            cancelBtn.setOnClickListener(v -> {
                dialog.dismiss();
            });

            // context must be an Activity. Any other type fails this cast, the exception is caught
            // below, and the dialog is not shown.
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }

    }

    /*ALERT DIALOG METHOD FOR ALL AVAILABLE DIALOG*/
    public final void showAlertDialog(String title, final String content, String okButtonName, String cancelButtonName, boolean isCancelable, DialogModel dialogModel) {

        try {
            // The dialog is dismissed before the callback runs, so the callback is free to open
            // another dialog.
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        onPositiveAlertDialogRespond(content, dialogModel);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        onNegativeAlertDialogRespond(content, dialogModel);
                        break;
                }

            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(content).setPositiveButton(okButtonName, dialogClickListener).
                    setTitle(title).setCancelable(isCancelable)
                    .setNegativeButton(cancelButtonName, dialogClickListener);
            // A dialog is never shown on a finishing activity, because its window may already be
            // gone.
            if (!isFinishing()) {
                AlertDialog alertDialog = builder.show();

                //set color to buttons
                if (alertDialog != null) {
                    // A button is tinted only when it exists on the shown dialog.
                    if (alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    }
                }

                if (alertDialog != null) {
                    if (alertDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    }
                }

            }
        } catch (Exception e) {
        }
    }


    /**
     * Single-button variant: only the positive response can be reported. Cancelling by back press,
     * when allowed, calls no callback.
     */
    public final void showAlertDialog(String title, final String content, String okButtonName, boolean isCancelable, DialogModel dialogModel) {

        try {
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        onPositiveAlertDialogRespond(content, dialogModel);
                        break;

                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(content).setPositiveButton(okButtonName, dialogClickListener).
                    setTitle(title).setCancelable(isCancelable);
            if (!isFinishing()) {
                AlertDialog alertDialog = builder.show();

                //set color to buttons
                if (alertDialog != null) {
                    if (alertDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The add-now button maps to the positive response and add-later to the negative one. Both
     * pass a null model.
     */
    public final void radiusSuccessAlertDialog(String title, final String content, String okButtonName, boolean isCancelable) {
        try {

            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialog.setContentView(R.layout.custom_dialog_radius_success);
            // Only an outside touch follows isCancelable here. The back key keeps Dialog's default
            // behaviour.
            dialog.setCanceledOnTouchOutside(isCancelable);

            TextView titleText = (TextView) dialog.findViewById(R.id.titleTxtView);
            TextView contentText = (TextView) dialog.findViewById(R.id.contentDialogTxtVw);
            titleText.setText(title);
            contentText.setText(content);

            TextView addnowBtn = (TextView) dialog.findViewById(R.id.radiusAddNowBtn);
            TextView addLaterBtn = (TextView) dialog.findViewById(R.id.radiusAddLaterBtn);

            addnowBtn.setOnClickListener(view -> {
                {
                    dialog.dismiss();
                    onPositiveAlertDialogRespond(content, null);
                }
            });
            addLaterBtn.setOnClickListener(view -> {
                {
                    dialog.dismiss();
                    onNegativeAlertDialogRespond(content, null);
                }
            });

            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks for a PIN. The PIN reaches the caller only through dialogModel.enteredPin in the
     * positive callback, and the close icon reports nothing.
     */
    public final void showPinVerifyDialog(String title, final String content, String btnName, boolean isCancelable) {
        try {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialog.setContentView(R.layout.custom_dialog_pin);
            dialog.setCanceledOnTouchOutside(isCancelable);
            dialog.setCancelable(isCancelable);

            TextView titleTxtVw = dialog.findViewById(R.id.titleTxtView);
            titleTxtVw.setText(title);

            TextView contentTxtVw = dialog.findViewById(R.id.contentTxtview);
            contentTxtVw.setText(content);

            EditText editText = dialog.findViewById(R.id.pinEdt);

            View cancelImgVw = dialog.findViewById(R.id.cancelDialogImg);
            cancelImgVw.setOnClickListener(v -> dialog.dismiss());

             Button okBtn = dialog.findViewById(R.id.okBtn);
            okBtn.setText(btnName);
            okBtn.setOnClickListener(v -> {
                // Only the ends are trimmed, so " 1234 " passes as "1234". Only the length is
                // checked here, so "12a4" also passes with 4 characters.
                String enteredPin = editText.getText().toString().trim();
                if (enteredPin.isEmpty()) {
                    showShortToast("Please enter pin number");
                } else if (enteredPin.length() != 4) {
                    showShortToast("Please enter 4 digit pin number");
                } else {
                    // On invalid input the dialog stays open with a toast. It is dismissed only
                    // once a 4-character PIN is accepted.
                    dialog.dismiss();
                    DialogModel dialogModel = new DialogModel();
                    dialogModel.enteredPin = enteredPin;
                    onPositiveAlertDialogRespond(content, dialogModel);
                }
            });

            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }


    /**
     * content is both the main message and the key passed to the callbacks. msg is display-only,
     * so two dialogs with the same content cannot be told apart by the receiver.
     */
    public final void showCustomDialog(String titleStr, String content, String msg, String okButtonName, String cancelButtonName, boolean isCancelable, DialogModel dialogModel) {

        try {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialog.setContentView(R.layout.custom_dialog_archive);
            dialog.setCanceledOnTouchOutside(isCancelable);
            dialog.setCancelable(isCancelable);

            TextView titleTxt = (TextView) dialog.findViewById(R.id.titleTxt);
            titleTxt.setText(titleStr);

            TextView messageTxt = (TextView) dialog.findViewById(R.id.messageTxt);
            messageTxt.setText(content);

            TextView confirmMsg = (TextView) dialog.findViewById(R.id.confirmMsg);
            confirmMsg.setText(msg);

            TextView negativeDialog = (TextView) dialog.findViewById(R.id.negativeDialogTxtVw);
            negativeDialog.setText(cancelButtonName);
            negativeDialog.setOnClickListener(view -> {
                dialog.dismiss();
                onNegativeAlertDialogRespond(content, dialogModel);
            });

            TextView positiveDialog = (TextView) dialog.findViewById(R.id.positiveDialogTxtVw);
            positiveDialog.setText(okButtonName);
            positiveDialog.setOnClickListener(view -> {
                dialog.dismiss();
                onPositiveAlertDialogRespond(content, dialogModel);
            });
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }


    /**
     * One-button version of the custom dialog, using a different layout. Only the positive
     * response is reported.
     */
    public final void showCustomDialog(String titleStr, String content, String msg, String okButtonName, boolean isCancelable, DialogModel dialogModel) {
        try {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialog.setContentView(R.layout.custom_dialog_okk);
            dialog.setCanceledOnTouchOutside(isCancelable);
            dialog.setCancelable(isCancelable);

            TextView titleTxt = (TextView) dialog.findViewById(R.id.titleTxt);
            titleTxt.setText(titleStr);

            TextView messageTxt = (TextView) dialog.findViewById(R.id.messageTxt);
            messageTxt.setText(content);

            TextView confirmMsg = (TextView) dialog.findViewById(R.id.confirmMsg);
            confirmMsg.setText(msg);

            TextView positiveDialog = (TextView) dialog.findViewById(R.id.positiveDialogTxtVw);
            positiveDialog.setText(okButtonName);
            positiveDialog.setOnClickListener(view -> {
                dialog.dismiss();
                onPositiveAlertDialogRespond(content, dialogModel);
            });

            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The three flags each show or hide one pair of a row and its divider. Take photo, choose from
     * library and cancel are always shown.
     */
    public void showCameraGalleryBottomBar(final boolean isRemovePhoto, boolean isVideo, boolean isMediaVisibility) {
        try {
            final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
            final View bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_bar, null);
            mBottomSheetDialog.setContentView(bottomSheetView);
            // The inflated view's parent is the sheet container. Making it transparent leaves only
            // the layout's own background visible.
            View bottomView = (View) bottomSheetView.getParent();
            bottomView.setBackgroundColor(Color.TRANSPARENT);

            if (isMediaVisibility) {
                bottomSheetView.findViewById(R.id.cameraGallerytitle).setVisibility(View.VISIBLE);
                bottomSheetView.findViewById(R.id.titleDivider).setVisibility(View.VISIBLE);
            } else {
                bottomSheetView.findViewById(R.id.cameraGallerytitle).setVisibility(View.GONE);
                bottomSheetView.findViewById(R.id.titleDivider).setVisibility(View.GONE);
            }

            if (isRemovePhoto) {
                bottomSheetView.findViewById(R.id.removePhotoTxt).setVisibility(View.VISIBLE);
                bottomSheetView.findViewById(R.id.removeDivider).setVisibility(View.VISIBLE);
            } else {
                bottomSheetView.findViewById(R.id.removePhotoTxt).setVisibility(View.GONE);
                bottomSheetView.findViewById(R.id.removeDivider).setVisibility(View.GONE);
            }
            if (isVideo) {
                bottomSheetView.findViewById(R.id.videoDivider).setVisibility(View.VISIBLE);
                bottomSheetView.findViewById(R.id.takeVideoTxt).setVisibility(View.VISIBLE);
            } else {
                bottomSheetView.findViewById(R.id.takeVideoTxt).setVisibility(View.GONE);
                bottomSheetView.findViewById(R.id.videoDivider).setVisibility(View.GONE);
            }

            // Listeners are attached even to hidden rows. Hidden views cannot be tapped, so the
            // callback fires only when its flag was true.
            bottomSheetView.findViewById(R.id.removePhotoTxt).setOnClickListener(view -> {
                // The sheet is cancelled before each action so it is closed when the camera,
                // gallery or recorder takes over.
                mBottomSheetDialog.cancel();
                onRemovePhoto();
            });
            bottomSheetView.findViewById(R.id.takeVideoTxt).setOnClickListener(view -> {
                mBottomSheetDialog.cancel();
                recordVideo();
            });
            bottomSheetView.findViewById(R.id.takePhotoTxt).setOnClickListener(view -> {
                mBottomSheetDialog.cancel();
                onTakePhotoFromCamera();
            });
            bottomSheetView.findViewById(R.id.chooseLibraryTxt).setOnClickListener(view -> {
                mBottomSheetDialog.cancel();
                onTakePhotoFromGallery();
            });

            bottomSheetView.findViewById(R.id.cancelTxtVw).setOnClickListener(view -> mBottomSheetDialog.cancel());
            if (!isFinishing()) {
                mBottomSheetDialog.show();
            }
        } catch (Exception e) {
        }
    }
}
