/*
 * Holds a recipient entry decoded from JSON, with getters only for title, user type id, group id
 * and user name, each returned raw and possibly null. The @Expose marks matter only when Gson is
 * built with excludeFieldsWithoutExposeAnnotation; in that mode groupId and userName, which lack
 * @Expose, are skipped. status, usersCount and isEmployee are decoded but have no getter.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Recipient {
    @SerializedName("group_id")
    private String groupId;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("user_type_id")
    private String userTypeId;
    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("users_count")
    private Integer usersCount;
    @Expose
    @SerializedName("is_employee")
    private Boolean isEmployee;
    @SerializedName("name")
    private String userName;

    public String getTitle() {
        return title;
    }

    public String getUserTypeId() {
        return userTypeId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserName() {
        return userName;
    }
}
