/*
 * Collects one tip report across several screens in a static SubmitTipsterModel, then confirms it
 * with the user and posts it to the web API. Setter methods fill incident and location data,
 * device data, media items, contact details and descriptions of individuals into that shared
 * model; submitTipster shows a confirmation dialog, and a positive answer runs submitTipOrBoloTip.
 * When the tip's location matches one of the user's location profiles, a subscribe request is
 * posted alongside the tip, and onWebApiSuccessResponse waits for both before moving on. The intel
 * id parsed from the tip response is passed to the contact-for-tip screen.
 */
package com.ad.saferwatch.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.models.CurrentLocationDetail;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.IndividualsInfoRequest;
import com.ad.saferwatch.requestmodel.PersonInformModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.requestmodel.SubmitTipsterModel;
import com.ad.saferwatch.responsemodel.AdditionalInformation;
import com.ad.saferwatch.responsemodel.Age;
import com.ad.saferwatch.responsemodel.GetTipsterModel;
import com.ad.saferwatch.responsemodel.Height;
import com.ad.saferwatch.responsemodel.IntelFeeds;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;

import java.util.ArrayList;
import java.util.HashSet;

public class SubmitTip extends PlaceApi {
    /**
     * Static, so every SubmitTip subclass instance reads and writes the same model; a later screen
     * sees what an earlier one filled in until the field is replaced.
     */
    public static SubmitTipsterModel submitTipsterModel = new SubmitTipsterModel();
    /**
     * A second static model that only receives media, used when submitMedia is called with
     * isEmergencyOrStaffAssist true; the submit path here always sends submitTipsterModel.
     */
    public static SubmitTipsterModel emergencyOrStaffAssistDataModel = new SubmitTipsterModel();

    /**
     * Holds the tip response while the subscribe call is still pending, so navigation can use it
     * once both calls have returned.
     */
    private ServerResponce tempServerResponce;
    /**
     * Another activity, registered through setContext, that is finished with RESULT_OK once the
     * tip is accepted.
     */
    private Context contextOfAdditionInfoActivity = null;
    /**
     * Selects the dialog texts in submitTipster (1, 2, 3 or 5); 5 also selects the "submitbolotip"
     * endpoint and IntelFeeds parsing, and any other value uses "reportalert".
     */
    public int incidentCategory = 1;
    public ArrayList<Media> tempMedia = new ArrayList<>();
    /**
     * Counts successes in the subscribe path: one for the tip response and one for the subscribe
     * response, so navigation happens at 2.
     */
    private int apiExecuteCount = 0;
    /**
     * Set to true in submitTipOrBoloTip when the tip's location matches a profile; it switches the
     * submit path to the two-request flow.
     */
    private boolean isSubThisLocation = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static model can be set to null elsewhere, so it is rebuilt here before any screen
        // writes into it.
        if (submitTipsterModel == null) {
            submitTipsterModel = new SubmitTipsterModel();
        }
    }

    /**
     * Writes the incident, timeline, device and submitter-location parts of the shared model,
     * overwriting values set by an earlier call.
     */
    public void setReportIncidentAndTimeLineData(String formatted_address, double latitude, double longitude,
                                                 int radius, String locationName, String locationId,
                                                 String incidentId, int incidentDateTimeType, String incidentDateTime,
                                                 String timelineDescription, boolean anonymous, String alertDescription, int category) {
        if (submitTipsterModel == null) {
            submitTipsterModel = new SubmitTipsterModel();
        }
        // Only a resolved address gets an incident geofence; the literal "Unknown Location" sets
        // it to null, which also clears a geofence left from an earlier call.
        if (!TextUtils.equals(formatted_address, "Unknown Location")) {
            UserGeofence incident_geofence = new UserGeofence();
            incident_geofence.setAddress(formatted_address);
            incident_geofence.setLatitude(latitude);
            incident_geofence.setLongitude(longitude);
            incident_geofence.setRadius(radius);
            submitTipsterModel.incident_geofence = incident_geofence;
        } else {
            submitTipsterModel.incident_geofence = null;
        }

        submitTipsterModel.incident_id = incidentId;
        submitTipsterModel.location_name = locationName;
        submitTipsterModel.location_id = locationId;
        submitTipsterModel.incident_datetime_type = incidentDateTimeType;
        submitTipsterModel.timeline_description = timelineDescription;
        submitTipsterModel.incident_datetime = incidentDateTime;
        submitTipsterModel.category = category;
        // Device fields come from the inherited jUser, which must already be non-null here, unlike
        // in submitTipOrBoloTip where it is fetched lazily.
        submitTipsterModel.device_type = jUser.getDeviceType();
        submitTipsterModel.device_os = jUser.getDeviceOs();
        submitTipsterModel.device_id = jUser.getDeviceMacAddress();
        submitTipsterModel.device_model = jUser.getDeviceName();

        // getCurrentLocationDetail must return a non-null value, because its fields are read right
        // away for the submitter location.
        CurrentLocationDetail currentLocationModel = getCurrentLocationDetail();

        UserGeofence submitter_location = new UserGeofence();
        submitter_location.setAddress(currentLocationModel.address);
        // The submitter coordinates come from jUser's current position, while the address parts
        // come from the location detail, so the two can be from different fixes.
        submitter_location.setLatitude(jUser.getCurrentLatitude());
        submitter_location.setLongitude(jUser.getCurrentLongitude());
        submitter_location.setCity(currentLocationModel.city);
        submitter_location.setPin(currentLocationModel.postalCode);
        submitter_location.setCountry(currentLocationModel.country);
        submitter_location.setState(currentLocationModel.state);
        submitTipsterModel.submitter_location = submitter_location;
        submitTipsterModel.anonymous = anonymous;
        submitTipsterModel.alert_description = alertDescription;
    }

    /**
     * Wraps one uploaded file's keys and size in a Media item and appends it to either the
     * emergency/staff-assist model or the tip model.
     */
    public void submitMedia(String filePath, String s3KeyName, int type, String thumbnailKey, int width, int height, String duration, boolean isEmergencyOrStaffAssist) {
        if (isEmergencyOrStaffAssist) {
            if (emergencyOrStaffAssistDataModel == null) {
                emergencyOrStaffAssistDataModel = new SubmitTipsterModel();
            }
        } else {
            if (submitTipsterModel == null) {
                submitTipsterModel = new SubmitTipsterModel();
            }
        }


        // The local path is kept beside the S3 key, and media is later de-duplicated through a
        // HashSet, so Media equality decides which items count as the same file.
        Media media = new Media();
        media.localFilePath = filePath;
        media.s3key = s3KeyName;
        media.type = type;
        media.thumbnailKey = thumbnailKey;

        // A width or height of 0 is treated as "not supplied", and the Media default is left in
        // place.
        if (width != 0) {
            media.width = width;
        }
        if (height != 0) {
            media.height = height;
        }
        media.duration = duration;
        if (isEmergencyOrStaffAssist) {
            // The item is appended only when the model's media list is non-null; otherwise it is
            // not recorded anywhere.
            if (emergencyOrStaffAssistDataModel.media != null) {
                emergencyOrStaffAssistDataModel.media.add(media);
            }
        } else {
            if (submitTipsterModel.media != null) {
                submitTipsterModel.media.add(media);
            }
        }

    }


    /*      <---------------  Submit Additional Information------->        */

    public void submitAdditionalInformation(String name, String phoneNumber,
                                            String tipsterTypeTitle, String email, String address,
                                            double latitude, double longitude,
                                            String tipsterNotes, int relationId) {

        // Builds a fresh AdditionalInformation from the contact form; empty or null strings leave
        // their fields at the defaults, so only the filled inputs are sent.
        AdditionalInformation additionalInformationToSubmit = new AdditionalInformation();

        if (!TextUtils.isEmpty(name))
            additionalInformationToSubmit.name = name;


        if (!TextUtils.isEmpty(phoneNumber))
            additionalInformationToSubmit.phoneNumber = phoneNumber;

        // The relation id is stored only together with a non-empty title, as a string, e.g.
        // relationId 4 becomes "4".
        if (!TextUtils.isEmpty(tipsterTypeTitle)) {
            additionalInformationToSubmit.relationshipTitle = tipsterTypeTitle;
            additionalInformationToSubmit.relationId = "" + relationId;
        }

        if (!TextUtils.isEmpty(email))
            additionalInformationToSubmit.email = email;

        if (!TextUtils.isEmpty(tipsterNotes))
            additionalInformationToSubmit.otherDescription = tipsterNotes;

        // String.valueOf of a double is never empty, so in practice a non-empty address alone
        // decides whether the address geofence is built, and the coordinates are taken as given,
        // 0.0 included.
        if (!TextUtils.isEmpty(address) && (!TextUtils.isEmpty(address) || !TextUtils.isEmpty(String.valueOf(latitude)) || !TextUtils.isEmpty(String.valueOf(longitude)))) {
            UserGeofence addressToAddress = new UserGeofence();
            addressToAddress.setAddress(address);
            addressToAddress.setLatitude(latitude);
            addressToAddress.setLongitude(longitude);
            additionalInformationToSubmit.address = addressToAddress;
        }
        // Replaces any earlier additional information; the static model must be non-null at this
        // point.
        submitTipsterModel.additional_information = additionalInformationToSubmit;

    }

    /*     <---------------  Submit Tipster ------->        */

    protected void submitTipster() {

        // Picks the confirmation title, question and refusal text by incidentCategory, then shows
        // either a yes/no dialog or a single-button notice.
        String alertDialogTitle = "";
        String alertDialogMsg = "";
        String alertDialogNegativeButtonString = "";

        if (incidentCategory == 1) {
            alertDialogTitle = getString(R.string.submit_tip_heading);
            alertDialogMsg = getString(R.string.submit_tip_content);
            alertDialogNegativeButtonString = getString(R.string.submit_tip_condition);
            // The question ends with the location name, e.g. "<content> Main Street?"; a null name
            // shows as "null".
            alertDialogMsg = alertDialogMsg + " " + submitTipsterModel.location_name + "?";
        } else if (incidentCategory == 2) {
            alertDialogTitle = getString(R.string.submit_non_emergency_heading);
            alertDialogMsg = getString(R.string.submit_non_emergency_content);
            alertDialogNegativeButtonString = getString(R.string.submit_tip_condition);
            alertDialogMsg = alertDialogMsg + " " + submitTipsterModel.location_name + "?";
        } else if (incidentCategory == 3) {
            alertDialogTitle = getString(R.string.submit_emergency_heading);
            alertDialogMsg = getString(R.string.submit_non_emergency_content);
            // Category 3 reuses the non-emergency content string for its question, with its own
            // heading and condition text.
            alertDialogNegativeButtonString = getString(R.string.submit_emergency_condition);
            alertDialogMsg = alertDialogMsg + " " + submitTipsterModel.location_name + "?";
        } else if (incidentCategory == 5) {
            alertDialogTitle = getString(R.string.submit_bolo_tip_heading);
            alertDialogMsg = getString(R.string.submit_tip_content);
            alertDialogNegativeButtonString = getString(R.string.submit_tip_condition);
            // For bolo tips the name comes from the organization, so organization must be set
            // before this runs.
            alertDialogMsg = alertDialogMsg + " " + submitTipsterModel.organization.getLocationOrOrganizationName() + "?";
        } else {
            // An unlisted category leaves the title and refusal text empty and the question as
            // just " ?".
            alertDialogMsg = alertDialogMsg + " " + "" + "?";
        }
        DialogModel dialogModel = new DialogModel();
        // Submission is offered only when there is an alert description or at least one media
        // item, so the media list must be non-null here; otherwise the condition text is shown
        // with submitTip false, and pressing OK does not submit.
        if (!TextUtils.isEmpty(submitTipsterModel.alert_description) || submitTipsterModel.media.size() > 0) {
            dialogModel.submitTip = true;
            showAlertDialog(alertDialogTitle, alertDialogMsg, getString(R.string.btn_yes), getString(R.string.btn_no), true, dialogModel);
        } else {
            dialogModel.submitTip = false;
            showAlertDialog(getString(R.string.app_name), alertDialogNegativeButtonString, getString(R.string.btn_ok), true, dialogModel);
        }

    }

    /**
     * Lets the form screen that started the report be finished with RESULT_OK once the tip is
     * accepted.
     */
    protected void setContext(Context contextOfAdditionInfoActivity) {
        this.contextOfAdditionInfoActivity = contextOfAdditionInfoActivity;
    }

    /**
     * Only a dialog model flagged submitTip leads to submission; the flag is cleared first, so a
     * repeated positive callback with the same model does not post the tip twice.
     */
    @Override
    protected void onPositiveAlertDialogRespond(String tag, DialogModel dialogModel) {
        super.onPositiveAlertDialogRespond(tag, dialogModel);
        if (dialogModel != null) {
            if (dialogModel.submitTip) {
                dialogModel.submitTip = false;
                submitTipOrBoloTip();
            }

        }
    }

    //    <-----------Tip Submit --------------------->
    public void submitTipOrBoloTip() {
        // Copying through a HashSet removes duplicate Media, as judged by Media's equals and
        // hashCode, but the list order afterwards follows the set's iteration order, not the order
        // the items were added.
        if (submitTipsterModel.media != null && submitTipsterModel.media.size() > 0) {
            HashSet<Media> hashSet = new HashSet<Media>(submitTipsterModel.media);
            submitTipsterModel.media.clear();
            submitTipsterModel.media.addAll(hashSet);
        }
        // Logs the full request JSON, including description, location and contact fields.
        Log.d("JSON", "POST REQUEST" + APIClient.getGsonAsConvert().toJson(submitTipsterModel));
        // jUser is fetched from the singleton if the inherited field was never set.
        if (jUser == null) {
            jUser = JUser.getInstance(this);
        }
        // Looks for a profile with the tip's location id that is a geofence and has user type "0";
        // any match sets the flag, and the loop does not stop early. userProfile, userDetail and
        // locationProfileRes must all be non-null.
        for (LocationProfileRes tempLocationProfileRes : jUser.userProfile.userDetail.locationProfileRes) {
            if (TextUtils.equals(tempLocationProfileRes.getLocationOrOrganizationId(), submitTipsterModel.location_id) && tempLocationProfileRes.isGeofence() && TextUtils.equals(tempLocationProfileRes.getUserTypeId(), "0")) {
                isSubThisLocation = true;
            }
        }
        // Both branches send a subscribe request and the tip; incidentCategory 5 posts to
        // "submitbolotip", others to "reportalert".
        if (isSubThisLocation) {
            // In the matched case the loader is shown here, and both requests are sent back to
            // back without waiting; onWebApiSuccessResponse closes the loader after both succeed.
            if (incidentCategory == 5) {
                showLoader();
                PostRequestModel postRequestModel = new PostRequestModel();
                // The subscribe payload subscribes only to the tip's location, with geofence and
                // delay off and an empty unsubscribe list.
                postRequestModel.subscribe_loc_ids = submitTipsterModel.location_id;
                postRequestModel.geofence = false;
                postRequestModel.add_delay = false;
                postRequestModel.unsubscribe_loc_ids = "";
                executePostTypeWebApi("subscribeunsubscribepublicorganizations", postRequestModel, false, null);
                executePostTypeWebApi("submitbolotip", submitTipsterModel, false, null);
            } else {
                showLoader();
                PostRequestModel postRequestModel = new PostRequestModel();
                postRequestModel.subscribe_loc_ids = submitTipsterModel.location_id;
                postRequestModel.geofence = false;
                postRequestModel.add_delay = false;
                postRequestModel.unsubscribe_loc_ids = "";
                executePostTypeWebApi("subscribeunsubscribepublicorganizations", postRequestModel, false, null);
                executePostTypeWebApi("reportalert", submitTipsterModel, false, null);
            }
        } else {
            // Without a match, only the tip is posted, through the three-argument overload with
            // true as its last argument, and navigation follows directly from that response.
            if (incidentCategory == 5) {
                executePostTypeWebApi("submitbolotip", submitTipsterModel, true);
            } else {
                executePostTypeWebApi("reportalert", submitTipsterModel, true);
            }
        }
    }


    /**
     * Routes successes by API name; other API names only reach the final check.
     */
    @Override
    protected void onWebApiSuccessResponse(ServerResponce serverResponce, String apiName) {
        // The tip response is always counted and kept; outside the subscribe flow it navigates at
        // once.
        if (apiName.equals("reportalert") || apiName.equals("submitbolotip")) {
            apiExecuteCount++;
            tempServerResponce = serverResponce;
            if (!isSubThisLocation) {
                navigateToContactForTipActivity(serverResponce);
            }
        } else if (apiName.equals("subscribeunsubscribepublicorganizations")) {
            // A subscribe success counts only in the subscribe flow, and the location is marked as
            // subscribed (value 1) in the local database.
            if (isSubThisLocation) {
                apiExecuteCount++;
                DatabaseHelper.getInstance(this).updateLocationAsSubscribeLocation(submitTipsterModel.location_id, 1);
            }
        }
        // The responses can arrive in either order, e.g. subscribe first gives a count of 1 and no
        // action, then the tip gives 2, which closes the loader and navigates with the saved tip
        // response. If either call fails, the count never reaches 2 here.
        if (isSubThisLocation && apiExecuteCount == 2) {
            closeLoader();
            navigateToContactForTipActivity(tempServerResponce);
        }
    }

    /**
     * Finishes the registered form activity, extracts the intel id from the tip response, and
     * opens the contact-for-tip screen.
     */
    private void navigateToContactForTipActivity(ServerResponce serverResponce) {
        if (contextOfAdditionInfoActivity != null) {
            ((Activity) contextOfAdditionInfoActivity).setResult(RESULT_OK, new Intent());
            ((Activity) contextOfAdditionInfoActivity).finish();
        }
        String intelId = "";
        if (incidentCategory == 5) {
            // Bolo responses nest the id inside an IntelFeeds object, so it is read through
            // getIntelFeeds(); the JSON must contain that object, or the chained call throws.
            IntelFeeds intelFeeds = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, IntelFeeds.class);
            intelId = intelFeeds.getIntelFeeds().getIntelId();
        } else {
            // Report-alert responses carry the intel id at the top level of GetTipsterModel.
            GetTipsterModel getTipsterModel = APIClient.getGsonAsConvert().fromJson(serverResponce.jsonString, GetTipsterModel.class);
            intelId = getTipsterModel.getIntelId();
        }

        // The inherited resultCode is set before navigating, and the bundle carries the category,
        // the intel id and the source-screen marker.
        resultCode = 2029;
        Bundle bundle = new Bundle();
        bundle.putInt("INCIDENT_CATEGOERY", incidentCategory);
        bundle.putString("intelId", intelId);
        bundle.putString("COMINGFROM", "REPORTTIPSTERSCREEN");
        navigateTo("CONTACTFORTIP", bundle, true, false, false, this);
    }

    /**
     * A negative answer does nothing, and the model is kept as it is for another try.
     */
    @Override
    protected void onNegativeAlertDialogRespond(String tag, DialogModel dialogModel) {

    }

    /**
     * With isTrue, rewrites the description of the individual at adapterPosition in place, which
     * must be a valid index with a non-null person_info; otherwise appends a new individual, and
     * adapterPosition is ignored.
     */
    public void setIndividualDetailedData(String title_name, String title_aka, String title_description, TextView eyeColorTV, TextView facialHairTV, TextView hairTypeTV, TextView hairColorTV, TextView hatTV, TextView hatColorTV, TextView shirtTypeTV, TextView shirtColorTV, TextView pantsTypeTV, TextView pantsColorTV, TextView dressTypeTV, TextView dressColorTV, TextView outerwareTypeTV, TextView outerwareColorTV, TextView shoeTypeTV, TextView shoeColorTV, int adapterPosition, boolean isTrue) {

        PersonInformModel personInformModel;
        if (isTrue) {
            personInformModel = submitTipsterModel.individuals_info.get(adapterPosition).person_info;

            PersonInformModel filledPersonInformModel = setDetailedDescriptionData(personInformModel, title_name, title_aka, title_description, eyeColorTV, facialHairTV, hairTypeTV, hairColorTV, hatTV, hatColorTV, shirtTypeTV, shirtColorTV, pantsTypeTV, pantsColorTV, dressTypeTV, dressColorTV, outerwareTypeTV, outerwareColorTV, shoeTypeTV, shoeColorTV);
            submitTipsterModel.individuals_info.get(adapterPosition).person_info = filledPersonInformModel;
        } else {
            IndividualsInfoRequest individualsInfoRequest = new IndividualsInfoRequest();
            personInformModel = setDetailedDescriptionData(new PersonInformModel(), title_name, title_aka, title_description, eyeColorTV, facialHairTV, hairTypeTV, hairColorTV, hatTV, hatColorTV, shirtTypeTV, shirtColorTV, pantsTypeTV, pantsColorTV, dressTypeTV, dressColorTV, outerwareTypeTV, outerwareColorTV, shoeTypeTV, shoeColorTV);
            individualsInfoRequest.person_info = personInformModel;

            submitTipsterModel.individuals_info.add(individualsInfoRequest);
        }

    }

    /**
     * Copies the name, alias and description, then for each attribute view stores its tag (the
     * selected id) into both the plain field and the _id field, and its visible text into _toshow.
     * A null tag becomes "". For example, tag 7 and text " Blue " give "7" and "Blue". The passed
     * object is modified and returned.
     */
    public PersonInformModel setDetailedDescriptionData(PersonInformModel personInformModel, String title_name, String title_aka, String title_description, TextView eyeColorTV, TextView facialHairTV, TextView hairTypeTV, TextView hairColorTV, TextView hatTV, TextView hatColorTV, TextView shirtTypeTV, TextView shirtColorTV, TextView pantsTypeTV, TextView pantsColorTV, TextView dressTypeTV, TextView dressColorTV, TextView outerwareTypeTV, TextView outerwareColorTV, TextView shoeTypeTV, TextView shoeColorTV) {

        personInformModel.name = title_name;
        personInformModel.nickname = title_aka;
        personInformModel.description = title_description;
        personInformModel.eye_color_id = (eyeColorTV.getTag() == null) ? "" : eyeColorTV.getTag().toString().trim();
        personInformModel.eye_color_id_toshow = (eyeColorTV.getText().toString().trim());
        // Logs the TextView objects themselves, not their text.
        Log.e("eye_color", "eye_color  " + eyeColorTV + " pan " + pantsTypeTV);
        personInformModel.facial_hair = (facialHairTV.getTag() == null) ? "" : facialHairTV.getTag().toString().trim();
        personInformModel.facial_hair_id = (facialHairTV.getTag() == null) ? "" : facialHairTV.getTag().toString().trim();
        personInformModel.facial_hair_id_toshow = (facialHairTV.getText().toString().trim());
        personInformModel.hair_type = (hairTypeTV.getTag() == null) ? "" : hairTypeTV.getTag().toString().trim();
        personInformModel.hair_type_id = (hairTypeTV.getTag() == null) ? "" : hairTypeTV.getTag().toString().trim();
        personInformModel.hair_type_id_toshow = (hairTypeTV.getText().toString().trim());
        personInformModel.hair_color = (hairColorTV.getTag() == null) ? "" : hairColorTV.getTag().toString().trim();
        personInformModel.hair_color_id = (hairColorTV.getTag() == null) ? "" : hairColorTV.getTag().toString().trim();
        personInformModel.hair_color_id_toshow = (hairColorTV.getText().toString().trim());
        personInformModel.hat = (hatTV.getTag() == null) ? "" : hatTV.getTag().toString().trim();
        personInformModel.hat_id = (hatTV.getTag() == null) ? "" : hatTV.getTag().toString().trim();
        personInformModel.hat_id_toshow = (hatTV.getText().toString().trim());
        personInformModel.hat_color = (hatColorTV.getTag() == null) ? "" : hatColorTV.getTag().toString().trim();
        personInformModel.hat_color_id = (hatColorTV.getTag() == null) ? "" : hatColorTV.getTag().toString().trim();
        personInformModel.hat_color_id_toshow = (hatColorTV.getText().toString().trim());
        personInformModel.shirt_type = (shirtTypeTV.getTag() == null) ? "" : shirtTypeTV.getTag().toString().trim();
        personInformModel.shirt_type_id = (shirtTypeTV.getTag() == null) ? "" : shirtTypeTV.getTag().toString().trim();
        personInformModel.shirt_type_id_toshow = (shirtTypeTV.getText().toString().trim());
        personInformModel.shirt_color = (shirtColorTV.getTag() == null) ? "" : shirtColorTV.getTag().toString().trim();
        personInformModel.shirt_color_id = (shirtColorTV.getTag() == null) ? "" : shirtColorTV.getTag().toString().trim();
        personInformModel.shirt_color_id_toshow = (shirtColorTV.getText().toString().trim());
        personInformModel.pants_type = (pantsTypeTV.getTag() == null) ? "" : pantsTypeTV.getTag().toString().trim();
        personInformModel.pants_type_id = (pantsTypeTV.getTag() == null) ? "" : pantsTypeTV.getTag().toString().trim();
        personInformModel.pants_type_id_toshow = (pantsTypeTV.getText().toString().trim());
        personInformModel.pants_color = (pantsColorTV.getTag() == null) ? "" : pantsColorTV.getTag().toString().trim();
        personInformModel.pants_color_id = (pantsColorTV.getTag() == null) ? "" : pantsColorTV.getTag().toString().trim();
        personInformModel.pants_color_id_toshow = (pantsColorTV.getText().toString().trim());
        personInformModel.dress_type = (dressTypeTV.getTag() == null) ? "" : dressTypeTV.getTag().toString().trim();
        personInformModel.dress_type_id = (dressTypeTV.getTag() == null) ? "" : dressTypeTV.getTag().toString().trim();
        personInformModel.dress_type_id_toshow = (dressTypeTV.getText().toString().trim());
        personInformModel.dress_color = (dressColorTV.getTag() == null) ? "" : dressColorTV.getTag().toString().trim();
        personInformModel.dress_color_id = (dressColorTV.getTag() == null) ? "" : dressColorTV.getTag().toString().trim();
        personInformModel.dress_color_id_toshow = (dressColorTV.getText().toString().trim());
        personInformModel.outerwear_type = (outerwareTypeTV.getTag() == null) ? "" : outerwareTypeTV.getTag().toString().trim();
        personInformModel.outerwear_type_id = (outerwareTypeTV.getTag() == null) ? "" : outerwareTypeTV.getTag().toString().trim();
        personInformModel.outerwear_type_id_toshow = (outerwareTypeTV.getText().toString().trim());
        personInformModel.outerwear_color = (outerwareColorTV.getTag() == null) ? "" : outerwareColorTV.getTag().toString().trim();
        personInformModel.outerwear_color_id = (outerwareColorTV.getTag() == null) ? "" : outerwareColorTV.getTag().toString().trim();
        personInformModel.outerwear_color_id_toshow = (outerwareColorTV.getText().toString().trim());
        personInformModel.shoe_type = (shoeTypeTV.getTag() == null) ? "" : shoeTypeTV.getTag().toString().trim();
        personInformModel.shoe_type_id = (shoeTypeTV.getTag() == null) ? "" : shoeTypeTV.getTag().toString().trim();
        personInformModel.shoe_type_id_toshow = (shoeTypeTV.getText().toString().trim());
        personInformModel.shoe_color = (shoeColorTV.getTag() == null) ? "" : shoeColorTV.getTag().toString().trim();
        personInformModel.shoe_color_id = (shoeColorTV.getTag() == null) ? "" : shoeColorTV.getTag().toString().trim();
        personInformModel.shoe_color_id_toshow = (shoeColorTV.getText().toString().trim());
        return personInformModel;
    }

    /**
     * With isExist, edits the individual at adapterPosition, clearing values the user unset;
     * otherwise appends a new individual containing only the values that were set.
     */
    public void setIndividualPhysicalData(int gender, String ethicityId, String ethicityName, CheckBox ageCB,
                                          int startAge, int endAge, CheckBox weightCheckBox, int
                                                  startWeight, int endWeight, CheckBox heightCheckBox, String startHeight, String
                                                  endHeight, int adapterPosition, boolean isExist) {


        if (isExist) {
            setPhysicalFilledData(submitTipsterModel.individuals_info.get(adapterPosition).person_info, gender, ethicityId, ethicityName, ageCB, startAge, endAge, weightCheckBox, startWeight, endWeight, heightCheckBox, startHeight, endHeight);
        } else {
            IndividualsInfoRequest individualsInfoRequest = new IndividualsInfoRequest();

            PersonInformModel personInformModel = setPhysicalInform(gender, ethicityId, ethicityName, ageCB, startAge, endAge, weightCheckBox, startWeight, endWeight, heightCheckBox, startHeight, endHeight);
            individualsInfoRequest.person_info = personInformModel;

            submitTipsterModel.individuals_info.add(individualsInfoRequest);
        }


    }

    /**
     * Builds a new person with only the supplied physical fields: gender 0 means unset,
     * ethnicityId must be non-null because it is trimmed, and each range is kept only when its
     * checkbox is checked.
     */
    private PersonInformModel setPhysicalInform(int gender, String ethicityId, String ethicityName, CheckBox ageCB, int startAge, int endAge, CheckBox weightCheckBox, int startWeight, int endWeight, CheckBox heightCheckBox, String startHeight, String endHeight) {
        PersonInformModel personInformModel = new PersonInformModel();
        if (gender != 0) personInformModel.gender = gender;
        // The ethnicity id is stored in both ethnicity fields.
        if (!TextUtils.isEmpty(ethicityId.trim())) {
            personInformModel.ethnicity_id = ethicityId;
            personInformModel.ethnicity = ethicityId;
        }
        if (ageCB.isChecked()) {
            Age age = new Age();
            age.rangeStart = startAge;
            age.rangeEnd = endAge;
            personInformModel.age = age;
        }
        if (weightCheckBox.isChecked()) {
            // Weight uses the Age class for its start and end range.
            Age weight = new Age();
            weight.rangeStart = startWeight;
            weight.rangeEnd = endWeight;
            personInformModel.weight = weight;
        }

        // Height needs the box checked and both ends non-empty; each end must parse as an integer,
        // or parseInt throws NumberFormatException. For example, "170" and "180" give rangeStart
        // 170 and rangeEnd 180, and range_start and range_end hold Utility.centimeterToFeet of the
        // same strings. The two ends are not checked against each other.
        if (heightCheckBox.isChecked() && !TextUtils.isEmpty(startHeight) && !TextUtils.isEmpty(endHeight)) {
            Log.e("endHeight", "startHeight  " + startHeight + " endHeight " + endHeight);
            Height height = new Height();
            height.rangeStart = Integer.parseInt(startHeight);
            height.rangeEnd = Integer.parseInt(endHeight);
            height.range_start = Utility.centimeterToFeet(startHeight);
            height.range_end = Utility.centimeterToFeet(endHeight);
            personInformModel.height = height;

        }
        return personInformModel;
    }

    /**
     * Unlike setPhysicalInform, this version writes null for every unset input, so editing can
     * remove earlier values; the existing Age and Height objects are reused when present.
     */
    private void setPhysicalFilledData(PersonInformModel personInformModel, int gender, String ethicityId, String
            ethicityName, CheckBox ageCB, int startAge, int endAge, CheckBox weightCheckBox, int startWeight, int
                                               endWeight, CheckBox heightCheckBox, String startHeight, String endHeight) {
        // gender 0 sets the field to null, which drops an earlier choice.
        if (gender != 0) personInformModel.gender = gender;
        else personInformModel.gender = null;

        if (!TextUtils.isEmpty(ethicityId.trim())) {
            personInformModel.ethnicity_id = ethicityId;
            personInformModel.ethnicity = ethicityId;
        } else {
            personInformModel.ethnicity_id = null;
            personInformModel.ethnicity = null;
        }

        // For example, an age of 20 to 30 saved earlier is removed when ageCB is unchecked, and is
        // updated in place when it stays checked.
        if (ageCB.isChecked()) {
            if (personInformModel.age != null) {
                personInformModel.age.rangeStart = startAge;
                personInformModel.age.rangeEnd = endAge;
            } else {
                Age age = new Age();
                age.rangeStart = startAge;
                age.rangeEnd = endAge;
                personInformModel.age = age;
            }
        } else {
            personInformModel.age = null;
        }


        if (weightCheckBox.isChecked()) {

            if (personInformModel.weight != null) {
                personInformModel.weight.rangeStart = startWeight;
                personInformModel.weight.rangeEnd = endWeight;
            } else {
                Age weight = new Age();
                weight.rangeStart = startWeight;
                weight.rangeEnd = endWeight;
                personInformModel.weight = weight;
            }
        } else {
            personInformModel.weight = null;
        }

        // A checked height box with either end empty also clears the height, the same as an
        // unchecked box.
        if (heightCheckBox.isChecked() && !TextUtils.isEmpty(startHeight) && !TextUtils.isEmpty(endHeight)) {
            if (personInformModel.height != null) {
                Log.e("endHeight", "startHeight  " + startHeight + " endHeight " + endHeight);
                personInformModel.height.rangeStart = Integer.parseInt(startHeight);
                personInformModel.height.rangeEnd = Integer.parseInt(endHeight);
                personInformModel.height.range_start = Utility.centimeterToFeet(startHeight);
                personInformModel.height.range_end = Utility.centimeterToFeet(endHeight);

            } else {
                Height height = new Height();
                height.rangeStart = Integer.parseInt(startHeight);
                height.rangeEnd = Integer.parseInt(endHeight);
                height.range_start = Utility.centimeterToFeet(startHeight);
                height.range_end = Utility.centimeterToFeet(endHeight);
                personInformModel.height = height;
            }

        } else {
            personInformModel.height = null;
        }


    }


}
