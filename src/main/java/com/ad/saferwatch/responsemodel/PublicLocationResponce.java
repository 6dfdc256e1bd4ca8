/*
 * Holds one page of locations plus its page key, decoded from JSON; the field initializer keeps
 * locations an empty list rather than null when the key is absent.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PublicLocationResponce {

    @SerializedName("locations")
    public ArrayList<LocationResponce> locations = new ArrayList<>();

    @SerializedName("page_key")
    public PageKey pageKey;
}
