/*
 * Holds one looked-up address. The address parts are set once through the constructor and read
 * through public fields. The coordinates are set afterwards through setters.
 */
package com.ad.saferwatch.models;

/**
 * The address found for the user's position (utils/LocationUtil fills it from the geocoder) and
 * the coordinates it was looked up for. Address parts are empty when nothing was found and may be
 * null when the found address lacks that part.
 */
public class CurrentLocationDetail {
    public String address;
    public String city;
    public String state;
    public String country;
    public String postalCode;
    public String knownName;
    /**
     * The constructor does not set the coordinates, so both stay 0.0 until their setters run. A
     * detail that was never given coordinates therefore reads as the point 0,0.
     */
    private double currentLatitude;
    private double currrentLongitude;

    /**
     * Every argument is stored as given, including nulls.
     */
    public CurrentLocationDetail(String address, String city, String state, String country, String postalCode, String knownName) {
        this.address = address;
        this.city = city;
        this.state = state;
        this.country = country;
        this.postalCode = postalCode;
        this.knownName = knownName;
    }

    public double getCurrentLatitude() {
        return currentLatitude;
    }

    public void setCurrentLatitude(double currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    public double getCurrrentLongitude() {
        return currrentLongitude;
    }

    public void setCurrrentLongitude(double currrentLongitude) {
        this.currrentLongitude = currrentLongitude;
    }
}
