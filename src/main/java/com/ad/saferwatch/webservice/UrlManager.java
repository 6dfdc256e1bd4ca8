/*
 * Collects the string constants shared by the web-service layer in one interface: three base
 * addresses, relative endpoint names, absolute page addresses, header texts, a MIME type and
 * lowercase request keys. Nothing here runs, and any class can read the values through the
 * interface name or directly by implementing it. The base addresses end in a slash and the
 * endpoint names carry none, so joining MAIN_URL with LOGIN gives an address ending in
 * "/latest/login" with exactly one separator. Every user reads the same constant, so editing a
 * value here changes it for all of them at once.
 */
package com.ad.saferwatch.webservice;

public interface UrlManager {
    /**
     * The three bases differ by host, and only MAIN_URL and VIDEO_URL carry the "latest/" path
     * segment, so an endpoint name joined to MEDIA_URL lands directly under the host root.
     */
    public static final String MAIN_URL = "https://api.sampleapp.example/latest/";
    public static final String VIDEO_URL = "https://video.sampleapp.example/latest/";
    public static final String MEDIA_URL = "https://media.sampleapp.example/";
    public static final String GETPROFILEDETAILS = "getuserprofiledetails";
    public static final String LOGIN = "login";
    public static final String GETALERTFEED = "getalertfeeds";
    public static final String UPDATEALERT = "udpatealert";
    /**
     * Interface fields are implicitly public, static and final, so these bare declarations behave
     * the same as the fully modified ones above.
     */
    String UPDATE_PHONE = "updatephone";
    String SIGNUP = "signup";
    String GETALERTDETAILS = "getalertdetails";
    String GETALERTFEEDBYID = "getalertbyid";
    String FETCHINCIDENTTYPES = "fetchincidenttypes";
    String FORGOT_PASSWORD = "forgotpassword";
    String FETCHRELATIONSHIP = "fetchrelationships";
    String REPORT_STAFF_ASSIST = "reportstaffassistemergency";
    String REPORTADMINALERT = "reportadminalert";
    String UPDATEUSERPROFILEDETAILS = "updateuserprofiledetails";
    String CLAIMALERT = "claimalert";
    String RESETPASSWORD = "resetpassword";
    String SUBMITRIPSTER = "reportalert";
    String SIGNUPPHONE = "signupphone";
    String UPDATEPRIVATELOCDETAIL = "updateusersorganizationprofile";
    String GETUSERDETAIL = "getuserprofiledetailsbyuserid";
    String GETACTIVEALERTFEED = "getactivealerts";
    String SETTOARCHIVE = "archivealert";
    String GETALERTUPDATES = "getalertupdates";
    String SUBMITALERTCOMMENT = "submitalertcomment";
    String GETCOMMENTS = "getcomments";
    String GETCOUNTRY = "getcountries";
    /**
     * Unlike the endpoint names, the page constants such as this one are complete absolute
     * addresses, so joining one to a base would repeat the scheme and host; FAQURL and ABOUTURL
     * also lack the trailing slash the others have.
     */
    String SHAREURL = "https://alerts.sampleapp.example/";
    String LEANRMOREURL = "https://www.sampleapp.example/";
    String MARKRECIEVED = "markrecieved";
    String PRIVACYPOLICYURL = "https://www.sampleapp.example/userprivacy/";
    String LICENCEAGREEMENTURL = "https://www.sampleapp.example/enduserlicenseagreement/";
    String FAQURL = "https://support.sampleapp.example";
    String LEGALURL = "https://alerts.sampleapp.example/legal";
    String PERSONALURL = "https://alerts.sampleapp.example/personal";
    String ABOUTURL = "https://sampleapp.example";
    String SUBMITORGANIZATIONCODE = "submitorganizationcode";
    String CONTACTURL = "https://alerts.sampleapp.example/contact";
    String SETLANGUAGE = "setlanguage";
    String VERIFYCONFIRMATIONCODE = "verifyconfirmationcode";
    String VERIFYOTPPRIVATELOCATIONCODE = "verifyotpprivateorgsubs";
    String FETCHPUBLICORGANIZATION = "fetchpublicorganizations";
    String SUBUNSUBPUBLICLOCATION = "subscribeunsubscribepublicorganizations";
    String SUBUNSUBPRIVATELOCATION = "subscribeprivateorganization";
    String LISTGROUP = "listgroup";
    String SENDDEVICETOKEN = "senddevicetoken";
    String READINCIDENTTYPES = "readincidenttypes";
    String GENERATEINTELPDF = "generateintelpdf";
    String AUTHENTICATEAPPFORFILES = "authenticateappforfiles";
    String SUBMIT_BOLO_TIP = "submitbolotip";
    String SETEMERGENCYSETTING = "setemergencysettings";
    String SETNONEMERGENCYSETTING = "setnonemergencysettings";
    String SETORGANIZATIONALERT = "setorganizationalerttype";
    String READUSERTYPE = "readusertypes";
    /**
     * CONTENTTYPE and ACCEPT each hold a whole header line, with the name and value separated by a
     * colon, whereas AUTH holds only a header name, so the two forms cannot stand in for each
     * other.
     */
    String CONTENTTYPE = "Content-type: application/json";
    String ACCEPT = "Accept: application/json";
    String AUTH = "Authorization";
    /**
     * Holds the upper-case spelling that HTTP uses for this method name.
     */
    String DELETE = "DELETE";
    String VALIDATEUSERPIN = "validateuserpin";
    String CREATEPIN = "createpin";
    String RESETPIN = "resetpin";
    /**
     * The "v2" prefix appears only in the value, so the constant name does not show which version
     * it selects; V2GETALERTUPDATES and GETALERTUPDATES are likewise two distinct strings.
     */
    String GETINTELFEEDS = "v2getintelfeeds";
    String ADDEMERGENCYCONTACT = "addemergencycontact";
    String DELETEEMERGENCYCONTACT = "deleteemergencycontact";
    String GETLOCATIONLIST = "getlocationslist";
    String UPDATEINTELSTATUS = "updateintelstatus";
    String GETLOCATIONSCOUNT = "getlocationscount";
    String V2GETALERTUPDATES = "v2getalertupdates";


    String TYPE = "type";
    String CATEGORY = "category";
    String SETPROFILESTATUS = "setprofilestatus";
    String UPDATEMEDICALINFORMATION = "updatemedicalinformation";
    String REPORT_EMERGENCY = "reportemergency";
    String CANCEL_EMERGENCY = "cancelemergency";
    String CANCEL_EMERGENCY_REASON = "cancelemergencyreason";
    String GET_EMERGENCY_UPDATES = "getreporterupdates";
    String EMERGENCY_MORE_INFO_UPDATE = "providemoreinformation";
    String GET_SUSPECT_ATTRIBUTE_INFO = "getsuspectattributeinfo";
    String USER_LOCATION_UPDATE = "submitcurrentlocation";
    String LOAD_EMERGENCY_INCIDENT_TYPES = "loademergencyincidenttypes";
    String GET_EMERGENCY_INFO_BY_ID = "getemergencyinfobyid";
    /**
     * These names use hyphens instead of the run-together lowercase of the others, and must be
     * kept character for character, because any change yields a different string.
     */
    String DELETE_CHAT_ROOM = "delete-chat-room";
    String LIVE_VIDEO_KEEP_ALIVE_SIGNAL = "livevideokeepalivesignal";
    String END_LIVE_VIDEO_EMERGENCY = "endlivevideoemergency";
    String INTEL_RESTART_LIVEVIDEO_CONVERSION = "intelrestartlivevideoconversion";
    String SAVE_CHAT_ROOM = "save-chat-room";
    String GET_TWILIO_ACCESS_TOKEN = "get-twilio-access-token";
    String GET_INTEL_CASE_NOTES = "getintelcases";
    String SUBMIT_INTEL_CASE_NOTES = "submitintelcase";
    String GET_LIVE_VIDEO_EMERGENCY_INFO = "getlivevideoemergencyinfobyid";
    String GET_LIVE_VIDEO_TIME_LINE_UPDATES = "gettimelineupdates";
    String CREATE_UPDATE_CASE_NOTE_ID = "createupdateintelcaseid";
    String SUBMIT_LIVE_VIDEO_CANCEL_REASON = "submitlivevideocancelreason";
    String REPORT_LIVE_VIDEO_EMERGENCY = "reportlivevideoemergency";
    /**
     * Standard MIME type for PDF documents.
     */
    String MINE_TYPE_PDF = "application/pdf";
    String UPDATE_INTEL_INCIDENT_TYPE = "updateintelincidenttype";
    String CONTACTFORTIPPERMISSION = "inteldonotcontact";
    String UPDATE_EMERGENCY_CONTACT_PREFERENCE = "updatecontactpreference";
    String VERIFY_INVITE_EMAIL = "verifyinviteemail";
    String VERIFY_UPDATED_PHONE = "verifyupdatedphone";

    /**
     * From here on, the values are lowercase, underscore-separated keys rather than endpoint
     * names.
     */
    String ALERT_ID = "alert_id";
    String LAST_UPDATED_DATE_TIME = "last_updated_datetime";
    String DEVICE_TOKEN = "device_token";

    //    User Location
    String LATITUDE = "Latitude";
    /**
     * LATITUDE and LONGITUDE are capitalised, unlike every other key here, and string comparison
     * is case-sensitive, so "Longitude" and "longitude" would count as different keys.
     */
    String LONGITUDE = "Longitude";

    String USER_ID = "user_id";
    String APP_VERSION = "app_version";
    String DEVICE_TYPE = "device_type";
    String REPORT_ID = "report_id";

    String ACTION_TYPE = "action_type";

    //   Intel
    String PUBLISH_STATUS = "publish_status";
    String ORGANIZATION_ID = "organization_id";
    String INTEL_ID = "intel_id";
    String LOCATION_ID = "location_id";
    String GETSUSPECTATTRIBUTEINFO = "getsuspectattributeinfo";

    /**
     * Uses the underscore key style, unlike the run-together endpoint name GETLOCATIONSCOUNT.
     */
    String LOCATION_COUNT = "location_count";
    String LOCATION_TYPE = "location_type";


}
