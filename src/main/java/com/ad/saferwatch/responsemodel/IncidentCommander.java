/*
 * Serializable Gson model of the incident commander on an intel: user id and name, an optional
 * operator, and a list of video viewers. Name and id getters return an empty string for null or
 * empty values. isIntelHasOperator is true exactly when an operator object is present.
 */
package com.ad.saferwatch.responsemodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IncidentCommander implements Serializable {

    @SerializedName("operator")
    private IntelOperator intelOperator;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("first_name")
    public String firstName;
    /**
     * Starts as an empty list, so it is non-null when the viewers key is absent from the response.
     */
    @SerializedName("viewers")
    private List<IntelVideoViewer> intelVideoViewers=new ArrayList<>();

    public String getFirstName() {
        return TextUtils.isEmpty(firstName)?"":firstName;
    }

    public String getLastName() {
        return TextUtils.isEmpty(lastName)?"":lastName;
    }

    public String getUserId() {
        return TextUtils.isEmpty(userId)?"":userId;
    }

    public IntelOperator getIntelOperator() {
        return intelOperator;
    }

    public void setIntelOperator(IntelOperator intelOperator) {
        this.intelOperator = intelOperator;
    }

    public boolean isIntelHasOperator() {
        return getIntelOperator()!=null?true:false;
    }

    public List<IntelVideoViewer> getIntelVideoViewers() {
        return intelVideoViewers;
    }
}
