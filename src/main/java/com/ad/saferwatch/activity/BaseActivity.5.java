package com.ad.saferwatch.activity;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ad.saferwatch.App;
import com.ad.saferwatch.CustomProgress;
import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.R;
import com.ad.saferwatch.StaticConstant;
import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.CallPermissionListner;
import com.ad.saferwatch.listener.HandleSpecificWebResponceListener;
import com.ad.saferwatch.listener.LocationListener;
import com.ad.saferwatch.listener.MoreOptionListener;
import com.ad.saferwatch.listener.NetworkListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.CurrentLocationDetail;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.IntelFeedsList;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.SharedPrefUtility;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;
import com.ad.saferwatch.webservice.WebServiceCallBack;
import com.ad.saferwatch.webservice.WebServiceManager;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base for screens that run web API calls; subclasses register listeners here to receive results
 * and failures, and get shared loader, toast and keyboard helpers.
 */
public class BaseActivity extends AppCompatActivity implements LocationListener {
    private ServerResponce serverResponce = new ServerResponce();
    private CallPermissionListner callPermissionListner;
    private AlertDialogListener alertDialogListener;
    private HandleSpecificWebResponceListener handleSpecificWebResponceListener;
    private MoreOptionListener moreOptionListener;
    private CustomProgress customProgress;
    private App applicationInstant;
    private WebApiResultListener webApiResultListener;
    private NetworkListener networkListener;
    public JUser jUser;
    private String languageAbrivation;

    /**
     * Holds -1 when no user profile is loaded; only values above 0 let the subscribe flows
     * continue.
     */
    double profileStatus = -1;

    /**
     * Sends a POST for pageName and routes the reply by API name. When there is no connection
     * nothing is sent, and onHttpOrNetworkError runs instead. The progressBar may be null.
     */
    public final void executePostTypeWebApi(final String pageName, final Object requestBodyObject, boolean isShowLoader,
                                       final ProgressBar progressBar) {
        // Logs the request body as JSON before the connectivity check, so calls made while offline
        // are still logged.
        Utility.writeLogFileToDevice(this, " WEB API NAME  - " + pageName + " " + "WEB API PARAM - " + new Gson().toJson(requestBodyObject));

        if (checkInternetConnection()) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (isShowLoader) {
                showLoader();
            }
            WebServiceManager.post(getApplicationContext(), pageName, requestBodyObject,
                    new WebServiceCallBack() {

                        @Override
                        public void onSuccess(ServerResponce response, String webApiName, Object requestBodyObject) {
                            try {
                                if (response != null) {
                                    if (response.isSuccess()) {

                                        // The panic-button and geo-location subscribe flows share
                                        // one API name and are told apart by flags on the App
                                        // instance. The panic check is tested first, so it wins
                                        // when both flags are set.
                                        if (webApiName.equals("subscribeunsubscribepublicorganizations") && applicationInstant.isPanicButtonPressed()) {

                                            jUser = JUser.getInstance(BaseActivity.this);
                                            if (jUser.userProfile != null) {
                                                // Holds only the integer part of the profile status.
                                                // This still assumes userDetail and its status are
                                                // non-null whenever userProfile exists.
                                                profileStatus = jUser.userProfile.userDetail.getProfileStatus().intValue();

                                            } else {
                                                profileStatus = -1;

                                            }
                                            showLog("abcdefghi","abcdefghi profileStatus"+profileStatus);

                                            // With no profile or a status of 0 or less, the
                                            // response is not saved and no emergency follow-up
                                            // runs. The shared handling further down still runs.
                                            if (profileStatus >0) {
                                                updateDbAndJuser(requestBodyObject);

                                                saveGetProfileResponce(response.jsonString);
                                                findMinimumRadiusGeoFenceLocationAndSubmitEmergency();
                                            }

                                        } else if (webApiName.equals("subscribeunsubscribepublicorganizations")  && applicationInstant.isSubGeoLocation()) {

                                            jUser = JUser.getInstance(BaseActivity.this);
                                            if (jUser.userProfile != null) {
                                                profileStatus = jUser.userProfile.userDetail.getProfileStatus().intValue();

                                            } else {
                                                profileStatus = -1;

                                            }
                                            showLog("abcdefghi","abcdefghi profileStatus"+profileStatus);

                                            if (profileStatus >0) {
                                                showLog("abcdefghi","abcdefghi SUBUNSUBPUBLICLOCATION isSuccess");
                                                // Clears the flag before the follow-up subscribe, so
                                                // a later success takes the normal path and is not
                                                // handled as a geo-location retry.
                                                applicationInstant.setSubGeoLocation(false);
                                                saveGetProfileResponce(response.jsonString);
                                                    checkForNewLocationAndSubscribe();
                                                    showLog("abcdefghi","abcdefghi SUBUNSUBPUBLICLOCATION isSuccess1");
                                                    updateDbAndJuser(requestBodyObject);

                                            }

                                        }


                                        else if (webApiName.equals("setlanguage")) {
                                            closeLoader();
                                            if (progressBar != null)
                                                progressBar.setVisibility(View.GONE);

                                            // Stores the language picked before the call, then
                                            // reapplies the stored value. The splash screen is
                                            // then reopened so every screen picks up the new
                                            // locale.
                                            LocaleHelper.setLanguage(BaseActivity.this, languageAbrivation);
                                            LocaleHelper.setLocale(BaseActivity.this, LocaleHelper.getLanguage(BaseActivity.this));
                                            Bundle bundle = new Bundle();
                                            bundle.putString("COMINGFROM", "LANGUAGE_CHANGE");
                                            navigateTo("SPLASHSCREEN", bundle, false, true, true, BaseActivity.this);

                                        } else if (webApiName.equals("endlivevideoemergency")) {
                                            closeLoader();
                                            // Assumes the request body for this API is always a
                                            // SubmitTipsterModel; any other type throws and ends
                                            // up in the catch below.
                                            if (((SubmitTipsterModel) requestBodyObject).isEndByAdmin) {
                                                serverResponce = response;
                                                // When the admin ends the stream, the response
                                                // reaches the listeners here and a second time in
                                                // the shared branch below.
                                                handleApiBaseResponse(webApiName, progressBar);
                                                Utility.writeLogFileToDevice(getApplicationContext()," WEB API NAME  - "+ webApiName + " "+ "WEB API STATUS CODE  - "+response.statusCode+ " " + "Response - " + response.toString());
                                            } else {
                                                if (jUser == null) {
                                                    jUser = JUser.getInstance(BaseActivity.this);
                                                }
                                                // Clears the stored live-stream token and state
                                                // flags before leaving the screen, so the stream is
                                                // not treated as still running.
                                                SharedPrefUtility.getInstance(BaseActivity.this).putPreferenceValue("LIVE_VIDEO_EMERGENCY_ACCESS_TOKEN", "");
                                                SharedPrefUtility.getInstance(BaseActivity.this).putPreferenceValue("IS_IN_VIDEO_EMERGENCY", false);
                                                SharedPrefUtility.getInstance(BaseActivity.this).putPreferenceValue("VIDEO_STREAM_AUDIO_MUTE_STATE", true);


                                                // The flag is set by endLiveVideoEmergency from
                                                // isLogoutOperation. It is reset before navigating
                                                // so the reason screen opens only once.
                                                if (StaticConstant.showEmergencyReasonScreen) {
                                                    StaticConstant.showEmergencyReasonScreen = false;
                                                    SharedPrefUtility.getInstance(BaseActivity.this).putPreferenceValue("VIDEO_EMERGENCY_REASON_GIVEN", false);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("COMINGFROM", "Live_Video_Stream_Activity");
                                                    navigateTo("CANCEL_EMERGENCY_REASON_SCREEN", bundle, false, true, true, BaseActivity.this);
                                                }
                                                liveVideoEndSuccessfully();
                                            }
                                        }


                                        // Runs for every successful response, after any
                                        // API-specific branch above. This is why most APIs also
                                        // reach handleApiBaseResponse.
                                        if (pageName.equals("senddevicetoken")) {
                                            closeLoader();
                                            // A successful device-token send is the last step of
                                            // logout. Its response is not passed on to the
                                            // listeners.
                                            logoutFromApp();
                                        } else {
                                            serverResponce = response;
                                            handleApiBaseResponse(webApiName, progressBar);

                                            Utility.writeLogFileToDevice(getApplicationContext(), " WEB API NAME  - " + webApiName + " " + "WEB API STATUS CODE  - " + response.statusCode + " " + "Response - " + response.toString());

                                        }
                                    } else {
                                        if (webApiName.equals("subscribeunsubscribepublicorganizations") && applicationInstant.isPanicButtonPressed()) {
                                            applicationInstant.setPanicButtonPressed(false);

                                            // jUser can still be null here if no earlier success
                                            // assigned it. In that case the check throws, and the
                                            // catch shows the generic error notification.
                                            if (response.autoLogout()) {
                                                if (jUser.userProfile != null) {
                                                    sendLocalNotification(getResources().getString(R.string.alert_title), getResources().getString(R.string.auto_logout_msg));
                                                } else {
                                                    sendLocalNotification(getResources().getString(R.string.alert_title), getResources().getString(R.string.user_is_not_signed_up));
                                                }
                                            }
                                        }
                                        else if (webApiName.equals("subscribeunsubscribepublicorganizations") && !response.autoLogout())
                                        {


                                            // A failed subscribe that is not an auto-logout sets
                                            // the geo-location flag and retries once with no
                                            // loader. The retry can fail again, and nothing caps
                                            // the number of retries.
                                            applicationInstant.setSubGeoLocation(true);

                                            executePostTypeWebApi("subscribeunsubscribepublicorganizations", requestBodyObject, false);
                                            serverResponce = response;
                                            handleApiBaseResponse(webApiName, progressBar);


                                        }
                                        else {

                                            serverResponce = response;
                                            handleApiBaseResponse(webApiName, progressBar);
                                        }
                                    }
                                }

                            } catch (Exception e) {

                                // Only the panic flow tells the user about an exception, by local
                                // notification, since it may run while no screen is shown. Other
                                // APIs fail silently here.
                                if (webApiName.equals("subscribeunsubscribepublicorganizations") && applicationInstant.isPanicButtonPressed()) {
                                    sendLocalNotification(getResources().getString(R.string.alert_title), getResources().getString(R.string.something_went_wroun));
                                }


                            }
                        }

                        @Override
                        public void onFailure(Object ob, String webApiName) {

                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            parseFailResponce(ob, webApiName, progressBar);
                            // The panic flow also gets a notification when the request fails.
                            if (webApiName.equals("subscribeunsubscribepublicorganizations") && applicationInstant.isPanicButtonPressed()) {
                                sendLocalNotification(getResources().getString(R.string.error_title), getResources().getString(R.string.error_message_bad_request));
                            }
                        }
                    });
        } else {

            onHttpOrNetworkError(pageName);
            // A geo-location retry that finds no connection shows no snackbar, so the user is not
            // shown a message for a background retry.
            if (!applicationInstant.isSubGeoLocation()) {
                showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.check_internet));
            }

        }
    }

    /**
     * Same as the four-argument form, with no inline progress bar.
     */
    public final void executePostTypeWebApi(final String webApiName, final Object requestBodyObject, boolean isShowLoader) {
        executePostTypeWebApi(webApiName, requestBodyObject, isShowLoader, (ProgressBar) null);
    }

    /**
     * Shows only timeout and bad-request texts as a snackbar. Other text is ignored, and a
     * non-String argument throws a ClassCastException.
     */
    public void onAPIFailure(Object failure) {
        String failureString = (String) failure;
        if (failureString.contains("Bad Request") || failureString.contains("connection timeout")) {
            showSnackBar(findViewById(android.R.id.content), failureString);
        }
    }

    /**
     * Normalises any failure into strings for onAPIFailure and the registered listener. A "Bad
     * Request" or "connection timeout" text becomes the localised bad-request message, for example
     * "HTTP 400 Bad Request".
     */
    private void parseFailResponce(Object failure, String webApiName, ProgressBar progressBar) {

        closeLoader();
        onHttpOrNetworkError(webApiName);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        // An API name of "internet" means a connectivity failure. It gets its own snackbar and
        // returns before the generic one at the end.
        if (TextUtils.equals("internet", webApiName)) {
            showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.poor_internet));
            return;
        }
        if (failure instanceof String) {
            onAPIFailure(failure);
            String errorMessage = (String) failure;
            Log.d("ErrorMessage", errorMessage);
            Utility.writeLogFileToDevice(this, " WEB API NAME  - " + webApiName + " " + "ON API FAIL  - " + errorMessage);

            if (errorMessage.contains("Bad Request") || errorMessage.contains("connection timeout")) {
                errorMessage = getString(R.string.error_message_bad_request);
            }
            if (webApiResultListener != null) {
                webApiResultListener.onAPIFailure(errorMessage);
            }

        } else if (failure instanceof ResponseBody) {
            try {
                ResponseBody errorBody = (ResponseBody) failure;
                // ResponseBody.string() reads the body and can only be read once, so the body is
                // parsed a single time into jObjError.
                JSONObject jObjError = new JSONObject(errorBody.string());
                Utility.writeLogFileToDevice(this, " WEB API NAME  - " + webApiName + " " + "ON API FAIL  - " + jObjError);

                if (jObjError.has("error")) {
                    onAPIFailure(jObjError.getString("error"));
                    Log.d("ErrorMessage", jObjError.getString("error"));
                    String error = jObjError.getString("error");
                    if (error.contains("Bad Request") || error.contains("connection timeout")) {
                        error = getString(R.string.error_message_bad_request);
                    }
                    if (webApiResultListener != null) {
                        webApiResultListener.onAPIFailure(error);
                    }
                } else if (jObjError.has("errors")) {
                    JSONArray jsonArray = jObjError.getJSONArray("errors");
                    // Each entry of the errors array is reported on its own, so the listener may
                    // be called several times for one request.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String error = jsonArray.getString(i);
                        if (error.contains("Bad Request") || error.contains("connection timeout")) {
                            error = getString(R.string.error_message_bad_request);
                        }
                        onAPIFailure(error);
                        Log.d("ErrorMessage", jsonArray.getString(i));
                        if (webApiResultListener != null) {
                            webApiResultListener.onAPIFailure(error);
                        }
                    }
                } else {
                    Log.d("ErrorMessage", jObjError.toString());
                    String error = jObjError.toString();
                    if (error.contains("Bad Request") || error.contains("connection timeout")) {
                        error = getString(R.string.error_message_bad_request);
                    }
                    onAPIFailure(error);
                    if (webApiResultListener != null) {
                        webApiResultListener.onAPIFailure(error);
                    }
                }

            } catch (Exception e) {
                // getMessage() may be null. Log.d then throws, and contains() on a null error
                // would throw as well.
                Log.d("ErrorMessage", e.getMessage());
                String error = e.getMessage();
                if (error.contains("Bad Request") || error.contains("connection timeout")) {
                    error = getString(R.string.error_message_bad_request);
                }
                onAPIFailure(error);
                if (webApiResultListener != null) {
                    webApiResultListener.onAPIFailure(error);
                }
            }
        }
        // Always shown last, so it replaces any snackbar shown earlier by onAPIFailure.
        showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.error_message_bad_request));

    }

    /**
     * Builds the request to end a live video emergency from device data, the current location and
     * any stored emergency intel id. isLogoutOperation controls whether the reason screen is
     * opened after success.
     */
    public void endLiveVideoEmergency(boolean isShowLoader, boolean isLogoutOperation) {
        SubmitTipsterModel submitTipsterModel = new SubmitTipsterModel();

        if (jUser == null) {
            jUser = JUser.getInstance(this);
        }
        submitTipsterModel.device_os = getAndroidVersion();
        submitTipsterModel.device_id = getMacAddress();
        submitTipsterModel.device_model = getDeviceName();
        submitTipsterModel.device_type = jUser.getDeviceType();
        CurrentLocationDetail currentLocationDetail = getCurrentLocationDetail();
        UserGeofence userGeofence = new UserGeofence();
        // Assumes getCurrentLocationDetail never returns null.
        userGeofence.setAddress(currentLocationDetail.address);
        userGeofence.setLatitude(currentLocationDetail.getCurrentLatitude());
        userGeofence.setLongitude(currentLocationDetail.getCurrrentLongitude());
        userGeofence.setCity(currentLocationDetail.city);
        userGeofence.setPin(currentLocationDetail.postalCode);
        userGeofence.setCountry(currentLocationDetail.country);
        userGeofence.setState(currentLocationDetail.state);
        submitTipsterModel.submitter_location = userGeofence;
        String emergencyDetail = jUser.getEmergencyDetails();
        if (!TextUtils.isEmpty(emergencyDetail)) {
            // Sends intel_id only when stored emergency details exist and parse; otherwise the
            // field is left unset.
            IntelFeedsList intelFeedsEntity = APIClient.getGsonAsConvert().fromJson(emergencyDetail, IntelFeedsList.class);
            if (intelFeedsEntity != null) {
                submitTipsterModel.intel_id = intelFeedsEntity.getIntelId();
            }
        }
        StaticConstant.showEmergencyReasonScreen = isLogoutOperation;
        executePostTypeWebApi("endlivevideoemergency", submitTipsterModel, isShowLoader);
    }

    protected void onPositiveAlertDialogRespond(String message, DialogModel dialogModel) {
        // The auto-logout alert is matched by its exact text, ignoring case, and starts logout.
        // Every other alert goes to the listener, if one is set.
        if (message.equalsIgnoreCase(getResources().getString(R.string.auto_logout_msg))) {
            sendDeviceTokenForLogout();
        } else if (alertDialogListener != null) {
            alertDialogListener.onPositiveAlertDialogRespond(message, dialogModel);
        }
    }

    /**
     * Uses the application context, and swallows exceptions so a toast shown from a bad state does
     * not crash the app.
     */
    protected final void showShortToast(String message) {
        try {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
    }

    protected final void showLongToast(String message) {
        try {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {

        }
    }

    public final void setAlertDialogListener(AlertDialogListener alertDialogListener) {
        this.alertDialogListener = alertDialogListener;
    }

    public final void setHandleSpecificWebResponceListener(HandleSpecificWebResponceListener handleSpecificWebResponceListener) {
        this.handleSpecificWebResponceListener = handleSpecificWebResponceListener;
    }

    public final void setMoreOptionListener(MoreOptionListener moreOptionListener) {
        this.moreOptionListener = moreOptionListener;
    }

    public final void setCallPermissionListner(CallPermissionListner callPermissionListner) {
        this.callPermissionListner = callPermissionListner;
    }

    public void setWebApiResultListener(WebApiResultListener webApiResultListener) {
        this.webApiResultListener = webApiResultListener;
    }

    public void setUpNetworkListener(NetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    public void hideSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    public void showSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
        }

    }


    /**
     * Returns at once; the dialog is created on the UI thread, so the returned value may still be
     * the previous or not-yet-shown instance. Only the first string, if any, is used as text.
     */
    public final CustomProgress showLoader(String... strings) {
        runOnUiThread(() -> {
            String text = "";
            if (strings != null && strings.length > 0) {
                text = strings[0];
            }
            if (customProgress == null) {
                customProgress = new CustomProgress(this);
            }
            // Dismisses any dialog already showing, so repeated calls never stack loaders.
            closeLoader();
            try {
                // Showing a dialog on a finishing activity can throw, so nothing is shown then,
                // and any remaining exception is swallowed.
                if (!isFinishing())
                    customProgress = customProgress.show(this, text, false, false, null);
            } catch (Exception e) {

            }
        });


        return customProgress;
    }

    @Override
    protected void onStop() {
        // Dismisses the loader when the screen stops so it is not left attached to an invisible
        // window.
        if (customProgress != null && customProgress.isShowing()) {
            if (!isFinishing())
                customProgress.dismiss();
        }
        super.onStop();
    }

    /**
     * Safe to call when no loader exists or none is showing; errors during dismissal are
     * swallowed.
     */
    public final void closeLoader() {
        try {
            if (customProgress != null && customProgress.isShowing()) {
                if (!isFinishing()) {
                    customProgress.dismiss();
                }
            }
        } catch (Exception e) {

        }
    }


}
