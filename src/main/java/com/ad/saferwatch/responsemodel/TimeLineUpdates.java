/*
 * Gson model of a live-video timeline, whose list of updates each describe one note or action with
 * its submitter, media and before-and-after values. The string and email getters never return
 * null. The incident, location, media and submitter getters return whatever Gson set, which may be
 * null. The numeric fields default to 0 when the JSON omits them.
 */
package com.ad.saferwatch.responsemodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson reply of gettimelineupdates: the timeline of a live-video emergency, in the shape of the
 * intel case notes except that the time is a number.
 */
public class TimeLineUpdates implements Serializable {

    @SerializedName("timeline_updates")
    private List<TimelineUpdate> timelineUpdates;

    /**
     * Never null.
     */
    public List<TimelineUpdate> getTimelineUpdates() {
        // A missing list gives a new empty list that is not kept, so appending to it does not
        // change the reply.
        return timelineUpdates == null ? new ArrayList<>() : timelineUpdates;
    }

    public static class TimelineUpdate implements Serializable {
        /**
         * 0 is a plain comment; the other values name the action the note records.
         */
        @SerializedName("action_type")
        private int actionType;
        /**
         * The value attached to actionType; 0 when absent, like every int field here.
         */
        @SerializedName("action_value")
        private int actionValue;
        @SerializedName("category")
        private int category;
        @SerializedName("comment_text")
        private String commentText;
        /**
         * Seconds since the epoch, as Utility's long-time formatters read it.
         */
        @SerializedName("created_datetime")
        private long createdDatetime;
        @SerializedName("case_id")
        private String caseId;
        @SerializedName("location_id")
        private String locationId;
        @SerializedName("emails")
        private List<String> emails;
        /**
         * The status before and after a status change; both stay 0 in notes that are not status
         * changes.
         */
        @SerializedName("from_status")
        private int fromStatus;
        @SerializedName("to_status")
        private int toStatus;
        /**
         * The incident and location pairs are filled only for notes that record a change of them,
         * and are null otherwise.
         */
        @SerializedName("from_incident")
        private Incidents fromIncident;
        @SerializedName("to_incident")
        private Incidents toIncident;
        @SerializedName("from_location")
        private LocationProfileRes fromLocation;
        @SerializedName("to_location")
        private LocationProfileRes toLocation;
        @SerializedName("media")
        private List<Media> media;
        @SerializedName("submitter")
        private Submitter submitter;

        public int getActionType() {
            return actionType;
        }

        public int getActionValue() {
            return actionValue;
        }

        public int getCategory() {
            return category;
        }

        public String getCommentText() {
            return TextUtils.isEmpty(commentText) ? "" : commentText;
        }

        public long getCreatedDatetime() {
            return createdDatetime;
        }

        public String getCaseId() {
            return TextUtils.isEmpty(caseId) ? "" : caseId;
        }

        public String getLocationId() {
            return TextUtils.isEmpty(locationId) ? "" : locationId;
        }

        /**
         * Never null.
         */
        public List<String> getEmails() {
            return emails == null ? new ArrayList<>() : emails;
        }

        public int getFromStatus() {
            return fromStatus;
        }

        public int getToStatus() {
            return toStatus;
        }

        public Incidents getFromIncident() {
            return fromIncident;
        }

        public Incidents getToIncident() {
            return toIncident;
        }

        public LocationProfileRes getFromLocation() {
            return fromLocation;
        }

        public LocationProfileRes getToLocation() {
            return toLocation;
        }

        /**
         * Unlike getEmails this can return null, so callers must check before iterating.
         */
        public List<Media> getMedia() {
            return media;
        }

        public Submitter getSubmitter() {
            return submitter;
        }
    }
}
