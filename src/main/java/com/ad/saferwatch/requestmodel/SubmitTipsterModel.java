/*
 * Body of a tip submission. It gathers the organization and location (as ids and names, and as
 * EmgLocationOrOrganization objects), incident data, device details, described individuals, media
 * and both incident and submitter geofences. It is Serializable, so every nested type must be too.
 */
package com.ad.saferwatch.requestmodel;

import com.ad.saferwatch.responsemodel.AdditionalInformation;
import com.ad.saferwatch.responsemodel.AlertData;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SubmitTipsterModel implements Serializable {
    /**
     * alert_description is the only string given a default, an empty string, so it is never null
     * unless set to null; the other strings start null.
     */
    public String organization_id, location_id, location_name, incident_id, carrier_name,
            alert_description = "", device_id, sw_udid, intel_id, app_version, device_os;
    public String device_model, device_type, timeline_description;
    public int contact_preference, category, app_state, flick_action, incident_datetime_type;
    /**
     * do_not_contact is boxed and can be null, while anonymous and isEndByAdmin are primitives
     * that start false.
     */
    public Boolean do_not_contact;
    public boolean anonymous, isEndByAdmin;
    public Integer location_access_setting;
    public AdditionalInformation additional_information;
    /**
     * The individuals and media lists start empty, so entries can be added straight away.
     */
    public ArrayList<IndividualsInfoRequest> individuals_info = new ArrayList<>();
    public UserGeofence incident_geofence;
    public ArrayList<Media> media = new ArrayList<>();
    public UserGeofence submitter_location;

    /**
     * Java name userPin is written as user_pin.
     */
    @SerializedName("user_pin")
    public String userPin;

    @SerializedName("incident")
    public Incidents incident;

    @SerializedName("alert_data")
    public AlertData alertData;

    @SerializedName("location")
    public EmgLocationOrOrganization location;

    @SerializedName("organization")
    public EmgLocationOrOrganization organization;

    public String incident_datetime;

    public SubmitTipsterModel() {

    }
}
