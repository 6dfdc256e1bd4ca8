/*
 * Carries one place (address parts, coordinates and a radius) that is either read by Gson or
 * filled through setters, and renders it as text for display or speech. Every field starts at an
 * empty or zero value, and getters map null back to those values. A setter given null therefore
 * still reads back as "" or 0.
 */
package com.ad.saferwatch.responsemodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserGeofence implements Serializable {

    @SerializedName("address")
    private String address = "";

    @SerializedName("latitude")
    private Double latitude = 0.0;

    @SerializedName("longitude")
    private Double longitude = 0.0;

    @SerializedName("radius")
    private Integer radius = 0;

    @SerializedName("city")
    private String city = "";

    @SerializedName("pin")
    private String pin = "";

    @SerializedName("state")
    private String state = "";

    @SerializedName("country")
    private String country = "";

    /**
     * Has no setter or initializer, so it reads 0 unless the JSON supplies created_datetime.
     */
    @SerializedName("created_datetime")
    private long createdDatetime;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAddress() {
        return TextUtils.isEmpty(address) ? "" : address;
    }

    /**
     * Adds the radius only when it is non-zero: radius 50 and address "Main St" give " 50 ft from
     * Main St ", radius 0 gives "  Main St ", and an empty address gives "" whatever the radius.
     */
    public String getAddressForSpeech() {
        String distance = radius == null || radius == 0 ? "" : radius + " ft from ";
        return !TextUtils.isEmpty(address) ? " " + distance + " " + address + " " : "";
    }

    /**
     * Uses the same radius rule wrapped in underline markup, e.g. "<body><u>50 ft from  Main
     * St</u></body>"; an empty address yields "".
     */
    public String getFormatedAddress() {
        String distance = radius == null || radius == 0 ? "" : radius + " ft from ";
        return !TextUtils.isEmpty(address) ? "<body><u>" + distance + " " + address + "</u></body>" : "";
    }

    public Double getLatitude() {
        return latitude == null ? 0.0 : latitude;
    }

    public Double getLongitude() {
        return longitude == null ? 0.0 : longitude;
    }

    public Integer getRadius() {
        return radius == null ? 0 : radius;
    }

    public String getCity() {
        return TextUtils.isEmpty(city) ? "" : city;
    }

    public String getPin() {
        return TextUtils.isEmpty(pin) ? "" : pin;
    }

    public String getState() {
        return TextUtils.isEmpty(state) ? "" : state;
    }

    public String getCountry() {
        return TextUtils.isEmpty(country) ? "" : country;
    }

    public long getCreatedDatetime() {
        return createdDatetime;
    }

}
