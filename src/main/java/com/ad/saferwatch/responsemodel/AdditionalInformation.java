/*
 * Extra contact details for a submission, read by Gson from snake_case keys. Most text getters
 * return the empty string from getNotAvailableText when a value is null or empty, so callers never
 * get null text. getAddress returns its field as is and may return null.
 */
package com.ad.saferwatch.responsemodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdditionalInformation implements Serializable {

    public AdditionalInformation() {
    }

    @SerializedName("relation_id")
    public String relationId;

    /**
     * TextUtils.isEmpty is true for both null and "", so either case gives the placeholder text.
     */
    public String getRelationshipTitle() {
        return TextUtils.isEmpty(relationshipTitle) ? getNotAvailableText() : relationshipTitle;
    }

    public UserGeofence getAddress() {
        return address;
    }

    @SerializedName("relationship_title")
    public String relationshipTitle;

    @SerializedName("other_description")
    public String otherDescription;
    @SerializedName("name")
    public String name;
    @SerializedName("phone_number")
    public String phoneNumber;
    @SerializedName("email")
    public String email;

    @SerializedName("address")
    public UserGeofence address;

    public String getOtherDescription() {
        return TextUtils.isEmpty(otherDescription) ? getNotAvailableText() : otherDescription;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? getNotAvailableText() : name;
    }

    public String getPhoneNumber() {
        // Only null is replaced here; "" is returned as is, which matches the placeholder while it
        // stays empty.
        return phoneNumber == null ? getNotAvailableText() : phoneNumber;
    }

    public String getEmail() {
        return TextUtils.isEmpty(email) ? getNotAvailableText() : email;
    }

    /**
     * Single source of the placeholder for the relationship, description, name, phone and email
     * getters; changing it changes all five, but not getRelationId.
     */
    private String getNotAvailableText() {
        return "";
    }

    public String getRelationId() {
        // Uses a literal "" instead of getNotAvailableText.
        return TextUtils.isEmpty(relationId) ? "" : relationId;
    }
}
