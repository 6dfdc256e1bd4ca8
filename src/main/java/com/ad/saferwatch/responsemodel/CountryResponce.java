/*
 * Gson wrapper whose data list of Country entries starts empty, so it stays non-null when the key
 * is absent.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CountryResponce implements Serializable {


    @SerializedName("data")
    public List<Country> data = new ArrayList<>();

}
