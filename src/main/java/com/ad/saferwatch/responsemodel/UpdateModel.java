/*
 * Gson wrapper shared by two replies, so each reply fills only its own keys. None of the getters
 * replaces a missing part, and a caller must null-check the part its request does not return.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson reply with updates: "alert" and "updates" answer v2getalertupdates, "reporter_updates"
 * answers getreporterupdates; the part a reply does not carry stays null.
 */
public class UpdateModel implements Serializable {

    @SerializedName("alert")
    private AlertFeedsList alertFeed;

    @SerializedName("updates")
    private List<UpdateList> updates;

    @SerializedName("reporter_updates")
    private List<EmergencyUpdate> emgUpdateList;

    public AlertFeedsList getAlertFeed() {
        return alertFeed;
    }

    public List<UpdateList> getUpdates() {
        return updates;
    }

    public List<EmergencyUpdate> getEmgUpdateList() {
        return emgUpdateList;
    }
}
