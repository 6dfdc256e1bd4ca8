/*
 * Shows one alert in full and lets the user act on it. The alert comes from intent extras, from a
 * deep link, or from a getalertbyid or getalertfeeds request. getBundle picks the entry path,
 * prepareDataForUI works out which location or organization the user's rights come from, and
 * createView draws the screen. Server results go through onWebApiSuccessResponse, appendPriviledge
 * and checkForPrefredLanguage into afterServerResponce. Titles and descriptions are translated
 * when the app language is not English. All these steps share the fields alertDetailObj, the
 * pushed location and organization ids, alertLocation, alertOrganization and
 * actionToDoAfterApiCall, so prepareDataForUI has to run before any render method reads them.
 */
package com.ad.saferwatch.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.viewpager.widget.ViewPager;

import com.ad.saferwatch.App;
import com.ad.saferwatch.Constant;
import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.MediaIntelAlertPagerAdapter;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.listener.MoreOptionListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.GetRequestModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.AlertFeeds;
import com.ad.saferwatch.responsemodel.AlertFeedsList;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.LocPriviledge;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.SubmittedAs;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.ImageUtil;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.LanguageTranslateUtil;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

public class SingleAlertActivity extends BaseActivity implements MediaIntelAlertPagerAdapter.onPagerItemClickListener, MoreOptionListener,
        View.OnClickListener, OnMapReadyCallback {
    private ProgressBar progressBar;
    private String groupId;
    /**
     * Turns true when the push carries a group or organization id, or when the pushed location is
     * found among the user's locations. It decides whether the subscribe prompt can show and which
     * branch setHeaderNameAndLogo takes.
     */
    boolean isLocationSubscribeForUser = false;
    private LinearLayout llAlertRootView;
    private RelativeLayout defaultMessageRelLay;
    private ImageView alert_type_icon_view;
    private TextView alertTypeTxt;
    private TextView alertStatusTxt;
    private RelativeLayout centerAlertRelLay;
    private LinearLayout addressLinLay;
    private TextView addressTxt;
    private CardView cvAlertTypeParentView;
    private LinearLayout audioParentLinLay;
    private TextView txtTimeDuration;
    private LinearLayout mediaParentLinLay;
    private ViewPager mediaViewPager;
    private TabLayout tab_layout;
    /**
     * Its visibility also works as state: onBackPressed and onCommentItemClickListener check it to
     * decide whether to ask the user to subscribe before going on.
     */
    private TextView txtSubscribeToLocation;
    private LinearLayout llBtnTextToSpeech, llBtnTranslateAlert;
    private ImageView imgHelpful, imgReceived, imgSubmitTip;
    private TextView txtHelpful, txtRecieved, txtSubmitTip;
    private LinearLayout llHelpfulContainer, llRecievedContainer, llSubmitTipContainer;
    private JUser jUser;
    /**
     * The alert being shown. It is null until one is loaded, and it is replaced by server
     * responses and translations, which is why most click handlers check it for null first.
     */
    private AlertFeedsList alertDetailObj;
    /**
     * Set from the intent. Only "NOTIFICATION" selects the push-specific branches in createView,
     * afterServerResponce, performActionOnTextToSpeech and onCommentItemClickListener. Any value
     * other than "ALERTFRAGMENT" or "INTELFRAGMENT" takes the push branch of getBundle.
     */
    private String comingFrom;
    private TextView submitByValueTxt;
    private LinearLayout submitByLinLay;
    private ImageView moreImg;
    private ImageView locationLogoImage;
    private ImageView shareImg;
    private TextView alertGenerateTimeTxt;
    private TextView tvEmpty;
    private ImageView locationDropDownIcon;
    private TextView locationDropDownTxt;
    private TextView locationNameTxt;
    private TextView commentTxt;
    private TextView updateTxt;
    private LinearLayout viewCommentLinLay;
    private LinearLayout viewUpdateLinLay;
    /**
     * Action to run once the next getalertbyid response arrives. Only afterServerResponce runs it
     * and then sets it back to null, so each request carries at most one pending action.
     */
    private ActionToDo actionToDoAfterApiCall = null;
    private TextView txtAlertCategory;

    /**
     * Follow-up steps that wait for a getalertbyid response. Outside the notification path,
     * afterServerResponce acts only on SHOW_MULTIPLE_LOCATION_DIALOG and ON_MAKE_AN_UPDATE; the
     * other values just let the fetched alert replace the current one.
     */
    private enum ActionToDo {
        SHOW_MULTIPLE_LOCATION_DIALOG,
        ON_MAKE_AN_UPDATE,
        READ_MORE,
        WHEN_LOCA_ADMIN_FOR_MULTI_LOCA_PUSH,
        CALL_API_IN_BACKGROUND,
        CREATE_BOLO_TIP

    }

    private DatabaseHelper database;
    /**
     * Taken from the push extras, or filled in by prepareDataForUI from the alert or the user's
     * profile. An empty value means the alert did not arrive for a specific location.
     */
    private String locationIdForWhichAlertReceive;
    /**
     * Taken from the push extras, or from the alert when a group id is present. When non-empty it
     * outranks the location id in the comment and header logic.
     */
    private String organizationIdForWhichAlertReceive;

    private TextToSpeech textToSpeech;
    /**
     * Set by the speech engine's init callback when init fails or the chosen language has no data.
     * While true, performActionOnTextToSpeech builds the text but speaks nothing.
     */
    private boolean errorInTextToSpeechInit;
    /**
     * Starts as "en" and is replaced in onCreate with the saved app language.
     * doLanguageTranslation changes it before recreateView runs, so the new speech engine picks up
     * the new language.
     */
    private String lastSelectedLanguage = "en";

    /**
     * Resolved from the user's location list or the local database.
     * renderUIForLocationInfoFromPushData copies its privileges into the alert.
     */
    private LocationProfileRes alertLocation;
    /**
     * Filled by prepareDataForUI, either from the user's own organization entry or by
     * getOrgDetailFromUserProfile. When an organization id is present, its privileges replace the
     * location's privileges.
     */
    private LocationProfileRes alertOrganization;
    /**
     * Set to 1 (received) or 2 (helpful) just before the submitalertcomment request, so that the
     * success handler knows which counter to raise.
     */
    private int alertReceievedOrHelpfull;
    /**
     * Starts true and drops to false only on the push path, until the background getalertbyid
     * returns. While it is false, read-more, the multiple-locations link and tip creation fetch
     * the full alert first.
     */
    private boolean isApiCalledSuccessInBackground = true;

    /**
     * initView runs before the speech engine and getBundle, because getBundle can render right
     * away into the views it binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_alert);
        // Records this screen as the app's current context, and onPause sets it again.
        App.CurrentContext = SingleAlertActivity.this;
        database = DatabaseHelper.getInstance(SingleAlertActivity.this);
        lastSelectedLanguage = LocaleHelper.getLanguage(this);
        jUser = JUser.getInstance(SingleAlertActivity.this);
        setMoreOptionListener(this);
        initView();
        initalizeTextToSpeech();
        setSpannableText(txtSubscribeToLocation);
        getBundle();
    }

    /**
     * Runs after a language change. Both render passes use the push-data versions for every entry
     * path, and the subscribe text and header labels are set again from the current resources.
     */
    private void recreateView() {
        initView();
        initalizeTextToSpeech();
        setSpannableText(txtSubscribeToLocation);
        renderUIWhichIsNotLinkWithLocation(alertDetailObj);
        renderUIForLocationInfoFromPushData(alertDetailObj);
    }

    /**
     * Stops any speech in progress so it does not go on after the screen loses focus.
     */
    @Override
    public void onPause() {
        super.onPause();
        App.CurrentContext = SingleAlertActivity.this;
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    /**
     * Releases the speech engine. Without shutdown the engine's service connection stays bound
     * after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
    }

    /**
     * Creates the engine with a fixed engine package; onInit runs later and asynchronously. Only a
     * result of 0 (LANG_AVAILABLE) from isLanguageAvailable counts as supported, so any other
     * result falls back to US English. Rate 0.8 and pitch 0.9 are both a little below the normal
     * 1.0.
     */
    private void initalizeTextToSpeech() {
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result;
                    Locale currentLocale = new Locale(lastSelectedLanguage);
                    boolean isLanguageSupported = textToSpeech.isLanguageAvailable(currentLocale) == 0;
                    if (isLanguageSupported) {
                        result = textToSpeech.setLanguage(currentLocale);
                    } else {
                        result = textToSpeech.setLanguage(Locale.US);
                    }
                    textToSpeech.setSpeechRate((float) 0.8);
                    textToSpeech.setPitch((float) 0.9);
                    // setLanguage can succeed overall yet report missing data or no support.
                    // Either result blocks speaking later through errorInTextToSpeechInit.
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        errorInTextToSpeechInit = true;
                    }
                } else {
                    errorInTextToSpeechInit = true;
                }
            }
        }, "com.google.android.tts");
    }

    /**
     * Binds every view field and sends all taps to onClick. It must run before any render method,
     * and recreateView calls it again so the fixed labels below are set again from the current
     * resources.
     */
    private void initView() {
        progressBar = findViewById(R.id.progressBar);
        defaultMessageRelLay = findViewById(R.id.defaultMessageRelLay);
        llAlertRootView = findViewById(R.id.llAlertRootView);
        txtSubscribeToLocation = findViewById(R.id.txtSubscribeToLocation);
        locationDropDownIcon = findViewById(R.id.locationIcon);
        locationDropDownTxt = findViewById(R.id.locationDropDownTxt);
        txtAlertCategory = findViewById(R.id.txtAlertCategory);

        //Alerts
        alertTypeTxt = findViewById(R.id.alertTypeTxt);
        alert_type_icon_view = findViewById(R.id.alert_type_icon_view);
        alertStatusTxt = findViewById(R.id.alertStatusTxt);

        //Submitted By
        submitByValueTxt = findViewById(R.id.submitByValueTxt);
        submitByLinLay = findViewById(R.id.submitByLinLay);

        //Share ,more,logo,name,time and address
        shareImg = findViewById(R.id.shareImg);
        moreImg = findViewById(R.id.moreImg);
        locationLogoImage = findViewById(R.id.locationLogoImage);
        locationNameTxt = findViewById(R.id.locationNameTxt);
        alertGenerateTimeTxt = findViewById(R.id.alertGenerateTimeTxt);
        addressTxt = findViewById(R.id.addressTxt);
        commentTxt = findViewById(R.id.commentTxt);
        addressLinLay = findViewById(R.id.addressLinLay);
        updateTxt = findViewById(R.id.updateTxt);
        viewCommentLinLay = findViewById(R.id.viewCommentLinLay);
        viewUpdateLinLay = findViewById(R.id.viewUpdateLinLay);

        //Center View
        centerAlertRelLay = findViewById(R.id.centerAlertRelLay);

        //Audio
        audioParentLinLay = findViewById(R.id.audioParentLinLay);
        txtTimeDuration = findViewById(R.id.txtTimeDuration);

        //Image or video
        mediaParentLinLay = findViewById(R.id.mediaParentLinLay);
        tab_layout = findViewById(R.id.tab_layout);
        mediaViewPager = findViewById(R.id.mediaViewPager);

        //Text to speech and translate
        llBtnTextToSpeech = findViewById(R.id.llBtnTextToSpeech);
        llBtnTranslateAlert = findViewById(R.id.llBtnTranslateAlert);

        //HELPFULL & RECEIVED & SUBMIT A TIP
        imgHelpful = findViewById(R.id.imgHelpful);
        imgReceived = findViewById(R.id.imgReceived);
        imgSubmitTip = findViewById(R.id.imgSubmitTip);
        llHelpfulContainer = findViewById(R.id.llHelpfulContainer);
        txtHelpful = findViewById(R.id.txtHelpful);
        llRecievedContainer = findViewById(R.id.llRecievedContainer);
        txtRecieved = findViewById(R.id.txtRecieved);
        llSubmitTipContainer = findViewById(R.id.llSubmitTipContainer);
        txtSubmitTip = findViewById(R.id.txtSubmitTip);
        cvAlertTypeParentView = findViewById(R.id.cvAlertTypeParentView);
        tvEmpty = findViewById(R.id.tvEmpty);
        //Listener
        findViewById(R.id.leftIconImgVw).setOnClickListener(this);
        txtSubscribeToLocation.setOnClickListener(this);
        viewCommentLinLay.setOnClickListener(this);
        viewUpdateLinLay.setOnClickListener(this);
        submitByValueTxt.setOnClickListener(this);
        shareImg.setOnClickListener(this);
        moreImg.setOnClickListener(this);
        addressLinLay.setOnClickListener(this);
        llBtnTextToSpeech.setOnClickListener(this);
        llBtnTranslateAlert.setOnClickListener(this);
        llSubmitTipContainer.setOnClickListener(this);
        llHelpfulContainer.setOnClickListener(this);
        llRecievedContainer.setOnClickListener(this);

        ((TextView) findViewById(R.id.txtHeader)).setText(getResources().getString(R.string.str_sw_alert));
        ((TextView) findViewById(R.id.text_to_speech_text)).setText(getResources().getString(R.string.text_to_speech));
        ((TextView) findViewById(R.id.translate_text)).setText(getResources().getString(R.string.translate_alert));
        ((TextView) findViewById(R.id.submitByTitleTxt)).setText(getResources().getString(R.string.submitted_by));
        txtAlertCategory.setText(getResources().getString(R.string.btn_emergency_type2));
    }

    /**
     * Colours and underlines the whole subscribe text. The tap itself is handled by the ordinary
     * click listener that initView sets, not by a span.
     */
    private void setSpannableText(TextView txtView) {
        SpannableString spannableString_Cancel = new SpannableString(getString(R.string.str_subc_to_this));
        spannableString_Cancel.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), 0, spannableString_Cancel.length(), 0);
        spannableString_Cancel.setSpan(new UnderlineSpan(), 0, spannableString_Cancel.length(), 0);
        spannableString_Cancel.setSpan(new StyleSpan(Typeface.BOLD), 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtView.setMovementMethod(LinkMovementMethod.getInstance());
        txtView.setText(spannableString_Cancel, TextView.BufferType.SPANNABLE);
        txtView.setSelected(true);
    }

    /**
     * Picks one of three entry paths. A deep link with an alert_id hides the alert until
     * getalertfeeds answers. Extras from the alert list carry the whole alert, extras from intel
     * carry only an id, and any other extras are treated as push data.
     */
    private void getBundle() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            String id = uri.getQueryParameter("alert_id");
            if (!TextUtils.isEmpty(id)) {
                llAlertRootView.setVisibility(View.INVISIBLE);
                comingFrom = "ALERTFRAGMENT";
                // The profile status is -1 when there is no profile. Status -1, 0, 1 or 2 sends
                // the user to the sign-up/login screen instead of loading the alert.
                double profileSetup = jUser.userProfile != null ? jUser.userProfile.userDetail.getProfileStatus() : -1;
                if (profileSetup == -1 || profileSetup == 0 || profileSetup == 1 || profileSetup == 2) {
                    navigateTo("SIGNUPLOGINTYPE", null,
                            false, true, true, SingleAlertActivity.this);
                } else {
                    getAlertFeedsFromServerByReportId(id, true);
                }
            }
        } else {
            // This path reads the extras without a null check, so this entry expects them to be
            // present.
            Bundle bundle = getIntent().getExtras();
            String alertId = "";
            comingFrom = bundle.getString("COMINGFROM");
            if (TextUtils.equals(comingFrom, "ALERTFRAGMENT")) {
                alertDetailObj = (AlertFeedsList) bundle.getSerializable("ALERT_FEED_LIST");
            } else if (TextUtils.equals(comingFrom, "INTELFRAGMENT")) {
                alertId = bundle.getString("alertId");
            } else {
                String data = getIntent().getStringExtra("ALERT_FEED_LIST");
                alertDetailObj = APIClient.getGsonAsConvert().fromJson(data, AlertFeedsList.class);
                alertId = bundle.getString("alertId");
                locationIdForWhichAlertReceive = bundle.getString("LOCATION_ID");
                organizationIdForWhichAlertReceive = bundle.getString("ORGANIZATION_ID");
                groupId = bundle.getString("GROUP_ID");
                // Push path: the JSON alert is drawn now while the full alert loads without a
                // progress bar. afterServerResponce finishes the CALL_API_IN_BACKGROUND step and
                // sets the flag back.
                isApiCalledSuccessInBackground = false;
                actionToDoAfterApiCall = ActionToDo.CALL_API_IN_BACKGROUND;
                getAlertFeedsFromServer(alertId, false);
            }
            // prepareDataForUI must come first because createView's renderers read alertLocation,
            // alertOrganization and the subscribe state that it sets. For the intel path
            // alertDetailObj is still null here, and createView then fetches by id.
            prepareDataForUI();
            createView(alertId);
        }
    }

    //More Btn Click can have many options
    private void onMoreViewItemClickListener(AlertFeedsList alertFeedsList) {
        DialogModel dialogModel = new DialogModel();
        dialogModel.alertFeedsList = alertFeedsList;
        if (alertFeedsList.getMutlipleLocations().size() > 0) {
            if (!alertFeedsList.isHasAlertUpdatePrivilege()) {
                dialogModel.hideMakeAndUpdateAndArchive = true;
            }
        } else {
            if (!Utility.isEmpty(locationIdForWhichAlertReceive)) {
                if (alertFeedsList.isMultipleLocation() && Utility.isEmpty(organizationIdForWhichAlertReceive)) {
                    dialogModel.hideMakeAndUpdateAndArchive = true;
                }
            }
        }
        showAlerMoreOptionBottomBar(dialogModel);
    }

    /**
     * Works out the subscribe state and the privilege source from the push data in three stages:
     * group id, organization id, location id. A later stage can overwrite what an earlier one set
     * in isLocationSubscribeForUser and actionToDoAfterApiCall.
     */
    private void prepareDataForUI() {
        if (!Utility.isEmpty(groupId)) {
            isLocationSubscribeForUser = true;

            if (!Utility.isEmpty(alertDetailObj.getOrganizationId())) {
                organizationIdForWhichAlertReceive = alertDetailObj.getOrganizationId();
            }
            // Non-organization users with a group id need the server's view of the alert, so
            // createView fetches it instead of drawing the location part from push data.
            if (!jUser.isOrgUser()) {
                actionToDoAfterApiCall = ActionToDo.WHEN_LOCA_ADMIN_FOR_MULTI_LOCA_PUSH;
            }
        }

        //check organization_id is present from push data or not
        if (!Utility.isEmpty(organizationIdForWhichAlertReceive)) {
            isLocationSubscribeForUser = true;
            if (alertDetailObj != null) {
                // A single-location alert pushed for an organization takes the alert's own
                // location id, so the location stage below also runs for it.
                if (!alertDetailObj.isMultipleLocation() && !Utility.isEmpty(alertDetailObj.getLocationId())) {
                    locationIdForWhichAlertReceive = alertDetailObj.getLocationId();
                }
            }
            if (jUser.isOrgUser()) {
                // The first entry of organizationsRes is taken as the user's own organization.
                // When its id matches, that entry and its privileges are used directly.
                LocationProfileRes resForUserOrg = jUser.userProfile.userDetail.organizationsRes.get(0);
                if (TextUtils.equals(resForUserOrg.getLocationOrOrganizationId(), organizationIdForWhichAlertReceive)) {
                    alertOrganization = resForUserOrg;
                } else {
                    // The return value is not used; the call sets alertOrganization as a side
                    // effect when one of the user's locations belongs to the organization.
                    getOrgDetailFromUserProfile(organizationIdForWhichAlertReceive);
                    if (alertDetailObj.isMultipleLocation()) {
                        // getLocationIdFromOrganizationId gives the last matching location, or ""
                        // which counts as no right. With submit rights on a multi-location alert,
                        // the full alert is fetched.
                        if (isUserHasSubmitAlertRight(getLocationIdFromOrganizationId(organizationIdForWhichAlertReceive))) {
                            actionToDoAfterApiCall = ActionToDo.WHEN_LOCA_ADMIN_FOR_MULTI_LOCA_PUSH;
                        }
                    }
                }
            } else {
                //Check org in user object if Org user is loc admin for Multiple Location
                getOrgDetailFromUserProfile(organizationIdForWhichAlertReceive);
                if (alertDetailObj.isMultipleLocation()) {
                    if (isUserHasSubmitAlertRight(getLocationIdFromOrganizationId(organizationIdForWhichAlertReceive))) {
                        actionToDoAfterApiCall = ActionToDo.WHEN_LOCA_ADMIN_FOR_MULTI_LOCA_PUSH;
                    }
                }
            }
        }

        //check location_id is present from push data or not
        if (!Utility.isEmpty(locationIdForWhichAlertReceive)) {
            // A multi-location alert at a location where the user may submit is treated as
            // subscribed and is fetched from the server instead of drawn from push data.
            if (alertDetailObj.isMultipleLocation() && isUserHasSubmitAlertRight(locationIdForWhichAlertReceive)) {
                actionToDoAfterApiCall = ActionToDo.WHEN_LOCA_ADMIN_FOR_MULTI_LOCA_PUSH;
                isLocationSubscribeForUser = true;
            } else {
                if (jUser.isOrgUser()) {
                    alertLocation = getAlertLocationFromDb(locationIdForWhichAlertReceive);
                    if (alertLocation != null) {
                        LocationProfileRes resForUserOrg = jUser.userProfile.userDetail.organizationsRes.get(0);
                        if (TextUtils.equals(resForUserOrg.getLocationOrOrganizationId(), alertLocation.organizationId)) {
                            // A location inside the organization user's own organization takes
                            // that organization's privileges instead of the empty ones built from
                            // the database.
                            alertLocation.priviledges = resForUserOrg.priviledges;
                            isLocationSubscribeForUser = true;
                        } else {
                            isLocationSubscribeForUser = getLocationDetailFromJuserLocationList(locationIdForWhichAlertReceive);
                        }
                    } else {
                        isLocationSubscribeForUser = getLocationDetailFromJuserLocationList(locationIdForWhichAlertReceive);
                    }

                } else {
                    isLocationSubscribeForUser = getLocationDetailFromJuserLocationList(locationIdForWhichAlertReceive);
                }
            }

        }
        // Stores the resolved location on the alert; the non-push branch of
        // onCommentItemClickListener reads alertFeedsList.locationId later.
        if (locationIdForWhichAlertReceive != null) {
            alertDetailObj.locationId = locationIdForWhichAlertReceive;
        }
        // Without a subscription, the location's name and logo come only from the local database.
        if (!isLocationSubscribeForUser && !Utility.isEmpty(locationIdForWhichAlertReceive)) {
            alertLocation = getAlertLocationFromDb(locationIdForWhichAlertReceive);
        }
        // The subscribe prompt shows in two cases, and only when no group id is present. The first
        // is a subscribed geofence location with user type "0" for a non-organization user. The
        // second is an unsubscribed location found in the database.
        if (isLocationSubscribeForUser && alertLocation != null) {
            if (alertLocation.isGeofence() && TextUtils.equals(alertLocation.getUserTypeId(), "0") && !jUser.isOrgUser() && Utility.isEmpty(groupId)) {
                txtSubscribeToLocation.setVisibility(View.VISIBLE);
            }
        } else {
            if (!isLocationSubscribeForUser && alertLocation != null && Utility.isEmpty(groupId)) {
                txtSubscribeToLocation.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Scans the user's subscribed locations and stops at the first id match, storing it in
     * alertLocation. When there is no match it returns false and leaves alertLocation as it was.
     */
    private boolean getLocationDetailFromJuserLocationList(String locationIdForWhichAlertReceive) {
        boolean isLocationSubscribeForUser = false;
        for (LocationProfileRes locationProfileRes : jUser.userProfile.userDetail.locationProfileRes) {
            if (TextUtils.equals(locationProfileRes.getLocationOrOrganizationId(), locationIdForWhichAlertReceive)) {
                isLocationSubscribeForUser = true;
                alertLocation = locationProfileRes;
                break;
            }
        }
        return isLocationSubscribeForUser;
    }

    /**
     * Looks up one location id in the local database and builds a profile holding only name, logo,
     * organization id and a fresh LocPriviledge. It returns null when no row comes back. Because
     * the privileges object is non-null, the push renderer goes on to setPriviledges for such a
     * location.
     */
    private LocationProfileRes getAlertLocationFromDb(String locationIdForWhichAlertReceive) {
        //Get Location name by id
        if (database == null) {
            database = DatabaseHelper.getInstance(this);
        }
        List<String> alertId = new ArrayList<>();
        alertId.add(locationIdForWhichAlertReceive);
        ArrayList<LocationResponce> locationResponces = new ArrayList<>(database.getAllNearestLocation(alertId, true, false));
        if (locationResponces.size() > 0) {
            LocationProfileRes alertLocation = new LocationProfileRes();
            alertLocation.name = locationResponces.get(0).locationName;
            alertLocation.logo = locationResponces.get(0).logo;
            alertLocation.organizationId = locationResponces.get(0).organizationId;
            alertLocation.priviledges = new LocPriviledge();
            return alertLocation;
        }
        return null;
    }

    /**
     * Does nothing when the bar was not found, so callers need not check.
     */
    private void shouldShowProgressBar(boolean isSHow) {
        if (progressBar != null) {
            if (isSHow) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With no alert yet it fetches by id. A pushed alert is drawn in two passes, and the location
     * pass is skipped when a server fetch for a location admin is pending. Alerts from the list
     * already hold server data and use the server-pulling renderer.
     */
    private void createView(String alertId) {
      if (alertDetailObj == null) {
             getAlertFeedsFromServer(alertId, true);

        } else {
            if (TextUtils.equals(comingFrom, "NOTIFICATION")) {
                // Push JSON may lack the id, so the one from the extras is set on it; later
                // fetches, sharing and comments read getAlertId.
                alertDetailObj.alertId = alertId;

                String lang = LocaleHelper.getLanguage(this);
                if (lang.equalsIgnoreCase("en")) {
                    renderUIWhichIsNotLinkWithLocation(alertDetailObj);
                    // This pending action means the location part should come from the server, so
                    // the fetched alert is drawn by afterServerResponce rather than by the push
                    // renderer here.
                    if (actionToDoAfterApiCall != null && actionToDoAfterApiCall == ActionToDo.WHEN_LOCA_ADMIN_FOR_MULTI_LOCA_PUSH) {
                        getAlertFeedsFromServer(alertDetailObj.getAlertId(), true);
                    } else {
                        renderUIForLocationInfoFromPushData(alertDetailObj);
                    }
                } else {
                    // Every outcome shows the alert. Only success replaces the title and
                    // description, using the same order (title at 0, description at 1) as the list
                    // built below.
                    LanguageTranslateUtil languageTranslateUtil = new LanguageTranslateUtil(this, new LanguageTranslateUtil.LanguageTranslateListener() {
                        @Override
                        public void onLanguageTranslate(List<String> result, Object bindObjectValues) {
                            shouldShowProgressBar(false);
                            Incidents incidents = alertDetailObj.getIncident();
                            incidents.setTitle(result.get(0));
                            alertDetailObj.setIncident(incidents);
                            alertDetailObj.setAlertDescription(result.get(1));
                            renderUIWhichIsNotLinkWithLocation(alertDetailObj);
                            if (actionToDoAfterApiCall != null && actionToDoAfterApiCall == ActionToDo.WHEN_LOCA_ADMIN_FOR_MULTI_LOCA_PUSH) {
                                getAlertFeedsFromServer(alertDetailObj.getAlertId(), true);
                            } else {
                                renderUIForLocationInfoFromPushData(alertDetailObj);
                            }
                        }

                        @Override
                        public void onTranslationError(String error, Object bindObjectValues) {
                            shouldShowProgressBar(false);
                            renderUIWhichIsNotLinkWithLocation(alertDetailObj);
                            if (actionToDoAfterApiCall != null && actionToDoAfterApiCall == ActionToDo.WHEN_LOCA_ADMIN_FOR_MULTI_LOCA_PUSH) {
                                getAlertFeedsFromServer(alertDetailObj.getAlertId(), true);
                            } else {
                                renderUIForLocationInfoFromPushData(alertDetailObj);
                            }
                        }

                        @Override
                        public void onInternetError(Object bindObjectValues) {
                            shouldShowProgressBar(false);
                            renderUIWhichIsNotLinkWithLocation(alertDetailObj);
                            if (actionToDoAfterApiCall != null && actionToDoAfterApiCall == ActionToDo.WHEN_LOCA_ADMIN_FOR_MULTI_LOCA_PUSH) {
                                getAlertFeedsFromServer(alertDetailObj.getAlertId(), true);
                            } else {
                                renderUIForLocationInfoFromPushData(alertDetailObj);
                            }
                        }
                    });
                    List<String> list = new ArrayList<>();
                    list.add(alertDetailObj.getIncident().getTitle());
                    list.add(alertDetailObj.getAlertDescription());
                    shouldShowProgressBar(true);
                    // Translates from English into the app language, with a progress bar showing
                    // until one of the three callbacks hides it.
                    languageTranslateUtil.getTranslateService("en", lang, list, alertDetailObj);
                }
            } else {
                renderUIWhichIsNotLinkWithLocation(alertDetailObj);
                renderUIForLocationInfoFromServerPulling(alertDetailObj);
            }
        }
    }

    /**
     * Finds the first of the user's locations that belongs to the organization and builds an
     * organization entry from that location's organization fields. When it finds none, it returns
     * an empty object and leaves the field unchanged. Privileges are not copied into the new
     * entry.
     */
    private LocationProfileRes getOrgDetailFromUserProfile(String organizationIdForWhichAlertReceive) {
        LocationProfileRes alertOrganization = new LocationProfileRes();
        for (LocationProfileRes locationProfileRes : jUser.userProfile.userDetail.locationProfileRes) {
            if (TextUtils.equals(locationProfileRes.getOrganizationId(), organizationIdForWhichAlertReceive)) {
                alertOrganization.locationId = locationProfileRes.getOrganizationId();
                alertOrganization.name = locationProfileRes.getOrganizationName();
                alertOrganization.logo = locationProfileRes.getOrganizationLogo();
                alertOrganization.isorganization = true;
                this.alertOrganization = alertOrganization;
                break;
            }
        }
        return alertOrganization;
    }

    /**
     * With no break, the last matching location wins; with no match it returns "".
     */
    private String getLocationIdFromOrganizationId(String organizationIdForWhichAlertReceive) {
        String locationId = "";
        for (LocationProfileRes locationProfileRes : jUser.userProfile.userDetail.locationProfileRes) {
            if (TextUtils.equals(locationProfileRes.getOrganizationId(), organizationIdForWhichAlertReceive)) {
                locationId = locationProfileRes.getLocationOrOrganizationId();
            }
        }
        return locationId;
    }

    /**
     * The response arrives in onWebApiSuccessResponse under getalertbyid. The progress bar is
     * passed only when the caller wants one; the push path fetches silently.
     */
    public void getAlertFeedsFromServer(String alertId, boolean isShowProgressBar) {
        GetRequestModel getRequestModel = new GetRequestModel();
        getRequestModel.alertId = alertId;
        if (isShowProgressBar) {
            executeGetTypeWebApi("getalertbyid", getRequestModel, false, progressBar);
        } else {
            executeGetTypeWebApi("getalertbyid", getRequestModel, false, null);
        }
    }

    /**
     * Used only for deep links, where the link's id is sent as report_id. The response comes back
     * as a list under getalertfeeds.
     */
    public void getAlertFeedsFromServerByReportId(String alertId, boolean isShowProgressBar) {
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.report_id = alertId;
        if (isShowProgressBar) {
            executePostTypeWebApi("getalertfeeds", postRequestModel, false, progressBar);
        } else {
            executePostTypeWebApi("getalertfeeds", postRequestModel, false, null);
        }
    }

    /**
     * English goes straight to afterServerResponce. Other languages translate the title and
     * description first. All three callbacks close the loader and continue, so a failed
     * translation still shows the alert in English.
     */
    private void checkForPrefredLanguage(AlertFeedsList incidents) {
        String lang = LocaleHelper.getLanguage(this);
        if (lang.equalsIgnoreCase("en")) {
            afterServerResponce(incidents);
        } else {
            LanguageTranslateUtil languageTranslateUtil = new LanguageTranslateUtil(this, new LanguageTranslateUtil.LanguageTranslateListener() {
                @Override
                public void onLanguageTranslate(List<String> result, Object bindObjectValues) {
                    closeLoader();
                    AlertFeedsList incidents = (AlertFeedsList) bindObjectValues;
                    Incidents tempIncodent = incidents.getIncident();
                    tempIncodent.setTitle(result.get(0));
                    incidents.setIncident(tempIncodent);
                    incidents.setAlertDescription(result.get(1));
                    afterServerResponce(incidents);
                }

                @Override
                public void onTranslationError(String error, Object bindObjectValues) {
                    closeLoader();
                    AlertFeedsList incidents = (AlertFeedsList) bindObjectValues;
                    afterServerResponce(incidents);
                }

                @Override
                public void onInternetError(Object bindObjectValues) {
                    closeLoader();
                    AlertFeedsList incidents = (AlertFeedsList) bindObjectValues;
                    afterServerResponce(incidents);
                }
            });
            List<String> list = new ArrayList<>();
            list.add(incidents.getIncident().getTitle());
            list.add(incidents.getAlertDescription());
            languageTranslateUtil.getTranslateService("en", lang, list, incidents);
            showLoader();
        }
    }

    /**
     * Maps the API name to a small number and acts on it. Names not listed stay at -1 and are
     * ignored.
     */
    @Override
    protected void onWebApiSuccessResponse(ServerResponce serverResponce, String apiName) {
        int apiType = -1;
        switch (apiName) {
            case "submitalertcomment":
                apiType = 0;
                break;
            case "getalertfeeds":
                apiType = 1;
                break;
            case "getalertbyid":
                apiType = 2;
                break;
            case "subscribeunsubscribepublicorganizations":
                apiType = 3;
                break;
            case "archivealert":
                apiType = 4;
                break;
        }
        switch (apiType) {
            case 0:
                // Raises the local counter and marks the alert rather than fetching it again.
                // setPriviledges then redraws the helpful and received labels.
                if (alertReceievedOrHelpfull == 2) {
                    alertDetailObj.plusOneAlertHelpfulCount();
                    alertDetailObj.setHasMarkedHelpful(true);
                } else if (alertReceievedOrHelpfull == 1) {
                    alertDetailObj.plusOneAlertReceiveCount();
                    alertDetailObj.setHasMarkedReceived(true);
                }
                setPriviledges(alertDetailObj);
                break;
            case 1:
                try {
                    AlertFeeds incidents = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, AlertFeeds.class);
                    // An empty feed hides the alert and shows the account message in place of the
                    // default text.
                    if (incidents.getAlertFeedsList().size() > 0) {
                        llAlertRootView.setVisibility(View.VISIBLE);
                    } else {
                        llAlertRootView.setVisibility(View.GONE);
                        defaultMessageRelLay.setVisibility(View.VISIBLE);
                        tvEmpty.setText(getResources().getString(R.string.msg_account_does));
                    }
                    // The first alert in the feed gets its privileges, then translation, then
                    // afterServerResponce.
                    AlertFeedsList tempIncodent = appendPriviledge(incidents.getAlertFeedsList().get(0));
                    checkForPrefredLanguage(tempIncodent);
                } catch (Exception excep) {
                    showLog("excep", excep.getMessage() + " " + excep);
                }
                break;
            case 2:
                try {
                    AlertFeeds incidents = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, AlertFeeds.class);
                    AlertFeedsList tempIncodent = appendPriviledge(incidents.getAlertFeed());
                    checkForPrefredLanguage(tempIncodent);
                } catch (Exception excep) {
                    showLog("excep", excep.getMessage() + " " + excep);
                }
                break;
            // After a subscription the prompt is hidden and the location is marked subscribed in
            // the database. The returned profile is stored and the subscribed-locations screen
            // opens. 2014 is the same code that onActivityResult checks.
            case 3:
                txtSubscribeToLocation.setVisibility(View.GONE);
                DatabaseHelper database = DatabaseHelper.getInstance(SingleAlertActivity.this);
                database.updateLocationAsSubscribeLocation(locationIdForWhichAlertReceive, 1);
                saveGetProfileResponce(serverResponce.jsonString);
                Bundle bundle = new Bundle();
                bundle.putString("COMINGFROM", "SINGLEALERTSCREEN");
                setResultCode(2014);
                navigateTo("SUBSCRIBEDLOCATIONSCREEN", bundle, true, false,
                        false, this);
                break;
            // After archiving, the default message replaces the alert and the screen closes
            // through the back path.
            case 4:
                showAndHideDefaultView(true);
                onBackPressed();
                break;
        }
    }

    /**
     * On the push path the fetched alert replaces the current one and the pending action runs, and
     * the reset clears readMore. Because readMore is now false, read-more and multiple-locations
     * taps use local data from then on.
     */
    private void afterServerResponce(AlertFeedsList incidents) {
        if (TextUtils.equals(comingFrom, "NOTIFICATION")) {
            incidents.setReadMore(false);
            // Keeps the multi-location flag from the push data rather than the server's value.
            incidents.setMultipleLocation(alertDetailObj.isMultipleLocation());
            alertDetailObj = incidents;
            // With no pending action the fetched alert becomes current, but nothing is redrawn on
            // this branch.
            if (actionToDoAfterApiCall != null) {
                switch (actionToDoAfterApiCall) {
                    case ON_MAKE_AN_UPDATE:
                        DialogModel dialogModel = new DialogModel();
                        dialogModel.alertFeedsList = alertDetailObj;
                        onMakeAnUpdate(dialogModel);
                        break;
                    case SHOW_MULTIPLE_LOCATION_DIALOG:
                        multipleLocationDialog(this, alertDetailObj.getMutlipleLocations());
                        break;
                    case READ_MORE:
                        String strAlertStatus = alertDetailObj.getStatusTitle(SingleAlertActivity.this);
                        if (strAlertStatus.isEmpty()) {
                            alertStatusTxt.setVisibility(View.GONE);
                        } else {
                            alertStatusTxt.setText(HtmlCompat.fromHtml(strAlertStatus, HtmlCompat.FROM_HTML_MODE_LEGACY));
                            alertStatusTxt.setMovementMethod(BetterLinkMovementMethod.newInstance());
                            Linkify.addLinks(alertStatusTxt, Linkify.ALL);
                        }
                        break;
                    case WHEN_LOCA_ADMIN_FOR_MULTI_LOCA_PUSH:
                        renderUIForLocationInfoFromServerPulling(alertDetailObj);
                        break;
                    case CALL_API_IN_BACKGROUND:
                        isApiCalledSuccessInBackground = true;
                        // The incident icon is loaded again from the full alert. Only the location
                        // part is redrawn; the title, media and map from the push pass stay as
                        // they are.
                        ImageUtil.loadImageFromUrl(SingleAlertActivity.this, alert_type_icon_view, "https://media.example/" + alertDetailObj.getIncident().getImage(), 0, 0, null, true);
                        renderUIForLocationInfoFromServerPulling(alertDetailObj);
                        break;
                    case CREATE_BOLO_TIP:
                        // The tip screen checks this flag, so it is set before navigating or it
                        // would fetch again.
                        isApiCalledSuccessInBackground = true;
                        navigateToReportBoloTipScreen(alertDetailObj);
                        break;
                }
                actionToDoAfterApiCall = null;
            }
        } else {
            // Outside the push path, data that is already shown is kept, and the fetched alert is
            // only used when nothing was loaded before or when an action waits for it.
            ActionToDo pendingAction = actionToDoAfterApiCall;
            actionToDoAfterApiCall = null;
            if (alertDetailObj == null || pendingAction != null) {
                alertDetailObj = incidents;
            }
            renderUIWhichIsNotLinkWithLocation(alertDetailObj);
            renderUIForLocationInfoFromServerPulling(alertDetailObj);
            if (pendingAction == ActionToDo.SHOW_MULTIPLE_LOCATION_DIALOG) {
                multipleLocationDialog(this, alertDetailObj.getMutlipleLocations());
            } else if (pendingAction == ActionToDo.ON_MAKE_AN_UPDATE) {
                DialogModel dialogModel = new DialogModel();
                dialogModel.alertFeedsList = alertDetailObj;
                onMakeAnUpdate(dialogModel);
            }
        }
    }

    /**
     * While the subscribe prompt is visible, back asks first. isBackPress lets
     * onNegativeAlertDialogRespond carry on with the back action when the user says no. Otherwise
     * the entry source goes back to the caller in the result.
     */
    @Override
    public void onBackPressed() {
        if (txtSubscribeToLocation.getVisibility() == View.VISIBLE) {
            DialogModel dialogModel = new DialogModel();
            dialogModel.isBackPress = true;
            showAlertDialog(getResources().getString(R.string.subscribe_location), getResources().
                    getString(R.string.subscribe_location_content), getResources().getString(R.string.btn_yes),
                    getResources().getString(R.string.btn_no), false, dialogModel);
        } else {
            Intent intent = new Intent();
            intent.putExtra("COMINGFROM", comingFrom);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
    }

    /**
     * Only code 2014 is handled: the result is passed up unchanged and this screen closes too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2014) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    //Hide & Show All View & Default Message View
    private void showAndHideDefaultView(boolean isShowDefaultMessage) {
        defaultMessageRelLay.setVisibility(isShowDefaultMessage ? View.VISIBLE : View.GONE);
        llAlertRootView.setVisibility(isShowDefaultMessage ? View.GONE : View.VISIBLE);
    }

    /**
     * Draws the parts that do not depend on the user's location: time, address, incident icon,
     * title and center view. A null alert shows the default message instead.
     */
    private void renderUIWhichIsNotLinkWithLocation(AlertFeedsList alertDetailObj) {
        if (alertDetailObj == null) {
            showAndHideDefaultView(true);
            return;
        } else {
            showAndHideDefaultView(false);
        }

        //Common
        alertGenerateTimeTxt.setText(alertDetailObj.getCalculateDays());
        // The header icon starts hidden; setHeaderNameAndLogo shows it only when it finds a logo.
        locationDropDownIcon.setVisibility(View.GONE);
        if (alertDetailObj.getIncidentGeofence() != null) {
            addressTxt.setText(HtmlCompat.fromHtml(alertDetailObj.getIncidentGeofence().getFormatedAddress(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
        ImageUtil.loadImageFromUrl(SingleAlertActivity.this, alert_type_icon_view, "https://media.example/" + alertDetailObj.getIncident().getImage(), 0, 0, null, true);
        submitByLinLay.setVisibility(View.GONE);
        setAlertTitleHeader(alertDetailObj.getCategory(), alertDetailObj.getIncident().getTitle(), cvAlertTypeParentView, alertTypeTxt, txtAlertCategory);

        //Setting default visibility
        mediaParentLinLay.setVisibility(View.GONE);
        audioParentLinLay.setVisibility(View.GONE);
        centerAlertRelLay.setVisibility(View.GONE);
        addressLinLay.setVisibility(View.VISIBLE);

        // MAP and IMAGES show the map or the media pager after checkIncidentGeofence decides about
        // the address row. NOLATLONG and HIDEVIEW hide the address row. Any other value leaves the
        // center hidden and the address row visible.
        switch (alertDetailObj.getCenterViewLogic()) {
            case "MAP":
                checkIncidentGeofence(alertDetailObj.incidentGeofence, addressLinLay);
                centerAlertRelLay.setVisibility(View.VISIBLE);
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);
                if (mapFragment != null) {
                    // onMapReady reads the alertDetailObj field when the map is ready, not the
                    // argument passed here.
                    mapFragment.getMapAsync(this);
                }
                break;
            case "IMAGES":
                checkIncidentGeofence(alertDetailObj.incidentGeofence, addressLinLay);
                mediaParentLinLay.setVisibility(View.VISIBLE);
                initPager(tab_layout, mediaViewPager, alertDetailObj.getMediaArrayList(), 0);
                break;
            case "NOLATLONG":
                addressLinLay.setVisibility(View.GONE);
                break;
            case "HIDEVIEW":
                addressLinLay.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Draws the location-dependent parts from server data, where the multiple-locations list is
     * filled. For example, submit type 1 with three locations shows "Name - " followed by a
     * tappable "multiple". Type 1 with one location shows "Name - LocationName", and type 2 with
     * one location keeps the plain name.
     */
    private void renderUIForLocationInfoFromServerPulling(AlertFeedsList alertDetailObj) {
        if (alertDetailObj == null) {
            showAndHideDefaultView(true);
            return;
        } else {
            showAndHideDefaultView(false);
        }
        //Common
        setAlertContent(alertDetailObj.getAlertStatus(SingleAlertActivity.this), alertDetailObj.getAlertDescription(), alertStatusTxt, alertDetailObj);

        //Header Name and Logo
        setHeaderNameAndLogo();

        SubmittedAs submittedAs = alertDetailObj.getSubmittedAs();
        if (submittedAs != null) {
            String logo = submittedAs.getLogo();
            String name = "<body><font color=#4A4A4A><b>" + submittedAs.getName() + "</b></font> </body>";
            locationNameTxt.setText(HtmlCompat.fromHtml(name, HtmlCompat.FROM_HTML_MODE_LEGACY));
            if (submittedAs.getSubmitType() == 1 && alertDetailObj.getMutlipleLocations().size() > 1) {
                setMultpleLocation(alertDetailObj.getSubmittedAs().getName() + " - ", locationNameTxt, 0);
            } else if (submittedAs.getSubmitType() == 1 && alertDetailObj.getMutlipleLocations().size() > 0) {
                String name1 = "<body><font color=#4A4A4A><b>" + submittedAs.getName() + " - </b></font>" + alertDetailObj.getMutlipleLocations().get(0).getName() + " </body>";
                locationNameTxt.setText(HtmlCompat.fromHtml(name1, HtmlCompat.FROM_HTML_MODE_LEGACY));
            } else if (submittedAs.getSubmitType() == 2 && alertDetailObj.getMutlipleLocations().size() > 1) {
                setMultpleLocation(submittedAs.getName() + " - ", locationNameTxt, 0);
            }
            ImageUtil.loadImageFromUrl(SingleAlertActivity.this, locationLogoImage, "https://media.example/" + logo, 0, 0);
        }
        //Configure UI according to the priviledges
        if (alertDetailObj.userPriviledgeOnThisAlertLocation == null) {
            submitByLinLay.setVisibility(View.GONE);
            shareImg.setVisibility(View.VISIBLE);
            moreImg.setVisibility(View.GONE);
            updateTxt.setText(getResources().getString(R.string.btn_updates));
            if (alertDetailObj.getCanComment()) {
                viewCommentLinLay.setVisibility(View.VISIBLE);
                commentTxt.setText(getResources().getString(R.string.btn_comments));
            } else {
                viewCommentLinLay.setVisibility(View.GONE);
            }
        } else {
            setPriviledges(alertDetailObj);
        }

    }

    /**
     * Draws the location-dependent parts from push data, where the location list may be empty.
     * isMultipleLocation and the resolved alertLocation and alertOrganization decide the name
     * line. When an organization id is present, the organization's privileges override the
     * location's.
     */
    private void renderUIForLocationInfoFromPushData(AlertFeedsList alertDetailObj) {
        if (alertDetailObj == null) {
            showAndHideDefaultView(true);
            return;
        } else {
            showAndHideDefaultView(false);
        }
        //Common
        setAlertContent(alertDetailObj.getAlertStatus(SingleAlertActivity.this), alertDetailObj.getAlertDescription(), alertStatusTxt, alertDetailObj);

        //Add Priviledge and user and submitted as detail
        if (alertLocation != null) {
            // Attaching the location's privileges here lets setPriviledges, onComment and the tip
            // handlers treat the pushed alert like a fetched one.
            alertDetailObj.alertFeedLoadedForLocation = alertLocation;
            alertDetailObj.userPriviledgeOnThisAlertLocation = alertLocation.priviledges;
        }
        if (organizationIdForWhichAlertReceive != null && !organizationIdForWhichAlertReceive.isEmpty()) {
            if (alertOrganization != null) {
                alertDetailObj.userPriviledgeOnThisAlertLocation = alertOrganization.priviledges;
            }
        }

        //Header Name and Logo
        setHeaderNameAndLogo();

        SubmittedAs submittedAs = alertDetailObj.getSubmittedAs();
        if (submittedAs != null) {
            String logo = submittedAs.getLogo();
            ImageUtil.loadImageFromUrl(SingleAlertActivity.this, locationLogoImage, "https://media.example/" + logo, 0, 0);
            if (submittedAs.getSubmitType() == 1 && alertDetailObj.isMultipleLocation()) {
                setMultpleLocation(submittedAs.getName() + " - ", locationNameTxt, 0);
            } else if (submittedAs.getSubmitType() == 1 && !alertDetailObj.isMultipleLocation()) {
                // A single-location organization alert shows "Name - Location" only when the
                // pushed location id was found locally; otherwise it shows the plain name.
                if (Utility.isEmpty(locationIdForWhichAlertReceive)) {
                    String name1 = "<body><font color=#4A4A4A><b>" + submittedAs.getName() + "</b></font> </body>";
                    locationNameTxt.setText(HtmlCompat.fromHtml(name1, HtmlCompat.FROM_HTML_MODE_LEGACY));
                } else {
                    if (alertLocation != null) {
                        String name1 = "<body><font color=#4A4A4A><b>" + submittedAs.getName() + " - </b></font>" + alertLocation.getName() + " </body>";
                        locationNameTxt.setText(HtmlCompat.fromHtml(name1, HtmlCompat.FROM_HTML_MODE_LEGACY));
                    } else {
                        String name1 = "<body><font color=#4A4A4A><b>" + submittedAs.getName() + "</b></font> </body>";
                        locationNameTxt.setText(HtmlCompat.fromHtml(name1, HtmlCompat.FROM_HTML_MODE_LEGACY));
                    }
                }
            } else if (submittedAs.getSubmitType() == 2 && alertDetailObj.isMultipleLocation()) {
                setMultpleLocation(submittedAs.getName() + " - ", locationNameTxt, 0);
            } else {
                String name1 = "<body><font color=#4A4A4A><b>" + submittedAs.getName() + "</b></font> </body>";
                locationNameTxt.setText(HtmlCompat.fromHtml(name1, HtmlCompat.FROM_HTML_MODE_LEGACY));
            }
        }
        //Configure UI according to the priviledges
        if (alertDetailObj.userPriviledgeOnThisAlertLocation == null) {
            submitByLinLay.setVisibility(View.GONE);
            shareImg.setVisibility(View.VISIBLE);
            moreImg.setVisibility(View.GONE);
            updateTxt.setText(getResources().getString(R.string.btn_updates));
            if (alertDetailObj.getCanComment()) {
                viewCommentLinLay.setVisibility(View.VISIBLE);
                commentTxt.setText(getResources().getString(R.string.btn_comments));
            } else {
                viewCommentLinLay.setVisibility(View.GONE);
            }
        } else {
            setPriviledges(alertDetailObj);
        }
    }

    /**
     * Returns the header logo and sets the header name as a side effect. It checks in order: a
     * multi-location alert, an organization push, a location push, and finally the first entry of
     * the alert's location list. An empty result hides the header icon.
     */
    private String getHeaderLogoFromAlertData() {
        String headerLogo = "";
        if (alertDetailObj != null && alertDetailObj.isMultipleLocation()) {
            // For a location with user type "0", the location's own logo and name are used,
            // provided a location id came with the push.
            if (alertLocation != null && TextUtils.equals(alertLocation.getUserTypeId(), "0")) {
                if (!Utility.isEmpty(locationIdForWhichAlertReceive) && alertLocation != null) {
                    headerLogo = alertLocation.getLogo();
                    locationDropDownTxt.setText(alertLocation.getName());
                }
            } else {
                if (Utility.isEmpty(groupId)) {
                    if (alertDetailObj != null) {
                        SubmittedAs submittedAs = alertDetailObj.getSubmittedAs();
                        if (submittedAs != null) {
                            headerLogo = submittedAs.getLogo();
                            locationDropDownTxt.setText(submittedAs.getName());
                        }
                    }
                } else {
                    headerLogo = alertOrganization.getLogo();
                    locationDropDownTxt.setText(alertOrganization.getName());
                }
            }
        } else if (!Utility.isEmpty(organizationIdForWhichAlertReceive) && alertOrganization != null) {
            if (Utility.isEmpty(groupId) && alertDetailObj != null) {
                SubmittedAs submittedAs = alertDetailObj.getSubmittedAs();
                if (submittedAs != null) {
                    headerLogo = submittedAs.getLogo();
                    locationDropDownTxt.setText(submittedAs.getName());
                }
            } else {
                headerLogo = alertOrganization.getLogo();
                locationDropDownTxt.setText(alertOrganization.getName());
            }
        } else if (!Utility.isEmpty(locationIdForWhichAlertReceive) && alertLocation != null) {
            if (jUser.isOrgUser()) {
                // An organization user viewing a location in its own organization sees the
                // submitter's identity; a location in another organization shows the location
                // itself.
                LocationProfileRes locationProfileRes = jUser.userProfile.userDetail.organizationsRes.get(0);
                if (TextUtils.equals(locationProfileRes.getLocationOrOrganizationId(), alertLocation.getOrganizationId())) {
                    if (alertDetailObj != null) {
                        SubmittedAs submittedAs = alertDetailObj.getSubmittedAs();
                        if (submittedAs != null) {
                            headerLogo = submittedAs.getLogo();
                            locationDropDownTxt.setText(submittedAs.getName());
                        }
                    }
                } else {
                    headerLogo = alertLocation.getLogo();
                    locationDropDownTxt.setText(alertLocation.getName());
                }
            } else {
                headerLogo = alertLocation.getLogo();
                locationDropDownTxt.setText(alertLocation.getName());
            }
        } else {
            // Last resort: the first listed location. An empty list throws, and the catch leaves
            // the logo "" so the icon is hidden.
            if (alertDetailObj != null) {
                try {
                    locationDropDownTxt.setText(alertDetailObj.getMutlipleLocations().get(0).getName());
                    headerLogo = alertDetailObj.getMutlipleLocations().get(0).getLogo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return headerLogo;
    }

    /**
     * When the user is not subscribed and the pushed location is known, the header shows that
     * location, or the organization when a group id is present. Every other case goes through
     * getHeaderLogoFromAlertData.
     */
    private void setHeaderNameAndLogo() {
        //Header Logo and child valiuse
        String headerLogo = "";
        if (!isLocationSubscribeForUser) {
            if (!Utility.isEmpty(locationIdForWhichAlertReceive) && alertLocation != null) {
                if (!Utility.isEmpty(groupId)) {
                    if (alertOrganization != null) {
                        headerLogo = alertOrganization.getLogo();
                        locationDropDownTxt.setText(alertOrganization.getName());
                    } else {
                        headerLogo = alertLocation.getLogo();
                        locationDropDownTxt.setText(alertLocation.getName());
                    }
                } else {
                    headerLogo = alertLocation.getLogo();
                    locationDropDownTxt.setText(alertLocation.getName());
                }
            } else {
                headerLogo = getHeaderLogoFromAlertData();
            }
        } else {
            headerLogo = getHeaderLogoFromAlertData();
        }
        // An empty logo hides the icon; the image load below is still issued with the bare prefix.
        locationDropDownIcon.setVisibility(Utility.isEmpty(headerLogo) ? View.GONE : View.VISIBLE);
        ImageUtil.loadCircularImageFromUrl(this, locationDropDownIcon, "https://media.example/" + headerLogo, 0, 0);
    }

    //Handling Priviledges Depends on Location and Organization
    public void setPriviledges(AlertFeedsList alertFeedsList) {
        // The tip label shows the BOLO tip count when the viewer may see tips: for organization
        // users only on alerts of their own organization with the organization-level right.
        // Otherwise it invites the user to submit a tip.
        if (alertFeedsList.canSubmitTip()) {
            llSubmitTipContainer.setVisibility(View.VISIBLE);
            if (jUser.isOrgUser()) {
                LocationProfileRes alertOrgDetailFromUserProfile = jUser.userProfile.userDetail.organizationsRes.get(0);
                boolean isIntelInUserOrgId = TextUtils.equals(alertFeedsList.getOrganizationId(), alertOrgDetailFromUserProfile.getLocationOrOrganizationId());
                boolean isUserHasViewIntelRight = alertOrgDetailFromUserProfile.priviledges.isUserHasViewIntelOrVieTipRightOnAnyIntel();
                if (isIntelInUserOrgId && isUserHasViewIntelRight) {
                    String txt = getString(R.string.str_bolo_tips) + alertFeedsList.getAlertBoloTipCountString();
                    txtSubmitTip.setText(txt);
                } else {
                    txtSubmitTip.setText(getString(R.string.str_submit_a_tip));
                }
            } else {
                if (alertFeedsList.getUserPriviledgeOnThisAlertLocation().isUserHasViewIntelOrVieTipRightOnAnyIntel()) {
                    String txt = getString(R.string.str_bolo_tips) + alertFeedsList.getAlertBoloTipCountString();
                    txtSubmitTip.setText(txt);
                } else {
                    txtSubmitTip.setText(getString(R.string.str_submit_a_tip));
                }
            }
        } else {
            llSubmitTipContainer.setVisibility(View.GONE);
        }

        if (alertFeedsList.getUserPriviledgeOnThisAlertLocation().submitAlerts) {
            // Submit rights on this location grant update rights when the alert carries no
            // location list. Otherwise the value that preparePrivilegeForUpdateAlertOption
            // computed is kept for the share/more check below.
            if (alertFeedsList.getMutlipleLocations().size() == 0) {
                alertFeedsList.setHasAlertUpdatePrivilege(true);
            }
            if (alertFeedsList.getAlertSubmittedBy(SingleAlertActivity.this).isEmpty()) {
                submitByLinLay.setVisibility(View.GONE);
            } else {
                submitByLinLay.setVisibility(View.VISIBLE);
                submitByValueTxt.setText(HtmlCompat.fromHtml(alertFeedsList.getAlertSubmittedBy(SingleAlertActivity.this), HtmlCompat.FROM_HTML_MODE_LEGACY));
            }
            // The more menu takes the share icon's place; share stays reachable through onShare
            // inside that menu.
            if (alertFeedsList.isHasAlertUpdatePrivilege()) {
                shareImg.setVisibility(View.GONE);
                moreImg.setVisibility(View.VISIBLE);
            } else {
                shareImg.setVisibility(View.VISIBLE);
                moreImg.setVisibility(View.GONE);
            }
            String alertUpdate = getString(R.string.btn_view_update) + alertFeedsList.getAlertUPDateCountStringFromZero();
            updateTxt.setText(alertUpdate);
            //View Status
            if (alertFeedsList.canHelpful()) {
                // Helpful and received show counts for submitters. The blue bold style is applied
                // only when the user has already marked the alert.
                llHelpfulContainer.setVisibility(View.VISIBLE);
                txtHelpful.setText(getString(R.string.str_helpful) + alertFeedsList.getAlertHelpfulCountString());
                if (alertFeedsList.hasMarkedHelpful()) {
                    txtHelpful.setTypeface(txtHelpful.getTypeface(), Typeface.BOLD);
                    txtHelpful.setTextColor(ContextCompat.getColor(this, R.color.color_0F75BC));
                    imgHelpful.setImageResource(R.drawable.ic_helpful_blue);
                }
            } else {
                llHelpfulContainer.setVisibility(View.GONE);
            }
            if (alertFeedsList.canReceive()) {
                llRecievedContainer.setVisibility(View.VISIBLE);
                txtRecieved.setText(getString(R.string.str_recieved) + alertFeedsList.getAlertReceivedCountString());
                if (alertFeedsList.hasMarkedReceived()) {
                    txtRecieved.setTypeface(txtHelpful.getTypeface(), Typeface.BOLD);
                    txtRecieved.setTextColor(ContextCompat.getColor(this, R.color.color_0F75BC));
                    imgReceived.setImageResource(R.drawable.ic_recieved_blue);
                }
            } else {
                llRecievedContainer.setVisibility(View.GONE);
            }

            if (alertFeedsList.getCanComment()) {
                viewCommentLinLay.setVisibility(View.VISIBLE);
                String alertComment = getString(R.string.btn_view_comments) + alertFeedsList.getAlertCommentsCountString();
                commentTxt.setText(alertComment);
            } else {
                viewCommentLinLay.setVisibility(View.GONE);
            }

        } else {
            // Non-submitters see the update count, but helpful and received without counts, and a
            // plain comments label.
            submitByLinLay.setVisibility(View.GONE);
            shareImg.setVisibility(View.VISIBLE);
            moreImg.setVisibility(View.GONE);
            String alertUpdate = getString(R.string.btn_updates) + alertFeedsList.getAlertUPDateCountString();
            updateTxt.setText(alertUpdate);
            if (alertFeedsList.canHelpful()) {
                llHelpfulContainer.setVisibility(View.VISIBLE);
                txtHelpful.setText(getString(R.string.str_helpful));
                if (alertFeedsList.hasMarkedHelpful()) {
                    txtHelpful.setTypeface(txtHelpful.getTypeface(), Typeface.BOLD);
                    txtHelpful.setTextColor(ContextCompat.getColor(this, R.color.color_0F75BC));
                    imgHelpful.setImageResource(R.drawable.ic_helpful_blue);
                }
            } else {
                llHelpfulContainer.setVisibility(View.GONE);
            }
            if (alertFeedsList.canReceive()) {
                llRecievedContainer.setVisibility(View.VISIBLE);
                txtRecieved.setText(getString(R.string.str_recieved));
                if (alertFeedsList.hasMarkedReceived()) {
                    txtRecieved.setTypeface(txtHelpful.getTypeface(), Typeface.BOLD);
                    txtRecieved.setTextColor(ContextCompat.getColor(this, R.color.color_0F75BC));
                    imgReceived.setImageResource(R.drawable.ic_recieved_blue);
                }
            } else {
                llRecievedContainer.setVisibility(View.GONE);
            }
            if (alertFeedsList.getCanComment()) {
                viewCommentLinLay.setVisibility(View.VISIBLE);
                commentTxt.setText(getResources().getString(R.string.btn_comments));
            } else {
                viewCommentLinLay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Category 2 shows only the title. Category 3 adds a card with the emergency label, and
     * category 5 adds a card with the lookout label. Any other category hides both the card and
     * the title.
     */
    private void setAlertTitleHeader(int category, String title, CardView cvAlertTypeParentView, TextView alertTypeTxt, TextView txtAlertCategory) {
        switch (category) {
            case 2:
                cvAlertTypeParentView.setVisibility(View.GONE);
                alertTypeTxt.setText(title);
                break;
            case 3:
                cvAlertTypeParentView.setVisibility(View.VISIBLE);
                txtAlertCategory.setText(getResources().getString(R.string.btn_emergency_type2));
                alertTypeTxt.setText(title);
                break;
            case 5:
                cvAlertTypeParentView.setVisibility(View.VISIBLE);
                txtAlertCategory.setText(getResources().getString(R.string.str_be_on_lookout));
                alertTypeTxt.setText(title);
                break;
            default:
                cvAlertTypeParentView.setVisibility(View.GONE);
                alertTypeTxt.setVisibility(View.GONE);
                break;
        }
    }

    //Image or Video Pager
    private void initPager(TabLayout tab_layout, ViewPager mediaViewPager, List<Media> mediaArrayList, int position) {
        MediaIntelAlertPagerAdapter mediaIntelPagerAdapter = new MediaIntelAlertPagerAdapter(this, mediaArrayList, position);
        mediaViewPager.setAdapter(mediaIntelPagerAdapter);
        mediaIntelPagerAdapter.onVideoClickListener(this);
        if (mediaArrayList.size() > 1) {
            tab_layout.setVisibility(View.VISIBLE);
            tab_layout.setupWithViewPager(mediaViewPager, true);
        } else {
            tab_layout.setVisibility(View.GONE);
        }
    }

    /**
     * clear() runs first because each render calls getMapAsync again; without it markers and
     * circles would pile up. A nonzero radius draws a circle and zooms by Utility.getZoomLevel,
     * and a zero radius shows only the marker at zoom 14.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        LatLng userLocation = new LatLng(alertDetailObj.getIncidentGeofence().getLatitude(),
                alertDetailObj.getIncidentGeofence().getLongitude());
        googleMap.clear();
        int radius = alertDetailObj.getIncidentGeofence().getRadius();
        if (radius != 0) {
            CircleOptions circleOptions = drawMarkerCircle(userLocation, googleMap, radius);
            if (circleOptions != null) {
                try {
                    googleMap.addCircle(circleOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            googleMap.addMarker(new MarkerOptions()
                    .position(userLocation)
                    .icon(getDefaultMarkerIconWithColor(Constant.MAP_MARKER_ICON_COLOR)));
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(userLocation, (float) Utility.getZoomLevel(radius)));
        } else {
            googleMap.addMarker(new MarkerOptions()
                    .position(userLocation)
                    .icon(getDefaultMarkerIconWithColor(Constant.MAP_MARKER_ICON_COLOR)));
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(userLocation, 14f));
        }

        // Tapping the map opens the full map screen, the same as tapping the address row.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (alertDetailObj != null) {
                    onAddressClickListener(alertDetailObj.getIncidentGeofence(), alertDetailObj.getIncident().getTitle(), alertDetailObj.getCalculateDays());
                }
            }
        });
    }

    /**
     * Builds "prefix" plus the "multiple" string. The prefix is bold and the rest is blue,
     * underlined and tappable. For example, with prefix "Main Office - " (14 characters) the
     * click, colour and underline spans cover index 14 to the end.
     */
    private void setMultpleLocation(String alertLocationName, TextView locationNameTxt, int abOut) {
        String value = alertLocationName + getResources().getString(R.string.multiple);
        SpannableString spannableString_readmore = new SpannableString(value);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A push alert that still has readMore set, while the background fetch has not
                // finished, needs the full location list. The list is fetched first and shown
                // through SHOW_MULTIPLE_LOCATION_DIALOG.
                if (alertDetailObj.isReadMore() && !isApiCalledSuccessInBackground) {
                    actionToDoAfterApiCall = ActionToDo.SHOW_MULTIPLE_LOCATION_DIALOG;
                    getAlertFeedsFromServer(alertDetailObj.getAlertId(), true);
                } else {
                    if (alertDetailObj.getMutlipleLocations().size() > 0) {
                        multipleLocationDialog(SingleAlertActivity.this, alertDetailObj.getMutlipleLocations());
                    } else {
                        actionToDoAfterApiCall = ActionToDo.SHOW_MULTIPLE_LOCATION_DIALOG;
                        getAlertFeedsFromServer(alertDetailObj.getAlertId(), true);
                    }
                }
            }
        };
        spannableString_readmore.setSpan(clickableSpan, alertLocationName.length(), spannableString_readmore.length(), 0);
        spannableString_readmore.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_0F75BC)), alertLocationName.length(), spannableString_readmore.length(), 0);
        spannableString_readmore.setSpan(new UnderlineSpan(), alertLocationName.length(), spannableString_readmore.length(), 0);
        spannableString_readmore.setSpan(new StyleSpan(Typeface.BOLD), 0, alertLocationName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        locationNameTxt.setMovementMethod(LinkMovementMethod.getInstance());
        locationNameTxt.setText(spannableString_readmore, TextView.BufferType.SPANNABLE);
        locationNameTxt.setSelected(true);
    }

    /**
     * A description longer than 1000 characters is cut to its first 1000 and followed by the
     * read-more text, with the status prefix in blue bold. Shorter descriptions ignore the status
     * and description arguments and show the alert's HTML status title instead.
     */
    private void setAlertContent(String status, String alertDescription, TextView alertStatusTxt, AlertFeedsList alertFeedsList) {
        if (alertDescription != null && alertDescription.length() > 1000) {
            String subString = alertDescription.substring(0, 1000);
            String value = status + subString + getResources().getString(R.string.read_more);
            SpannableString spannableString_readmore = new SpannableString(value);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Tapping read-more replaces the cut text with the full HTML status title. On
                    // the push path it first fetches the alert when the background fetch has not
                    // finished.
                    if (alertDetailObj.isReadMore() && !isApiCalledSuccessInBackground) {
                        actionToDoAfterApiCall = ActionToDo.READ_MORE;
                        getAlertFeedsFromServer(alertDetailObj.getAlertId(), true);
                    } else {
                        String strAlertStatus = alertDetailObj.getStatusTitle(SingleAlertActivity.this);
                        if (strAlertStatus.isEmpty()) {
                            alertStatusTxt.setVisibility(View.GONE);
                        } else {
                            alertStatusTxt.setText(HtmlCompat.fromHtml(strAlertStatus, HtmlCompat.FROM_HTML_MODE_LEGACY));
                            alertStatusTxt.setMovementMethod(BetterLinkMovementMethod.newInstance());
                            Linkify.addLinks(alertStatusTxt, Linkify.ALL);
                        }
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Drops the underline the clickable span would draw; the colour comes from the
                    // ForegroundColorSpan set below.
                    ds.setUnderlineText(false);
                }
            };
            spannableString_readmore.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_0F75BC)), 0, status.length(), 0);
            spannableString_readmore.setSpan(new StyleSpan(Typeface.BOLD), 0, status.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            Log.d("length", "length " + status.length() + " " + subString.length());
            // The tappable part starts 3 characters after the cut description. For example, a
            // 10-character status and a 1200-character description give a 1000-character cut, so
            // the read-more span runs from index 1013 to the end.
            spannableString_readmore.setSpan(clickableSpan, status.length() + subString.length() + 3, spannableString_readmore.length(), 0);
            spannableString_readmore.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black)), status.length(), status.length() + subString.length() + 3, 0);
            spannableString_readmore.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_FF4A4A4A)), status.length() + subString.length() + 3, spannableString_readmore.length(), 0);
            alertStatusTxt.setMovementMethod(LinkMovementMethod.getInstance());
            alertStatusTxt.setText(spannableString_readmore, TextView.BufferType.SPANNABLE);
            alertStatusTxt.setSelected(true);
            // Replaces the LinkMovementMethod set above, so link and span taps are handled by
            // BetterLinkMovementMethod, after Linkify turns URLs, phone numbers and emails into
            // links.
            alertStatusTxt.setMovementMethod(BetterLinkMovementMethod.newInstance());
            Linkify.addLinks(alertStatusTxt, Linkify.ALL);
        } else {
            String strAlertStatus = alertFeedsList.getStatusTitle(SingleAlertActivity.this);
            if (strAlertStatus.isEmpty()) {
                alertStatusTxt.setVisibility(View.GONE);
            } else {
                alertStatusTxt.setText(HtmlCompat.fromHtml(strAlertStatus, HtmlCompat.FROM_HTML_MODE_LEGACY));
                alertStatusTxt.setMovementMethod(BetterLinkMovementMethod.newInstance());
                Linkify.addLinks(alertStatusTxt, Linkify.ALL);
            }
        }
    }

    /**
     * Hides the address row when there is no geofence, or when both coordinates are exactly 0.
     * Non-zero coordinates show it only when there is an address. Null coordinates, or no address
     * with non-zero coordinates, leave the row as the caller set it.
     */
    private void checkIncidentGeofence(UserGeofence incidentGeofence, LinearLayout addressLinLay) {
        if (incidentGeofence != null) {
            if (incidentGeofence.getAddress().length() > 0) {
                if (incidentGeofence.getLatitude() != null && incidentGeofence.getLongitude() != null) {
                    if (incidentGeofence.getLatitude() == 0 && incidentGeofence.getLongitude() == 0) {
                        addressLinLay.setVisibility(View.GONE);
                    } else {
                        addressLinLay.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (incidentGeofence.getLatitude() != null && incidentGeofence.getLongitude() != null) {
                    if (incidentGeofence.getLatitude() == 0 && incidentGeofence.getLongitude() == 0) {
                        addressLinLay.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            addressLinLay.setVisibility(View.GONE);
        }
    }

    //Whether the user may submit alerts for the given location
    private boolean isUserHasSubmitAlertRight(String locationId) {
        // An empty id never matches. Otherwise the keys are compared one by one, ignoring case, so
        // a plain map lookup would not behave the same.
        if (Utility.isEmpty(locationId)) {
            return false;
        }
        boolean isHasPermission = false;
        for (String id : jUser.hashMapForSubmitAlertPermisLoc.keySet()) {
            if (locationId.equalsIgnoreCase(id)) {
                isHasPermission = true;
                break;
            }
        }
        return isHasPermission;
    }

    /**
     * Gives a fetched alert the privileges of the first source that matches one of its location
     * ids. For organization users the sources are checked in this order: their own organization's
     * locations, locations with submit rights, locations without them, then the general map. If
     * none matches, an empty LocPriviledge and the first location id are used. Within a source the
     * loops do not break, so the last matching key in iteration order wins.
     */
    private AlertFeedsList appendPriviledge(@NonNull AlertFeedsList alert) {
        String filteredLocationId = "";
        if (jUser.isOrgUser()) {
            for (String key : jUser.hashMapForOrgLocation.keySet()) {
                if (alert.getLocationIds().contains(key)) {
                    // This source does not set alert.locationId, unlike the later ones.
                    alert.userPriviledgeOnThisAlertLocation = jUser.userProfile.userDetail.organizationsRes.get(0).priviledges;
                    filteredLocationId = key;
                }
            }
            if (alert.userPriviledgeOnThisAlertLocation == null) {
                for (String key : jUser.hashMapForSubmitAlertPermisLoc.keySet()) {
                    if (alert.getLocationIds().contains(key)) {
                        alert.userPriviledgeOnThisAlertLocation = jUser.hashMapForSubmitAlertPermisLoc.get(key);
                        filteredLocationId = key;
                    }
                }
            }
            if (alert.userPriviledgeOnThisAlertLocation == null) {
                for (String key : jUser.hashMapForNotSubmitAlertPermisLoc.keySet()) {
                    if (alert.getLocationIds().contains(key)) {
                        alert.locationId = key;
                        alert.userPriviledgeOnThisAlertLocation = jUser.hashMapForNotSubmitAlertPermisLoc.get(key);
                        filteredLocationId = key;
                    }
                }
            }
            if (alert.userPriviledgeOnThisAlertLocation == null) {
                for (String key : jUser.hashMap.keySet()) {
                    if (alert.getLocationIds().contains(key)) {
                        alert.locationId = key;
                        alert.userPriviledgeOnThisAlertLocation = jUser.hashMap.get(key);
                        filteredLocationId = key;
                    }
                }
            }
            // The empty privileges make sure later getUserPriviledgeOnThisAlertLocation() calls on
            // a fetched alert return an object, so setPriviledges and the tip handlers can read
            // it.
            if (alert.userPriviledgeOnThisAlertLocation == null) {
                alert.locationId = "";
                if (alert.getLocationIds() != null && alert.getLocationIds().size() > 0) {
                    alert.locationId = alert.getLocationIds().get(0);
                }
                alert.userPriviledgeOnThisAlertLocation = new LocPriviledge();
            }
        } else {
            if (alert.userPriviledgeOnThisAlertLocation == null) {
                for (String key : jUser.hashMapForSubmitAlertPermisLoc.keySet()) {
                    if (alert.getLocationIds().contains(key)) {
                        alert.locationId = key;
                        alert.userPriviledgeOnThisAlertLocation = jUser.hashMapForSubmitAlertPermisLoc.get(key);
                        filteredLocationId = key;
                    }
                }
            }
            if (alert.userPriviledgeOnThisAlertLocation == null) {
                for (String key : jUser.hashMapForNotSubmitAlertPermisLoc.keySet()) {
                    if (alert.getLocationIds().contains(key)) {
                        alert.locationId = key;
                        alert.userPriviledgeOnThisAlertLocation = jUser.hashMapForNotSubmitAlertPermisLoc.get(key);
                        filteredLocationId = key;
                    }
                }
            }
            if (alert.userPriviledgeOnThisAlertLocation == null) {
                for (String key : jUser.hashMap.keySet()) {
                    if (alert.getLocationIds().contains(key)) {
                        alert.locationId = key;
                        alert.userPriviledgeOnThisAlertLocation = jUser.hashMap.get(key);
                        filteredLocationId = key;
                    }
                }
            }

            if (alert.userPriviledgeOnThisAlertLocation == null) {
                alert.locationId = "";
                if (alert.getLocationIds() != null && alert.getLocationIds().size() > 0) {
                    alert.locationId = alert.getLocationIds().get(0);
                }
                alert.userPriviledgeOnThisAlertLocation = new LocPriviledge();
            }
        }
        //Add Privilege to respective Location
        List<LocationProfileRes> multipleLocationsList = new ArrayList<>();
        for (LocationProfileRes locationProfileRes : alert.getMutlipleLocations()) {
            if (TextUtils.equals(locationProfileRes.getLocationOrOrganizationId(), filteredLocationId)) {
                alert.alertFeedLoadedForLocation = locationProfileRes;
            }
            LocationProfileRes loc = new LocationProfileRes();
            loc.locationId = locationProfileRes.getLocationOrOrganizationId();
            loc.name = locationProfileRes.getName();
            loc.logo = locationProfileRes.getLogo();
            loc.organizationId = locationProfileRes.getOrganizationId();
            loc.organizationName = locationProfileRes.getOrganizationName();
            loc.setOrganizationLogo(locationProfileRes.getOrganizationLogo());
            multipleLocationsList.add(loc);
        }
        alert.getMutlipleLocations().clear();
        alert.getMutlipleLocations().addAll(multipleLocationsList);
        //Add Priviledge to show Make and Update Option
        AlertFeedsList newAlert = preparePrivilegeForUpdateAlertOption(alert);
        return newAlert;
    }

    /**
     * Grants update rights only when every location id is in hashMap with submitAlerts. For
     * example, ids [A, B] with A allowed and B missing set the flag true at A, then false at B and
     * stop. An empty id list leaves the flag as the server sent it.
     */
    private AlertFeedsList preparePrivilegeForUpdateAlertOption(AlertFeedsList alertFillltered) {
        for (String id : alertFillltered.getLocationIds()) {
            if (!jUser.hashMap.containsKey(id)) {
                alertFillltered.setHasAlertUpdatePrivilege(false);
                break;
            }
            LocPriviledge locPriviledge = jUser.hashMap.get(id);
            if (locPriviledge != null) {
                if (locPriviledge.submitAlerts) {
                    alertFillltered.setHasAlertUpdatePrivilege(true);
                } else {
                    alertFillltered.setHasAlertUpdatePrivilege(false);
                    break;
                }
            } else {
                alertFillltered.setHasAlertUpdatePrivilege(false);
                break;
            }
        }
        return alertFillltered;
    }

    @Override
    public void onVideoItemListener(String videoUrl, boolean isVideofNotMedia, int mediaListingPosition, int mediaClickedPosition) {
        if (isVideofNotMedia) {
            Bundle bundleImage = new Bundle();
            bundleImage.putSerializable("IMAGE_URL", alertDetailObj.getMedia());
            bundleImage.putBoolean("SHOWFROMLOCALE", false);
            bundleImage.putInt("MEDIA_CLICKED_POSITION", mediaClickedPosition);
            bundleImage.putString("MEDIA_FULL_SCREEN_TITLE", getResources().getString(R.string.media_screen_title));
            navigateTo("MEDIADETIALS", bundleImage, false, false, false, this);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("VIDEO_URL", videoUrl);
            navigateTo("VIDEOPLAYERSCREEN", bundle, false, false, false, this);
        }
    }

    @Override
    public void onPdfItemListener(String pdfUrl) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl));
        startActivity(browserIntent);
    }

    @Override
    public void onMakeAnUpdate(DialogModel dialogModel) {
        if (dialogModel.alertFeedsList.getMutlipleLocations().size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("COMINGFROM", "ALERTFRAGMENT");
            bundle.putString("HEADER", getResources().getString(R.string.make_update).toUpperCase());
            bundle.putSerializable("SELECTED_LOCATION", dialogModel.alertFeedsList.getAlertFeedLoadedForLocation());
            bundle.putString("ALERT_FEED_LIST", APIClient.getGsonAsConvert().toJson(dialogModel.alertFeedsList));
            navigateTo("MAKEANALERT", bundle, false, false, false, this);
        } else {
            actionToDoAfterApiCall = ActionToDo.ON_MAKE_AN_UPDATE;
            getAlertFeedsFromServer(alertDetailObj.getAlertId(), true);
        }
    }

    @Override
    public void onArchive(DialogModel dialogModel) {
        DialogModel dialogJson = new DialogModel();
        dialogJson.alertId = dialogModel.alertFeedsList.getAlertId();
        showCustomDialog(getResources().getString(R.string.archive_alert), getResources().
                        getString(R.string.archive_alert_description), getResources().getString(R.string.archive_alert_sure),
                getResources().getString(R.string.btn_yes),
                getResources().getString(R.string.btn_no), false, dialogJson);
    }

    @Override
    public void onShare(DialogModel dialogModel) {
        if (alertDetailObj != null) {
            onShareItemClickListener(alertDetailObj);
        }
    }

    /**
     * These remaining MoreOptionListener callbacks have empty bodies, so those options do nothing
     * on this screen.
     */
    @Override
    public void onMessage(DialogModel dialogModel) {

    }

    @Override
    public void onCallUser(DialogModel dialogModel) {

    }

    @Override
    public void onLiveVideoRetryClick(DialogModel dialogModel) {

    }

    @Override
    public void onBoloAlertDetailClick(DialogModel dialogModel) {

    }

    @Override
    public void onCancelEmergency(DialogModel dialogModel) {

    }

    @Override
    public void onGeneratePdf(DialogModel dialogModel) {

    }

    @Override
    public void onStatus(DialogModel datumObject) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIconImgVw:
                onBackPressed();
                break;
            case R.id.llBtnTextToSpeech:
                if(alertDetailObj!=null) {
                    performActionOnTextToSpeech();
                }
                break;
            case R.id.llBtnTranslateAlert:
                if(alertDetailObj!=null) {
                    showSelectLanguageDialog(true, lastSelectedLanguage);
                }
                break;
            case R.id.txtSubscribeToLocation:
                DialogModel dialogModel = new DialogModel();
                showAlertDialog(getResources().getString(R.string.subscribe_location), getResources().
                        getString(R.string.subscribe_location_content), getResources().getString(R.string.btn_yes), getResources().getString(R.string.btn_no),
                        true, dialogModel);
                break;
            case R.id.addressLinLay:
                if (alertDetailObj != null) {
                    onAddressClickListener(alertDetailObj.getIncidentGeofence(), alertDetailObj.getIncident().getTitle(), alertDetailObj.getCalculateDays());
                }
                break;
            case R.id.submitByValueTxt:
                if (alertDetailObj != null) {
                    onShowUserDetailsClickListener(alertDetailObj.submitter.getUserId(), alertDetailObj.getSubmittedAs(), alertDetailObj.getDoNotContact());
                }
                break;
            case R.id.shareImg:
                if (alertDetailObj != null) {
                    onShareItemClickListener(alertDetailObj);
                }
                break;
            case R.id.moreImg:
                if (alertDetailObj != null) {
                    onMoreViewItemClickListener(alertDetailObj);
                }
                break;
            case R.id.viewCommentLinLay:
                if (alertDetailObj != null) {
                    onCommentItemClickListener(alertDetailObj);
                }
                break;
            case R.id.viewUpdateLinLay:
                if (alertDetailObj != null) {
                    onViewUpdateItemClickListener(alertDetailObj);
                }
                break;
            case R.id.llHelpfulContainer:
                if (alertDetailObj != null) {
                    onClickAlertHelpful(alertDetailObj);
                }
                break;
            case R.id.llRecievedContainer:
                if (alertDetailObj != null) {
                    onClickAlertReceived(alertDetailObj);
                }
                break;
            case R.id.llSubmitTipContainer:
                if (alertDetailObj != null) {
                    onClickOnBoloTipsOrSubmitTip(alertDetailObj);
                }
                break;
        }
    }

    public void onClickAlertReceived(AlertFeedsList alert) {
        // Users who submit alerts here see the counts, and a tap lists who marked it, as their
        // comment tap lists the comments. Others mark it, only once: a tap on an already marked
        // alert does nothing.
        if (alert.userPriviledgeOnThisAlertLocation != null && alert.userPriviledgeOnThisAlertLocation.submitAlerts) {
            navigateToHelpfulRecievedList(alert, 1);
        } else if (!alert.hasMarkedReceived()) {
            alertReceievedOrHelpfull = 1;
            markAlertHelpfulOrReceived(alert, 1);
        }
    }

    /**
     * The same rule as onClickAlertReceived, with action type 2 for helpful.
     */
    public void onClickAlertHelpful(AlertFeedsList alert) {
        if (alert.userPriviledgeOnThisAlertLocation != null && alert.userPriviledgeOnThisAlertLocation.submitAlerts) {
            navigateToHelpfulRecievedList(alert, 2);
        } else if (!alert.hasMarkedHelpful()) {
            alertReceievedOrHelpfull = 2;
            markAlertHelpfulOrReceived(alert, 2);
        }
    }

    // actionType 1 lists the users who marked the alert received, 2 those who marked it helpful.
    private void navigateToHelpfulRecievedList(AlertFeedsList alert, int actionType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ALERT_DATA", alert);
        bundle.putInt("EXTRA", actionType);
        navigateTo("ALERT_HELPFUL_RECIEVED", bundle, false, false, false, this);
    }

    /**
     * Users who may view tips open the tip list, but only when the alert has at least one tip;
     * everyone else goes to submit a tip. For organization users the check here uses
     * isUserHasViewIntelRightOnAnyIntel, while the label in setPriviledges uses the ...OrVieTip...
     * check.
     */
    public void onClickOnBoloTipsOrSubmitTip(AlertFeedsList alert) {
        if (jUser.isOrgUser()) {
            LocationProfileRes alertOrgDetailFromUserProfile = jUser.userProfile.userDetail.organizationsRes.get(0);
            boolean isIntelInUserOrgId = TextUtils.equals(alert.getOrganizationId(), alertOrgDetailFromUserProfile.getLocationOrOrganizationId());
            boolean isUserHasViewIntelRight = alertOrgDetailFromUserProfile.priviledges.isUserHasViewIntelRightOnAnyIntel();
            if (isIntelInUserOrgId && isUserHasViewIntelRight) {
                if (alert.getAlertBoloTipCount() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("alertId", alert.getAlertId());
                    bundle.putSerializable("INCIDENT_GEOFENCE", alert.getIncidentGeofence());
                    navigateTo("INTEL_BOLO_TIPS", bundle, false, false, false, this);
                }
            } else {
                navigateToReportBoloTipScreen(alert);
            }
        } else {
            if (alert.getUserPriviledgeOnThisAlertLocation().isUserHasViewIntelOrVieTipRightOnAnyIntel()) {
                if (alert.getAlertBoloTipCount() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("alertId", alert.getAlertId());
                    bundle.putSerializable("INCIDENT_GEOFENCE", alert.getIncidentGeofence());
                    navigateTo("INTEL_BOLO_TIPS", bundle, false, false, false, this);
                }
            } else {
                navigateToReportBoloTipScreen(alert);
            }
        }
    }

    /**
     * Creating a tip needs the full alert, so on the push path it is fetched first and
     * CREATE_BOLO_TIP comes back here. The shared tip model is cleared, and the organization,
     * category 5 and incident id are stored on App for the tip screens.
     */
    private void navigateToReportBoloTipScreen(AlertFeedsList alert) {
        if (isApiCalledSuccessInBackground) {
            SubmitTip.submitTipsterModel = null;
            Bundle bundle = new Bundle();
            bundle.putString("COMINGFROM", "ALERTFRAGMENT");
            bundle.putSerializable("SELECTED_ORGANIZATION", alert.getOrganization());
            bundle.putSerializable("INCIDENT_TITLE", alert.getIncident());
            bundle.putSerializable("EXTRA", alert);
            bundle.putInt("INCIDENT_CATEGOERY", 5);
            bundle.putString("LOCATION_ID", "");
            bundle.putString("LOCATION_NAME", "");
            bundle.putString("INCIDENT_ID", "");
            App app = (App) getApplication();
            app.setSelectedLocationForTipNonEmg(alert.getOrganization());
            app.setSelectedIntelCategory(5);
            app.setSelectedIncidentId(alert.getIncident().getId());
            navigateTo("REPORTTIPSTERSCREEN", bundle, false, false, false, this);
        } else {
            actionToDoAfterApiCall = ActionToDo.CREATE_BOLO_TIP;
            getAlertFeedsFromServer(alert.getAlertId(), true);
        }
    }

    //API call for helpful and received
    private void markAlertHelpfulOrReceived(AlertFeedsList alert, int action_type_id) {
        PostRequestModel postRequestModel = new PostRequestModel();
        postRequestModel.alert_id = alert.getAlertId();
        postRequestModel.device_type = jUser.getDeviceType();
        postRequestModel.device_os = getAndroidVersion();
        postRequestModel.device_id = getMacAddress();
        postRequestModel.device_model = getDeviceName();
        postRequestModel.action_type = action_type_id;
        executePostTypeWebApi("submitalertcomment", postRequestModel, true);
    }

    /**
     * Acts as a toggle: a tap while speaking stops the speech. Otherwise it builds one passage
     * from submitter, category, title, status, description, affected area and address, in that
     * order. The affected area follows the same push or server rules as the name line on screen.
     */
    private void performActionOnTextToSpeech() {
        if (textToSpeech != null && textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        } else {
            StringBuilder builder = new StringBuilder();
            if (alertDetailObj.getSubmittedAs() != null) {
                builder.append(getResources().getString(R.string.tts_start_text));
                builder.append(alertDetailObj.getSubmittedAs().getName());
                builder.append(". ");
            }
            switch (alertDetailObj.getCategory()) {
                case 2:
                    builder.append(getResources().getString(R.string.tv_report_incident_non_emergency));
                    builder.append(". ");
                    break;
                case 3:
                    builder.append(getResources().getString(R.string.tv_report_incident_emergency));
                    builder.append(". ");
                    break;
                case 5:
                    builder.append(getResources().getString(R.string.str_be_on_lookout));
                    builder.append(". ");
                    break;
            }
            builder.append(getResources().getString(R.string.this_is_a)).append(" ");
            if (alertDetailObj.getIncident() != null) {
                builder.append(alertDetailObj.getIncident().getTitle());
                builder.append(getResources().getString(R.string.alert_title));
                builder.append(". ");
            }
            String strAlertStatus = Utility.getAlertStatus(this, alertDetailObj.getAlertStatus());
            if (!strAlertStatus.isEmpty()) {
                builder.append(getResources().getString(R.string.label_status));
                builder.append(strAlertStatus).append(". ");
            }
            builder.append(getResources().getString(R.string.details));
            // A null description is appended as the text "null", because StringBuilder.append
            // turns null into that word.
            builder.append(alertDetailObj.getAlertDescription()).append(". ");
            String alertLocationName = "";
            SubmittedAs submittedAs = alertDetailObj.getSubmittedAs();
            if (submittedAs != null) {

                if (TextUtils.equals(comingFrom, "NOTIFICATION")) {
                    if (submittedAs.getSubmitType() == 1 && alertDetailObj.isMultipleLocation()) {
                        alertLocationName = getResources().getString(R.string.multiple);
                    } else if (submittedAs.getSubmitType() == 1 && !alertDetailObj.isMultipleLocation()) {
                        if (Utility.isEmpty(locationIdForWhichAlertReceive)) {
                            alertLocationName = submittedAs.getName();
                        } else {
                            if (alertLocation != null) {
                                alertLocationName = alertLocation.getName();
                            } else {
                                alertLocationName = submittedAs.getName();
                            }
                        }
                    } else if (submittedAs.getSubmitType() == 2 && alertDetailObj.isMultipleLocation()) {
                        alertLocationName = getResources().getString(R.string.multiple);
                    } else {
                        alertLocationName = submittedAs.getName();
                    }
                    // On the push path there is always an affected area, falling back to the
                    // submitter's name. On the server path it stays empty unless the location list
                    // settles it, yet the label is still spoken.
                    builder.append(getResources().getString(R.string.affected_area));
                    builder.append(alertLocationName).append(". ");
                } else {
                    if (submittedAs.getSubmitType() == 1
                            && alertDetailObj.getMutlipleLocations().size() > 1) {
                        alertLocationName = getResources().getString(R.string.multiple);
                    } else if (submittedAs.getSubmitType() == 1
                            && alertDetailObj.getMutlipleLocations().size() > 0) {
                        alertLocationName = alertDetailObj.getMutlipleLocations().get(0).getName();
                    } else if (submittedAs.getSubmitType() == 2
                            && alertDetailObj.getMutlipleLocations().size() > 1) {
                        alertLocationName = getResources().getString(R.string.multiple);
                    }
                    builder.append(getResources().getString(R.string.affected_area));
                    builder.append(alertLocationName).append(". ");
                }
            }
            UserGeofence geofence = alertDetailObj.getIncidentGeofence();
            if (geofence != null && geofence.getAddress().length() > 0) {
                builder.append(getString(R.string.reported_address));
                builder.append(" ").append(geofence.getAddressForSpeech()).append(". ");
            }

            // Nothing is spoken after an init error. With the volume at 0 a dialog asks for more
            // volume instead; otherwise QUEUE_FLUSH replaces anything still queued.
            if (!errorInTextToSpeechInit) {
                if (getVolume() == 0) {
                    showVolumeMuteDialog(SingleAlertActivity.this, getString(R.string.str_increase_phone_volume)
                            , getString(R.string.low_volume_message));
                } else {
                    if (TextToSpeech.ERROR == textToSpeech.speak(builder.toString(), TextToSpeech.QUEUE_FLUSH, null, null)) {
                        showShortToast(getString(R.string.tts_error));
                    }
                }
            }
        }
    }

    @Override
    public void doLanguageTranslation(String language) {
        lastSelectedLanguage = language;
        LanguageTranslateUtil languageTranslateUtil = new LanguageTranslateUtil(this, new LanguageTranslateUtil.LanguageTranslateListener() {
            @Override
            public void onLanguageTranslate(List<String> result, Object bindObjectValues) {
                closeLoader();
                AlertFeedsList incidents = (AlertFeedsList) bindObjectValues;
                Incidents tempIncodent = incidents.getIncident();
                tempIncodent.setTitle(result.get(0));
                incidents.setIncident(tempIncodent);
                incidents.setAlertDescription(result.get(1));
                alertDetailObj = incidents;
                LocaleHelper.setLocale(SingleAlertActivity.this, language);
                recreateView();
            }

            @Override
            public void onTranslationError(String error, Object bindObjectValues) {
                closeLoader();
                AlertFeedsList incidents = (AlertFeedsList) bindObjectValues;
                alertDetailObj = incidents;
                LocaleHelper.setLocale(SingleAlertActivity.this, language);
                recreateView();
            }

            @Override
            public void onInternetError(Object bindObjectValues) {
                closeLoader();
                AlertFeedsList incidents = (AlertFeedsList) bindObjectValues;
                alertDetailObj = incidents;
                LocaleHelper.setLocale(SingleAlertActivity.this, language);
                recreateView();
            }
        });
        showLoader();
        List<String> list = new ArrayList<>();
        list.add(alertDetailObj.getIncident().getTitle());
        list.add(alertDetailObj.getAlertDescription());
        // The source language is passed as an empty string, unlike the "en" used elsewhere in this
        // screen.
        languageTranslateUtil.getTranslateService("", language, list, alertDetailObj);

    }

    @Override
    protected void onPositiveAlertDialogRespond(String datumBundle, DialogModel model) {
        super.onPositiveAlertDialogRespond(datumBundle, model);
        if (datumBundle.equals(getResources().getString(R.string.subscribe_location_content))) {
            PostRequestModel postRequestModel = new PostRequestModel();
            postRequestModel.subscribe_loc_ids = locationIdForWhichAlertReceive;
            postRequestModel.geofence = false;
            postRequestModel.add_delay = false;
            postRequestModel.unsubscribe_loc_ids = "";
            executePostTypeWebApi("subscribeunsubscribepublicorganizations", postRequestModel, true);
        } else if (datumBundle.equals(getResources().getString(R.string.archive_alert_description))) {
            PostRequestModel model1 = new PostRequestModel();
            model1.alert_id = model.alertId;
            executePostTypeWebApi("archivealert", model1, true);
        }
    }

    @Override
    protected void onNegativeAlertDialogRespond(String datumBundle, DialogModel model) {
        super.onNegativeAlertDialogRespond(datumBundle, model);
        // Only the prompt raised by the back key goes on to leave the screen when refused; the
        // others just close.
        if (datumBundle.equals(getResources().getString(R.string.subscribe_location_content))) {
            if (model.isBackPress) {
                onBackPressed();
            }
        }
    }

    //VOLUME DIALOG
    public void showVolumeMuteDialog(final Context activity, String header, String msgTitle) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_volume_muted);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
            }

            TextView txtHeaderTitle = (TextView) dialog
                    .findViewById(R.id.txtHeaderTitle);

            TextView txtBodyMessage = (TextView) dialog
                    .findViewById(R.id.txtBodyMessage);

            TextView txtBtnOk = (TextView) dialog.findViewById(R.id.txtBtnOk);

            txtHeaderTitle.setText(header);
            txtBodyMessage.setText(msgTitle);

            txtBtnOk.setOnClickListener(v -> dialog.dismiss());
            if (!this.isFinishing()) {
                dialog.show();
            }

        } catch (Exception ignored) {
        }
    }

    //Bottom Option
    public void onCommentItemClickListener(AlertFeedsList alertFeedsList) {
        if (txtSubscribeToLocation.getVisibility() == View.VISIBLE) {
            DialogModel dialogModel = new DialogModel();
            showAlertDialog(getResources().getString(R.string.subscribe_location), getResources().
                    getString(R.string.subscribe_location_content), getResources().getString(R.string.btn_yes), getResources().getString(R.string.btn_no),
                    false, dialogModel);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("alertId", alertFeedsList.getAlertId());
            SubmittedAs submittedAs = alertFeedsList.getSubmittedAs();
            if ("NOTIFICATION".equalsIgnoreCase(comingFrom)) {
                if (Utility.isEmpty(organizationIdForWhichAlertReceive)) {
                    if (Utility.isEmpty(locationIdForWhichAlertReceive)) {
                        if (submittedAs.getSubmitType() == 1) {
                            bundle.putString("LOCATION_ID", "");
                            bundle.putString("ORGANIZATION_ID", submittedAs.getId());
                        } else if (submittedAs.getSubmitType() == 2) {
                            bundle.putString("LOCATION_ID", submittedAs.getId());
                            bundle.putString("ORGANIZATION_ID", "");
                        }

                    } else {
                        bundle.putString("LOCATION_ID", locationIdForWhichAlertReceive);
                        bundle.putString("ORGANIZATION_ID", "");
                    }
                } else {
                    bundle.putString("LOCATION_ID", "");
                    bundle.putString("ORGANIZATION_ID", organizationIdForWhichAlertReceive);
                }
            } else {
                if (Utility.isEmpty(alertFeedsList.locationId)) {
                    if (jUser.isOrgUser()) {
                        LocationProfileRes alertOrgDetailFromUserProfile = jUser.userProfile.userDetail.organizationsRes.get(0);
                        bundle.putString("LOCATION_ID", "");
                        bundle.putString("ORGANIZATION_ID", alertOrgDetailFromUserProfile.getLocationOrOrganizationId());
                    }
                } else {
                    bundle.putString("LOCATION_ID", alertFeedsList.locationId);
                    bundle.putString("ORGANIZATION_ID", "");
                }
            }
            // Without privileges the user is asked to subscribe. Submitters open the comment view
            // screen; others open the plain comment screen.
            if (alertDetailObj.userPriviledgeOnThisAlertLocation == null) {
                DialogModel dialogModel = new DialogModel();
                showAlertDialog(getResources().getString(R.string.subscribe_location), getResources().
                        getString(R.string.subscribe_location_content), getResources().getString(R.string.btn_yes),
                        getResources().getString(R.string.btn_no), true, dialogModel);
            } else {
                if (alertFeedsList.getUserPriviledgeOnThisAlertLocation().submitAlerts) {
                    navigateTo("VIEWCOMMENTSCREEN", bundle, false, false, false, this);
                } else {
                    navigateTo("COMMENTSCREEN", bundle, false, false, false, this);
                }
            }
        }
    }

    public void onViewUpdateItemClickListener(AlertFeedsList alertFeedsList) {
        // The update screen receives the numeric report id, stored under the "alertId" key.
        Bundle bundle = new Bundle();
        bundle.putString("COMINGFROM", "SINGLEALERTSCREEN");
        bundle.putInt("alertId", alertFeedsList.getReportId());
        navigateTo("ALERTVIEWUPDATESCREEN", bundle, false, false, false, this);
    }

    public void onShareItemClickListener(AlertFeedsList alertFeedsList) {
        // The public link is built from the report id, not the alert id, and handed to
        // pushToShare.
        String url = "https://alerts.example/" + alertFeedsList.getReportId();
        pushToShare(url);
    }

    public void onAddressClickListener(UserGeofence alertGeofence, String alertTitle, String daysAgo) {
        // The map screen gets the incident geofence, title and age; the submitter geofence is
        // always null here.
        Bundle bundle = new Bundle();
        bundle.putString("COMINGFROM", "ALERTFRAGMENT");
        bundle.putSerializable("INCIDENT_GEOFENCE", alertGeofence);
        bundle.putSerializable("SUBMITTER_GEOFENCE", null);
        bundle.putSerializable("INCIDENT_TITLE", alertTitle);
        bundle.putSerializable("DAYSAGO", daysAgo);
        navigateTo("MAPSCREEN", bundle, false, false, false, this);
    }

    public void onShowUserDetailsClickListener(String userId, SubmittedAs submittedAs, boolean isDoNotContact) {
        Bundle bundle = new Bundle();
        bundle.putString("COMINGFROM", "ALERTFRAGMENT");
        bundle.putString("userId", userId);
        // Submit type 1 passes the submitter's id as an organization and type 2 as a location; any
        // other type passes neither.
        if (submittedAs.getSubmitType() == 1) {
            bundle.putString("LOCATION_ID", "");
            bundle.putString("ORGANIZATION_ID", submittedAs.getId());
        } else if (submittedAs.getSubmitType() == 2) {
            bundle.putString("LOCATION_ID", submittedAs.getId());
            bundle.putString("ORGANIZATION_ID", "");
        }
        bundle.putString("TITLE", getResources().getString(R.string.alert_submitted_by));
        bundle.putBoolean("doNotContact", isDoNotContact);
        navigateTo("USERDETAILSCREEN", bundle, false, false, false, this);
    }
}
