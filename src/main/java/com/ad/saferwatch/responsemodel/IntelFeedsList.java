/*
 * One intel record that Gson fills from snake_case JSON keys, plus helpers that turn its fields
 * into button labels, HTML snippets and a choice of which media or map view to show. Many getters
 * turn null or empty values into "", false or 2. Some methods keep state between calls:
 * getPagerHeightImage stores the height that getImageCellHeight returns, getCalculateDays fills
 * the value getDaysAgo returns, and the setCaseNotesCountWhen methods raise the case note count
 * locally. getMedia clears each media item's local file path, while getMediaArrayListForLiveVideo
 * returns the list untouched.
 */
package com.ad.saferwatch.responsemodel;

import android.content.Context;
import android.text.TextUtils;

import com.ad.saferwatch.R;
import com.ad.saferwatch.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IntelFeedsList implements Serializable, Comparable, Cloneable {
    @SerializedName("reporter_status")
    public int reporterStatus = 9;

    @SerializedName("status")
    public int status;
    @SerializedName("mark_recieved")
    public Boolean markRecieved;
    @SerializedName("intel_id")
    public String intelId;
    @SerializedName("report_id")
    public int reportId;
    @SerializedName("create_datetime")
    public String dateTime;
    @SerializedName("created_datetime")
    public String createdDatetime;
    @SerializedName("timeline_description")
    public String timelineDescription = null;
    @SerializedName("anonymous")
    public Boolean anonymous;
    @SerializedName("created_by")
    public String createdBy = null;
    @SerializedName("location_name")
    public String locationName = null;
    @SerializedName("location_logo")
    public String locationLogo = null;
    @SerializedName("incident_datetime")
    public String incidentDatetime;
    @SerializedName("organization_id")
    private String organizationId;
    @SerializedName("is_active")
    public Integer isActive;
    @SerializedName("alert_type")
    public AlertTypeRes alertType;
    @SerializedName("incident_datetime_type")
    public int incidentDatetimeType;
    @SerializedName("do_not_contact")
    public boolean doNotContact;
    @SerializedName("submitter_location")
    public UserGeofence submitterLocation;
    @SerializedName("location")
    public LocationProfileRes location;
    @SerializedName("alert_description")
    public String alertDescription;
    @SerializedName("claimed")
    public Boolean claimed;
    @SerializedName("incident_geofence")
    public UserGeofence incidentGeofence;
    @SerializedName("user_location")
    public UserGeofence lastKnownLocation;
    @SerializedName("location_id")
    public String locationId;
    @SerializedName("category")
    public Integer category;
    @SerializedName("submitter")
    public Submitter submitter;
    @SerializedName("incident_commander")
    public IncidentCommander incidentCommander;
    @SerializedName("incident")
    public Incidents incident;
    @SerializedName("intel_type_status")
    public int intelTypeStatus;

    @SerializedName("flick_action")
    private int flickAction;
    @SerializedName("submit_as")
    public SubmittedAs submittedAs;
    /**
     * The chained assignment also sets markRecieved to false when the object is built, so both
     * read false unless the JSON supplies them.
     */
    @SerializedName("is_ended")
    private Boolean isEnded = markRecieved = false;
    @SerializedName("more_details_count")
    private int moreDetailsCount;
    @SerializedName("reporter_updates_count")
    private int updateCount;
    @SerializedName("case_notes_count")
    private int caseNotesCount;
    /**
     * Has no SerializedName key. It stays null until getCalculateDays stores its result here, so
     * getDaysAgo only returns a value after that call.
     */
    private String daysAgo;
    @SerializedName("token")
    public String liveVideoToken;
    @SerializedName("is_media_downloaded")
    private boolean isMediaDownloaded;
    @SerializedName("ended_by_inactivity")
    private boolean endedByInactivity;
    @SerializedName("ended_by_admin")
    private boolean endedByAdmin;
    @SerializedName("group_ids")
    public List<String> groupIds = new ArrayList<>();
    @SerializedName("user_type_ids")
    public List<String> userTypeIds = new ArrayList<>();
    @SerializedName("media")
    public ArrayList<Media> media = null;

    /**
     * Each item gets its own LocPriviledge, so callers receive its default flags when nothing else
     * is assigned.
     */
    public LocPriviledge userPriviledgeOnThisIntelLocation = new LocPriviledge();

    public String getDaysAgo() {
        return daysAgo;
    }

    @SerializedName("contact_preference")
    private int emgContactPreference;

    public int getEmgContactPreference() {
        return emgContactPreference;
    }

    public void setEmgContactPreference(int emgContactPreference) {
        this.emgContactPreference = emgContactPreference;
    }

    public LocPriviledge getUserPriviledgeOnThisIntelLocation() {
        return userPriviledgeOnThisIntelLocation;
    }

    private String statusTitle = null;
    /**
     * Written by getPagerHeightImage and read by getImageCellHeight, so it stays 0 until the pager
     * image has been chosen.
     */
    public int height = 0;
    private String alertSubmittedBy = null;
    public LocationProfileRes intelFeedLoadedForLocation;

    public String getLiveVideoToken() {
        return liveVideoToken;
    }

    public LocationProfileRes getIntelFeedLoadedForLocation() {
        return intelFeedLoadedForLocation;
    }

    /**
     * Returns the localized label alone when the count is 0, otherwise the label plus the count in
     * parentheses. For example, 3 gives "<label> (3)". getReporterUpdatesCount and
     * getCaseNoteCount build their labels the same way.
     */
    public String getMoreDetailsCount(Context mContext) {
        if (moreDetailsCount == 0) {
            return mContext.getResources().getString(R.string.btn_more_details);
        }
        return mContext.getResources().getString(R.string.btn_more_details) + " (" + moreDetailsCount + ")";
    }

    public int getMoreDetailsCountInt() {
        return moreDetailsCount;
    }

    public void setEmergencyReporterUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public String getReporterUpdatesCount(Context mContext) {
        if (updateCount == 0) {
            return mContext.getResources().getString(R.string.btn_reporter_update);
        }
        return mContext.getResources().getString(R.string.btn_reporter_update) + " (" + updateCount + ")";
    }

    public String getCaseNoteCount(Context mContext) {
        if (caseNotesCount == 0) {
            return mContext.getResources().getString(R.string.btn_case_note);
        }
        return mContext.getResources().getString(R.string.btn_case_note) + " (" + caseNotesCount + ")";
    }

    /**
     * These three methods raise the local case note count without reloading the item, so the label
     * from getCaseNoteCount matches after the action.
     */
    public void setCaseNotesCountWhenMarkRecieved() {
        caseNotesCount += 1;
    }

    public void setCaseNotesCountWhenClaimIncident() {
        // At status 0 the count rises by 2, at any other status by 1. For example, 4 notes at
        // status 0 become 6.
        if (getStatus() == 0) {
            caseNotesCount += 2;
        } else {
            caseNotesCount += 1;
        }
    }

    public void setCaseNotesCountWhenStausChange() {
        caseNotesCount += 1;
    }

    public void setCaseNotesCount(int caseNotesCount) {
        this.caseNotesCount = caseNotesCount;
    }

    // Media without audio entries (type 3)
    public List<Media> getMediaArrayList() {
        // Works on a copy, so removing audio entries leaves the media field as it was.
        List<Media> arrMedia = new ArrayList<>();
        arrMedia.addAll(media);

        for (int i = 0; i < arrMedia.size(); i++) {
            if (arrMedia.get(i).getType() == 3) {
                arrMedia.remove(i);
                // Steps back after a removal because the next element has shifted into slot i. For
                // types [3, 3, 1], both 3s are removed and [1] is returned.
                i--;
            }
        }
        return arrMedia;
    }

    public List<Media> getMediaArrayListForLiveVideo() {
        return media;
    }

    /**
     * Picks the tallest media item and returns its image key. For type 2 that is the thumbnail
     * key, for other types the display key. Only a strictly greater height replaces the current
     * pick, so heights [300, 500, 500] choose index 1. The chosen height is also stored in height
     * for getImageCellHeight.
     */
    public String getPagerHeightImage() {
        Media bigSizeMedia = null;
        int max_height = 0;
        for (int i = 0; i < media.size(); i++) {
            if (i == 0) {
                max_height = media.get(i).getHeight();
                bigSizeMedia = media.get(i);
            } else {
                int currentHeight = media.get(i).getHeight();
                if (max_height < currentHeight) {
                    max_height = currentHeight;
                    bigSizeMedia = media.get(i);
                }
            }
        }

        String imgURL;
        if (bigSizeMedia.getType() == 2) {
            imgURL = bigSizeMedia.getThumbnailKey();
            height = bigSizeMedia.getHeight();
        } else {
            imgURL = bigSizeMedia.getS3keyToDisplayImage();
            height = bigSizeMedia.getHeight();
        }
        return imgURL;
    }

    public int getImageCellHeight() {
        return height;
    }

    /**
     * Returns true only when the incident geofence has a non-empty address and both coordinates
     * are present and not both 0.0. For example, address set with lat 0.0 and long 5.0 gives true.
     * Every path with an empty address ends in false.
     */
    public boolean hasIncidentAddressClickable() {
        if (incidentGeofence != null) {
            if (incidentGeofence.getAddress().length() > 0) {
                if (incidentGeofence.getLatitude() != null && incidentGeofence.getLongitude() != null) {
                    if (incidentGeofence.getLatitude() == 0.0 && incidentGeofence.getLongitude() == 0.0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            } else if (incidentGeofence.getLatitude() != null && incidentGeofence.getLongitude() != null) {
                if (incidentGeofence.getLatitude() == 0.0 && incidentGeofence.getLongitude() != 0.0) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Decides the centre view in this order. If there is any media, it returns AUDIO when an item
     * has type 3, otherwise IMAGES. A null geofence gives NOLATLONG. With an address, coordinates
     * both 0.0 give NOLATLONG, other present coordinates give MAP, and missing coordinates give
     * HIDEVIEW. Without an address, both 0.0 gives NOLATLONG and anything else gives HIDEVIEW, so
     * MAP needs an address.
     */
    public String getCenterViewCheck() {
        if (media != null && media.size() > 0) {
            Boolean isAudio = false;
            for (Media m : media) {
                if (m.getType() == 3) {
                    isAudio = true;
                    break;
                }
            }
            if (isAudio) {
                return "AUDIO";
            } else {
                return "IMAGES";
            }
        } else if (incidentGeofence != null) {
            if (incidentGeofence.getAddress().length() > 0) {
                if (incidentGeofence.getLatitude() != null && incidentGeofence.getLongitude() != null) {
                    if (incidentGeofence.getLatitude() == 0.0 && incidentGeofence.getLongitude() == 0.0) {
                        return "NOLATLONG";
                    } else {
                        return "MAP";
                    }
                }
            } else if (incidentGeofence.getLatitude() != null && incidentGeofence.getLongitude() != null) {
                if (incidentGeofence.getLatitude() == 0.0 && incidentGeofence.getLongitude() == 0.0) {
                    return "NOLATLONG";
                }
            }
        } else if (incidentGeofence == null) {
            return "NOLATLONG";
        }

        return "HIDEVIEW";
    }

    /**
     * Uses the localized anonymous label or the submitter's first and last name, then appends " -
     * " and the location name only when one is set, e.g. "<first> <last> - <location>".
     */
    public String getNameAndLocation(Context mContext) {
        return isAnonymous()
                ? mContext.getResources().getString(R.string.anonymous) + (TextUtils.isEmpty(locationName) ? "" : " - " + locationName)
                : submitter.getFirstName() + " " + submitter.getLastName() + (TextUtils.isEmpty(locationName) ? "" : " - " + locationName);
    }

    public String getIntelStatusTitle(Context mContext) {
        // Passes the raw category field rather than getCategory(), so the null-to-2 default does
        // not apply here.
        return Utility.getIntelTitle(mContext, category) + " — " + Utility.getIntelStatus(mContext, status);
    }

    public String getLiveVideoStatusTitle(Context mContext) {
        return mContext.getResources().getString(R.string.str_emergency_live_video) + " — " + Utility.getIntelStatus(mContext, status);
    }

    /**
     * Builds an HTML body with a coloured, bold incident type and the escaped description. The
     * date is converted from UTC with the full date-time pattern first, and falls back to the
     * date-only pattern when that gives null or empty. getIncidentDatetime returns "" for type 1,
     * so such items take the branch without a date.
     */
    public String getIncidentDetail(Context mContext) {
        String incidentDetails = "";
        if (getIncidentDatetime() != null && getIncidentDatetime().length() > 0) {
            String strLocalDate = "";
            strLocalDate = Utility.convertDateUtcToLocal(mContext, getIncidentDatetime(), "yyyy-MM-dd HH:mm:ss", "MM/dd/yy hh:mm:ss a");
            if (strLocalDate == null || strLocalDate.isEmpty()) {
                strLocalDate = Utility.convertDateUtcToLocal(mContext, getIncidentDatetime(), "yyyy-MM-dd", "MM/dd/yy");
            }
            incidentDetails = "<body><font color=#1B75BC>" +
                    "<b>" + Utility.getIncidentType(mContext, incidentDatetimeType) + " (" + strLocalDate + "):" + " </b>" + "</font>" +
                    "<font color=#000000> " + getAlertDescriptionReplaceNWithBr() + "</font></body>";
        } else {
            incidentDetails = "<body><font color=#1B75BC>" + "<b>" + Utility.getIncidentType(mContext, incidentDatetimeType) + ": </b>" + "</font>" +
                    "<font color=#000000> " + getAlertDescriptionReplaceNWithBr() + "</font></body>";
        }
        return incidentDetails;
    }

    /**
     * Uppercased alert type title, the localized alert label, then the report id underlined in
     * HTML inside parentheses. getAlertBoloTipData is called twice, and each call builds a fresh
     * AlertData when alert_data is missing.
     */
    public String getBoloTipTitle(Context mContext) {
        return getAlertBoloTipData().alertType.getTitle().toUpperCase() + " " +
                mContext.getResources().getString(R.string.alert_title)
                + " (" + "<body><u>" + getAlertBoloTipData().reportId + "</u></body>" + ")";
    }

    /**
     * Recomputes from dateTime on every call and keeps the result for getDaysAgo.
     */
    public String getCalculateDays() {
        daysAgo = Utility.calculateDays(dateTime);
        return daysAgo;
    }

    public String getEmergencyCratedTime() {
        return Utility.convertDate(null, dateTime, "yyyy-MM-dd HH:mm:ss", "MM/dd/yy hh:mm:ss a");
    }

    /**
     * Shows the incident commander's name once claimed; a null claimed flag counts as unclaimed,
     * which gives the claim label.
     */
    public String getClaimBy(Context context) {
        if (isClaimed()) {
            return getIncidentCom();
        }
        return context.getResources().getString(R.string.claim_incident);
    }

    public String getIncidentCom() {
        return getIncidentCommander().getFirstName() + " " + getIncidentCommander().getLastName();
    }

    /**
     * This and the similar getters below return "" instead of null or an empty string, so callers
     * can concatenate or measure the result directly.
     */
    public String getTimelineDescription() {
        return TextUtils.isEmpty(timelineDescription) ? "" : timelineDescription;
    }

    public int getStatus() {
        return status;
    }

    public int getReporterStatus() {
        return reporterStatus;
    }

    public SubmittedAs getSubmittedAs() {
        return submittedAs;
    }

    /**
     * Resets every item's localFilePath to "" on each call and returns the same list, not a copy.
     * Callers that need the paths kept should use getMediaArrayListForLiveVideo.
     */
    public ArrayList<Media> getMedia() {
        if (media != null && media.size() > 0)
        {
            for (Media m : media) {
                m.localFilePath = "";
            }
        }
        return media;
    }

    public String getCreatedBy() {
        return TextUtils.isEmpty(createdBy) ? "" : createdBy;
    }

    public List<String> getUserTypeIds() {
        return userTypeIds;
    }

    public UserGeofence getIncidentGeofence() {
        return incidentGeofence;
    }

    public UserGeofence getLastKnownLocation() {
        return lastKnownLocation;
    }

    public String getCreatedDatetime() {
        return TextUtils.isEmpty(createdDatetime) ? "" : createdDatetime;
    }

    public String getAlertDescription() {
        return TextUtils.isEmpty(alertDescription) ? "" : alertDescription;
    }

    public String getAlertDescriptionReplaceNWithBr() {
        // Escapes the text and turns newlines into <br> so it shows as written, with its line
        // breaks, in the HTML built by getIncidentDetail.
        return TextUtils.isEmpty(alertDescription) ? "" : TextUtils.htmlEncode(alertDescription).replaceAll("\\n", "<br>");
    }

    public IncidentCommander getIncidentCommander() {
        return incidentCommander;
    }

    public void setIncidentCommander(IncidentCommander incidentCommander) {
        this.incidentCommander = incidentCommander;
    }

    public Integer getCategory() {
        // A missing category is reported as 2.
        return category == null ? 2 : category;
    }

    public String getLocationId() {
        return locationId;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public String getIncidentDatetime() {
        // Returns "" both when no incident time is set and when incidentDatetimeType is 1, so
        // callers treat type 1 as having no date.
        if (TextUtils.isEmpty(incidentDatetime)) {
            return "";
        } else if (incidentDatetimeType == 1) {
            return "";
        } else
            return incidentDatetime;
    }

    public List<String> getGroupIds() {
        return groupIds;
    }

    public Integer getIncidentDatetimeType() {
        return incidentDatetimeType;
    }

    public Incidents getIncident() {
        return incident;
    }

    public void setIncidentType(Incidents incidentType) {
        this.incident = incidentType;
    }

    public Submitter getSubmitter() {
        return submitter;
    }

    public String getLocationName() {
        return TextUtils.isEmpty(locationName) ? "" : locationName;
    }

    public AlertTypeRes getAlertType() {
        return alertType;
    }

    public LocationProfileRes getLocation() {
        return location;
    }

    public String getLocationLogo() {
        return TextUtils.isEmpty(locationLogo) ? "" : locationLogo;
    }

    public boolean getDoNotContact() {
        return doNotContact;
    }

    public String getIntelId() {
        return intelId;
    }

    public int getReportId() {
        return reportId;
    }

    public int getIntelTypeStatus() {
        return intelTypeStatus;
    }

    public String getDateTime() {
        return dateTime;
    }

    public Boolean isAnonymous() {
        // These Boolean getters map a missing JSON value (null) to false.
        return anonymous == null ? false : anonymous;
    }

    public Boolean isClaimed() {
        return claimed == null ? false : claimed;
    }

    public Boolean getMarkRecieved() {
        return markRecieved == null ? false : markRecieved;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public String getAlertSubmittedBy() {
        return alertSubmittedBy;
    }

    public UserGeofence getSubmitterLocation() {
        return submitterLocation;
    }

    public int getFlickAction() {
        return flickAction;
    }

    public Boolean getEnded() {
        return isEnded;
    }

    public void setEnded(Boolean ended) {
        isEnded = ended;
    }

    public boolean isMediaDownloaded() {
        return isMediaDownloaded;
    }

    public void setMediaDownloaded(boolean mediaDownloaded) {
        isMediaDownloaded = mediaDownloaded;
    }

    public boolean isEndedByInactivity() {
        return endedByInactivity;
    }

    public boolean isEndedByAdmin() {
        return endedByAdmin;
    }

    @SerializedName("alert_data")
    private AlertData alertBoloTipData;

    public AlertData getAlertBoloTipData() {
        // When alert_data is missing, a new empty AlertData is returned each time and not stored,
        // so changes made to it are lost.
        return alertBoloTipData == null ? new AlertData() : alertBoloTipData;
    }

    public String getOrganizationId() {
        return TextUtils.isEmpty(organizationId) ? "" : organizationId;
    }

    @SerializedName("case_id")
    private String caseId;

    public String getCaseId() {
        return caseId == null ? "" : caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    @SerializedName("is_cancelled")
    private boolean isCancelled;


    public boolean isCancelled() {
        return isCancelled;
    }

    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }

    @Override
    public IntelFeedsList clone() {
        IntelFeedsList intelFeed = null;
        try {
            // Object.clone gives a shallow copy: the lists, media and nested objects stay shared
            // with the original. The class implements Cloneable, so the catch only wraps the
            // checked exception.
            intelFeed = (IntelFeedsList) super.clone();

        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return intelFeed;
    }

    @Override
    public int compareTo(Object o) {
        return 1;
    }
}
