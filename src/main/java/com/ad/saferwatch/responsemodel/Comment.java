/*
 * Gson-mapped model of one comment posted on an alert, with getters that turn raw keys and
 * timestamps into display values. getUserPicture and getVideoKey build URLs by prefixing a CDN
 * host to stored keys. Text and id getters return an empty string in place of null or empty
 * values.
 */
package com.ad.saferwatch.responsemodel;

import android.text.TextUtils;

import com.ad.saferwatch.utils.JUtils;
import com.ad.saferwatch.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class Comment {
    @SerializedName("alert_id")
    public String alertId;
    @SerializedName("comment_text")
    public String commentText;
    @SerializedName("created_datetime")
    public String createdDatetime;
    @SerializedName("anonymous")
    public Boolean anonymous;
    @SerializedName("submitter")
    public Submitter submitter;
    @SerializedName("thumbnail_key")
    public String thumbnailKey;
    @SerializedName("video_key")
    public String videoKey;
    @SerializedName("image_key")
    public String imageKey;
    @SerializedName("user_location")
    public UserGeofence userLocation;
    @SerializedName("organization_id")
    public String organizationId;
    @SerializedName("location_id")
    public String locationId;


    /**
     * Picks the first non-empty source in a fixed order: the submitter's image key under the CDN
     * host, then a Facebook picture URL built from the fb id, then the Google profile image URL as
     * given. With no submitter, or none of the three set, it returns an empty string.
     */
    public String getUserPicture(){
        if (submitter==null) {
            return "";
        }
        if (!TextUtils.isEmpty(submitter.getImageKey()))
            return "https://cdn.example/" + submitter.getImageKey();
        else if (!TextUtils.isEmpty(submitter.getFbId())) {
            return JUtils.getFacebookProfilePictureUrl(submitter.getFbId());
        } else if (!TextUtils.isEmpty(submitter.getGoogleProfileImage())) {
            return submitter.getGoogleProfileImage();
        }
        return "";
    }

    public String getCommentText() {
        return TextUtils.isEmpty(commentText)?"":commentText;
    }

    public Boolean getAnonymous() {
        return anonymous;
    }

    public String getAlertId() {
        return alertId;
    }

    public String getThumbnailKey() {
        return thumbnailKey;
    }

    /**
     * Returns whatever Utility.calculateDays produces from the raw createdDatetime string, not the
     * stored timestamp itself.
     */
    public String getCreatedDatetime() {
        return Utility.calculateDays(createdDatetime);
    }

    public UserGeofence getUserLocation() {
        return userLocation;
    }

    public Submitter getSubmitter() {
        return submitter;
    }

    public String getVideoKey() {
        // Unlike getImageKey, which returns the raw key, this prefixes the CDN host. An empty or
        // null key yields an empty string rather than a bare host.
        return TextUtils.isEmpty(videoKey)? "": "https://cdn.example/"+videoKey;
    }

    public String getImageKey() {
        return imageKey;
    }


    /**
     * Equality rests on alertId alone, compared ignoring case, so two comments with the same alert
     * id but different text compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        Comment comment=(Comment)obj;
        if (comment.alertId.equalsIgnoreCase(this.alertId)) {
            return true;
        }
        return false;
    }

    public String getOrganizationId() {
        return TextUtils.isEmpty(organizationId)?"":organizationId;
    }

    public String getLocationId() {
        return TextUtils.isEmpty(locationId)?"":locationId;
    }
}
