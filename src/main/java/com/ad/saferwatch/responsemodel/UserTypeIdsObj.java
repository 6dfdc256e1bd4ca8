/*
 * Gson model for a user type entry with id, name, group_id and title; unlike UserTypeIds its
 * fields are public and it is Serializable, and each getter returns its raw field.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserTypeIdsObj implements Serializable {

    @SerializedName("user_type_id")
    public String userTypeId;

    @SerializedName("name")
    public String name;

    @SerializedName("group_id")
    public String group_id;

    @SerializedName("title")
    public String title;

    public String getGroup_id() {
        return group_id;
    }

    public String getName() {
        return name;
    }

    public String getUserTypeId() {
        return userTypeId;
    }

    public String getTitle() {
        return title;
    }
}
