/*
 * Shows the signed-in user's name and picture at the top of a menu and sends each menu row to a
 * screen by name through navigateTo, with a Bundle when that screen needs arguments. Two rows
 * start web calls instead of navigating directly. The emergency profile row opens a PIN dialog,
 * and a positive answer posts the PIN. The logout row opens a confirmation, and a positive answer
 * posts the device token with a logout flag. onWebApiSuccessResponse then opens the medical
 * profile editor or logs out, depending on the call type, while onActivityResult handles the
 * result codes 2009 and 2014 set before the profile and subscribed-location screens.
 */
package com.ad.saferwatch.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.ad.saferwatch.App;
import com.ad.saferwatch.BuildConfig;
import com.ad.saferwatch.R;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.ad.saferwatch.utils.ImageUtil;
import com.ad.saferwatch.utils.JUser;

import io.flic.flic2libandroid.Flic2Button;
import io.flic.flic2libandroid.Flic2Manager;

import java.io.File;

/**
 * User Menu fragment
 *
 */

public class MenuFragment extends BaseFragment implements View.OnClickListener, WebApiResultListener,
        AlertDialogListener {

    /**
     * Both header views are assigned in initView and written by setUserDetails, so initView has to
     * run before any header update.
     */
    private TextView txtUserName;
    private ImageView imgUserPicture;

    /**
     * Assigned in onCreateView; onActivityResult and onPositiveAlertDialogRespond read it without
     * a null check, so they rely on the view having been created first.
     */
    private JUser jUser;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the web-call result listener and the alert dialog listener,
        // which is how responses reach onWebApiSuccessResponse and onPositiveAlertDialogRespond
        // below.
        setUpSyncListener(this);
        setAlertDialogListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        // Must be fetched before the profile is read two lines down, because
        // userProfile.userDetail is dereferenced directly.
        jUser = JUser.getInstance(getActivity());
        // Runs before setUserDetails because that method writes into the views this call looks up.
        initView(view);
        UserDetail userDetail = jUser.userProfile.userDetail;
        setUserDetails(userDetail.getFullName(), userDetail.getImageUrl());
        return view;
    }

    /**
     * Fills the header from a name and image URL, using the default picture drawable for both
     * placeholder and error. It is called on view creation and again when the profile screen
     * returns with request code 2009.
     */
    private void setUserDetails(String fullName, String imageUrl) {
        // user profile image
        ImageUtil.loadCircularImageFromUrl(getActivity(), imgUserPicture, imageUrl, R.drawable.ic_default_picture, R.drawable.ic_default_picture);
        // set user name
        txtUserName.setText(fullName);
    }

    /**
     * It inits all the views of layout
     *
     * @param view the inflated layout
     */
    private void initView(View view) {
        imgUserPicture = view.findViewById(R.id.img_user_picture);
        txtUserName = view.findViewById(R.id.txt_user_name);

        view.findViewById(R.id.rl_view_profile).setOnClickListener(this);
        view.findViewById(R.id.rl_emergency_contact).setOnClickListener(this);
        view.findViewById(R.id.rl_emergency_profile).setOnClickListener(this);
        view.findViewById(R.id.rl_personal_radius).setOnClickListener(this);
        view.findViewById(R.id.rl_subscribed_location).setOnClickListener(this);
        view.findViewById(R.id.rl_panic_button).setOnClickListener(this);
        view.findViewById(R.id.rl_organization_profiles).setOnClickListener(this);
        view.findViewById(R.id.rl_share).setOnClickListener(this);


        view.findViewById(R.id.menu_language).setOnClickListener(this);
        view.findViewById(R.id.menu_notification).setOnClickListener(this);
        view.findViewById(R.id.menu_password).setOnClickListener(this);
        view.findViewById(R.id.menu_security_pin).setOnClickListener(this);

        view.findViewById(R.id.menu_about).setOnClickListener(this);
        view.findViewById(R.id.menu_safety_resources).setOnClickListener(this);
        view.findViewById(R.id.menu_faq).setOnClickListener(this);
        view.findViewById(R.id.menu_contact_support).setOnClickListener(this);
        view.findViewById(R.id.menu_legal).setOnClickListener(this);

        view.findViewById(R.id.menu_logout).setOnClickListener(this);

        //emailing log detail to support
        view.findViewById(R.id.txt_email_log_file).setOnClickListener(this);
        // The email-log row still gets the click listener above but is removed from layout in
        // release builds, so only non-release builds can trigger emailLogDetails.
        if (TextUtils.equals(BuildConfig.BUILD_TYPE, "release"))
            view.findViewById(R.id.txt_email_log_file).setVisibility(View.GONE);


    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Most rows navigate by screen name. In this switch, only the profile and
        // subscribed-location rows pass true as the third argument, and those are the two that set
        // a result code first.
        switch (v.getId()) {

            // profiles
            case R.id.rl_view_profile:
                // 2009 is the request code onActivityResult checks to refresh the header after the
                // profile screen finishes; both numbers must stay the same.
                setResultCode(2009);
                navigateTo("USER_PROFILE_SCREEN", bundle, true, false, false, getActivity());
                break;
            case R.id.rl_emergency_profile:
                // Does not navigate yet. The message string here is also the tag
                // onPositiveAlertDialogRespond compares against, so renaming one resource breaks
                // the PIN flow.
                showPinVerifyDialog(getResources().getString(R.string.tv_verify_identity),
                        getResources().getString(R.string.tv_verify_dilaog_msg),
                        getResources().getString(R.string.btn_verify), false);
                break;
            case R.id.rl_emergency_contact:
                navigateTo("USER_EMERGENCY_CONTACT_SCREEN", null, false, false, false, getActivity());
                break;

            // personal radius
            case R.id.rl_personal_radius:
                navigateTo("USER_PERSONAL_RADIUS_SCREEN", null, false, false, false, getActivity());
                break;

            // subscribed locations
            case R.id.rl_subscribed_location:
                // 2014 is the request code onActivityResult uses to read the selected location and
                // possibly switch to the report screen.
                setResultCode(2014);
                bundle.putString("COMINGFROM", "MENUFRAGMENT");
                navigateTo("SUBSCRIBEDLOCATIONSCREEN", bundle, true, false, false, getActivity());
                break;

            // organization profiles
            case R.id.rl_organization_profiles:
                navigateTo("USER_ORGANIZATION_PROFILE_SCREEN", null, false, false, false, getActivity());
                break;

            // Panic button
            case R.id.rl_panic_button:
                // With at least one Flic2 button reporting connection state 3, the user goes to
                // the management screen. Otherwise they go to the detail screen, which receives
                // the still-empty bundle.
                if (hasAnyButtonConnected()) {
                    navigateTo("MANAGE_PHYSICAL_PANIC_BUTTON", null, false, false, false, getActivity());
                } else {
                    navigateTo("PHYSICAL_PANIC_BUTTON_DETAIL_SCREEN", bundle, false, false, false, getActivity());
                }
                break;

            // share screen
            case R.id.rl_share:
                navigateTo("SHARE_SCREEN", null, false, false, false, getActivity());
                break;

            // Other menu options
            case R.id.menu_language:
                navigateTo("LANGUAGESCREEN", null, false, false, false, getActivity());
                break;
            case R.id.menu_notification:
                navigateTo("NOTIFICATIONSETTING", null, false, false, false, getActivity());
                break;
            case R.id.menu_password:
                navigateTo("RESETPASSWORDSCREEN", null, false, false, false, getActivity());
                break;
            case R.id.menu_security_pin:
                navigateTo("SECURITYCODESCREEN", null, false, false, false, getActivity());
                break;
            case R.id.menu_about:
                // Each informational row reuses the same web view screen and differs only in the
                // URL and the header string put in the bundle.
                bundle.putString("WEBVIEW_URL", "https://app.example");
                bundle.putString("WEBVIEW_HEADER", getResources().getString(R.string.about));
                navigateTo("WEBVIEWSCREEN", bundle, false, false, false, getActivity());
                break;
            case R.id.menu_safety_resources:
                bundle.putString("WEBVIEW_URL", "https://alerts.app.example/personal");
                bundle.putString("WEBVIEW_HEADER", getResources().getString(R.string.tv_personal_safety));
                navigateTo("WEBVIEWSCREEN", bundle, false, false, false, getActivity());
                break;
            case R.id.menu_faq:
                bundle.putString("WEBVIEW_URL", "https://support.app.example");
                bundle.putString("WEBVIEW_HEADER", getResources().getString(R.string.tv_faqs));
                navigateTo("WEBVIEWSCREEN", bundle, false, false, false, getActivity());
                break;
            case R.id.menu_contact_support:
                bundle.putString("WEBVIEW_URL", "https://alerts.app.example/contact");
                bundle.putString("WEBVIEW_HEADER", getResources().getString(R.string.contact));
                navigateTo("WEBVIEWSCREEN", bundle, false, false, false, getActivity());
                break;
            case R.id.menu_legal:
                bundle.putString("WEBVIEW_URL", "https://alerts.app.example/legal");
                bundle.putString("WEBVIEW_HEADER", getResources().getString(R.string.term_and_services));
                navigateTo("WEBVIEWSCREEN", bundle, false, false, false, getActivity());
                break;
            case R.id.menu_logout:
                // The logout_msg resource is both the dialog message and the tag later matched in
                // onPositiveAlertDialogRespond; confirming starts the logout call, not an
                // immediate logout.
                showAlertDialog("", getResources().getString(R.string.logout_msg),
                        getResources().getString(R.string.btn_ok),
                        true, null);
                break;
            case R.id.txt_email_log_file:
                // As the last case it needs no break; unknown ids fall through the switch with no
                // action.
                emailLogDetails();
        }
    }

    /***
     * Use this method to email log details for debugging purpose
     */

    public void emailLogDetails() {
        // Builds a plain-text send intent and attaches the log file from the external storage
        // root. If the file is missing or unreadable, the method returns silently without starting
        // anything.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "SaferWatch log detail");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
        File externalFile = Environment.getExternalStorageDirectory();
        File logFile = new File(externalFile.getAbsolutePath() + "/", "SaferWatch.txt");
        if (logFile.exists() && logFile.canRead()) {
            // The authority is the application id plus ".fileprovider", which must match a
            // FileProvider the app declares. getUriForFile throws IllegalArgumentException if the
            // file lies outside that provider's configured paths.
            Uri uri = FileProvider.getUriForFile(getActivity(),
                    BuildConfig.APPLICATION_ID+".fileprovider", logFile);
            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
            getActivity().startActivity(Intent.createChooser(emailIntent, "Pick an Email provider"));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled screen, are ignored, so the header and
        // selected location stay unchanged.
        if (resultCode == Activity.RESULT_OK) {

            // from manage subscribe location
            if (requestCode == 2014) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    // When the returning screen sets ADDITIONAL_INFO, the app-wide flag for a
                    // manually chosen report location is cleared.
                    if (bundle.getBoolean("ADDITIONAL_INFO")) {
                        App application = ((App) getActivity().getApplication());
                        if (application != null) {
                            // location on report screen is no longer manually selected
                            application.setManuallySelectedLocationOnReportScreen(false);
                        }
                    }
                    // The fragment switches to the report tab only when a location came back and
                    // it carries a non-null privileges object; otherwise the menu stays in place.
                    LocationProfileRes locationProfile = (LocationProfileRes) bundle.getSerializable("SELECTED_LOCATION");
                    if (locationProfile != null) {
                        if (locationProfile.priviledges != null) {
                            switchFragment(getResources().getString(R.string.title_report), locationProfile);
                        }
                    }
                }
            }

            // from edit profile screen
            else if (requestCode == 2009) {
                // If extras came back, the returned IMAGE_URL is used with the cached full name.
                // With no extras, both values are reloaded from jUser, so the header always
                // reflects the latest known profile.
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    String imageUrl = bundle.getString("IMAGE_URL");
                    setUserDetails(jUser.userProfile.userDetail.getFullName(), imageUrl);
                } else {
                    UserDetail userDetail = jUser.userProfile.userDetail;
                    setUserDetails(userDetail.getFullName(), userDetail.getImageUrl());
                }
            }
        }
    }

    /***
     * It checks whether any button is connected
     * @return true if a button is in connection state 3
     */
    public boolean hasAnyButtonConnected() {
        // A null manager or an empty button list both make this return false, which sends the
        // panic-button row to the detail screen.
        Flic2Manager manager = Flic2Manager.getInstance();
        if (manager != null) {
            for (Flic2Button button : manager.getButtons()) {
                if (button.getConnectionState() == 3) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onWebApiSuccessResponse(ServerResponce info, String webApiCallType) {
        // These call-type strings must match the ones passed to executePostTypeWebApi in
        // onPositiveAlertDialogRespond. Any other type is ignored.
        if (webApiCallType.equals("senddevicetoken")) {
            logoutFromApp();
        } else if (webApiCallType.equals("validateuserpin")) {
            navigateTo("MEDICALPROFILEEDITSCREEN", null, true, false, false, getActivity());
        }
    }

    /**
     * Failures are ignored, so a failed logout or PIN check leaves the user on the menu with no
     * message from this fragment.
     */
    @Override
    public void onAPIFailure(Object object) {

    }

    @Override
    public void onPositiveAlertDialogRespond(String tag, DialogModel dialogModel) {
        if (tag.equals(getResources().getString(R.string.logout_msg))) {
            PostRequestModel postRequestModel = new PostRequestModel();
            // The logout request sends the current device token with old_device_token null and
            // is_logout true. The actual logout runs only after the server answers successfully.
            postRequestModel.old_device_token = null;
            postRequestModel.device_token = jUser.getDeviceToken();
            postRequestModel.device_type = jUser.getDeviceType();
            postRequestModel.os_version = jUser.getDeviceOs();
            // If the package lookup fails, the stack trace is printed, app_version stays unset and
            // the request is still sent.
            try {
                postRequestModel.app_version = getActivity().getPackageManager().getPackageInfo(
                        getActivity().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            postRequestModel.is_logout = true;
            executePostTypeWebApi("senddevicetoken", postRequestModel, true);
        } else if (tag.equals(getResources().getString(R.string.tv_verify_dilaog_msg))) {
            PostRequestModel postRequestModel = new PostRequestModel();
            // The PIN typed into the verification dialog is posted for server validation. Only a
            // successful response opens the medical profile editor.
            postRequestModel.user_pin = dialogModel.enteredPin;
            executePostTypeWebApi("validateuserpin", postRequestModel, true);
        }
    }

    /**
     * Dismissing either dialog with the negative button does nothing, so no request is sent.
     */
    @Override
    public void onNegativeAlertDialogRespond(String tag, DialogModel dialogModel) {

    }

    /**
     * Neutral answers also take no action in this fragment.
     */
    @Override
    public void onNeutralAlertDialogRespond(String tag, DialogModel dialogModel) {

    }
}
