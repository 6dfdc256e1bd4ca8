/*
 * Gson model of the full detail record of one intel. It holds ids for the intel, incident, report,
 * organization and location; the incident type, description and timeline text; media and people
 * involved; the submitter and their location; the incident geofence and commander; and flags for
 * anonymity, claiming, receipt and do-not-contact. All fields are private with no setters, so
 * values come only from deserialization. Getters return raw values, so missing keys come back as
 * null, except getTimelineDescription and getIncidentDatetime, which return an empty string for
 * null.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IntelDetails{

    @SerializedName("timeline_description")
    private String timelineDescription;
    @SerializedName("alert_type_status")
    private Boolean alertTypeStatus;
    /**
     * Unlike EmergencyUpdate.media, this starts as null and getMedia does not replace it, so
     * callers must handle null when the media key is absent.
     */
    @SerializedName("media")
    private List<Media> media = null;
    @SerializedName("additional_information")
    private AdditionalInformation additionalInformation;
    @SerializedName("location_logo")
    private String locationLogo;
    /**
     * A numeric timestamp held as an Integer, whereas incidentDatetime below is a String paired
     * with incidentDatetimeType.
     */
    @SerializedName("create_datetime")
    private Integer createDatetime;
    @SerializedName("status_code")
    private Integer statusCode;
    /**
     * Starts as null; each IndividualsInfo wraps one PersonInfo.
     */
    @SerializedName("individuals_info")
    private List<IndividualsInfo> individualsInfo = null;
    @SerializedName("incident_id")
    private String incidentId;
    @SerializedName("submitter_location")
    private UserGeofence submitterLocation;
    @SerializedName("do_not_contact")
    private Boolean doNotContact;
    /**
     * The recieved spelling is part of the JSON keys mark_recieved, mark_recieved_by and
     * mark_recieved_datetime, so renaming the fields or getters must keep these serialized names.
     */
    @SerializedName("mark_recieved_datetime")
    private Integer markRecievedDatetime;
    @SerializedName("alert_description")
    private String alertDescription;
    @SerializedName("category")
    private Integer category;
    @SerializedName("anonymous")
    private Boolean anonymous;
    @SerializedName("intel_id")
    private String intelId;
    @SerializedName("organization_logo")
    private String organizationLogo;
    @SerializedName("incident_geofence")
    private UserGeofence incidentGeofence;
    @SerializedName("location_name")
    private String locationName;
    @SerializedName("organization_name")
    private String organizationName;
    @SerializedName("submitter")
    private Submitter submitter;
    @SerializedName("mark_recieved")
    private Boolean markRecieved;
    /**
     * IncidentCommander supplies null-safe name getters and an operator presence check.
     */
    @SerializedName("incident_commander")
    private IncidentCommander incidentCommander;
    @SerializedName("claimed")
    private Boolean claimed;
    @SerializedName("mark_recieved_by")
    private String markRecievedBy;
    @SerializedName("incident_datetime")
    private String incidentDatetime;
    @SerializedName("incident_datetime_type")
    private Integer incidentDatetimeType;
    /**
     * isActive, status and statusCode are separate Integer fields, and each is null when its key
     * is absent.
     */
    @SerializedName("is_active")
    private Integer isActive;
    /**
     * The nested Incidents applies its own defaults, status 1 and flickAction -1, when those keys
     * are missing.
     */
    @SerializedName("incident")
    private Incidents incident;
    @SerializedName("status")
    private Integer status;
    @SerializedName("location_id")
    private String locationId;
    @SerializedName("organization_id")
    private String organizationId;
    @SerializedName("created_by")
    private String createdBy;
    @SerializedName("report_id")
    private Integer reportId;

    public AdditionalInformation getAdditionalInformation() {
        return additionalInformation;
    }

    public Boolean getClaimed() {
        return claimed;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Integer getStatus() {
        return status;
    }

    public String getLocationLogo() {
        return locationLogo;
    }

    public Boolean getAnonymous() {
        return anonymous;
    }

    public Boolean getMarkRecieved() {
        return markRecieved;
    }

    public String getMarkRecievedBy() {
        return markRecievedBy;
    }

    public String getLocationCity() {
        return locationCity;
    }

    /**
     * Declared after its getter; Gson maps it by the annotation regardless of its position in the
     * class.
     */
    @SerializedName("location_city")
    private String locationCity;

    public IncidentCommander getIncidentCommander() {
        return incidentCommander;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getOrganizationLogo() {
        return organizationLogo;
    }

    public Integer getReportId() {
        return reportId;
    }

    public Incidents getIncident() {
        return incident;
    }

    public Boolean getDoNotContact() {
        return doNotContact;
    }

    public String getIntelId() {
        return intelId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    /**
     * Replaces only null with an empty string; an empty string passes through unchanged.
     */
    public String getTimelineDescription() {
        return timelineDescription==null?"":timelineDescription;
    }

    public Boolean getAlertTypeStatus() {
        return alertTypeStatus;
    }

    public List<Media> getMedia() {
        return media;
    }

    public Integer getCreateDatetime() {
        return createDatetime;
    }

    public String getIncidentId() {
        return incidentId;
    }

    public String getLocationName() {
        return locationName;
    }

    public Integer getMarkRecievedDatetime() {
        return markRecievedDatetime;
    }

    public UserGeofence getIncidentGeofence() {
        return incidentGeofence;
    }

    public String getAlertDescription() {
        return alertDescription;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public Integer getCategory() {
        return category;
    }

    public Submitter getSubmitter() {
        return submitter;
    }

    /**
     * Same null-only fallback as getTimelineDescription. How to read the string depends on
     * incidentDatetimeType, which is returned separately.
     */
    public String getIncidentDatetime() {
        return incidentDatetime==null?"":incidentDatetime;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public List<IndividualsInfo> getIndividualsInfo() {
        return individualsInfo;
    }

    public UserGeofence getSubmitterLocation() {
        return submitterLocation;
    }

    public Integer getIncidentDatetimeType() {
        return incidentDatetimeType;
    }

    public Integer getStatusCode() {
        return statusCode;
    }
}
