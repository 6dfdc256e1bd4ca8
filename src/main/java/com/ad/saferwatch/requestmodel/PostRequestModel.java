/*
 * One shared request body that many calls fill in part, setting only the fields each needs. Boxed
 * fields and lists left null are dropped by a default Gson serializer. Primitive int, long and
 * boolean fields are never null, so they are always sent, as 0 or false when unset. A few fields
 * start with defaults: the three lists start empty, do_not_contact and anonymous start false, and
 * onGoingVideoFeedPosition starts at -1.
 */
package com.ad.saferwatch.requestmodel;

import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.IntelFeedsList;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.responsemodel.PageKey;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PostRequestModel {

    public String country_code;
    public String email_id;
    public int category;
    public String location_id;
    public String alert_id;
    /**
     * Boxed, but starts at false, so it is only null if a caller assigns null.
     */
    public Boolean do_not_contact = false;
    public boolean anonymous = false;
    public String comment_text;
    /**
     * Starts empty so callers can add ids without a null check; media and alert_types below follow
     * the same rule.
     */
    public ArrayList<String> location_ids = new ArrayList<String>();
    /**
     * Stays null until a caller sets it.
     */
    public PageKey page_key = null;
    public String email;
    public String phone;
    public String phone_number;
    public String password;
    public String app_version;
    public String device_model;
    public String device_os;
    public String device_type;
    public String device_id;
    public String device_token;
    /**
     * Like the other int flags here, this defaults to 0 and cannot be null, so 0 and unset look
     * the same.
     */
    public int receive_non_emergencies;
    public String image_key;
    public String thumbnail_key;
    public String video_key;
    public String os_version;
    public String country_name;
    public String google_id;
    public List<Media> media = new ArrayList<Media>();
    public String title;
    public String first_name;
    public String last_name;
    public String dob;
    public String gender;
    public int relationship_id;
    public int profile_status;
    public String medical_notes;
    /**
     * Boxed Double so a missing position stays null instead of 0.0, which is a real coordinate.
     */
    public Double latitude, longitude;
    public String google_profile_image;
    public String microsoft_id;
    public String location_code;
    public String relationship_title;
    public int ringer_vibrate_on_silent;
    public String language_id;
    /**
     * Boxed, unlike is_viewer, so it can be left null and omitted.
     */
    public Boolean geofence;
    public int radius;
    public int silence;
    public int action_type;
    public int vibrate_only;
    public String confirmation_code;
    public String location_otp;
    public String old_device_token;
    public String fb_id;
    public int notify_emergency_contacts;
    public String sw_udid;
    public Boolean is_logout;
    public ArrayList<Incidents> alert_types = new ArrayList<>();
    public String division;
    public String report_id;
    public String case_id;
    public String blood_type;
    public String height;
    public String weight;
    public String ethnicity;
    public String medical_conditions;
    public String medications;
    public String allergies_reactions;
    public String user_pin;
    public String intel_id;
    public String clever_id;
    public String organization_id;
    public boolean is_viewer;
    public UserGeofence submitter_location;
    public String location_type;
    public String image_removed;
    /**
     * Starts at 0 when no timestamp is set.
     */
    public long last_updated_datetime;
    public Boolean add_delay;
    public String subscribe_loc_ids;
    public String unsubscribe_loc_ids;
    public String reset_type;
    /**
     * The annotated key matches the field name, so the JSON key stays location even if the field
     * is renamed.
     */
    @SerializedName("location")
    public UserGeofence location;
    @SerializedName("room")
    public String room;
    public UserGeofence home_geofence;
    public UserGeofence other_geofence;
    public UserGeofence school_geofence;
    public UserGeofence work_geofence;
    public String subscription_type;
    public SubmitTipsterModel submitTipsterModel;
    public UserGeofence user_location;
    /**
     * Serialized as chat_id, and incidentId below as incident_id, though the Java names are
     * camelCase.
     */
    @SerializedName("chat_id")
    public String chatId;
    @SerializedName("incident_id")
    public String incidentId;
    @SerializedName("identity")
    public String identity;
    public String employee_id;
    public Integer status;
    public int contact_preference;
    public String cancellation_reason;
    public Integer limit;
    public Integer pagesize;
    /**
     * Starts null, and its position starts at -1, which lies outside any list index until a real
     * one is set.
     */
    public IntelFeedsList onGoingVideoFeedObj=null;
    public int onGoingVideoFeedPosition=-1;
    /**
     * Starts false and is not annotated, so a default Gson serializer writes it like any other
     * field.
     */
    public boolean sendFcmTokenApi = false;

    public PostRequestModel() {
    }
}
