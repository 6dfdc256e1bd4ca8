/*
 * Maps a location entry from JSON through Gson, and can also be built by hand or as an item that
 * only carries a view type. The class has no no-argument constructor. Gson therefore allocates
 * instances without running field initializers, so defaults such as the true outside-geo flags,
 * priviledges, the 0.0 coordinates and viewType 3 hold only for objects made through the
 * constructors. The outside-geo flags are exposed both as booleans and as 1/0 ints.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

public class LocationResponce {

    /**
     * Accepts "location_id" or, as a fallback, "id".
     */
    @SerializedName(value = "location_id", alternate = {"id"})
    public String locationID;
    @SerializedName("location_address")
    public String locationAddress;
    @SerializedName("location_type")
    public String locationType;
    @SerializedName("location_desc")
    public String locationDesc;
    /**
     * Accepts "location_name" or, as a fallback, "name".
     */
    @SerializedName(value = "location_name", alternate = {"name"})
    public String locationName;
    @SerializedName(value = "subscribed")
    public int subscribed;
    @SerializedName(value = "latitude")
    public Double latitude;
    /**
     * The chained assignment first sets latitude to 0.0 and then copies that value into longitude,
     * so both start at 0.0 when a constructor runs.
     */
    @SerializedName(value = "longitude")
    public Double longitude = latitude = 0.0;
    @SerializedName("logo")
    public String logo;
    @SerializedName("location_category")
    public String locationCategory;
    /**
     * These three fields have no SerializedName and are usually set through the long constructor.
     */
    public int isSelected;
    public int isGeofenceLocation;
    public String misc;
    @SerializedName("status")
    public Integer status;

    @SerializedName("headquarter")
    public HeadQuarterResponce headquarter;

    @SerializedName("safety_map")
    public String safetyMap;

    @SerializedName("location_contacts")
    public String locationContacts;

    @SerializedName("organization_id")
    public String organizationId;

    @SerializedName("std_operating_procedure")
    public String stdOperatingProcedure;

    public LocPriviledge priviledges = new LocPriviledge();

    /**
     * Starts at 0.0 and is not set anywhere in this class.
     */
    public double distanceFromCurrentLatLng = 0.0;

    @SerializedName("is_outside_geo_panic")
    private boolean isOutsideGeoPanic = true;

    @SerializedName("is_outside_geo_staff_assist")
    private boolean isOutsideGeoPanicForStaffAssist = true;

    @SerializedName("is_outside_geo_live_video")
    private boolean isOutsideLiveVideo = true;

    /**
     * To set addons related to main location.
     */
    @SerializedName("addons")
    public Addons addons;

    /**
     * A null addons yields a fresh Addons on each call that is never stored, so changes made to
     * the returned object are lost.
     */
    public Addons getAddons() {
        return addons == null ? new Addons() : addons;
    }

    public void setAddons(Addons addons) {
        this.addons = addons;
    }

    public boolean isIs_outside_geo_panic() {
        return isOutsideGeoPanic;
    }

    public boolean isIs_outside_geo_staff_assist() {
        return isOutsideGeoPanicForStaffAssist;
    }

    public boolean isIs_outside_geo_LiveVideo() {
        return isOutsideLiveVideo;
    }

    /**
     * Converts the flag to 1 for true and 0 for false; the two methods below do the same for their
     * flags.
     */
    public int is_outside_geo_LiveVideo_int() {
        return isOutsideLiveVideo ? 1 : 0;
    }

    public int is_outside_geo_panic_int() {
        return isOutsideGeoPanic ? 1 : 0;
    }

    public int is_outside_geo_staff_ASSIST_int() {
        return isOutsideGeoPanicForStaffAssist ? 1 : 0;
    }

    /**
     * Field initializers run before this body, so the argument overwrites the default of 3 even
     * though the field is declared further down.
     */
    public LocationResponce(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Stays 3 for objects built with the long constructor.
     */
    private int viewType = 3;

    /**
     * subscribed, isSelected and isGeofenceLocation are unboxed into int fields, so passing null
     * for any of them throws NullPointerException. status, safetyMap, locationContacts,
     * organizationId, stdOperatingProcedure and addons stay at their defaults.
     */
    public LocationResponce(String locationID, String locationAddress, String locationType, String locationDesc, String locationName, Integer subscribed, Double latitude, Double longitude, String logo, String locationCategory, Integer isSelected, Integer isGeofenceLocation, String misc, HeadQuarterResponce headquarter
            , boolean isOutsideGeoPanic, boolean isOutsideGeoPanicForStaffAssist, boolean isOutsideLiveVideo
    ) {

        this.locationID = locationID;
        this.locationAddress = locationAddress;
        this.locationType = locationType;
        this.locationDesc = locationDesc;
        this.locationName = locationName;
        this.subscribed = subscribed;
        this.latitude = latitude;
        this.longitude = longitude;
        this.logo = logo;
        this.locationCategory = locationCategory;
        this.isSelected = isSelected;
        this.isGeofenceLocation = isGeofenceLocation;
        this.misc = misc;
        this.headquarter = headquarter;
        this.isOutsideGeoPanic = isOutsideGeoPanic;
        this.isOutsideGeoPanicForStaffAssist = isOutsideGeoPanicForStaffAssist;
        this.isOutsideLiveVideo = isOutsideLiveVideo;
    }

    public int getViewType() {
        return this.viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Leaves out priviledges, addons, the outside-geo flags and viewType.
     */
    @Override
    public String toString() {
        return "LocationResponce{" +
                "locationID='" + locationID + '\'' +
                ", locationAddress='" + locationAddress + '\'' +
                ", locationType='" + locationType + '\'' +
                ", locationDesc='" + locationDesc + '\'' +
                ", locationName='" + locationName + '\'' +
                ", subscribed=" + subscribed +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", logo='" + logo + '\'' +
                ", locationCategory='" + locationCategory + '\'' +
                ", isSelected=" + isSelected +
                ", isGeofenceLocation=" + isGeofenceLocation +
                ", misc='" + misc + '\'' +
                ", status=" + status +
                ", headquarter=" + headquarter +
                ", safetyMap='" + safetyMap + '\'' +
                ", locationContacts='" + locationContacts + '\'' +
                ", organizationId='" + organizationId + '\'' +
                ", stdOperatingProcedure='" + stdOperatingProcedure + '\'' +
                ", distanceFromCurrentLatLng=" + distanceFromCurrentLatLng +
                '}';
    }
}
