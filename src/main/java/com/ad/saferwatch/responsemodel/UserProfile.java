/*
 * Wraps a user record read from either the data or user_details key, plus a locations count and a
 * location.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @SerializedName(value = "data", alternate = "user_details")
    public UserDetail userDetail = new UserDetail();

    @SerializedName(value = "locations_count")
    public int locationsCount;

    @SerializedName(value = "location")
    public LocationResponce locationRes;
}
