/*
 * Holds a name, id, logo and submit type decoded from JSON. The String getters turn null or empty
 * values into "", while getSubmitType returns the boxed Integer as stored, possibly null.
 */
package com.ad.saferwatch.responsemodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubmittedAs implements Serializable {
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public String id;
    @SerializedName("logo")
    public String logo;
    @SerializedName("submit_type")
    public Integer submitType;

    public String getId() {
        return TextUtils.isEmpty(id) ? "" : id;
    }

    public String getLogo() {
        return TextUtils.isEmpty(logo) ? "" : logo;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public Integer getSubmitType() {
        return submitType;
    }

}
