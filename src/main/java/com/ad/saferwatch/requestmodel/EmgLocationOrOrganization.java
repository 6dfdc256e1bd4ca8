/*
 * Holds a location or organization reference for Gson, which maps the JSON keys name, id and logo
 * onto the three public fields through SerializedName, so the longer Java names never appear on
 * the wire. The getters and setters only read and write those fields. It is Serializable, so a
 * SubmitTipsterModel holding two of these can be serialized whole.
 */
package com.ad.saferwatch.requestmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmgLocationOrOrganization implements Serializable {
    @SerializedName("name")
    public String locationOrOrganizationName;

    @SerializedName("id")
    public String locationOrOrganizationId;

    @SerializedName("logo")
    public String locationOrOrganizationLogo;

    public String getLocationOrOrganizationName() {
        return locationOrOrganizationName;
    }

    public void setLocationOrOrganizationName(String locationOrOrganizationName) {
        this.locationOrOrganizationName = locationOrOrganizationName;
    }

    public String getLocationOrOrganizationId() {
        return locationOrOrganizationId;
    }

    public void setLocationOrOrganizationId(String locationOrOrganizationId) {
        this.locationOrOrganizationId = locationOrOrganizationId;
    }

    public String getLocationOrOrganizationLogo() {
        return locationOrOrganizationLogo;
    }

    public void setLocationOrOrganizationLogo(String locationOrOrganizationLogo) {
        this.locationOrOrganizationLogo = locationOrOrganizationLogo;
    }

    @Override
    public String toString() {
        // Null fields are printed as the text null rather than left out, so a half-filled object
        // still logs all three keys.
        return "EmgLocationOrOrganization{" +
                "locationOrOrganizationName='" + locationOrOrganizationName + '\'' +
                ", locationOrOrganizationId='" + locationOrOrganizationId + '\'' +
                ", locationOrOrganizationLogo='" + locationOrOrganizationLogo + '\'' +
                '}';
    }
}
