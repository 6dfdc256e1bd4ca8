/*
 * Response holder that can carry a list under alerts, a single entry under alert, or both, with a
 * PageKey. The getters return the fields unchanged, so any of them may be null when the key was
 * absent.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AlertFeeds implements Serializable {

    @SerializedName("alerts")
    public List<AlertFeedsList> alertFeedsList;

    @SerializedName("alert")
    public AlertFeedsList alertFeed;

    @SerializedName("page_key")
    public PageKey pageKey;

    public List<AlertFeedsList> getAlertFeedsList() {
        return alertFeedsList;
    }

    public AlertFeedsList getAlertFeed() {
        return alertFeed;
    }

    public AlertFeeds() {
    }
}
