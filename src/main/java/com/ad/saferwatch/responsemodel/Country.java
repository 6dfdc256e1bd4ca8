/*
 * Serializable Gson model of one country entry with an id, code, name and abbreviation.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Country implements Serializable {

    @SerializedName("id")
    public Integer id;
    @SerializedName("country_code")
    public String countryCode;
    @SerializedName("country_name")
    public String countryName;
    @SerializedName("country_abbr")
    public String countryAbbr;

    /**
     * Objects built here have only the code and name set; id and countryAbbr stay null.
     */
    public Country(String countryCode, String countryName) {
        this.countryCode = countryCode;
        this.countryName = countryName;
    }
}
