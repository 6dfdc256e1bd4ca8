/*
 * Serializable Gson model of a headquarters area: address, centre latitude and longitude, radius,
 * an optional polygon of PolygonResponce points, and two server flags for automatic addresses.
 * getLatLngPolygonList converts the polygon points into Google Maps LatLng objects, reading them
 * through getPolygone. Because getPolygone substitutes an empty list for a missing polygon, a
 * response without one yields an empty list instead of failing.
 */
package com.ad.saferwatch.responsemodel;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HeadQuarterResponce implements Serializable {




 @SerializedName("address")
    public String headQuarterAddress;
 @SerializedName("radius")
  public Integer headQuarterRadius;

    @SerializedName("polygon")
    public List<PolygonResponce> polygone;

 @SerializedName("latitude")
    public Double headQuarterlatitude;
 @SerializedName("longitude")
  public Double headQuarterlongitude;

    /**
     * Both booleans default to false when their keys are absent.
     */
    @SerializedName("is_incident_address")
    private boolean isAutoAddressForLocation;
    @SerializedName("is_emergency_address")
    private boolean isAutoAddressForLocationForEmrAndStaff;


    /**
     * Builds a new list on each call, with one LatLng per polygon point in the same order. Points
     * (10.0, 20.0) and (10.5, 20.5) give two LatLng objects in that order.
     */
    public List<LatLng> getLatLngPolygonList(){
        List<LatLng> latLngList=new ArrayList<>();
        for (int i = 0; i < getPolygone().size(); i++) {
            latLngList.add(new LatLng(
                    getPolygone().get(i).polygonLat,
                    getPolygone().get(i).polygonLng
            ));
        }
        return latLngList;
    }

    public boolean isAutoAddressForLocation() {
        return isAutoAddressForLocation;
    }

    public void setAutoAddressForLocation(boolean autoAddressForLocation) {
        isAutoAddressForLocation = autoAddressForLocation;
    }

    public boolean isAutoAddressForLocationForEmrAndStaff() {
        return isAutoAddressForLocationForEmrAndStaff;
    }

    public void setAutoAddressForLocationForEmrAndStaff(boolean autoAddressForLocationForEmrAndStaff) {
        isAutoAddressForLocationForEmrAndStaff = autoAddressForLocationForEmrAndStaff;
    }

    /**
     * A missing radius reads as 0 here, while the latitude and longitude getters return null for
     * missing values.
     */
    public Integer getHeadQuarterRadius() {
        return headQuarterRadius==null?0:headQuarterRadius;
    }

    public String getHeadQuarterAddress() {
        return headQuarterAddress;
    }

    public Double getHeadQuarterlatitude() {
        return headQuarterlatitude;
    }

    public Double getHeadQuarterlongitude() {
        return headQuarterlongitude;
    }

    public List<PolygonResponce> getPolygone() {
        return polygone==null?new ArrayList<>():polygone;
    }
}
