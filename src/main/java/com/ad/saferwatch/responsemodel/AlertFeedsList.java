/*
 * Holds one alert as Gson reads it, along with helpers the feed cards use for display. Getters
 * turn missing strings and lists into "" or empty lists, and the category falls back to 2. The
 * display helpers build HTML for the status and submitter, " (n)" suffixes for button labels, and
 * a choice of what to show in the centre of the card, based on media and incident coordinates. The
 * marked flags and the helpful and received counts are also changed on the device when the user
 * acts, so the card updates without a reload.
 */
package com.ad.saferwatch.responsemodel;

import android.content.Context;
import android.text.TextUtils;

import com.ad.saferwatch.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for one alert of the alert feed, also used for display state: the privilege and
 * location the feed was loaded for, the nearby flag and the update right are set by the screens,
 * not by the server.
 */
public class AlertFeedsList implements Serializable {

    @SerializedName("alert_id")
    public String alertId;
    /**
     * 0 when the key is absent.
     */
    @SerializedName("report_id")
    public int reportId;
    @SerializedName("location_id")
    public String locationId;
    /**
     * The initializer covers an absent key, but an explicit JSON null replaces it; getLocationIds
     * repairs that.
     */
    @SerializedName("location_ids")
    private List<String> locationIds = new ArrayList<>();
    /**
     * Every location the alert was sent to; getMutlipleLocations() never returns null.
     */
    @SerializedName("locations")
    private ArrayList<LocationProfileRes> multipleLocations = new ArrayList<>();
    @SerializedName("is_multiple_location")
    private boolean multipleLocation;
    @SerializedName("organization_id")
    private String organizationId;
    @SerializedName("organization")
    private LocationProfileRes organization;
    /**
     * An Integer rather than an int, so a missing category can be told apart from 0 and mapped to
     * 2.
     */
    @SerializedName("category")
    private Integer category;
    /**
     * A numeric code; Utility.getAlertStatus turns it into a label.
     */
    @SerializedName("alert_status")
    public int status;
    @SerializedName("alert_description")
    public String alertDescription;
    /**
     * "yyyy-MM-dd HH:mm:ss" in UTC, as Utility.calculateDays reads it.
     */
    @SerializedName("created_datetime")
    public String createdDatetime;
    /**
     * Seconds since the epoch at which the alert itself was first made; created_datetime moves
     * with its last update.
     */
    @SerializedName("alert_created_datetime")
    private long alertCreatedDatetime;
    @SerializedName("incident")
    public Incidents incident;
    @SerializedName("incident_geofence")
    public UserGeofence incidentGeofence;
    @SerializedName("media")
    public ArrayList<Media> media = new ArrayList<>();
    @SerializedName("submitter")
    public Submitter submitter;
    @SerializedName("submit_as")
    private SubmittedAs submittedAs;
    @SerializedName("do_not_contact")
    private boolean doNotContact;
    @SerializedName("is_geofence_alert")
    private boolean geofenceAlert;
    @SerializedName("user_type_ids_obj")
    public List<UserTypeIdsObj> userTypeIdsObj;
    @SerializedName("group_ids_obj")
    public List<UserTypeIdsObj> groupIdsObj;
    @SerializedName("can_helpful")
    private boolean canHelpful;
    @SerializedName("can_receive")
    private boolean canReceive;
    @SerializedName("can_comment")
    private boolean canComment;
    @SerializedName("can_submit_tip")
    private boolean canSubmitTip;
    @SerializedName("has_marked_helpful")
    private boolean hasMarkedHelpful;
    @SerializedName("has_marked_received")
    private boolean hasMarkedReceived;
    /**
     * The helpful and received counts start at the server's value and only grow on the device, one
     * at a time through the plusOne methods.
     */
    @SerializedName("helpful_count")
    private int alertHelpfulCount;
    @SerializedName("received_count")
    private int alertReceivedCount;
    @SerializedName("comments_count")
    private int alertCommentsCount;
    @SerializedName("bolo_tip_count")
    private int alertBoloTipCount;
    @SerializedName("updates_count")
    public int alertUPDateCount;
    /**
     * Set on a push copy whose text was cut short; the full alert is then fetched before read
     * more or the location list is shown.
     */
    @SerializedName("read_more")
    private boolean readMore;

    /**
     * Not sent by the server: null until the feed screen works out the user's rights on the
     * alert's location.
     */
    public LocPriviledge userPriviledgeOnThisAlertLocation;
    public LocationProfileRes alertFeedLoadedForLocation;
    private boolean nearByAlert;
    private boolean hasAlertUpdatePrivilege;

    public String getAlertId() {
        return alertId;
    }

    public int getReportId() {
        return reportId;
    }

    public String getLocationId() {
        return locationId;
    }

    public List<String> getLocationIds() {
        if (locationIds == null) {
            // The new list is stored, not just returned, so items a caller adds to it are kept.
            locationIds = new ArrayList<>();
        }
        return locationIds;
    }

    public ArrayList<LocationProfileRes> getMutlipleLocations() {
        if (multipleLocations == null) {
            multipleLocations = new ArrayList<>();
        }
        return multipleLocations;
    }

    public boolean isMultipleLocation() {
        return multipleLocation;
    }

    public void setMultipleLocation(boolean multipleLocation) {
        this.multipleLocation = multipleLocation;
    }

    public String getOrganizationId() {
        return TextUtils.isEmpty(organizationId) ? "" : organizationId;
    }

    public LocationProfileRes getOrganization() {
        return organization;
    }

    public int getCategory() {
        // A missing category is treated as 2, as for intel feeds.
        return category == null ? 2 : category;
    }

    public int getAlertStatus() {
        return status;
    }

    /**
     * The status label followed by ": ", or "" for a status without a label; the screens draw it
     * bold in front of the description.
     */
    public String getAlertStatus(Context context) {
        String alertStatus = Utility.getAlertStatus(context, status);
        // A status whose label is L gives "L: "; a code with no label gives "", and getStatusTitle
        // relies on that.
        return alertStatus.isEmpty() ? "" : alertStatus + ": ";
    }

    public String getAlertDescription() {
        return TextUtils.isEmpty(alertDescription) ? "" : alertDescription;
    }

    public void setAlertDescription(String alertDescription) {
        this.alertDescription = alertDescription;
    }

    /**
     * HTML of the bold blue status label and the description with its line breaks kept; "" when
     * the alert has neither.
     */
    public String getStatusTitle(Context context) {
        String alertStatus = getAlertStatus(context);
        String description = getAlertDescription();
        // A label with an empty description still produces the bold label on its own.
        if (alertStatus.isEmpty() && description.isEmpty()) {
            return "";
        }
        // The description is HTML-encoded before the breaks are added, so its own markup shows as
        // text while the line breaks stay as tags; "a<b\nc" becomes "a&lt;b<br>c".
        return "<font color=#0F75BC><b>" + alertStatus + "</b></font>" + TextUtils.htmlEncode(description).replaceAll("\\n", "<br>");
    }

    public String getCalculateDays() {
        return Utility.calculateDays(createdDatetime);
    }

    public long getAlertCreatedDatetime() {
        return alertCreatedDatetime;
    }

    public Incidents getIncident() {
        return incident;
    }

    public void setIncident(Incidents incident) {
        this.incident = incident;
    }

    public UserGeofence getIncidentGeofence() {
        return incidentGeofence;
    }

    public ArrayList<Media> getMedia() {
        // Returns the raw list, which can be null when the JSON holds an explicit null;
        // getMediaArrayList handles that case.
        return media;
    }

    /**
     * The media without audio items (type 3), which the pager does not show.
     */
    public List<Media> getMediaArrayList() {
        List<Media> arrMedia = new ArrayList<>();
        if (media != null) {
            for (Media m : media) {
                // The null check comes before the comparison, so a missing type is kept rather
                // than unboxed; types [1, 3, null, 2] keep 1, null and 2.
                if (m.getType() == null || m.getType() != 3) {
                    arrMedia.add(m);
                }
            }
        }
        return arrMedia;
    }

    /**
     * Picks the centre of the card: "IMAGES" when there is media to page through, "MAP" when the
     * incident has real coordinates, "NOLATLONG" for an incident place without them (0,0 counts as
     * none) and "HIDEVIEW" when the alert has no incident place at all.
     */
    public String getCenterViewLogic() {
        // Media takes priority over the geofence, so an alert with a photo shows "IMAGES" even
        // when it has coordinates.
        if (!getMediaArrayList().isEmpty()) {
            return "IMAGES";
        }
        return getCenterViewForGeofence(incidentGeofence);
    }

    /**
     * Static and package-private, so the geofence rule can be applied to any UserGeofence, not
     * only this alert's.
     */
    static String getCenterViewForGeofence(UserGeofence geofence) {
        if (geofence == null) {
            return "HIDEVIEW";
        }
        Double latitude = geofence.getLatitude();
        Double longitude = geofence.getLongitude();
        // Only both values at zero count as no coordinates: (0.0, 12.5) gives "MAP", while (null,
        // 5.0) or (0.0, 0.0) gives "NOLATLONG".
        if (latitude == null || longitude == null || (latitude == 0.0 && longitude == 0.0)) {
            return "NOLATLONG";
        }
        return "MAP";
    }

    public SubmittedAs getSubmittedAs() {
        return submittedAs;
    }

    /**
     * The submitter's name as a link-coloured HTML text, or "" when the alert carries no
     * submitter name.
     */
    public String getAlertSubmittedBy(Context context) {
        if (submitter == null) {
            return "";
        }
        // The parts are joined with a space and then trimmed, so a first name alone gives just
        // that name, and neither name gives "".
        String name = ((TextUtils.isEmpty(submitter.getFirstName()) ? "" : submitter.getFirstName()) + " "
                + (TextUtils.isEmpty(submitter.getLastName()) ? "" : submitter.getLastName())).trim();
        if (name.isEmpty()) {
            return "";
        }
        // The name is HTML-encoded so that characters such as < or & show as text inside the tags.
        return "<font color=#0F75BC><u>" + TextUtils.htmlEncode(name) + "</u></font>";
    }

    public boolean getDoNotContact() {
        return doNotContact;
    }

    public boolean isGeofenceAlert() {
        return geofenceAlert;
    }

    public boolean canHelpful() {
        return canHelpful;
    }

    public boolean canReceive() {
        return canReceive;
    }

    public boolean getCanComment() {
        return canComment;
    }

    public boolean canSubmitTip() {
        return canSubmitTip;
    }

    public boolean hasMarkedHelpful() {
        return hasMarkedHelpful;
    }

    public void setHasMarkedHelpful(boolean hasMarkedHelpful) {
        this.hasMarkedHelpful = hasMarkedHelpful;
    }

    public boolean hasMarkedReceived() {
        return hasMarkedReceived;
    }

    public void setHasMarkedReceived(boolean hasMarkedReceived) {
        this.hasMarkedReceived = hasMarkedReceived;
    }

    public void plusOneAlertHelpfulCount() {
        // A local increment after the user's action; nothing here reports it to the server.
        alertHelpfulCount += 1;
    }

    public void plusOneAlertReceiveCount() {
        alertReceivedCount += 1;
    }

    public int getAlertBoloTipCount() {
        return alertBoloTipCount;
    }

    public int getAlertUPDateCount() {
        return alertUPDateCount;
    }

    public void setAlertUPDateCount(int alertUPDateCount) {
        this.alertUPDateCount = alertUPDateCount;
    }

    /**
     * The count suffixes below go after a button label: " (3)" for 3 and "" for 0, except
     * getAlertUPDateCountStringFromZero, which shows " (0)" too.
     */
    public String getAlertHelpfulCountString() {
        return countSuffix(alertHelpfulCount);
    }

    public String getAlertReceivedCountString() {
        return countSuffix(alertReceivedCount);
    }

    public String getAlertCommentsCountString() {
        return countSuffix(alertCommentsCount);
    }

    public String getAlertBoloTipCountString() {
        return countSuffix(alertBoloTipCount);
    }

    public String getAlertUPDateCountString() {
        return countSuffix(alertUPDateCount);
    }

    public String getAlertUPDateCountStringFromZero() {
        // Always shows the number, so 0 gives " (0)", unlike the suffix methods above.
        return " (" + alertUPDateCount + ")";
    }

    private static String countSuffix(int count) {
        // Only exactly 0 is hidden; any other value, negative ones included, is shown as " (n)".
        return count == 0 ? "" : " (" + count + ")";
    }

    public boolean isReadMore() {
        return readMore;
    }

    public void setReadMore(boolean readMore) {
        this.readMore = readMore;
    }

    public LocPriviledge getUserPriviledgeOnThisAlertLocation() {
        return userPriviledgeOnThisAlertLocation;
    }

    public LocationProfileRes getAlertFeedLoadedForLocation() {
        return alertFeedLoadedForLocation;
    }

    public boolean isNearByAlert() {
        return nearByAlert;
    }

    public void setNearByAlert(boolean nearByAlert) {
        this.nearByAlert = nearByAlert;
    }

    public boolean isHasAlertUpdatePrivilege() {
        return hasAlertUpdatePrivilege;
    }

    public void setHasAlertUpdatePrivilege(boolean hasAlertUpdatePrivilege) {
        this.hasAlertUpdatePrivilege = hasAlertUpdatePrivilege;
    }
}
