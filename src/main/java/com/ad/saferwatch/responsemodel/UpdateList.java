/*
 * Gson model of one alert update that the update screen also fills by hand through its setters, to
 * show the alert itself as the first row. The display getters build text from the status,
 * description and time. getCenterViewLogic picks the middle view of a row: media, or the map
 * choice AlertFeedsList makes from the geofence. The media list is created lazily, so callers
 * always get a list they can add to.
 */
package com.ad.saferwatch.responsemodel;

import android.content.Context;
import android.text.TextUtils;

import com.ad.saferwatch.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson model for one update of an alert; the update screen also puts the alert itself at the head
 * of its list in this form.
 */
public class UpdateList implements Serializable {

    @SerializedName("report_id")
    private int reportId;
    @SerializedName("category")
    private int category;
    @SerializedName("alert_status")
    private int alertStatus;
    @SerializedName("alert_description")
    private String alertDescription;
    /**
     * "yyyy-MM-dd HH:mm:ss" in UTC, as Utility.calculateDays reads it.
     */
    @SerializedName("created_datetime")
    private String createdDatetime;
    /**
     * Seconds since the epoch at which the alert was first made.
     */
    @SerializedName("alert_created_datetime")
    private long alertCreatedDatetime;
    @SerializedName("incident")
    private Incidents incident;
    @SerializedName("incident_geofence")
    private UserGeofence incidentGeofence;
    /**
     * The initializer runs through the no-argument constructor, but a JSON "media": null replaces
     * it with null, which getMedia then repairs.
     */
    @SerializedName("media")
    private ArrayList<Media> media = new ArrayList<>();
    @SerializedName("submit_as")
    private SubmittedAs submitAs;

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setAlertStatus(int alertStatus) {
        this.alertStatus = alertStatus;
    }

    /**
     * The status label followed by ": ", or "" for a status without a label.
     */
    public String getStrAlertStatus(Context context) {
        // Utility.getAlertStatus maps the int to a label and gives "" for a status it has no label
        // for.
        String status = Utility.getAlertStatus(context, alertStatus);
        // For example, a label "Resolved" becomes "Resolved: ", while an empty label stays "" so
        // no stray ": " is shown.
        return status.isEmpty() ? "" : status + ": ";
    }

    public String getAlertDescription() {
        return TextUtils.isEmpty(alertDescription) ? "" : alertDescription;
    }

    public void setAlertDescription(String alertDescription) {
        this.alertDescription = alertDescription;
    }

    /**
     * HTML of the bold blue status label and the description with its line breaks kept; "" when
     * the update has neither.
     */
    public String getStatusTitle(Context context) {
        String status = getStrAlertStatus(context);
        String description = getAlertDescription();
        // An empty result lets the caller hide the view instead of showing an empty bold tag.
        if (status.isEmpty() && description.isEmpty()) {
            return "";
        }
        // The description is HTML-encoded first so that its own angle brackets show as text, and
        // only then are its newlines turned into <br>, which would otherwise be escaped too:
        // "a<b\nc" gives "a&lt;b<br>c".
        return "<font color=#0F75BC><b>" + status + "</b></font>" + TextUtils.htmlEncode(description).replaceAll("\\n", "<br>");
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public String getCalculateDays() {
        // Converts the stored UTC text into the relative age shown in the row.
        return Utility.calculateDays(createdDatetime);
    }

    public long getAlertCreatedDatetime() {
        return alertCreatedDatetime;
    }

    public void setAlertCreatedDatetime(long alertCreatedDatetime) {
        this.alertCreatedDatetime = alertCreatedDatetime;
    }

    public void setIncident(Incidents incident) {
        this.incident = incident;
    }

    public UserGeofence getIncidentGeofence() {
        return incidentGeofence;
    }

    public void setIncidentGeofence(UserGeofence incidentGeofence) {
        this.incidentGeofence = incidentGeofence;
    }

    /**
     * Never null.
     */
    public ArrayList<Media> getMedia() {
        if (media == null) {
            // The new list is stored, so media added to the returned list stays with this update.
            media = new ArrayList<>();
        }
        return media;
    }

    public void setMedia(ArrayList<Media> media) {
        this.media = media;
    }

    public SubmittedAs getSubmitAs() {
        return submitAs;
    }

    public void setSubmitAs(SubmittedAs submitAs) {
        this.submitAs = submitAs;
    }

    /**
     * "IMAGES" when the update has media other than audio, else the same choice as for an alert:
     * "MAP", "NOLATLONG" or "HIDEVIEW" from the incident place.
     */
    public String getCenterViewLogic() {
        // The first media item that is not audio decides the result. A null type counts as not
        // audio, so media [3, 1] gives "IMAGES", while [3] alone falls through to the geofence.
        for (Media m : getMedia()) {
            if (m.getType() == null || m.getType() != 3) {
                return "IMAGES";
            }
        }
        // An update with no media, or with audio only, gets the same center view as an alert would
        // from its geofence.
        return AlertFeedsList.getCenterViewForGeofence(incidentGeofence);
    }
}
