/*
 * Maps a location or organization profile from JSON through Gson and serves its values to callers
 * through getters that swap empty or null strings for safe defaults. Most text getters return an
 * empty string, and the coordinate getters return "0.0". getOrganizationName and
 * getLocationAddress pick between two sources: the isorganization flag in the first case, and the
 * nested headquarter in the second. A few fields carry no SerializedName, so Gson would match them
 * only by their Java names.
 */
package com.ad.saferwatch.responsemodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LocationProfileRes implements Serializable {

    @SerializedName("id")
    public String locationId;
    @SerializedName("is_admin")
    public Boolean isAdmin;
    @SerializedName("organization_id")
    public String organizationId;
    /**
     * Gson fills this from "location_type" or, when that key is absent, from "type".
     */
    @SerializedName(value = "location_type", alternate = {"type"})
    public String locationType;
    @SerializedName("location_category")
    public String locationCategory;
    @SerializedName("contact_number")
    public String contactNumber;
    @SerializedName("name")
    public String name;
    @SerializedName("organization_name")
    public String organizationName;
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;
    @SerializedName("user_type_id")
    public String userTypeId;
    @SerializedName("location_address")
    public String locationAddress;
    @SerializedName("logo")
    public String logo;
    @SerializedName("organization_code")
    public String organizationCode;
    @SerializedName("user_role")
    public String userRole;
    @SerializedName("safety_map")
    public String safetymap;
    @SerializedName("std_operating_procedure")
    public String operatingProcedure;
    @SerializedName("location_contacts")
    public String locationContacts;
    /**
     * Keeps false only when the key is absent; an explicit JSON null sets it to null, and
     * isGeofence() returns that null unchanged.
     */
    @SerializedName("is_geofence")
    public Boolean isGeofence = false;

    public ArrayList<String> locationIds = new ArrayList<>();
    /**
     * When true, getOrganizationName returns name instead of organizationName.
     */
    public boolean isorganization = false;

    public String selectedHeaderOnUI;

    /**
     * Initialized non-null, but a JSON null for "headquarter" replaces it with null, which is why
     * getLocationAddress checks it.
     */
    @SerializedName("headquarter")
    public HeadQuarterResponce headquarter = new HeadQuarterResponce();

    @SerializedName("priviledges")
    public LocPriviledge priviledges = new LocPriviledge();

    @SerializedName("profile")
    public ProfileRes profileRes;

    @SerializedName("alert_types")
    public ArrayList<AlertTypeRes> alertTypes = null;

    @SerializedName("organization_logo")
    private String organizationLogo;

    @SerializedName("addons")
    public Addons addons = new Addons();

    /**
     * These three flags default to true when the response omits their keys.
     */
    @SerializedName("is_outside_geo_live_video")
    private boolean isOutsideLiveVideo = true;

    @SerializedName("is_outside_geo_panic")
    private boolean isOutsideGeoPanic = true;

    @SerializedName("is_outside_geo_staff_assist")
    private boolean isOutsideGeoPanicForStaffAssist = true;

    /**
     * Two profiles match when the other's id equals this locationId ignoring case, so "AB12"
     * matches "ab12". The cast is unchecked, so a non-LocationProfileRes argument throws
     * ClassCastException, and a null argument or a null id on the other item throws
     * NullPointerException.
     */
    public boolean equals(Object o){
        LocationProfileRes item = (LocationProfileRes) o;
        if(item.getLocationOrOrganizationId().equalsIgnoreCase(locationId)){
            return true;
        }
        return false;
    }

    public boolean isAdminOnMultipleLocations() {
        return isAdminOnMultipleLocations;
    }

    public void setAdminOnMultipleLocations(boolean adminOnMultipleLocations) {
        isAdminOnMultipleLocations = adminOnMultipleLocations;
    }

    /**
     * Has no SerializedName, so it is set through setAdminOnMultipleLocations or a JSON key
     * spelled exactly like the field.
     */
    private boolean isAdminOnMultipleLocations;

    public String getSelectedHeaderOnUI() {
        return selectedHeaderOnUI;
    }

    public String getContactNumber() {
        return TextUtils.isEmpty(contactNumber) ? "" : contactNumber;
    }

    public String getUserTypeId() {
        return userTypeId;
    }

    public String getLocationCategory() {
        return TextUtils.isEmpty(locationCategory) ? "" : locationCategory;
    }

    public ArrayList<AlertTypeRes> getAlertTypes() {
        return alertTypes;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public String getOrganizationName() {
        // With isorganization true and name "North Campus", this returns "North Campus" whatever
        // organizationName holds.
        if (isorganization)
            return TextUtils.isEmpty(name) ? "" : name;
        else {
            return TextUtils.isEmpty(organizationName) ? "" : organizationName;
        }
    }

    public String getLatitude() {
        // Falls back to "0.0" rather than "" so the result can still be parsed as a number.
        return TextUtils.isEmpty(latitude) ? "0.0" : latitude;
    }

    public String getUserRole() {
        return TextUtils.isEmpty(userRole) ? "" : userRole;
    }

    public String getLocationOrOrganizationId() {
        return locationId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public ArrayList<String> getLocationIds() {
        return locationIds;
    }

    public String getLocationType() {
        return TextUtils.isEmpty(locationType) ? "" : locationType;
    }

    public String getLocationAddress() {
        // An empty or null address falls back to the headquarter's address, and to "" when
        // headquarter itself is null.
        if (TextUtils.isEmpty(locationAddress)) {
            if (headquarter != null)
                return headquarter.getHeadQuarterAddress();
            else
                return "";
        } else {
            return locationAddress;
        }
    }

    public String getLogo() {
        return TextUtils.isEmpty(logo) ? "" : logo;
    }

    public String getOrganizationCode() {
        return TextUtils.isEmpty(organizationCode) ? "" : organizationCode;
    }

    public String getLongitude() {
        return TextUtils.isEmpty(longitude) ? "0.0" : longitude;
    }

    public String getSafetymap() {
        return TextUtils.isEmpty(safetymap) ? "" : safetymap;
    }

    public String getLocationContacts() {
        return TextUtils.isEmpty(locationContacts) ? "" : locationContacts;
    }

    public String getOperatingProcedure() {
        return TextUtils.isEmpty(operatingProcedure) ? "" : operatingProcedure;
    }

    public Boolean getAdmin() {
        // A missing or null is_admin counts as not admin.
        return isAdmin == null ? false : isAdmin;
    }

    public boolean isIsorganization() {
        return isorganization;
    }

    public ProfileRes getProfileRes() {
        return profileRes;
    }

    /**
     * Returns the boxed value, so callers that unbox it must handle null.
     */
    public Boolean isGeofence() {
        return isGeofence;
    }

    public String getOrganizationLogo() {
        return organizationLogo;
    }

    public void setOrganizationLogo(String organizationLogo) {
        this.organizationLogo = organizationLogo;
    }

    /**
     * Reads the is_outside_geo_panic flag, which is true unless the response sets it.
     */
    public boolean isIs_outside_geo_panic() {
        return isOutsideGeoPanic;
    }

    public void setIs_outside_geo_panic(boolean is_outside_geo_panic) {
        this.isOutsideGeoPanic = is_outside_geo_panic;
    }

    public boolean isOutsideGeoPanicForStaffAssist() {
        return isOutsideGeoPanicForStaffAssist;
    }

    public void setOutsideGeoPanicForStaffAssist(boolean outsideGeoPanicForStaffAssist) {
        isOutsideGeoPanicForStaffAssist = outsideGeoPanicForStaffAssist;
    }

    public boolean isOutsideGeoLiveVideo() {
        return isOutsideLiveVideo;
    }

    public void setOutsideGeoLiveVideo(boolean outsideGeoLiveVideo) {
        isOutsideLiveVideo = outsideGeoLiveVideo;
    }
}
