/*
 * Base presenter that runs web API calls, shows and hides progress indicators, and turns server
 * results into listener callbacks, snackbars or alert dialogs. Requests go out through
 * WebServiceManager. Each success callback stores its ServerResponce in one shared field, and
 * handleApiBaseResponse then reads it. Failures go through parseFailResponse instead. Subclasses
 * react through protected hooks: onHttpOrNetworkError, handelSpecificWebApiResponse and the
 * dialog-response methods. The class also signs the user out, wipes local user data, and rebuilds
 * the per-location privilege maps kept in JUser from the saved profile. Many methods cast the
 * Context to Activity, so the presenter has to be built with an Activity.
 */
package com.ad.saferwatch.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.CustomProgress;
import com.ad.saferwatch.DataBaseOperationThread;
import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.NearByLocationFillingThread;
import com.ad.saferwatch.R;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.activity.SignUpLoginTypeActivity;
import com.ad.saferwatch.activity.SubmitTip;
import com.ad.saferwatch.amazonsthree.S3Utils;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.LocationListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.CurrentLocationDetail;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.GetRequestModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.GetS3Detail;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserDetail;
import com.ad.saferwatch.responsemodel.UserProfile;
import com.ad.saferwatch.service.EmergencyForegroundService;
import com.ad.saferwatch.utils.GetLocation;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.LocationUtil;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;
import com.ad.saferwatch.webservice.StatusCodeManager;
import com.ad.saferwatch.webservice.WebServiceCallBack;
import com.ad.saferwatch.webservice.WebServiceManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements BaseMvpView itself. The first constructor stores this in mBaseMvpView, so
 * getBaseMvpView hands back the presenter. Register setWebApiResultListener and
 * setAlertDialogListener before making calls, or results and button clicks are not forwarded.
 */
public class BaseMvpPresenter implements BaseMvpView {
    private BaseMvpView mBaseMvpView;
    private AlertDialogListener alertDialogListener;
    private Context mContext;
    private JUser jUser;
    /**
     * Created on the first showLoader and reused after that. closeLoader dismisses it but keeps
     * the reference.
     */
    private CustomProgress customProgress;
    /**
     * Assigned only during the single-account sign-out in logoutFromApp.
     */
    private ISingleAccountPublicClientApplication mSingleAccountApp;
    /**
     * One field is shared by all requests. Success callbacks overwrite it before calling
     * handleApiBaseResponse, which reads it instead of taking a parameter.
     */
    private ServerResponce serverResponce = new ServerResponce();
    /**
     * When null, successful responses are handled but not forwarded anywhere.
     */
    private WebApiResultListener webApiResultListener;
    private int resultCode = 1000;

    public BaseMvpPresenter(Context context) {
        mContext = context;
        mBaseMvpView = this;
        // getUserPref and saveGetProfileResponce fall back to JUser.getInstance whenever this
        // field is null.
        jUser = JUser.getInstance(context);
        try {
            GoogleSignInOptions.Builder gsoBuilder = null;
            gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail();
            GoogleSignInOptions gso = gsoBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other constructor, this one leaves mBaseMvpView null, so getBaseMvpView returns
     * null for presenters built this way.
     */
    public BaseMvpPresenter(Context context, JUser jUser) {
        mContext = context;
        this.jUser = jUser;
    }

    /**
     * Returns the held JUser, or looks one up on each call without storing it when the field is
     * null.
     */
    public JUser getUserPref() {
        if (jUser == null) {
            return JUser.getInstance(mContext);
        }
        return jUser;
    }

    /**
     * Parses a profile JSON with APIClient's Gson, attaches it to jUser, persists it, applies the
     * non-emergency settings, and then rebuilds the privilege maps. The profile must be assigned
     * before the last call, which reads userProfile.userDetail. A malformed string throws Gson's
     * JsonSyntaxException out of this method, because nothing here catches it.
     */
    public void saveGetProfileResponce(String response) {
        if (jUser == null) {
            jUser = JUser.getInstance(mContext);
        }
        Gson gson = APIClient.getGsonAsConvert();
        UserProfile profile = gson.fromJson(response, UserProfile.class);
        jUser.userProfile = profile;
        jUser.save(mContext, jUser);
        jUser.setNonEmergencySettings(mContext, profile, jUser);
        saveLocationPriviledgesInhashMapJuser();
    }

    public BaseMvpView getBaseMvpView() {
        return mBaseMvpView;
    }

    /*
     This method is used to communicate with server in post type.
     */
    @Override
    public void executePostTypeWebApi(String pageName, Object requestModel, boolean showProgress, ProgressBar progressBar) {
        // The request parameters are logged before the connectivity check, so attempts made while
        // offline are logged too.
        Utility.writeLogFileToDevice(mContext, " WEB API NAME  - " + pageName + " WEB API PARAM - " + new Gson().toJson(requestModel));

        if (Utility.checkInternetConnection(mContext)) {
            // The full-screen loader and the inline progressBar are independent. Either, both or
            // neither can be shown, and handleApiBaseResponse or parseFailResponse hides them.
            if (showProgress) {
                showLoader();
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            WebServiceManager.post(mContext, pageName, requestModel, new WebServiceCallBack() {
                @Override
                public void onSuccess(ServerResponce responce, String pageName, Object obj) {

                    if (responce != null) {
                        // The response is stored in the shared field before handleApiBaseResponse
                        // runs, because that method reads the field, not an argument. The device
                        // log line is written after the result has been dispatched.
                        serverResponce = responce;
                        handleApiBaseResponse(pageName, progressBar);
                        Utility.writeLogFileToDevice(mContext, " WEB API NAME  - " + pageName + " WEB API STATUS CODE  - " + responce.statusCode + " Response - " + responce.toString());
                    }
                }

                @Override
                public void onFailure(Object error, String pageName) {

                    // Failed calls never reach handleApiBaseResponse. parseFailResponse hides the
                    // indicators and reports the error.
                    parseFailResponse(error, pageName, progressBar);
                }
            });
        } else {
            // When offline, any open loader is closed, the subclass hook is told, and a snackbar
            // is shown on the Activity's content view.
            closeLoader();
            onHttpOrNetworkError(pageName);
            showSnackBar(((Activity) mContext).findViewById(android.R.id.content), mContext.getResources().getString(R.string.check_internet));
        }
    }

    /*
    This method is used to communicate with server in post type.
     */
    @Override
    public void executePostTypeWebApi(String pageName, Object requestModel, boolean showProgress) {

        // Convenience overload with no inline progress bar.
        executePostTypeWebApi(pageName, requestModel, showProgress, null);
    }

    @Override
    public void executeGetTypeWebApi(String pageName, GetRequestModel requestModel, boolean showProgress) {

        // Convenience overload with no inline progress bar.
        executeGetTypeWebApi(pageName, requestModel, showProgress, null);
    }

    /*
This method is used to communicate with server in Get type.
*/
    @Override
    public void executeGetTypeWebApi(final String pageName, GetRequestModel requestModel, boolean showProgress, ProgressBar progressBar) {
        // GET counterpart of executePostTypeWebApi. Here the parameters are logged only when
        // online, and the offline branch only shows a snackbar: it neither closes the loader nor
        // calls onHttpOrNetworkError.
        if (Utility.checkInternetConnection(mContext)) {
            if (showProgress) {
                showLoader();
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            Utility.writeLogFileToDevice(mContext, " WEB API NAME  - " + pageName + " WEB API PARAM - " + new Gson().toJson(requestModel));
            WebServiceManager.get(mContext, pageName, requestModel, new WebServiceCallBack() {
                @Override
                public void onSuccess(ServerResponce responce, String apiName, Object obj) {
                    // Matches on the name given to this method, not the one echoed by the
                    // callback. For the file-authentication call, the JSON is parsed into
                    // GetS3Detail and its token, identity ids and bucket are passed to
                    // S3Utils.init. handleApiBaseResponse is skipped on that path, so no listener
                    // success call is made and the indicators are not hidden here.
                    if (pageName.equals("authenticateappforfiles")) {
                        GetS3Detail getS3Detail = APIClient.getGsonAsConvert().fromJson(responce.jsonString, GetS3Detail.class);
                        S3Utils.init(((Activity) mContext).getApplication(), getS3Detail.getToken(), getS3Detail.getIdentityId(), getS3Detail.getIdentityPoolId(), getS3Detail.getBucket());

                    } else {
                        serverResponce = responce;
                        handleApiBaseResponse(apiName, progressBar);
                    }
                    Utility.writeLogFileToDevice(mContext, " WEB API NAME  - " + apiName + " WEB API STATUS CODE  - " + responce.statusCode + " Response - " + responce.toString());
                }

                @Override
                public void onFailure(Object error, String pageName) {
                    parseFailResponse(error, pageName, progressBar);
                }
            });

        } else {
            showSnackBar(((Activity) mContext).findViewById(android.R.id.content), mContext.getResources().getString(R.string.check_internet));
        }
    }

    /**
     * This method execute live video api
     */
    @Override
    public void executeLiveVideoAPI(String pageName, Object requestModel, boolean showProgress) {

        // Same flow as the POST variant but sent through excecuteVideoApi with no inline progress
        // bar. Offline, it only shows a snackbar.
        Utility.writeLogFileToDevice(mContext, " WEB API NAME  - " + pageName + " WEB API PARAM - " + new Gson().toJson(requestModel));

        if (Utility.checkInternetConnection(mContext)) {
            if (showProgress) {
                showLoader();
            }

            WebServiceManager.excecuteVideoApi(mContext, pageName, requestModel, new WebServiceCallBack() {
                @Override
                public void onSuccess(ServerResponce responce, String pageName, Object obj) {

                    if (responce != null) {
                        serverResponce = responce;
                        handleApiBaseResponse(pageName, null);
                        Utility.writeLogFileToDevice(mContext, " WEB API NAME  - " + pageName + " WEB API STATUS CODE  - " + responce.statusCode + " Response - " + responce.toString());
                    }
                }

                @Override
                public void onFailure(Object error, String pageName) {

                    parseFailResponse(error, pageName, null);
                }
            });
        } else {
            showSnackBar(((Activity) mContext).findViewById(android.R.id.content), mContext.getResources().getString(R.string.check_internet));
        }
    }


    @Override
    public void setWebApiResultListener(WebApiResultListener webApiResultListener) {
        // Single slot: a later call replaces the earlier listener.
        this.webApiResultListener = webApiResultListener;
    }

    @Override
    public void setAlertDialogListener(AlertDialogListener alertDialogListener) {
        // Single slot: a later call replaces the earlier listener.
        this.alertDialogListener = alertDialogListener;
    }

    /*
     This method show the progress dialog on the top of activity screen.
     */
    public final CustomProgress showLoader(String... message) {
        // The work is posted with runOnUiThread. On the UI thread it runs at once, so the returned
        // value is the dialog just shown. From another thread it is queued, so the return value
        // can be the previous instance or null.
        if (mContext != null) {
            ((Activity) mContext).runOnUiThread(() -> {
                // Only the first vararg is used; with none the loader shows no message text.
                String msg = "";
                if (message != null && message.length > 0) {
                    msg = message[0];
                }
                // Any loader already showing is dismissed first, so repeated calls replace the
                // dialog rather than stacking new ones.
                closeLoader();
                if (customProgress == null) {
                    customProgress = new CustomProgress(mContext);
                }
                try {
                    // show() returns the instance to keep. Exceptions from it are swallowed,
                    // leaving customProgress as it was.
                    customProgress = customProgress.show(mContext, msg, false, false, null);
                } catch (Exception e) {

                }
            });
        }
        return customProgress;
    }

    /*
      This method hide the progress dialog.
     */
    public final void closeLoader() {
        // Does nothing when no loader exists or none is showing. Failures from dismiss are only
        // printed.
        try {
            if (customProgress != null) {
                if (customProgress.isShowing())
                    customProgress.dismiss();
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     This method show the snackbar on the particular view and display message.
     */
    @Override
    public void showSnackBar(View view, String message) {
        // Styles a short snackbar with the text_shaded background and white text. Any failure,
        // such as a view with no suitable parent, is printed and no snackbar appears.
        try {
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
            View sbView = snackbar.getView();
            sbView.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.text_shaded));
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lets callers preload the shared response, which the next handleApiBaseResponse reads.
     */
    public void setServerResponce(ServerResponce ServerResponce) {
        serverResponce = ServerResponce;
    }


    /**
     * Central dispatch for successful transport calls. Success goes to webApiResultListener.
     * Otherwise the subclass hook runs, and then one UI reaction is chosen in order: autoLogout,
     * then showPopUp, then a snackbar unless isNameProfileInvalid. For example, an autoLogout
     * response to "senddevicetoken" logs out at once, while the same flag on any other call shows
     * a dialog.
     */
    private void handleApiBaseResponse(String pageName, ProgressBar progressBar) {

        // For the three alert-feed calls, indicators are hidden here only when the app language is
        // "en". Otherwise they stay visible on success, while the failure branch below hides them
        // anyway.
        if (TextUtils.equals(pageName, "getalertupdates") || TextUtils.equals(pageName, "getalertfeeds") || TextUtils.equals(pageName, "getactivealerts")) {
            if (LocaleHelper.getLanguage(mContext).equalsIgnoreCase("en")) {
                closeLoader();
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            }
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            closeLoader();
        }


        try {
            // After a success is forwarded, the field is reset so later reads do not see this
            // response again.
            if (serverResponce.isSuccess()) {
                if (webApiResultListener != null) {
                    webApiResultListener.onWebApiSuccessResponse(serverResponce, pageName);
                }
                serverResponce = new ServerResponce();

            } else {
                // The failure branch always hides both indicators, which covers the alert-feed
                // calls that skipped hiding above.
                closeLoader();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                // An autoLogout on the profile fetch shows the user-no-longer-exists alert and
                // returns early. handelSpecificWebApiResponse is therefore not called for this
                // case.
                if (TextUtils.equals(pageName, "getuserprofiledetailsbyuserid") && serverResponce.autoLogout()) {
                    showAlertDialog(mContext.getResources().getString(R.string.alert_title),
                            mContext.getResources().getString(R.string.user_no_longer_exist),
                            mContext.getResources().getString(R.string.btn_ok), false, null);
                    return;
                }

                // The subclass sees every other non-success response before the generic UI
                // reaction below.
                handelSpecificWebApiResponse(pageName, serverResponce);
                if (serverResponce.autoLogout()) {
                    // sendDeviceTokenForLogout posts this name. An autoLogout answer to the logout
                    // request itself therefore clears local data instead of showing the
                    // auto-logout dialog again.
                    if (TextUtils.equals(pageName, "senddevicetoken")) {
                        logoutFromApp();
                    } else {

                        // A stored profile means a signed-in user gets the auto-logout message.
                        // Without one, the untitled not-signed-up message is shown.
                        if (getUserPref().userProfile != null) {
                            showAlertDialog(mContext.getString(R.string.alert_title),
                                    mContext.getResources().getString(R.string.auto_logout_msg),
                                    mContext.getResources().getString(R.string.btn_ok), false, null);
                        } else {
                            showAlertDialog("",
                                    mContext.getResources().getString(R.string.user_is_not_signed_up),
                                    mContext.getResources().getString(R.string.btn_ok), false, null);
                        }
                    }
                } else if (serverResponce.showPopUp()) {
                    // The DialogModel content marks this popup, so alertDialogListener can tell
                    // its OK click apart from other dialogs. The text comes from
                    // StatusCodeManager, keyed by statusCode.
                    DialogModel dialogModel = new DialogModel();
                    dialogModel.content = "markrecieved";
                    showAlertDialog(mContext.getResources().getString(R.string.alert_title),
                            StatusCodeManager.getMessageUsingStatusCode(mContext, serverResponce.statusCode),
                            mContext.getResources().getString(R.string.btn_ok), false, dialogModel);
                } else if (!serverResponce.isNameProfileInvalid()) {
                    showSnackBar(((Activity) mContext).findViewById(android.R.id.content), StatusCodeManager.getMessageUsingStatusCode(mContext, serverResponce.statusCode));
                }
            }
        } catch (Exception e) {
            onHttpOrNetworkError(pageName);
            showSnackBar(((Activity) mContext).findViewById(android.R.id.content), mContext.getResources().getString(R.string.something_went_wroun));
        }
    }

    /**
     * Empty hook called when a POST is made offline, on every failure in parseFailResponse, and
     * when handleApiBaseResponse throws.
     */
    protected void onHttpOrNetworkError(String pageName) {

    }

    /**
     * Empty hook that receives non-success responses. It is not called on success or for the
     * profile-fetch autoLogout case.
     */
    public void handelSpecificWebApiResponse(String pageName, ServerResponce serverResponce) {

    }

    @Override
    public void parseFailResponse(Object error, String pageName, ProgressBar progressBar) {

        String errorMessage = mContext.getResources().getString(R.string.something_went_wroun);

        closeLoader();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        onHttpOrNetworkError(pageName);

        if (TextUtils.equals("internet", pageName)) {
            showSnackBar(((Activity) mContext).findViewById(android.R.id.content), mContext.getResources().getString(R.string.poor_internet));
        } else {

            // Texts containing "Bad Request" or "connection timeout" are swapped for the localized
            // bad-request message before reaching the listener and the final snackbar.
            // onAPIFailure receives the raw text. For "HTTP 400 Bad Request", onAPIFailure shows
            // the raw text, then the final snackbar shows the localized message and replaces it,
            // since only one snackbar is visible at a time.
            if (error instanceof String) {
                onAPIFailure(error);
                Log.d("ErrorMessage", (String) error);
                Utility.writeLogFileToDevice(mContext, " WEB API NAME  - " + pageName + " ON API FAIL  - " + (String) error);
                errorMessage = (String) error;
                if (((String) error).contains("Bad Request") || ((String) error).contains("connection timeout"))
                    errorMessage = mContext.getString(R.string.error_message_bad_request);

                if (webApiResultListener != null) {
                    webApiResultListener.onAPIFailure(errorMessage);
                }
            } else if (error instanceof ResponseBody) {
                try {
                    // ResponseBody.string() consumes the body, so it can be read only once. The
                    // same body cannot be parsed again later.
                    JSONObject jsonObject = new JSONObject(((ResponseBody) error).string());
                    Utility.writeLogFileToDevice(mContext, " WEB API NAME  - " + pageName + " ON API FAIL  - " + jsonObject);
                    // Three body shapes are handled: a single "error" string, an "errors" array,
                    // or any other object, whose full JSON text becomes the message. In the
                    // "error" shape onAPIFailure gets the raw text; in the other two it gets the
                    // normalized text.
                    if (jsonObject.has("error")) {
                        onAPIFailure(jsonObject.getString("error"));
                        Log.d("ErrorMessage", jsonObject.getString("error"));
                        errorMessage = jsonObject.getString("error");
                        if (errorMessage.contains("Bad Request") || errorMessage.contains("connection timeout"))
                            errorMessage = mContext.getString(R.string.error_message_bad_request);

                        if (webApiResultListener != null) {
                            webApiResultListener.onAPIFailure(errorMessage);
                        }
                    } else if (jsonObject.has("errors")) {
                        // Each array element triggers onAPIFailure and the listener in turn, and
                        // the snackbar shows only the last one. For ["A","B"] the listener gets A
                        // and then B, and the snackbar shows B. An empty array leaves the listener
                        // uncalled and the generic message in place.
                        JSONArray jsonArray = jsonObject.getJSONArray("errors");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            errorMessage = jsonArray.getString(i);
                            if (errorMessage.contains("Bad Request") || errorMessage.contains("connection timeout"))
                                errorMessage = mContext.getString(R.string.error_message_bad_request);

                            onAPIFailure(errorMessage);
                            Log.d("ErrorMessage", jsonArray.getString(i));

                            if (webApiResultListener != null) {
                                webApiResultListener.onAPIFailure(errorMessage);
                            }
                        }
                    } else {
                        Log.d("ErrorMessage", jsonObject.toString());
                        errorMessage = jsonObject.toString();
                        if (errorMessage.contains("Bad Request") || errorMessage.contains("connection timeout"))
                            errorMessage = mContext.getString(R.string.error_message_bad_request);

                        onAPIFailure(errorMessage);

                        if (webApiResultListener != null) {
                            webApiResultListener.onAPIFailure(errorMessage);
                        }
                    }
                } catch (Exception e) {
                    // Reached when the body cannot be read or is not a JSON object. The
                    // exception's message then becomes the error text.
                    Log.d("ErrorMessage", e.getMessage());
                    errorMessage = e.getMessage();
                    if (errorMessage.contains("Bad Request") || errorMessage.contains("connection timeout"))
                        errorMessage = mContext.getString(R.string.error_message_bad_request);

                    onAPIFailure(errorMessage);

                    if (webApiResultListener != null) {
                        webApiResultListener.onAPIFailure(errorMessage);
                    }
                }
            }

            // Shown for String, ResponseBody and unrecognised error types alike.
            showSnackBar(((Activity) mContext).findViewById(android.R.id.content), errorMessage);
        }
    }

    @Override
    public void onAPIFailure(Object obj) {

        // The argument must be a String, because any other type fails this cast. A snackbar
        // appears only when the text contains one of the two phrases.
        String errorMessage = (String) obj;

        if (errorMessage.contains("Bad Request") || errorMessage.contains("connection timeout")) {
            showSnackBar(((Activity) mContext).findViewById(android.R.id.content), errorMessage);
        }
    }


    /**
     * Clears the stored emergency incident and its last address, saves JUser, resets the related
     * preferences and the shared SubmitTip model, then sends the stop action to
     * EmergencyForegroundService. Exceptions are only printed, so a failure partway can leave
     * later steps undone.
     */
    public void performActionOnEmergencyCanceled() {
        try {
            jUser.setEmergencyIncident(new Incidents());
            jUser.setEmergencyLastIncidentAddressOnUpdateEmg(null);
            jUser.save(mContext, jUser);

            SharedPrefUtility.getInstance(mContext).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", true);
            SharedPrefUtility.getInstance(mContext).putPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 0);
            SharedPrefUtility.getInstance(mContext).putPreferenceValue("IS_IN_EMERGENCY", false);
            SubmitTip.emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
            SharedPrefUtility.getInstance(mContext).putPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", true);

            Intent emergencyIntent = new Intent(mContext, EmergencyForegroundService.class);
            emergencyIntent.setAction("action.stopforeground");
            // The stop request is delivered as an Intent action through startForegroundService
            // instead of stopService.
            ContextCompat.startForegroundService(mContext, emergencyIntent);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Staff-assist twin of performActionOnEmergencyCanceled. It differs only in clearing the
     * staff-assist incident and address and in resetting IS_IN_STAFF_ASSIST instead of
     * IS_IN_EMERGENCY.
     */
    public void performActionOnStaffAssistCanceled() {
        try {
            jUser.setStaffAssistIncident(new Incidents());
            jUser.setStaffAssistLastIncidentAddressOnUpdateEmg(null);
            jUser.save(mContext, jUser);

            SharedPrefUtility.getInstance(mContext).putPreferenceValue("COMPUTE_GEOFENCE_LOCATION", true);
            SharedPrefUtility.getInstance(mContext).putPreferenceValue("EMERGENCY_OR_STAFF_CONTACT_PREF", 0);
            SharedPrefUtility.getInstance(mContext).putPreferenceValue("IS_IN_STAFF_ASSIST", false);
            SubmitTip.emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
            SharedPrefUtility.getInstance(mContext).putPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", true);

            Intent emergencyIntent = new Intent(mContext, EmergencyForegroundService.class);
            emergencyIntent.setAction("action.stopforeground");
            ContextCompat.startForegroundService(mContext, emergencyIntent);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAlertDialog(String msgTitle, final String msgAlert, String posActionTitle, boolean isCancellable, DialogModel dialogModel) {

        try {
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        if (alertDialogListener != null) {
                            alertDialogListener.onPositiveAlertDialogRespond(msgAlert, dialogModel);
                        }
                        break;
                }
            };

            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setMessage(msgAlert)
                    .setPositiveButton(posActionTitle, dialogClickListener)
                    .setTitle(msgTitle).setCancelable(isCancellable);
            Activity activity = (Activity) mContext;
            // Showing on a finishing Activity would fail, so the dialog is skipped then.
            if (activity != null && !activity.isFinishing()) {
                AlertDialog alertDialog = dialog.show();

                // AlertDialog buttons exist only after show(), which is why they are recoloured
                // after it.
                if (alertDialog != null && alertDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAlertDialog(String msgTitle, final String msgAlert, String positivaData, String negativeData, boolean isCancellable, DialogModel dialogModel) {
        try {

            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {

                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        if (alertDialogListener != null) {
                            alertDialogListener.onNegativeAlertDialogRespond(msgAlert, dialogModel);
                        }
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        if (alertDialogListener != null) {
                            alertDialogListener.onPositiveAlertDialogRespond(msgAlert, dialogModel);
                        }
                        break;
                }
            };
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

            dialog.setMessage(msgAlert).setPositiveButton(positivaData, dialogClickListener)
                    .setTitle(msgTitle).setCancelable(isCancellable).setNegativeButton(negativeData, dialogClickListener);

            Activity activity = (Activity) mContext;
            if (activity != null && !activity.isFinishing()) {
                AlertDialog alertDialog = dialog.show();

                if (alertDialog != null && alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                }

                if (alertDialog != null && alertDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showLocationServiceRequiredDialog(Context context) {

        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            dialog.setContentView(R.layout.location_required_dialog);
            dialog.setCanceledOnTouchOutside(true);

            dialog.setCancelable(true);
            dialog.setOnCancelListener(null);

            View okBtn = dialog.findViewById(R.id.okBtn);
            View okCancel = dialog.findViewById(R.id.okCancel);

            okBtn.setOnClickListener(v -> {
                dialog.dismiss();
                // OK calls this class's own hook first and then the registered listener, both with
                // "Location" as the message. The base hook acts only on the auto-logout text, so
                // subclasses override it to react.
                onPositiveAlertDialogRespond("Location", null);
                if (alertDialogListener != null) {
                    alertDialogListener.onPositiveAlertDialogRespond("Location", null);
                }
            });

            okCancel.setOnClickListener(v -> {
                dialog.dismiss();
            });

            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @MetodName logoutFromApp
     * < This method signs the user out and clears all the user stored data />
     */
    @Override
    public void logoutFromApp() {
        try {
            SharedPrefUtility.getInstance(mContext).putPreferenceValue("REMOVED_LOCATION_CALLBACK", true);


            // The callbacks are empty; this object is built only to call removeLocationUpdate on
            // it.
            GetLocation getLocation = new GetLocation(mContext, 10000L, 10000L, 0, new LocationListener() {
                @Override
                public void locationPermAllow() {

                }

                @Override
                public void locationUpdated(LocationResult locationResult) {

                }

                @Override
                public void locationServiceNotSatisfied(ApiException apiException) {

                }

                @Override
                public void requestForLocationPermission() {

                }
            });
            getLocation.removeLocationUpdate();

            if (getUserPref().isSocialLogin()) {
                //check user login with google

                if (!TextUtils.isEmpty(jUser.getGoogleId())) {
                    // Local data is deleted only after the sign-out Task completes, whether it
                    // succeeded or failed. The listener is scoped to the Activity, so it is
                    // dropped if that Activity stops first.
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                            .requestEmail()
                            .build();
                    GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(mContext, gso);
                    googleSignInClient.signOut().addOnCompleteListener((Activity) mContext, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            deleteLocalDataAndNavigate(jUser);
                        }
                    });
                } else if (!TextUtils.isEmpty(jUser.getMicrosoftId())) {
                    // The single-account app is created asynchronously from the raw config. A
                    // creation error and both sign-out outcomes all lead to
                    // deleteLocalDataAndNavigate. If creation yields null, nothing further
                    // happens.
                    PublicClientApplication.createSingleAccountPublicClientApplication(mContext, R.raw.auth_config_single_account,
                            new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
                                @Override
                                public void onCreated(ISingleAccountPublicClientApplication application) {

                                    mSingleAccountApp = application;
                                    if (mSingleAccountApp != null) {
                                        mSingleAccountApp.signOut(new ISingleAccountPublicClientApplication.SignOutCallback() {
                                            @Override
                                            public void onSignOut() {
                                                Log.d("TESTING", "Successfully onSignOut");
                                                deleteLocalDataAndNavigate(jUser);
                                            }

                                            @Override
                                            public void onError(MsalException exception) {
                                                Log.d("TESTING", "onError SignOut");
                                                deleteLocalDataAndNavigate(jUser);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(MsalException exception) {
                                    deleteLocalDataAndNavigate(jUser);
                                }
                            });
                } else if (!TextUtils.isEmpty(jUser.getCleverId())) {
                    deleteLocalDataAndNavigate(jUser);
                } else {
                    deleteLocalDataAndNavigate(jUser);
                }
            } else {
                deleteLocalDataAndNavigate(getUserPref());
            }

        } catch (Exception e) {

        }

    }

    @Override
    public void deleteLocalDataAndNavigate(JUser jUser) {
        try {
            // These values are read before clear() erases them. The token and the time come from
            // getUserPref(), while the organization id comes from the parameter.
            String deviceToken = getUserPref().getDeviceToken();
            long lastLocationUpdatedDatetime = getUserPref().getLastLocationUpdatedDatetime();
            String organizationIdForAppSession = jUser.getOrganizationIdForAppSession();
            StaticConstant.locationListByOrgId.clear();
            StaticConstant.userNearestLocation.clear();
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);
            DataBaseOperationThread dataBaseOperationThread = new DataBaseOperationThread();
            dataBaseOperationThread.deleateNearbyLocation(databaseHelper);
            jUser.clear(mContext);

            // The parameter is reassigned to whatever JUser.getInstance returns after the clear,
            // and the kept values are written into it. Configuration is marked not done.
            jUser = JUser.getInstance(mContext);
            jUser.setOrganizationIdForAppSession(organizationIdForAppSession);
            jUser.setDeviceToken(mContext, deviceToken, jUser);
            jUser.setUserConfigurationDone(mContext, false, jUser);
            jUser.setLastLocationUpdatedDatetime(mContext, lastLocationUpdatedDatetime, jUser);


            App app = (App) mContext.getApplicationContext();
            app.setManuallySelectedLocationOnReportScreen(false);
            app.setSelectedLocationOnReportScreen(null);

            Intent intent = new Intent(mContext, SignUpLoginTypeActivity.class);
            mContext.startActivity(intent);
            ((Activity) mContext).finishAffinity();

        } catch (Exception e) {

        }
    }


    /**
     * Posts the device token with is_logout set and no old token. If the package lookup throws
     * NameNotFoundException, app_version stays unset. The response goes through
     * handleApiBaseResponse, where an autoLogout flag on this page name triggers logoutFromApp.
     */
    public void sendDeviceTokenForLogout() {

        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.old_device_token = null;

        postRequestModel.device_token = getUserPref().getDeviceToken();
        postRequestModel.device_type = getUserPref().getDeviceType();
        postRequestModel.os_version = getUserPref().getDeviceOs();
        try {
            postRequestModel.app_version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        postRequestModel.is_logout = true;

        executePostTypeWebApi("senddevicetoken", postRequestModel, true);
    }

    /*
  This method get the user response after click on positive button of dialog.
   */
    protected void onPositiveAlertDialogRespond(String msgAlert, DialogModel dialogModel) {

        // Dialogs are identified by comparing message text, case-insensitively, with the localized
        // auto-logout string. A match sends the logout request.
        if (msgAlert.equalsIgnoreCase(mContext.getResources().getString(R.string.auto_logout_msg))) {
            sendDeviceTokenForLogout();
        }
    }

   /*
  This method get the user response after click on negative button of dialog.
   */
    protected void onNegativeAlertDialogRespond(String msgAlert, DialogModel dialogModel) {
    }

    /*
  This method get the user response after click on neutral button of dialog.
   */
    protected void onNeutralAlertDialogRespond(String msgAlert, DialogModel dialogModel) {
    }

    @Override
    public void saveUserPref(String json) {
        Gson gson = APIClient.getGsonAsConvert();
        UserProfile profile = gson.fromJson(json, UserProfile.class);
        getUserPref().userProfile = profile;
        getUserPref().save(mContext, getUserPref());
        getUserPref().setNonEmergencySettings(mContext, profile, getUserPref());
        saveLocationPriviledgesInhashMapJuser();
    }

    @Override
    public void saveLocationPriviledgesInhashMapJuser() {
        try {
            getUserPref().hashMap.clear();
            getUserPref().hashMapForOrgLocation.clear();
            getUserPref().hashMapForSubmitAlertPermisLoc.clear();
            getUserPref().hashMapForNotSubmitAlertPermisLoc.clear();
            getUserPref().hashMapOfCustomUserTypeLocation.clear();
            UserDetail userDetail = getUserPref().userProfile.userDetail;
            // The organization flag follows from whether the profile lists any organization, and
            // the branch below depends on it.
            jUser.setOrgUser(mContext, (userDetail.organizationsRes != null && userDetail.organizationsRes.size() > 0), jUser);
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mContext);

            if (getUserPref().isOrgUser()) {
                if (userDetail.organizationsRes.size() > 0) {
                    LocationProfileRes locationProfileRes = userDetail.organizationsRes.get(0);
                    if (StaticConstant.locationListByOrgId.size() == 0) {

                        // Location ids and per-location privileges come from the locally stored
                        // locations of that organization. An empty database result leaves the
                        // organization maps empty.
                        List<LocationResponce> list = new ArrayList<>(databaseHelper.getLocationListByOrgId(locationProfileRes.getLocationOrOrganizationId()));
                        for (LocationResponce locationResponce : list) {
                            getUserPref().hashMap.put(locationResponce.locationID, locationProfileRes.priviledges);
                            getUserPref().hashMapForOrgLocation.put(locationResponce.locationID, locationProfileRes.priviledges);
                            getUserPref().hashMapOfCustomUserTypeLocation.put(locationResponce.locationID, locationResponce.priviledges);
                        }
                    } else {
                        // When the static list is filled, its entries are used instead of a
                        // database query.
                        for (LocationProfileRes locationResponse : StaticConstant.locationListByOrgId) {

                            getUserPref().hashMap.put(locationResponse.getLocationOrOrganizationId(), locationProfileRes.priviledges);
                            getUserPref().hashMapForOrgLocation.put(locationResponse.getLocationOrOrganizationId(), locationProfileRes.priviledges);
                            getUserPref().hashMapOfCustomUserTypeLocation.put(locationResponse.getLocationOrOrganizationId(), locationResponse.priviledges);
                        }
                    }

                } else {
                    jUser.setOrgUser(mContext, false, jUser);
                }
                if (userDetail.locationProfileRes != null && userDetail.locationProfileRes.size() > 0) {
                    for (LocationProfileRes locationProfileRes : userDetail.locationProfileRes) {

                        // Profiles whose user type id is neither "1" nor "0" also go into the
                        // custom user-type map.
                        if (!TextUtils.equals(locationProfileRes.getUserTypeId(), "1")
                                && !TextUtils.equals(locationProfileRes.getUserTypeId(), "0")) {
                            getUserPref().hashMapOfCustomUserTypeLocation.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes.priviledges);
                        }

                        if (locationProfileRes.priviledges.submitAlerts) {
                            getUserPref().hashMapForSubmitAlertPermisLoc.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes.priviledges);
                        } else {
                            getUserPref().hashMapForNotSubmitAlertPermisLoc.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes.priviledges);
                        }
                        getUserPref().hashMap.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes.priviledges);
                    }
                }
            } else {

                // A user with no organization who still has an organization session id gets its
                // locations unsubscribed, the static list and session id cleared, and its private
                // locations deleted before the personal maps are built.
                if (!TextUtils.isEmpty(jUser.getOrganizationIdForAppSession())) {
                    StaticConstant.locationListByOrgId.clear();
                    NearByLocationFillingThread nearByLocationFillingThread = new NearByLocationFillingThread();
                    nearByLocationFillingThread.unSubScribeLocationOfOrg(jUser.getOrganizationIdForAppSession(), mContext);

                    jUser.setOrganizationIdForAppSession("");
                    DataBaseOperationThread dataBaseOperationThread = new DataBaseOperationThread();
                    dataBaseOperationThread.deletePrivateLocationFromDb(databaseHelper, "");
                }
                if (userDetail.locationProfileRes != null && userDetail.locationProfileRes.size() > 0) {
                    for (LocationProfileRes locationProfileRes : userDetail.locationProfileRes) {

                        if (!TextUtils.equals(locationProfileRes.getUserTypeId(), "1")
                                && !TextUtils.equals(locationProfileRes.getUserTypeId(), "0")) {
                            jUser.hashMapOfCustomUserTypeLocation.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes.priviledges);
                        }

                        if (locationProfileRes.priviledges.submitAlerts) {
                            getUserPref().hashMapForSubmitAlertPermisLoc.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes.priviledges);
                        } else {
                            getUserPref().hashMapForNotSubmitAlertPermisLoc.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes.priviledges);
                        }
                        getUserPref().hashMap.put(locationProfileRes.getLocationOrOrganizationId(), locationProfileRes.priviledges);
                    }
                }
            }

            // Saved only when every step succeeds. Any exception, for example a missing
            // userProfile, leaves the maps cleared and unsaved.
            getUserPref().save(mContext, getUserPref());

        } catch (Exception ignored) {

        }
    }

    @Override
    public void showLog(String TAG, String message) {
        // Concatenation turns a null message into the text "null" before it is logged.
        Log.i(TAG, "" + message);
    }


    /**
     * Converts a colour string to HSV and keeps only the hue (0 to 360) for a default map marker,
     * discarding saturation and brightness. "#FF0000" gives hue 0, a red marker; "#00FF00" gives
     * hue 120. A string Color.parseColor cannot read throws IllegalArgumentException.
     */
    public BitmapDescriptor getDefaultMarkerIconWithColor(String color) {
        float[] hsv = new float[3];
        Color.colorToHSV(Color.parseColor(color), hsv);
        return BitmapDescriptorFactory.defaultMarker(hsv[0]);
    }


    public CurrentLocationDetail getLocationDetail() {
        // Uses the last coordinates stored in JUser, not a fresh location fix.
        CurrentLocationDetail currentLocationDetail = LocationUtil.getLocationDetailByLatLong(mContext, jUser.getCurrentLatitude(), jUser.getCurrentLongitude());
        return currentLocationDetail;
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in; it places no call and needs no
     * call permission. Any failure, such as no dialer app, is swallowed silently.
     */
    public void performDialActionCalling(String phoneNumber) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            mContext.startActivity(intent);
        } catch (Exception e) {
        }
    }


}
