/*
 * Turns a string tag plus a request model into one Retrofit call and runs it, so screens never
 * touch the HTTP interface directly. Each public entry point builds a client for its own base
 * address, writes the tag (and for GET-style calls the model as JSON) to a device log file and to
 * logcat, then picks the interface method by matching the tag in a switch. Whatever call was
 * chosen goes to apiCall, which enqueues it and reports back through the WebServiceCallBack with a
 * parsed ServerResponce, the raw body for PDF requests, or an error. No state is kept between
 * calls; everything flows through parameters.
 */
package com.ad.saferwatch.webservice;

import android.content.Context;
import android.util.Log;

import com.ad.saferwatch.requestmodel.GetRequestModel;
import com.ad.saferwatch.requestmodel.MakeAnAlertModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.requestmodel.UserDetailUpdateModel;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//this class is for common api calling
public class WebServiceManager {


    // this function is use for Getting method
    public static void get(Context context, String tag, GetRequestModel getRequestModel, final WebServiceCallBack webServiceCallBack) {
        // APIClient.getClient can throw the two checked security exceptions caught at the end of
        // this method; both are forwarded to onFailure with the tag "blank" instead of the
        // caller's tag, so a listener that filters on tag will not match them.
        try {
            // A new interface proxy is created on every request, built on the client for the main
            // API base address; post uses the same address.
            APIInterface request = APIClient.getClient(context, "https://api.example/latest/").create(APIInterface.class);
            // Stays null unless a case below matches; the null check before apiCall relies on
            // this.
            Call<ResponseBody> call = null;

            JUser jUser = JUser.getInstance(context);
            if (jUser.userProfile != null) {
                jUser.userProfile.userDetail.getToken();
            }

            // Logging has its own try so a failure to serialise the model or to write the log file
            // is only printed and never stops the request from being sent.
            try {
                String responcePrint = new Gson().toJson(getRequestModel);
                String printDataStr = " WEB API NAME  - " + tag + " WEB API PARAM - " + responcePrint;
                Utility.writeLogFileToDevice(context, printDataStr);
                // Logcat uses the shared Gson converter from APIClient, while the file log above
                // uses a default Gson instance.
                Log.d("JSON", "GET REQUEST" + APIClient.getGsonAsConvert().toJson(getRequestModel));
            } catch (Exception e) {
                e.printStackTrace();
            }


            // A switch on a String compares with equals, so the tag must match exactly as written,
            // all lower case; a null tag throws NullPointerException here, which is not among the
            // caught types. Tags with no case leave call null, and the method then returns without
            // sending anything or invoking the callback.
            switch (tag) {

                case "getcountries":
                    call = request.getCountryList();
                    break;

                case "authenticateappforfiles":
                    call = request.getS3Detail();
                    break;

                // API for Profile Get
                case "getuserprofiledetails":
                    call = request.getProfileDetails();
                    break;

                case "getcomments":
                    // Path or query values come from fields of the GetRequestModel, and each case
                    // reads only the fields it needs, so the caller must fill those, for example
                    // alertId and action_type for comments.
                    call = request.getCommentList(getRequestModel.alertId, getRequestModel.action_type);
                    break;

                case "getalertbyid":
                    call = request.getAlertFeedsById(getRequestModel.alertId);
                    break;

                // api for incident types
                case "fetchincidenttypes":
                    // fetchincidenttypes keys on locationId, while readincidenttypes below keys on
                    // organization_id and also passes publish_status.
                    call = request.getIncidentTypes(getRequestModel.locationId, getRequestModel.incidentType, getRequestModel.incidentCategory);
                    break;

                case "readincidenttypes":
                    call = request.readIncidentTypes(getRequestModel.organization_id, getRequestModel.incidentType, getRequestModel.incidentCategory,
                            getRequestModel.publish_status);
                    break;

                case "getlocationslist":
                    if (getRequestModel.locationId == null) {
                        call = request.getPrivateLocationList(getRequestModel.organization_id, getRequestModel.location_type,
                                getRequestModel.last_updated_datetime, getRequestModel.locationId);
                    } else {
                        call = request.getPrivateLocationList(getRequestModel.organization_id, getRequestModel.location_type,
                                getRequestModel.last_updated_datetime, getRequestModel.locationId);
                    }
                    break;

                case "getuserprofiledetailsbyuserid":
                    // A user's details are looked up within a location and an organization, so all
                    // three ids are sent.
                    call = request.getUserDetail(getRequestModel.user_id, getRequestModel.locationId, getRequestModel.organization_id);
                    break;

                case "getalertdetails":
                    // getalertdetails and getemergencyinfobyid both read intel_id from the model
                    // but select different endpoints.
                    call = request.getIntelDetail(getRequestModel.intel_id);
                    break;

                case "listgroup":
                    call = request.getGroup(getRequestModel.locationId, getRequestModel.organization_id);
                    break;

                case "readusertypes":
                    call = request.getUserType(getRequestModel.locationId, getRequestModel.organization_id);
                    break;

                case "getsuspectattributeinfo":
                    call = request.getSuspectAttributeInfo();
                    break;

                case "getemergencyinfobyid":
                    call = request.getEmergencyDetails(getRequestModel.intel_id);
                    break;

                case "verifyinviteemail":
                    call = request.getVerifyInviteEmail();
                    break;

                case "intelrestartlivevideoconversion":
                    call = request.retryLiveVideoConversion(getRequestModel.intel_id);
                    break;
            }
            // apiCall returns as soon as the request is queued; the result reaches the callback
            // later.
            if (call != null) {
                apiCall(context, webServiceCallBack, call, tag, getRequestModel);
            }
        } catch (KeyManagementException e) {
            webServiceCallBack.onFailure(e.getMessage(), "blank");
        } catch (NoSuchAlgorithmException e) {
            webServiceCallBack.onFailure(e.getMessage(), "blank");
        }
    }


    // twilio video api
    public static void excecuteVideoApi(final Context context, final String tag, Object object, final WebServiceCallBack webServiceCallBack) {
        // Same flow as post, but the proxy targets the video service base address and only the
        // chat-room and access-token tags are accepted. Each case casts object to
        // PostRequestModel, so any other type throws ClassCastException, which is not caught here.
        try {
            APIInterface request = APIClient.getClient(context, "https://video-api.example/latest/").create(APIInterface.class);
            Call<ResponseBody> call = null;

            JUser jUser = JUser.getInstance(context);
            if (jUser.userProfile != null) {
                jUser.userProfile.userDetail.getToken();
            }

            try {
                // Only the tag is logged, not the request body, unlike the GET-style methods.
                String printDataStr = " WEB API NAME  - " + tag;
                Utility.writeLogFileToDevice(context, printDataStr);
                Log.d("JSON", "POST REQUEST " + tag);
            } catch (Exception e) {
                e.printStackTrace();
            }

            switch (tag) {

                case "save-chat-room":
                    call = request.saveChatRoomOnServer((PostRequestModel) object);
                    break;

                case "delete-chat-room":
                    call = request.deleteChatRoomOnServer((PostRequestModel) object);
                    break;

                case "get-twilio-access-token":
                    call = request.getVideoApiAccessToken((PostRequestModel) object);
                    break;


                // An unknown tag reports failure at once with "blank" as the tag; call stays null,
                // so apiCall is skipped.
                default:
                    webServiceCallBack.onFailure("API post case not handled", "blank");
            }
            if (call != null) {
                apiCall(context, webServiceCallBack, call, tag, object);
            }
        } catch (KeyManagementException e) {
            webServiceCallBack.onFailure(e.getMessage(), "blank");
        } catch (NoSuchAlgorithmException e) {
            webServiceCallBack.onFailure(e.getMessage(), "blank");
        }
    }

    // generate PDF buffer
    public static void executePdfApi(Context context, String tag, GetRequestModel getRequestModel, final WebServiceCallBack webServiceCallBack) {
        // Uses a third base address, and generateintelpdf is its only tag. apiCall treats that
        // same tag specially and hands back the raw body instead of parsing JSON, so the two
        // spellings must stay identical.
        try {
            APIInterface request = APIClient.getClient(context, "https://commandcenter.example/apigateway/").create(APIInterface.class);
            Call<ResponseBody> call = null;

            JUser jUser = JUser.getInstance(context);
            if (jUser.userProfile != null) {
                jUser.userProfile.userDetail.getToken();
            }

            try {
                String responcePrint = new Gson().toJson(getRequestModel);
                String printDataStr = " WEB API NAME  - " + tag + " WEB API PARAM - " + responcePrint;
                Utility.writeLogFileToDevice(context, printDataStr);
                Log.d("JSON", "GET REQUEST" + APIClient.getGsonAsConvert().toJson(getRequestModel));
            } catch (Exception e) {
                e.printStackTrace();
            }

            switch (tag) {
                case "generateintelpdf":
                    // Both intel_id and report_id must be set on the model for this request.
                    call = request.getPDFBuffer(getRequestModel.intel_id, getRequestModel.report_id);
                    break;
            }
            if (call != null) {
                apiCall(context, webServiceCallBack, call, tag, getRequestModel);
            }
        } catch (KeyManagementException e) {
            webServiceCallBack.onFailure(e.getMessage(), "blank");
        } catch (NoSuchAlgorithmException e) {
            webServiceCallBack.onFailure(e.getMessage(), "blank");
        }
    }


    // this function is use for posting method
    public static void post(Context context, String tag, Object object, final WebServiceCallBack webServiceCallBack) {
        // Handles most tags. object is cast to the model type each case expects, PostRequestModel
        // for most, UserDetailUpdateModel, MakeAnAlertModel or SubmitTipsterModel for the others,
        // so passing the wrong class raises a ClassCastException that is not caught here.
        try {
            APIInterface request = APIClient.getClient(context, "https://api.example/latest/").create(APIInterface.class);
            Call<ResponseBody> call = null;

            JUser jUser = JUser.getInstance(context);
            if (jUser.userProfile != null) {
                jUser.userProfile.userDetail.getToken();
            }

            try {
                String printDataStr = " WEB API NAME  - " + tag;
                Utility.writeLogFileToDevice(context, printDataStr);
                Log.d("JSON", "POST REQUEST " + tag);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Some tags here also exist in get (getcomments, getlocationslist) or in
            // excecuteVideoApi, so the entry point chosen decides the interface method and base
            // address, not only the tag.
            switch (tag) {

                // sign up
                case "signup":
                    call = request.performSignUp((PostRequestModel) object);
                    break;

                //sign in
                case "login":
                    call = request.performLogin((PostRequestModel) object);
                    break;

                //forgot password
                case "forgotpassword":
                    call = request.performForgotPassword((PostRequestModel) object);
                    break;

                //phone sign up
                case "signupphone":
                    call = request.performPhoneRegistration((PostRequestModel) object);
                    break;

                //phone update
                case "updatephone":
                    call = request.performPhoneRegisterOrUpdate((PostRequestModel) object);
                    break;

                //verify updated phone
                case "verifyupdatedphone":
                    call = request.performUpdatedPhoneVerification((PostRequestModel) object);
                    break;

                //phone verification
                case "verifyconfirmationcode":
                    call = request.performPhoneVerification((PostRequestModel) object);
                    break;

                //createPin
                case "createpin":
                    call = request.performPinOperation((PostRequestModel) object);
                    break;

                //senddevicetoken
                case "senddevicetoken":
                    call = request.sendDeviceToken((PostRequestModel) object);
                    break;

                //language update
                case "setlanguage":
                    call = request.setLanguage((PostRequestModel) object);
                    break;

                //do not contact
                case "inteldonotcontact":
                    call = request.contactForTipPermission((PostRequestModel) object);
                    break;

                // update profile detail
                case "updateuserprofiledetails":
                    // Profile updates take a UserDetailUpdateModel, the only case using that type.
                    call = request.updateProfileDetails((UserDetailUpdateModel) object);
                    break;

                //subscribe and unscribe public location
                case "subscribeunsubscribepublicorganizations":
                    // Before sending, the device token held by JUser is written into the caller's
                    // own model, replacing any value the caller set; subscribeprivateorganization
                    // below does the same.
                    PostRequestModel model = ((PostRequestModel) object);
                    if (jUser == null) {
                        jUser = JUser.getInstance(context);
                    }
                    model.device_token = jUser.getDeviceToken();
                    call = request.subUnSubLocation(model);
                    break;

                //fetch all public organizations
                case "fetchpublicorganizations":
                    call = request.getPublicLocation((PostRequestModel) object);
                    break;

                //private location list
                case "getlocationslist":
                    call = request.getPrivateLocation((PostRequestModel) object);
                    break;

                //subscribe private organization
                case "subscribeprivateorganization":
                    PostRequestModel model1 = ((PostRequestModel) object);
                    if (jUser == null) {
                        jUser = JUser.getInstance(context);
                    }
                    model1.device_token = jUser.getDeviceToken();
                    call = request.subscribePrivateLocation(model1);
                    break;

                //verify private organization otp
                case "verifyotpprivateorgsubs":
                    call = request.privateLocationOtpVerifaction((PostRequestModel) object);
                    break;

                //reset password
                case "resetpassword":
                    call = request.resetPassword((PostRequestModel) object);
                    break;

                //reset pin
                case "resetpin":
                    call = request.resetPin((PostRequestModel) object);
                    break;

                //emergency settings
                case "setemergencysettings":
                    call = request.setEmergency((PostRequestModel) object);
                    break;

                // non emergency
                case "setnonemergencysettings":
                    call = request.setNonEmergency((PostRequestModel) object);
                    break;

                //add emergency contact
                case "addemergencycontact":
                    call = request.addEmergencyContact((PostRequestModel) object);
                    break;

                //update private organization detail
                case "updateusersorganizationprofile":
                    call = request.updatePrivateLocDetail((PostRequestModel) object);
                    break;

                // update medical details
                case "updatemedicalinformation":
                    call = request.updateMedicalDetails((PostRequestModel) object);
                    break;

                //validate user pin
                case "validateuserpin":
                    call = request.onValidateUserPin((PostRequestModel) object);
                    break;

                // get alert feeds
                case "getalertfeeds":
                    call = request.getAlertFeeds((PostRequestModel) object);
                    break;

                // get active alerts
                case "getactivealerts":
                    call = request.getActiveAlertFeeds((PostRequestModel) object);
                    break;

                case "v2getintelfeeds":
                    call = request.getIntelFeeds_V2((PostRequestModel) object);
                    break;

                //archive alert
                case "archivealert":
                    call = request.onArchiveAlert((PostRequestModel) object);
                    break;

                //add comment in intel
                case "submitalertcomment":
                    call = request.addAlertComment((PostRequestModel) object);
                    break;

                case "getalertupdates":
                    call = request.getAlertUpdates((PostRequestModel) object);
                    break;

                // v2 alert updates
                case "v2getalertupdates":
                    call = request.getV2AlertUpdates((PostRequestModel) object);
                    break;

                // update intel status
                case "updateintelstatus":
                    call = request.onUpdateIntelStatus((PostRequestModel) object);
                    break;

                // mark receive administrator
                case "markrecieved":
                    call = request.onMarkReceived((PostRequestModel) object);
                    break;

                // claim intel administrator
                case "claimalert":
                    call = request.onClaimIntel((PostRequestModel) object);
                    break;

                // update intel incident type
                case "updateintelincidenttype":
                    call = request.updateIntelIncidentType((PostRequestModel) object);
                    break;

                //report alert administrator
                case "reportadminalert":
                    // reportadminalert and udpatealert share MakeAnAlertModel; callers must pass
                    // the udpatealert spelling exactly as it appears here.
                    call = request.onMakeAnAlert((MakeAnAlertModel) object);
                    break;

                //update intel
                case "udpatealert":
                    call = request.onUpdateAlert((MakeAnAlertModel) object);
                    break;

                //submit tip
                case "reportalert":
                    // Tip, emergency, current-location, live-video and keep-alive cases take
                    // SubmitTipsterModel rather than PostRequestModel.
                    call = request.onSubmitTip((SubmitTipsterModel) object);
                    break;

                //submit bolo tip
                case "submitbolotip":
                    call = request.onSubmitBoloTip((SubmitTipsterModel) object);
                    break;

                //set profile status
                case "setprofilestatus":
                    call = request.setProfileStatus((PostRequestModel) object);
                    break;

                //setorganization alert
                case "setorganizationalerttype":
                    call = request.setOrganizationAlert((PostRequestModel) object);
                    break;

                //VIDEO SERVICE API

                //save chat room
                case "save-chat-room":
                    // The video-service tags are also accepted here, but this proxy uses the main
                    // API base address rather than the one in excecuteVideoApi.
                    call = request.saveChatRoomOnServer((PostRequestModel) object);
                    break;

                //delete chat room
                case "delete-chat-room":
                    call = request.deleteChatRoomOnServer((PostRequestModel) object);
                    break;

                //get access token for video service
                case "get-twilio-access-token":
                    call = request.getVideoApiAccessToken((PostRequestModel) object);
                    break;

                //get emergency incident type
                case "loademergencyincidenttypes":
                    call = request.getEmergencyIncidentType((PostRequestModel) object);
                    break;

                //report emergency
                case "reportemergency":
                    call = request.reportEmergencyIncident((SubmitTipsterModel) object);
                    break;

                //cancel emergency
                case "cancelemergency":
                    call = request.cancelEmergencyIncident((SubmitTipsterModel) object);
                    break;

                //update current location
                case "submitcurrentlocation":
                    call = request.updateUserCurrentLocation((SubmitTipsterModel) object);
                    break;

                //emergency contact preference
                case "updatecontactpreference":
                    call = request.updateEmergencyContactPreference((SubmitTipsterModel) object);
                    break;

                //emergncy updates
                case "getreporterupdates":
                    call = request.getEmergencyUpdates((PostRequestModel) object);
                    break;

                //update emergency comment
                case "providemoreinformation":
                    call = request.updateEmergencyMoreInformation((SubmitTipsterModel) object);
                    break;

                // provide cancel reason
                case "cancelemergencyreason":
                    call = request.provideEmergencyCancelReason((PostRequestModel) object);
                    break;

                //get intel case notes
                case "getintelcases":
                    call = request.getIntelCaseNotes((PostRequestModel) object);
                    break;

                //report live video emergency
                case "reportlivevideoemergency":
                    call = request.reportLiveVideoEmergency((SubmitTipsterModel) object);
                    break;

                //end live video emergency
                case "endlivevideoemergency":
                    call = request.endLiveVideoEmergency((SubmitTipsterModel) object);
                    break;

                // update intermediate information
                case "submitintelcase":
                    call = request.postIntelCaseNotes((PostRequestModel) object);
                    break;

                // live video emergency info
                case "getlivevideoemergencyinfobyid":
                    call = request.postLiveVideoEmergencyInfo((PostRequestModel) object);
                    break;

                //provide cancel reason for live video emergency
                case "submitlivevideocancelreason":
                    call = request.provideEmergencyCancelReasonForLiveVideo((PostRequestModel) object);
                    break;

                // keep alive signal
                case "livevideokeepalivesignal":
                    call = request.keepAliveSignal((SubmitTipsterModel) object);
                    break;

                // get comment list
                case "getcomments":
                    // Unlike the get variant, which sends alertId and action_type as separate
                    // parameters, this one posts the whole model as the body.
                    call = request.getCommentList((PostRequestModel) object);
                    break;

                // intel case notes
                case "createupdateintelcaseid":
                    call = request.postCaseNotId((PostRequestModel) object);
                    break;

                // report staffassist emergency
                case "reportstaffassistemergency":
                    call = request.reportStaffAssist((SubmitTipsterModel) object);
                    break;

                // get timeline updates for reporter
                case "gettimelineupdates":
                    call = request.getLiveVideoTimeLineUpdates((PostRequestModel) object);
                    break;

                // Unknown tags fail immediately with "blank" as the tag, and no request is made.
                default:
                    webServiceCallBack.onFailure("API post case not handled", "blank");
            }
            if (call != null) {
                apiCall(context, webServiceCallBack, call, tag, object);
            }
        } catch (KeyManagementException e) {
            webServiceCallBack.onFailure(e.getMessage(), "blank");
        } catch (NoSuchAlgorithmException e) {
            webServiceCallBack.onFailure(e.getMessage(), "blank");
        }
    }


    /**
     * Shared dispatcher for every request; the caller's tag is echoed back to the callback so one
     * listener can tell several requests apart.
     */
    private static void apiCall(final Context context, final WebServiceCallBack webServiceCallBack, Call<ResponseBody> call, final String tag, final Object object) {
        // Logs the URL and HTTP method of the built request before it is queued; call.request()
        // only reads the request and does not send it.
        Log.d("webservice", "POST:\nUrl " + call.request().url() + "\nType: " + call.request().method());
        // enqueue runs the request asynchronously; both overrides below run later, after apiCall
        // has already returned to the entry point.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("webservice", "\nRaw Response:" + response.raw().toString());
                // Success needs both a 2xx status and a non-null body; anything else goes to the
                // else branch and reports errorBody().
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // PDF responses are not JSON, so the body is handed on unread in
                        // responseBody and the receiver reads it; jsonString stays unset for this
                        // tag.
                        if (tag.equals("generateintelpdf")) {
                            ServerResponce serverResponse = new ServerResponce();
                            serverResponse.responseBody = response.body();
                            if (context != null) {
                                String printDataStr = " WEB API NAME  - " + tag + " WEB API STATUS CODE  - " + serverResponse.statusCode;
                                Utility.writeLogFileToDevice(context, printDataStr);
                            }
                            webServiceCallBack.onSuccess(serverResponse, tag, object);
                        } else {
                            // string() consumes the body, so it can be read only once; the text is
                            // kept for logging, for parsing and for jsonString.
                            String bodyResponse = response.body().string();
                            Log.d("webservice", "\nResponse:" + bodyResponse);
                            // If the body is empty or not valid JSON the parse fails and the
                            // callback is told through onFailure below.
                            ServerResponce serverResponse;
                            try {
                                serverResponse = APIClient.getGsonAsConvert().fromJson(bodyResponse, ServerResponce.class);
                            } catch (JsonParseException e) {
                                // Wrapping JsonParseException in IOException sends malformed
                                // bodies to the same catch as read errors, so every parse problem
                                // ends in onFailure.
                                throw new IOException("Response body is not JSON", e);
                            }
                            if (serverResponse == null) {
                                throw new IOException("Empty response body");
                            }
                            // The raw text is kept next to the parsed fields so callers can read
                            // parts of the reply that ServerResponce does not map.
                            serverResponse.jsonString = bodyResponse;
                            if (context != null) {
                                // statusCode here is the field parsed from the JSON body, not the
                                // HTTP status of the response.
                                String printDataStr = " WEB API NAME  - " + tag + " WEB API STATUS CODE  - " + serverResponse.statusCode;
                                Utility.writeLogFileToDevice(context, printDataStr);
                            }
                            webServiceCallBack.onSuccess(serverResponse, tag, object);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (context != null) {
                            String printDataStr = " WEB API NAME  - " + tag + " WEB API CATCH BLOCK  - " + e.getMessage();
                            Utility.writeLogFileToDevice(context, printDataStr);
                        }
                        // This runs after a 2xx reply, where Retrofit's errorBody() is null, so
                        // the callback receives null with the caller's tag rather than an error
                        // description.
                        webServiceCallBack.onFailure(response.errorBody(), tag);

                    }
                } else {
                    if (context != null) {
                        String printDataStr = " WEB API NAME  - " + tag + " WEB API FAILURE - " + new Gson().toJson(response.errorBody());
                        Utility.writeLogFileToDevice(context, printDataStr);
                    }
                    Log.d("webservice", "\nError body response:" + new Gson().toJson(response.errorBody()));
                    // HTTP errors pass the error body together with the caller's tag, so listeners
                    // can match them, unlike the "blank" tag used for failures before sending.
                    webServiceCallBack.onFailure(response.errorBody(), tag);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures and cancellations arrive here; only the exception message is
                // passed on, and Throwable.getMessage can be null.
                Log.d("webservice", "\nFailure Response: " + t.getMessage());
                webServiceCallBack.onFailure(t.getMessage(), tag);
            }
        });
    }
}
