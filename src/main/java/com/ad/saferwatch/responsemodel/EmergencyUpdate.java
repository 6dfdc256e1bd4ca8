/*
 * Serializable Gson model of one update on an emergency report, holding the action, description,
 * media list, current and previous incident geofence, and submitter. The shouldShow methods tell a
 * view which sections to display, and getMediaType reduces the media list to one of three labels.
 * getMedia normalises the list on every call, so view logic that calls it also changes the stored
 * Media objects.
 */
package com.ad.saferwatch.responsemodel;

import com.ad.saferwatch.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmergencyUpdate implements Serializable {

    @SerializedName("intel_id")
    private String intelId;
    @SerializedName("action")
    private int action;
    @SerializedName("report_id")
    private int reportId;
    @SerializedName("alert_description")
    private String alertDescription;
    @SerializedName("created_datetime")
    private int createdDatetime;
    @SerializedName("media")
    private List<Media> media = new ArrayList<>();
    @SerializedName("incident_geofence")
    private UserGeofence incidentGeoFence;
    @SerializedName("previous_incident_geofence")
    private UserGeofence previousIncidentGeoFence;
    @SerializedName("submitter")
    private Submitter submitter;

    public UserGeofence getPreviousIncidentGeoFence() {
        return previousIncidentGeoFence;
    }

    public void setPreviousIncidentGeoFence(UserGeofence previousIncidentGeoFence) {
        this.previousIncidentGeoFence = previousIncidentGeoFence;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getCreatedDatetime() {
        return createdDatetime;
    }

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public String getAlertDescription() {
        return alertDescription==null?"":alertDescription;
    }

    public void setAlertDescription(String alertDescription) {
        this.alertDescription = alertDescription;
    }

    public String getIntelId() {
        return intelId;
    }

    public void setIntelId(String intelId) {
        this.intelId = intelId;
    }

    /**
     * createdDatetime is an int, so it is turned into its decimal string before going to
     * Utility.calculateDays. Comment.getCreatedDatetime feeds the same helper a string field.
     */
    public String getCalculateDays() {
        return Utility.calculateDays(createdDatetime+"");
    }

    public UserGeofence getIncidentGeoFence() {
        return incidentGeoFence;
    }

    public void setIncidentGeoFence(UserGeofence incidentGeoFence) {
        this.incidentGeoFence = incidentGeoFence;
    }

    /**
     * A null list is replaced in the field by a new empty list. Every item's localFilePath is set
     * to an empty string, so any local path set on these Media objects earlier is lost each time
     * this runs, including through shouldShowMediaContainer.
     */
    public List<Media> getMedia() {
        if (media == null) {
            media = new ArrayList<>();
        }
        for (Media media1 : media) {
            media1.localFilePath = "";
        }
        return media;
    }

    public void setMedia(List<Media> media) {
        this.media = media;
    }

    /**
     * getAlertDescription never returns null, so only the empty check decides. A null or empty
     * description hides the container.
     */
    public boolean shouldShowDescriptionContainer() {
        return getAlertDescription()!=null && !getAlertDescription().isEmpty();
    }

    /**
     * Calls getMedia twice, and each call clears the local file paths. getMedia never returns
     * null, so this is false only for an empty list.
     */
    public boolean shouldShowMediaContainer() {
        return getMedia()!=null && !getMedia().isEmpty();
    }

    public boolean shouldShowAddressContainer() {
        return getIncidentGeoFence()!=null;
    }

    /**
     * Reads the field directly rather than through getMedia, so local paths are left alone. Any
     * type 3 item wins: types [1, 3] give AUDIO, [1, 2] give IMAGES_VIDEO, and a null or empty
     * list gives HIDEVIEW.
     */
    public String getMediaType() {
        if (media != null && media.size() > 0) {
            boolean isAudioType = false;
            for (Media media1 : media) {
                // type 3 is audio
                if (media1.getType() == 3) {
                    isAudioType = true;
                    break;
                }
            }
            if (isAudioType) {
                return "AUDIO";
            } else {
                return "IMAGES_VIDEO";
            }
        }
        return "HIDEVIEW";
    }

    public Submitter getSubmitter() {
        return submitter;
    }
}
