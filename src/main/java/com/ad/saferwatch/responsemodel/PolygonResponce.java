/*
 * Holds one latitude/longitude point decoded from the lat and lng keys; the constructor takes
 * latitude first, then longitude, which is the reverse of the field order.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PolygonResponce implements Serializable {

    @SerializedName("lng")
    public Double polygonLng;
    @SerializedName("lat")
    public Double polygonLat;

    public PolygonResponce(Double polygonLat, Double polygonLng) {
        this.polygonLng = polygonLng;
        this.polygonLat = polygonLat;
    }
}
