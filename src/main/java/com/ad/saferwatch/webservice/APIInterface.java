/*
 * Declares the app's HTTP endpoints as a Retrofit service interface; Retrofit generates the
 * implementation through create(), and each method returns an unexecuted Call that the caller runs
 * with execute() or enqueue(). Every method sends the same JSON Accept and Content-type headers
 * and yields the raw ResponseBody, so parsing the JSON reply, and any status code inside it, is
 * left to the caller. Request data travels in one of two ways: as a request model that the
 * Retrofit converter serializes into the body, or as @Query parameters appended to the URL.
 */
package com.ad.saferwatch.webservice;

import com.ad.saferwatch.requestmodel.MakeAnAlertModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.requestmodel.UserDetailUpdateModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Retrofit requires the base URL to end in '/'. None of these paths has a leading slash, so each
 * is appended to the base URL's path instead of replacing it.
 */
public interface APIInterface {

    /**
     * A Call from any method here can run only once; to retry, clone() it first. The ResponseBody
     * must be consumed or closed, for example through string(), which reads and closes it, or the
     * connection is not released.
     */
    @POST("signup")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> performSignUp(@Body PostRequestModel modelPost);

    /**
     * Uses the same body type as signup, so only the path tells the server which operation to run.
     * The caller must fill the fields each endpoint reads.
     */
    @POST("login")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> performLogin(@Body PostRequestModel modelPost);

    /**
     * The registration and verification calls that follow are independent methods; nothing in this
     * interface enforces calling them in order.
     */
    @POST("signupphone")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> performPhoneRegistration(@Body PostRequestModel modelPost);

    @POST("verifyconfirmationcode")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> performPhoneVerification(@Body PostRequestModel modelPost);

    @POST("resetpassword")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> resetPassword(@Body PostRequestModel modelPost);

    @POST("createpin")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> performPinOperation(@Body PostRequestModel modelPost);

    @POST("setorganizationalerttype")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> setOrganizationAlert(@Body PostRequestModel modelPost);

    /**
     * This uses POST with a body. The by-id lookup below uses GET with a query, so a filter added
     * here goes into PostRequestModel, not into the URL.
     */
    @POST("getalertfeeds")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getAlertFeeds(@Body PostRequestModel modelPost);
    @GET("getalertbyid")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getAlertFeedsById(@Query("alert_id") String intelId);

    /**
     * Two overloads share the getcomments path. This one POSTs a body, and the next one GETs with
     * query parameters. Java picks between them by argument types.
     */
    @POST("getcomments")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getCommentList(@Body PostRequestModel modelPost);


    /**
     * action_type is a primitive int, so it is always sent, and ("42", 1) gives
     * getcomments?alert_id=42&action_type=1. Only alert_id can be dropped, by passing null.
     */
    @GET("getcomments")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getCommentList(@Query("alert_id") String intelId, @Query("action_type") int type);


    @POST("submitalertcomment")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> addAlertComment(@Body PostRequestModel modelPost);

    /**
     * Takes no arguments, so the request is the bare path plus the fixed headers.
     */
    @GET("getcountries")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getCountryList();

    /**
     * Unlike most POSTs here, this one takes a SubmitTipsterModel body instead of a
     * PostRequestModel, so the fields it serializes come from that class.
     */
    @POST("updatecontactpreference")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> updateEmergencyContactPreference(@Body SubmitTipsterModel  modelPost);

    /**
     * A GET with no parameters, so which profile is returned can't come from anything this method
     * sends.
     */
    @GET("getuserprofiledetails")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getProfileDetails();

    @POST("updateuserprofiledetails")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> updateProfileDetails(@Body UserDetailUpdateModel modelPost);

    @GET("verifyinviteemail")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getVerifyInviteEmail();


    /**
     * Takes a PostRequestModel, while the contact-preference update above takes a
     * SubmitTipsterModel. Check which model a contact endpoint uses before adding fields.
     */
    @POST("addemergencycontact")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> addEmergencyContact(@Body PostRequestModel  modelPost);


    /**
     * This is the original updates path; getV2AlertUpdates targets the separate v2getalertupdates
     * path with the same body type.
     */
    @POST("getalertupdates")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getAlertUpdates(@Body PostRequestModel modelPost);

    /**
     * MakeAnAlertModel is shared only with onUpdateAlert. The two differ in path alone, so the
     * same model instance can be sent to either.
     */
    @POST("reportadminalert")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> onMakeAnAlert(@Body MakeAnAlertModel  modelPost);

    @POST("forgotpassword")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> performForgotPassword(@Body PostRequestModel  modelPost);

    @POST("resetpin")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> resetPin(@Body PostRequestModel  modelPost);

    @POST("getactivealerts")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getActiveAlertFeeds(@Body PostRequestModel modelPost);

    /**
     * The emergency report, staff assist, cancel and more-information calls all POST a
     * SubmitTipsterModel. Reading updates at getreporterupdates instead takes a PostRequestModel.
     */
    @POST("reportemergency")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> reportEmergencyIncident(@Body SubmitTipsterModel  modelPost);

    @POST("reportstaffassistemergency")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> reportStaffAssist(@Body SubmitTipsterModel modelPost);

    @POST("getreporterupdates")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getEmergencyUpdates(@Body PostRequestModel modelPost);

    @POST("cancelemergency")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> cancelEmergencyIncident(@Body SubmitTipsterModel modelPost);

    @POST("submitbolotip")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> onSubmitBoloTip(@Body SubmitTipsterModel modelPost);

    @POST("providemoreinformation")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> updateEmergencyMoreInformation(@Body SubmitTipsterModel modelPost);

    /**
     * One of five PUT endpoints here: archive, intel status, intel incident type, chat-room save
     * and case-id update. Every other write is a POST, so changing a method annotation changes
     * which server route matches.
     */
    @PUT("archivealert")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> onArchiveAlert(@Body PostRequestModel modelPost);

    @POST("updatemedicalinformation")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> updateMedicalDetails(@Body PostRequestModel modelPost);

    @POST("markrecieved")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> onMarkReceived(@Body PostRequestModel modelPost);

    /**
     * Two cancel-reason endpoints share one body type, one for live video and one for ordinary
     * emergencies. Choosing the method picks the path.
     */
    @POST("submitlivevideocancelreason")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> provideEmergencyCancelReasonForLiveVideo(@Body PostRequestModel modelPost);

    @POST("cancelemergencyreason")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> provideEmergencyCancelReason(@Body PostRequestModel modelPost);

    @POST("reportalert")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> onSubmitTip(@Body SubmitTipsterModel modelPost);

    /**
     * The v2 intel feed path is independent of getalertfeeds above, even though both take a
     * PostRequestModel.
     */
    @POST("v2getintelfeeds")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getIntelFeeds_V2(@Body PostRequestModel  modelPost);
    
    @POST("getintelcases")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getIntelCaseNotes(@Body PostRequestModel  modelPost);
    
    @POST("submitintelcase")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> postIntelCaseNotes(@Body PostRequestModel  modelPost);

    @GET("getsuspectattributeinfo")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getSuspectAttributeInfo();

    /**
     * Sends the id as intel_id, whereas getAlertFeedsById sends alert_id, so passing an id to the
     * wrong method puts it under the wrong key.
     */
    @GET("getalertdetails")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getIntelDetail(@Query("intel_id") String intelId);

    @POST("senddevicetoken")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> sendDeviceToken(@Body PostRequestModel  modelPost);

    /**
     * Same intel_id query key as getIntelDetail, on a different path.
     */
    @GET("getemergencyinfobyid")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getEmergencyDetails(@Query("intel_id") String intelId);
   
    @POST("claimalert")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> onClaimIntel(@Body PostRequestModel  modelPost);

    @PUT("updateintelstatus")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> onUpdateIntelStatus(@Body PostRequestModel  modelPost);



    /**
     * Although the path reads like a lookup, it is a POST with a body, not a GET with intel_id
     * like the detail calls above.
     */
    @POST("getlivevideoemergencyinfobyid")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> postLiveVideoEmergencyInfo(@Body PostRequestModel  modelPost);

    /**
     * Takes no parameters; the caller must parse the raw JSON to get the returned details.
     */
    @GET("authenticateappforfiles")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getS3Detail();

    /**
     * type and category are boxed Integer, so null omits them, while any int value is sent. For
     * example, ("7", 1, null, "p") requests
     * readincidenttypes?organization_id=7&type=1&publish_status=p.
     */
    @GET("readincidenttypes")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> readIncidentTypes(@Query("organization_id") String organID, @Query("type") Integer type, @Query("category") Integer category,@Query("publish_status") String status);

    /**
     * The value passed as organID is sent under the location_id key, not organization_id as in
     * readIncidentTypes. This call also has no publish_status.
     */
    @GET("fetchincidenttypes")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getIncidentTypes(@Query("location_id") String organID, @Query("type") Integer type, @Query("category") Integer category);

    /**
     * Both ids are optional in the same way; passing null for either drops that key from the URL.
     */
    @GET("listgroup")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getGroup(@Query("location_id") String locationId, @Query("organization_id") String orgId);

    @GET("readusertypes")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getUserType(@Query("location_id") String locationId, @Query("organization_id") String orgId);

    /**
     * All three ids are query strings; a null one is left out of the URL rather than sent empty.
     */
    @GET("getuserprofiledetailsbyuserid")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getUserDetail(@Query("user_id") String userId, @Query("location_id") String locationId, @Query("organization_id") String orgId);

    @POST("setemergencysettings")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> setEmergency(@Body PostRequestModel modelPost);

    @POST("setnonemergencysettings")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> setNonEmergency(@Body PostRequestModel modelPost);

    /**
     * This is the GET form of getlocationslist. last_updated_datetime is a primitive long, so it
     * is always sent, and 0 still yields last_updated_datetime=0; the three strings are omitted
     * when null.
     */
    @GET("getlocationslist")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getPrivateLocationList(@Query("organization_id") String organId,
                                       @Query("location_type") String location_type,
                                       @Query("last_updated_datetime") long last_updated_datetime,
                                       @Query("location_id") String location_id);

    @POST("fetchpublicorganizations")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getPublicLocation (@Body PostRequestModel modelPost);

    /**
     * The subscribe call and the OTP verification at verifyotpprivateorgsubs are separate calls
     * sharing one body type; the caller sequences them.
     */
    @POST("subscribeprivateorganization")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> subscribePrivateLocation (@Body PostRequestModel modelPost);

    @POST("verifyotpprivateorgsubs")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> privateLocationOtpVerifaction (@Body PostRequestModel modelPost);

    @POST("updateusersorganizationprofile")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> updatePrivateLocDetail (@Body PostRequestModel modelPost);

    /**
     * Same path as the GET at getPrivateLocationList but POSTed with a body. The two routes differ
     * only by HTTP method, so the method annotation must not be swapped.
     */
    @POST("getlocationslist")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getPrivateLocation (@Body PostRequestModel modelPost);

    @POST("subscribeunsubscribepublicorganizations")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> subUnSubLocation (@Body PostRequestModel modelPost);

    @POST("updatephone")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> performPhoneRegisterOrUpdate(@Body PostRequestModel modelPost);

    @POST("verifyupdatedphone")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> performUpdatedPhoneVerification(@Body PostRequestModel modelPost);

    @PUT("updateintelincidenttype")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> updateIntelIncidentType(@Body PostRequestModel modelPost);

    @POST("setlanguage")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> setLanguage(@Body PostRequestModel modelPost);

    /**
     * Shares MakeAnAlertModel with onMakeAnAlert; the path string decides which operation runs.
     */
    @POST("udpatealert")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> onUpdateAlert(@Body MakeAnAlertModel modelPost);

    @POST("loademergencyincidenttypes")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getEmergencyIncidentType(@Body PostRequestModel  postRequestModel);

    @POST("setprofilestatus")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> setProfileStatus(@Body PostRequestModel  postRequestModel);

    /**
     * Saving uses PUT but deleting, next, uses POST, so each route is bound to its own method
     * annotation.
     */
    @PUT("save-chat-room")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> saveChatRoomOnServer(@Body PostRequestModel postRequestModel);

    @POST("delete-chat-room")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> deleteChatRoomOnServer(@Body PostRequestModel postRequestModel);

    @POST("v2getalertupdates")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getV2AlertUpdates(@Body PostRequestModel  postRequestModel);

    /**
     * The reply is returned unparsed, so the caller decides how to decode it. A null intel_id or
     * report_id is left out of the URL.
     */
    @GET("generateintelpdf")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getPDFBuffer(@Query("intel_id") String intelId, @Query("report_id") String reportId);

    @POST("validateuserpin")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> onValidateUserPin(@Body PostRequestModel postRequestModel);

    /**
     * Triggers an action through a GET whose only input is intel_id in the query string.
     */
    @GET("intelrestartlivevideoconversion")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> retryLiveVideoConversion(@Query("intel_id") String intelId);

    /**
     * Posts a SubmitTipsterModel, the same body type as the live-video report and end calls below.
     */
    @POST ("submitcurrentlocation")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> updateUserCurrentLocation (@Body SubmitTipsterModel modelPost);

    @POST ("reportlivevideoemergency")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> reportLiveVideoEmergency (@Body SubmitTipsterModel modelPost);

    @POST ("gettimelineupdates")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getLiveVideoTimeLineUpdates (@Body PostRequestModel modelPost);

    @POST ("endlivevideoemergency")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> endLiveVideoEmergency (@Body SubmitTipsterModel modelPost);

    /**
     * The token comes back inside the raw JSON body; nothing here extracts it.
     */
    @POST ("get-twilio-access-token")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> getVideoApiAccessToken (@Body PostRequestModel modelPost);

    @POST ("inteldonotcontact")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> contactForTipPermission (@Body PostRequestModel modelPost);

    /**
     * A keep-alive sent repeatedly needs a fresh Call, or a clone(), for each send, because a Call
     * that has already run cannot run again.
     */
    @POST ("livevideokeepalivesignal")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> keepAliveSignal (@Body SubmitTipsterModel tipsterModel);

    /**
     * A PUT like archivealert; the body carries the case id since the URL holds no parameters.
     */
    @PUT ("createupdateintelcaseid")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> postCaseNotId (@Body PostRequestModel modelPost);
 
}
