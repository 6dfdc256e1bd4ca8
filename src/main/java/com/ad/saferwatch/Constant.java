/*
 * Collects the app's shared fixed values in one interface: request codes that tell returning
 * screens apart, numeric codes for statuses, categories, view kinds and media types, string keys
 * and intent action names, date patterns, language codes, and a few map, distance and media sizes.
 * Fields in a Java interface are implicitly public, static and final. Each one is a compile-time
 * constant that code reading it may have copied in, and any implementing class can use the names
 * unqualified. Nothing here holds state. Several numeric groups reuse the same numbers, so an int
 * is only meaningful next to the group it was taken from.
 */
package com.ad.saferwatch;

public interface Constant
{
    /**
     * Default map zoom. 14 lies inside the 10 to 18 span set by the two alert-screen limits below,
     * and MAP_ZOOM_LEVEL further down holds the same 14.
     */
    float MAP_SCREEN_ZOOM_LEVEL = 14.0f;
    float ALERT_SCREEN_MIN_ZOOM_LEVEL = 10.0f;
    float ALERT_SCREEN_MAX_ZOOM_LEVEL = 18.0f;
    /**
     * Colour written as a six-digit hex string in #RRGGBB form: red 1B, green 75, blue BC.
     */
    String MAP_MARKER_ICON_COLOR = "#1B75BC";
    /**
     * Two page sizes: 1000 items per request in general, and 30 when loading alert and intel
     * lists.
     */
    int PAGESIZE=1000;
    int PAGESIZE_TOLOAD_ALERT_INTEL=30;
    /**
     * Request codes that let a returned result be matched to the call that started it. Every
     * request code in this interface, including CAMERA_MIC_PERMISSION_REQUEST_CODE, is distinct,
     * so a new one must take an unused value. All sit between 1999 and 2072, far below 65536,
     * which keeps them inside the lower 16 bits Android allows for codes sent from a support
     * fragment.
     */
    int REQUEST_WORK_RADIUS_CODE=2002;
    int REQUEST_HOME_RADIUS_CODE=2001;
    int REQUEST_SCHOOL_RADIUS_CODE=2003;
    int REQUEST_OTHER_RADIUS_CODE=2004;
    int REQUEST_EMERGENCY_CONTACT_CODE=2005;
    int REQUEST_ADDRESS_RADIUS_CODE=1999;
    int REQUEST_GALLERY_CODE=2006;
    int REQUEST_UNSUBSCRIBE_CODE=2007;
    int REQUEST_CAMERA_CODE=2013;
    int REQUEST_EDIT_PROFILE=2009;
    int REQUEST_JOINPUBLIC_LOCATION=2010;
    int REQUEST_JOINPRIVATE_LOCATION=2011;
    int REQUEST_PRIVATE_LOCATION=2012;
    int REQUEST_CHOOSELOCATION_CODE=2014;
    int REQUEST_MEDICALPROFILE_EDIT=2015;
    int REQUEST_PHONENUMBER_EDIT=2016;
    int REQUEST_SELECTCOUNTRY_EDIT=2017;
    int REQUEST_CONFIRMATIONCODE_EDIT=2018;
    int REQUEST_NOTIFICATIONTYPE=2019;
    int REQUEST_CAMERA_CODE_VIDEO=2020;
    int REQUEST_ALERT_STATUS_CODE=2021;
    int REQUEST_INTEL_STATUS_CODE=2022;
    int REQUEST_INCIDENT_TYPE_CODE=2023;
    int REQUEST_GEOFENCE_ALERT_CODE=2024;
    int REQUEST_SELECT_RECIPIENT_CODE=2025;
    int REQUEST_TIMELINE=2026;
    int REQUEST_UPLOAD_MEDIA_CODE=2027;
    int REQUEST_REPORT_INCIDENT_CODE=2028;
    int REQUEST_CONTACT_FOR_TIP_CODE=2029;
    int REQUEST_PHYSICAL_CODE=2030;
    int REQUEST_RECORD_AUDIO =2031;
    int REQUEST_EDIT_PROFILE_FOR_SUCCESSPOP=2032;
    int REQUEST_MORE_INFO_PHY=2033;
    int REQUEST_MORE_INFO_DETAILDESC=2034;
    int REQUEST_MORE_INFO_ADDITIONAL_INFO=2035;
    int REQUEST_ALERT_UPDATE_CODE=2036;
    int REQUEST_ALERT_COMMENT_CODE=2037;
    int REQUEST_SELECT_LOCATION_CODE=2038;
    int REQUEST_SINGLELOCATION_SCREEN=2039;
    int REQUEST_NONEMERGENCY_LOCATION_ALERT_TYPE_SCREEN=2040;
    int REQUEST_UPLOAD_AUDIO=2041;
    int REQUEST_UPDATE_AN_ALERT=2042;
    int REQUEST_SELECT_SUBMIT_AS_CODE=2043;
    int REQUEST_NETWORK_ERROR=2044;
    /**
     * From here the codes are no longer in numeric order. Check the whole list, not just the last
     * entry, before choosing a new value.
     */
    int REQUEST_ADD_EDIT_CASENOTE = 2064;
    int REQUEST_CASE_NOTE = 2059;
    int REQUEST_CANCEL_EMERGENCY_REASON = 2057;
    int REQUEST_CANCEL_STAFF_ASSIST_REASON = 2065;
    int REQUEST_VIEW_ALERT_UPDATES = 2070;
    int REQUEST_USERNAME_UPDATES = 2072;
    int REQUEST_NETWORK_ERROR_CODE= 2056;
    int REQUEST_INTEL_EMERGENCY_CODE= 2055;
    int REQUEST_PHYSICAL_DETAIL= 2061;
    int REQUEST_PHYSICAL_PRESETUP= 2062;
    int REQUEST_SUBSCRIBE_MANAGE_ALERT_LOCATION= 2060;
    int REQUEST_LIVE_VIDEO_CANCEL = 2063;
    int REQUEST_LIVE_VIDEO_TIME_LINE = 2067;
    int REQUEST_LIVE_VIDEO_STREAM_PLAY = 2068;
    int REQUEST_UPDATE_INCIDENT_TYPE = 2066;
    int REQUEST_PRE_CONFIRM_CODE = 2069;
    int REQUEST_EMG_REPORTER_UPDATES = 2071;
    String REQUEST_FOR_LOCATION_ADMIN="REQUEST_FOR_LOCATION_ADMIN";

    /**
     * The two main record kinds by number: ALERT is 2 and INTEL is 1.
     */
    int ALERT=2;
    int INTEL=1;

    /**
     * Twelve update messages numbered 0 to 11 without gaps, in alphabetical order of their names.
     * A new message needs 12 or above to leave the existing numbers unchanged.
     */
    int all_clear=0;
    int emergency_has_been_resolved=1;
    int evacuate=2;
    int first_responders_are_on_scene=3;
    int first_responders_are_on_the_way=4;
    int help_is_on_the_way=5;
    int please_call_911_if_possible=6;
    int provide_additional_details_if_possible=7;
    int report_received=8;
    int reported=9;
    int shelter_in_place=10;
    int trying_to_locate_you_now=11;
    /**
     * From here, short groups share numbers. For example, evacuate above and Evacuate below are
     * both 2, Never and BOTH are also 2, and Reported, Under_Investigation and BE_ON_THE_LOOKOUT
     * are all 5. A bare int therefore cannot show which group it came from; code must know the
     * group before comparing.
     */
    int Not_determined=0;
    int Restricted=1;
    /**
     * Location permission states skip 2: Not_determined is 0, Restricted 1, Always_Allow 3 and
     * Allow_While_Using 4.
     */
    int Always_Allow=3;
    int Allow_While_Using=4;
    int Verifying=1;
    int Testing=7;
    int Unassigned=0;
    int Assigned=7;
    int Active=1;
    int Never=2;
    int Evacuate=2;
    int Lockdown=3;
    int Be_On_Lookout=4;
    int BE_ON_THE_LOOKOUT=5;
    /**
     * Contact methods stored as strings. String.equals is case-sensitive, so "call" would not
     * match Call.
     */
    String Call="Call";
    String Email="Email";
    String Message="Message";
    int Under_Investigation=5;
    /**
     * Forwarded and Safe_And_All_Clear are both 8, so a status of 8 matches either name.
     */
    int Forwarded=8;
    int Under_Investigation_Intel=9;
    int Closed=10;
    int Cancel=11;
    int Safe_And_All_Clear=8;
    int Resolved=6;
    int Reported=5;
    int MALE=1;
    int FEMALE=2;
    int OTHER=3;
    /**
     * Same value as FEMALE, so the two cannot be told apart by value alone.
     */
    int BOTH=2;
    String PUBLIC_USER="Public User";
    /**
     * Emergency contact preference: 1 means phone, 2 means text, 3 means do not contact.
     */
    int EMERGENCY_CONTACTED_PHONE=1;
    int EMERGENCY_CONTACTED_TEXT=2;
    int EMERGENCY_DO_NOT_CONTACTED=3;
    /**
     * Removal is 1 and addition is 0, the reverse of the order the names appear in.
     */
    int IMAGE_REMOVED=1;
    int IMAGE_ADDED=0;
    int TYPE_HEADER = 0;
    int TYPE_ITEM = 1;
    int TYPE_ITEM_GROUP = 2;
    int TYPE_ITEM_USER = 3;
    /**
     * Two separate runs of view kinds. VIEW_PROG to VIEW_FILTER_LOCATION use 0 to 4, and
     * VIEW_NEAR_BY_TEXT to VIEW_LIVE_VIDEO reuse 1 to 4, so VIEW_ITEM and VIEW_NEAR_BY_TEXT are
     * both 1. Rows from both runs in one list could not be told apart.
     */
    int VIEW_PROG = 0;
    int VIEW_ITEM = 1;
    int VIEW_EMERGENCY = 2;
    int VIEW_LOCATION = 3;
    int VIEW_FILTER_LOCATION = 4;
    int VIEW_NEAR_BY_TEXT = 1;
    int VIEW_EMPTY_NEAR_LOCATION = 2;
    int VIEW_STAFF_ASSIST = 3;
    int VIEW_LIVE_VIDEO = 4;
    /**
     * On/off flag pairs. In each pair, 1 is the set state and 0 the unset one.
     */
    int GEOFENCE_LOC=1;
    int NOT_GEOFENCE_LOC=0;
    int UNSUBSCRIBE_LOC=0;
    int SUBSCRIBE_LOC=1;
    int NEAREST=1;
    int NOT_NEAREST=0;
    /**
     * SHOE is the clothing item numbered 6. With HAIR to OUTWEAR near the end, the seven items run
     * 0 to 6 without gaps.
     */
    int SHOE=6;
    int CAMERA_MIC_PERMISSION_REQUEST_CODE=2058;
    /**
     * Three distance thresholds held as doubles. Nothing here fixes their unit, so check how a
     * caller uses them before mixing them with GEO_FENCE_CIRCLE_RADIUS or
     * CHECK_FOR_DIFFERENCE_METER.
     */
    double distanceTravelByUser=10000;
    double shortLocationByDistance=12000;
    double showNearestPublicLocation=80467.2;
    int GEO_FENCE_CIRCLE_RADIUS=300;
    int UNSELECTED_LOC=0;
    int SELECTED_LOC=1;
    /**
     * Place kinds: HOME is 0, WORK 1 and SCHOOL 2, then a gap up to CHOOSE_LOCATION at 5.
     */
    int WORK=1;
    int SCHOOL=2;
    int HOME=0;
    int CHOOSE_LOCATION=5;
    /**
     * Two media numberings that disagree. IMAGE is 0 and VIDEO 1, while IMAGES is 1 and VIDEOS 2,
     * so VIDEO equals IMAGES. A value from one set must not be tested against the other.
     */
    int IMAGE=0;
    int VIDEO=1;
    int IMAGES=1;
    int VIDEOS=2;
    int AUDIOS=3;
    int COMMENT=4;
    int ALERT_PDF=6;
    /**
     * At run time only the string value counts, not the constant's name. USER_ID holds "userId",
     * so anything stored or passed under it is found only by that exact spelling.
     */
    String USER_ID="userId";
    String ORGANIZATION_ID="ORGANIZATION_ID";
    String ACCESS_TOKEN="ACCESS_TOKEN";
    String MEDIA_FULL_SCREEN_TITLE="MEDIA_FULL_SCREEN_TITLE";
    String MEDIA_CLICKED_POSITION="MEDIA_CLICKED_POSITION";
    String IS_ADMIN_ON_MULTIPLE_LOCATION_WITH_SUBMIT_ALERT="IS_ADMIN_ON_MULTIPLE_LOCATION_WITH_SUBMIT_ALERT";

    String RELATIONSHIP="RELATIONSHIP";
    String PHONE="PHONE";
    String TITLE="TITLE";
    String DESCRIPTION="DESCRIPTION";
    /**
     * Lower case, unlike most neighbouring keys, whose values repeat their upper-case names.
     */
    String ADDRESS="address";
    String PINCODE="PINCODE";
    String CLAIM="claim";
    String LIST_POS="LIST_POS";
    String IMAGE_URL="IMAGE_URL";
    String IMAGE_URL_COUNT="IMAGE_URL_COUNT";
    String VIDEO_URL="VIDEO_URL";
    String AUDIO_PATH="AUDIO_PATH";
    String AUDIO_DURATION="AUDIO_DURATION";
    String UPLOAD_AUDIO="UPLOAD_AUDIO";
    String EMERGENCY_PHONE="EMERGENCY_PHONE";
    String EMERGENCY_NAME="EMERGENCY_NAME";
    String EMERGENCY_IDENTIFIER="EMERGENCY_IDENTIFIER";
    String EMERGENCY_CONTACT_PREFERENCE="EMERGENCY_CONTACT_PREFERENCE";
    String EMERGENCY_RELATIONSHIP_ID="EMERGENCY_RELATIONSHIP_ID";
    String DATE="DATE";
    String TIME="TIME";
    String DATETIME="DATETIME";
    String HEADER="HEADER";
    String MESSAGE="MESSAGE";
    String HAS_PHONE_VERIFY="HAS_PHONE_VERIFY";
    int CHECK_FOR_DIFFERENCE_METER=5;
    //Alert Details
    String INCIDENT_ID="INCIDENT_ID";
    String INCIDENT_TITLE="INCIDENT_TITLE";
    String INCIDENT="INCIDENT";
    String STATE="STATE";
    int ALERT_UPDATE=3;
    String INCIDENT_TYPE="INCIDENT_TYPE";
    String HAPPEN_TYPE="HAPPEN_TYPE";
    /**
     * When the incident happens: 1 for now, 2 for the past, 3 for the future.
     */
    int HAPPENING_NOW=1;
    int HAS_HAPPENED=2;
    int GOING_TO_HAPPEN=3;
    String CONTENT="CONTENT";
    String INCIDENT_CATEGOERY="INCIDENT_CATEGOERY";
    /**
     * TIPSTER 1, NON_EMERGENCY 2 and EMERGENCY 3 match INTEL_CATEGORY_TIPSTER to
     * INTEL_CATEGORY_EMERGENCY. BOLO_TIP 5, STAFF_ASSIST 7 and LIVE_VIDEO 4 below also match their
     * INTEL_CATEGORY_ twins. Either name therefore gives the same number; only INTEL_CATEGORY_ALL,
     * 0, has no twin.
     */
    int TIPSTER=1;
    int EMERGENCY=3;
    int NON_EMERGENCY=2;
    int INTEL_CATEGORY_ALL=0;
    int INTEL_CATEGORY_TIPSTER=1;
    int INTEL_CATEGORY_NONEMERGENCY=2;
    int INTEL_CATEGORY_EMERGENCY=3;
    int INTEL_CATEGORY_LIVE_VIDEO=4;
    int INTEL_CATEGORY_BOLO_TIP=5;
    int INTEL_CATEGORY_STAFF_ASSIST=7;
    int BOLO_TIP=5;
    int STAFF_ASSIST=7;
    int LIVE_VIDEO=4;
    String SUBMIT_TYPE="SUBMIT_TYPE";
    /**
     * Submission target: 1 for an organization, 2 for a location.
     */
    int SUBMIT_TYPE_ORGANIZATION=1;
    int SUBMIT_TYPE_LOCATION=2;
    //Location Prerferenc
    String PROFILE_LOCTITLE="PROFILE_TITLE";
    String PROFILE_LOCPHONE="PROFILE_PHONE";
    String PROFILE_LOCEMAIL="PROFILE_EMAIL";
    //Filter
    String ISTWEENTYFOURlOCATIONAPI="ISTWEENTYFOURlOCATIONAPI";
    String LATTUDE="latitude";
    String LONGITUDE="longitude";
    /**
     * These two user kinds are strings: "0" for a geofence user and "1" for a public one. An int 0
     * or 1 compared with them never matches.
     */
    String GEOFENCEUSER="0";
    String PUBLICUSER="1";
    String LOCATIONNAME="LOCATIONNAME";
    String RADIUS="RADIUS";
    String STATUS="STATUS";
    String SEARCHLOCATION="SEARCHLOCATION";
    String NOTIFICATION="NOTIFICATION";
    String SETTINGSTEPS="SETTINGSTEPS";
    String SAVEDLATITUDE="SAVEDLATITUDE";
    String SAVEDLONGITUDE="SAVEDLONGITUDE";
    String SAVEDADDRESS="SAVEDADDRESS";
    String SELECTCOUNT="SELECTCOUNT";
    String KEY_HAS_STAFF_ASSIST_ACTIVE="KEY_HAS_STAFF_ASSIST_ACTIVE";
    String ADDITIONAL_INFO="ADDITIONAL_INFO";
    String COMINGFROM="COMINGFROM";
    String SHOWFROMLOCALE="SHOWFROMLOCALE";
    String GALLARY="GALLARY";
    String DONOTCONTACT="doNotContact";
    String CITYNAME="CITYNAME";
    //filter
    String NEARBYLOCATION="NEARBYLOCATION";
    String DAYSAGO="DAYSAGO";
    String EMAILADDRESS="EMAILADDRESS";
    String ICONTYPE="ICONTYPE";
    String EDITTIMELINE="EDITTIMELINE";
    /**
     * Format for String.format with two ints, each zero-padded to two digits. For example,
     * format(TIMEFORMAT, 3, 7) gives "03:07".
     */
    String TIMEFORMAT="%02d:%02d";
    //date and time formats
    String DDMMYYYY="dd-MM-yyyy";
    String DDMMYYYYHHMMA="MM/dd/yy HH:mm a";
    String DDMMYYYY_hhmma="MM/dd/yy hh:mm a";
    String DDMMYYYY_hhmmssa="MM/dd/yy hh:mm:ss a";
    String DD_MM_YYYY="MM/dd/yy";
    String HHMM="HH:mm";
    String HHMMA="hh:mm a";
    String HHMMSS="HH:mm:ss";
    String HHMMSSA="hh:mm:ss a";
    String MMMDDYYYY="MMM dd, yyyy";
    String MMMDDYYYYHHMMA="MMM dd, yyyy hh:mm a";
    String MMMM_DD="MMMM dd";
    String MM_DD="MMM dd";
    String YYYYMMDD="yyyy-MM-dd";
    String YYYYMMDDHHMMSS="yyyy-MM-dd HH:mm:ss";
    String YYYYMMDDHHMMSSA="yyyy-MM-dd HH:mm:ss a";
    /**
     * The languages appear in the same order in three groups: numeric ids "1" to "5" here, ISO
     * 639-1 codes from ABR_ENGLISH on, and flag names from FLAG_ENGLISH on. Entries line up by
     * position across the three groups.
     */
    String ENGLISH="1";
    String SPANISH="2";
    String PORTUGESE="3";
    String HAITIAN="4";
    String CHINESE="5";
    /**
     * Stored in lower case. An exact String.equals comparison with a name in different case fails.
     */
    String DEFAULT_COUNTRY="united states of america";
    String DEFAULT_COUNTRY_abb="usa";

    String ABR_ENGLISH="en";
    String ABR_SPANISH="es";
    String ABR_PORTUGESE="pt";
    String ABR_HAITIAN="ht";
    String ABR_CHINESE="zh";

    String FLAG_ENGLISH="ic_united_state";
    String FLAG_SPANISH="ic_spanish";
    String FLAG_PORTUGESE="ic_portuguese";
    String FLAG_HAITIAN="ic_haitian";
    String FLAG_CHINESE="ic_china";

    String LANGUAGE_CHANGE="LANGUAGE_CHANGE";
    /**
     * Holds the package name of Google's speech engine app on Android.
     */
    String SPEECH_TO_TEXT_ENGINE="com.google.android.tts";
    String PERSONAL_INFO="PERSONAL_INFO";
    String FILETYPE="FILETYPE";
    String FILEPATH="FILEPATH";
    String FILL_PHYSICAL_DESC="FILL_PHYSICAL_DESC";
    String RECORD_VIDEO ="RECORD_VIDEO";
    String NOTIFICATION_TYPE="NOTIFICATION_TYPE";
    String NOTIFICATION_SUB_TYPE="NOTIFICATION_SUB_TYPE";
    String WEBVIEW_URL="WEBVIEW_URL";
    String WEBVIEW_HEADER="WEBVIEW_HEADER";
    String FILE_IMAGE="image";
    String FILE_VIDEO="video";
    String REMOVED_LOCATION_CALLBACK="REMOVED_LOCATION_CALLBACK";
    String NUMBER_OF_COUNT_APP_OPEN="NUMBER_OF_COUNT_APP_OPEN";

    String PUSH_SUB_TYPE="PUSH_SUB_TYPE";
    //EmergencyUpdate
    int EMG_UPDATE_CREATION=1;
    int EMG_UPDATE_NORMAL_UPDATE=2;
    int EMG_UPDATE_EMG_CANCEL=3;
    int EMG_UPDATE_LOCATION_MONITORING_INTERRUPTED=4;
    int EMG_UPDATE_LOCATION_MONITORING_RESUMED=5;
    int EMG_UPDATE_CANCEL_REASON=6;


    String EMERGENCY_CONTACT_LIST="emergencyList";
    String ALL_LOCATION="ALL_LOCATION";
    String SELECTED_LOCATION="SELECTED_LOCATION";
    String ISEdIT="ISEdIT";
    String CURRENT_TIME="CURRENT_TIME";
    String LOCATION_TYPE_PRIVATE="private";
    String LOCATION_TYPE_PUBLIC="public";
    String LOCATION_ID="LOCATION_ID";
    String LOCATION_NAME="LOCATION_NAME";
    String SHOW_MAP="MAP";
    String SHOW_AUDIO="AUDIO";
    String SHOW_IMAGES="IMAGES";
    String SHOW_IMAGES_VIDEO="IMAGES_VIDEO";
    String NO_LAT_LONG="NOLATLONG";
    /**
     * LOCATION_ID_UNKNOWN holds "Unknown Location", while LOCATION_ID_CHOOSE_NEW holds
     * "LOCATION_ID_UNKNOWN". Go by the value, since these are two different strings.
     */
    String LOCATION_ID_UNKNOWN="Unknown Location";
    String ORGANISATION_ID_UNKNOWN="Unknown Organisation";
    String LOCATION_ID_ALL="LOCATION_ID_ALL";
    String LOCATION_ID_CHOOSE_NEW="LOCATION_ID_UNKNOWN";
    String ORGANISATION_SELECTED="ORGANISATION_SELECTED";
    String LOCATION_SELECTED="LOCATION_SELECTED";

    String USER_ROLE="USER_ROLE";
    String INCIDENT_GEOFENCE="INCIDENT_GEOFENCE";
    String SUBMITTER_GEOFENCE="SUBMITTER_GEOFENCE";
    String ALERT_DATA="ALERT_DATA";
    String INTEL_DATA="INTEL_DATA";
    String CHECK_FCM_TOKEN_EQUAL_OR_NOT="check_fcm_token_equal_or_not";
    String FCM_TOKEN_EMPTY_AFTER_LOGIN="empty_after_login";
    String FCM_TOKEN_EMPTY_BEFORE_LOGIN="empty_before_login";

    String COUNTRY_CODE="COUNTRY_CODE";
    /**
     * Action names start with the app's package, which keeps them apart from actions defined by
     * other apps.
     */
    String ACTION_REFRESH_ALERT_SCREEN="com.ad.saferwatch.ACTION_REFRESH_ALERT_SCREEN";
    String ACTION_REFRESH_REPORT_SCREEN="com.ad.saferwatch.ACTION_REFRESH_REPORT_SCREEN";
    String ACTION_REQUEST_FOR_LOCATION_PERMISSION="com.ad.saferwatch.ACTION_REQUEST_FOR_LOCATION_PERMISSION";
    String ACTION_REFRESH_MANAGE_LOCATION="com.ad.saferwatch.ACTION_REFRESH_MANAGE_LOCATION";
    String ACTION_REFRESH_INTEL_SCREEN="com.ad.saferwatch.ACTION_REFRESH_INTEL_SCREEN";
    String ACTION_LOCATION_SERVICE_NOT_SATISFIED="com.ad.saferwatch.ACTION_LOCATION_SERVICE_NOT_SATISFIED";
    String ACTION_LOCATION_DOWNLOAD="com.ad.saferwatch.ACTION_LOCATION_DOWNLOAD";
    String ACTION_LOCATION_DOWNLOAD_DASHBOARD="com.ad.saferwatch.ACTION_LOCATION_DOWNLOAD_DASHBOARD";
    String ACTION_INTEL_OPERATOR_ASSIGN="com.ad.saferwatch.ACTION_INTEL_OPERATOR_ASSIGN";
    String ACTION_LIVE_VIDEO_JOIN_OPERATOR="com.ad.saferwatch.ACTION_LIVE_VIDEO_JOIN_OPERATOR";

    String ACTION_CANCEL_LIVE_VIDEO="com.ad.saferwatch.ACTION_CANCEL_LIVE_VIDEO";
    String ACTION_EMERGENCY_STATUS_UPDATE="com.ad.saferwatch.ACTION_EMERGENCY_STATUS_UPDATE";
    String ACTION_STAFF_ASSIST_STATUS_UPDATE="com.ad.saferwatch.ACTION_STAFF_ASSIST_STATUS_UPDATE";
    String ACTION_EMERGENCY_CANCELED="com.ad.saferwatch.ACTION_EMERGENCY_CANCELED";
    String ACTION_STAFF_ASSIST_CANCELED="com.ad.saferwatch.ACTION_STAFF_ASSIST_CANCELED";
    String ACTION_NETWORK_ERROR_ON_EMERGENCY="com.ad.saferwatch.ACTION_NETWORK_ERROR_ON_EMERGENCY";
    String ACTION_PROMOTED_ORGUSER="com.ad.saferwatch.ACTION_PROMOTED_ORGUSER";
    String SELECTED_HEADER_OPTION_LOCATION_ID="SELECTED_HEADER_OPTION_LOCATION_ID";
    float MAP_ZOOM_LEVEL=14.0f;
    /**
     * A notification id. If it is used for a foreground service it must stay non-zero, which
     * 101010 is.
     */
    int NOTIFICATION_FOREGROUND_SERVICE=101010;
    String CAMERA="CAMERA";
    String HAS_CHECK_BOX_CHECK="HAS_CHECK_BOX_CHECK";
    String SHOW_DESTINATION_DAILOG="SHOW_DESTINATION_DAILOG";
    /**
     * Unlike the ACTION_ names above, these two action strings carry no package prefix.
     */
    String STOP_FOREGROUND_ACTION = "action.stopforeground";
    String START_FOREGROUND_ACTION = "action.startforeground";
    String ALREADY_API_EXECUTING = "ALREADY_API_EXECUTING";
    String EXTRA="EXTRA";
    String ALERT_ID="alertId";
    String INTEL_ID="intelId";
    String SHOW_EMERGENCY_DAILOG="SHOW_EMERGENCY_DAILOG";
    String HAS_ADMIN_CANCELED_EMG="HAS_ADMIN_CANCELED_EMG";
    String HAS_ADMIN_CANCELED_STAFF_ASSIST="HAS_ADMIN_CANCELED_STAFF_ASSIST";
    String IS_COMING_FROM_CAMERA_INTENT="IS_COMING_FROM_CAMERA_INTENT";
    String LOCATION_TITLE="LOCATION_TITLE";
    String GROUP_ID="GROUP_ID";
    String EMERGENCY_FEED_OBJECT="EMERGENCY_FEED_OBJECT";
    /**
     * Alert actions numbered 0 to 4: comment, receive, helpful, check-in and submit tip.
     */
    int ACTION_ALERT_COMMENT=0;
    int ACTION_ALERT_RECEIVE=1;
    int ACTION_ALERT_HELPFUL=2;
    int ACTION_ALERT_CHECKIN=3;
    int ACTION_ALERT_SUBMITTIP=4;
    String EMERGENCY_OR_STAFF_CONTACT_PREF="EMERGENCY_OR_STAFF_CONTACT_PREF";
    String IS_PRIVILEGE_UPDATED_FOR_LOCATION="IS_PRIVILEGE_UPDATED_FOR_LOCATION";
    String SHOW_NETWORK_ERROR_SCREEN="SHOW_NETWORK_ERROR_SCREEN";
    String SHOW_EMERGENCY_CONTACT_PREF_DIALOG="SHOW_EMERGENCY_CONTACT_PREF_DIALOG";
    String SCREEN_BG_COLOR="SCREEN_BG_COLOR";
    String CURRENT_SELECTED_SCREEN="CURRENT_SELECTED_SCREEN";
    String VIDEO_STREAM_AUDIO_MUTE_STATE="VIDEO_STREAM_AUDIO_MUTE_STATE";
    String LIVE_VIDEO_EMERGENCY_ACCESS_TOKEN="LIVE_VIDEO_EMERGENCY_ACCESS_TOKEN";
    String SELECTED_COUNTRY="SELECTED_COUNTRY";
    String SELECTED_COUNTRY_LIST="SELECTED_COUNTRY_LIST";
    /**
     * Audio states 0 to 3, with recording last.
     */
    int AUDIO_STATE_PLAYING=0;
    int AUDIO_STATE_STOPPED=1;
    int AUDIO_STATE_READY_TO_RECORD=2;
    int AUDIO_STATE_RECORDING=3;
    String COMPUTE_GEOFENCE_LOCATION="COMPUTE_GEOFENCE_LOCATION";
    String SHOULD_HIDE_MARKER="SHOULD_HIDE_MARKER";
    String HIDE_VIEW="HIDEVIEW";
    /**
     * Alert feed row kinds 0 to 3. The INTEL_FEED_TYPE_ values below use the same numbers in the
     * same order, so the two sets give equal ints.
     */
    int ALERT_FEED_TYPE_MEDIA=0;
    int ALERT_FEED_TYPE_AUDIO=1;
    int ALERT_FEED_TYPE_MAP=2;
    int ALERT_FEED_TYPE_NO_ADDRESS=3;
    String ALERT_FEED_LIST="ALERT_FEED_LIST";
    String EMERGENCY_CANCLE_REASON_GIVEN="EMERGENCY_CANCLE_REASON_GIVEN";
    String STAFF_ASSIST_CANCLE_REASON_GIVEN="STAFF_ASSIST_CANCLE_REASON_GIVEN";
    String VIDEO_EMERGENCY_REASON_GIVEN="VIDEO_EMERGENCY_REASON_GIVEN";
    String EMERGENCY_CANCLE_REASON_GIVEN_BY_ADMIN="EMERGENCY_CANCLE_REASON_GIVEN_BY_ADMIN";
    String STAFF_ASSIST_CANCLE_REASON_GIVEN_BY_ADMIN="STAFF_ASSIST_CANCLE_REASON_GIVEN_BY_ADMIN";
    String VIDEO_EMERGENCY_REASON_GIVEN_BY_ADMIN="VIDEO_EMERGENCY_REASON_GIVEN_BY_ADMIN";
    String SHOULD_SHOW_ADMIN_CANCEL_DIALOG="SHOULD_SHOW_ADMIN_CANCEL_DIALOG";
    String IS_IN_EMERGENCY="IS_IN_EMERGENCY";
    String IS_IN_STAFF_ASSIST="IS_IN_STAFF_ASSIST";
    String IS_IN_VIDEO_EMERGENCY="IS_IN_VIDEO_EMERGENCY";
    /**
     * 640 by 360 is a 16:9 size. For emergency updates the height drops to 270, giving 640 by 270.
     */
    int resultWidth=640;
    int resultHeight=360;
    int resultHeightEmergencyUpdate=270;
    /**
     * The value is spelled "interlPermission"; a lookup with any other spelling does not match.
     */
    String INTEL_PERMISSION="interlPermission";
    String SELECTED_ORGANIZATION="SELECTED_ORGANIZATION";
    String SELECTED_LOCATIONS="SELECTED_LOCATIONS";
    int INTEL_FEED_TYPE_MEDIA=0;
    int INTEL_FEED_TYPE_AUDIO=1;
    int INTEL_FEED_TYPE_MAP=2;
    int INTEL_FEED_TYPE_NO_ADDRESS=3;
    String LOCATION_EMP_ID="LOCATION_EMP_ID";
    /**
     * Case note attachment kinds: 0 image, 1 video, 2 document.
     */
    int CASE_NOTE_IMAGE=0;
    int CASE_NOTE_VIDEO=1;
    int CASE_NOTE_DOC=2;
    String CALL_GETPROFILE_API="CALL_GETPROFILE_API";
    String NAVIGATION_SCREEN_NAME="NAVIGATION_SCREEN_NAME";
    /**
     * Clothing items. With SHOE defined earlier as 6, they run HAIR 0, HAT 1, SHIRT 2, PAINT 3,
     * DRESS 4, OUTWEAR 5, SHOE 6.
     */
    int DRESS=4;
    int HAT=1;
    int HAIR=0;
    int SHIRT=2;
    int OUTWEAR=5;
    int PAINT=3;
    /**
     * Counted from zero, so each value is one less than the number in its name; INDIVIDUAL2 is 1
     * and INDIVIDUAL5 is 4.
     */
    int INDIVIDUAL2=1;
    int INDIVIDUAL3=2;
    int INDIVIDUAL4=3;
    int INDIVIDUAL5=4;
    String SESSEIONMANAGEFLAG_FORANOTHERINDIVIDUALS="SESSEIONMANAGEFLAG_FORANOTHERINDIVIDUALS";
    String ISANOTHERDIVIDUALS="ISANOTHERDIVIDUALS";
    /**
     * The value is "LOCATION_DAILY_LOCATION", not the constant's name.
     */
    String LOCATION_DIVISION="LOCATION_DAILY_LOCATION";
    /**
     * Gesture codes that overlap: HOLD_DOWN and ON_MORE are both 2, and ON_BACK and TWO_CLICKS are
     * both 1.
     */
    int HOLD_DOWN = 2;
    int ON_BACK = 1;
    int ON_MORE = 2;
    int TWO_CLICKS = 1;
    String IntelStatus="IntelStatus";
    String NOTIFICATION_ID = "NOTIFICATION_ID";
}
