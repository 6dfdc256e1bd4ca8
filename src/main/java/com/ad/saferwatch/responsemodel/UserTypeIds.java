/*
 * Read-only Gson model pairing a user_type_id with its title; each is null when the JSON omits it.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

public class UserTypeIds {

    @SerializedName("user_type_id")
    private String userTypeId;

    @SerializedName("title")
    private String title;

    public String getUserTypeId() {
        return userTypeId;
    }

    public String getTitle() {
        return title;
    }
}
