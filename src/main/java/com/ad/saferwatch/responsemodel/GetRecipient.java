/*
 * Gson model of recipients split into groups and user types, both lists of Recipient. Neither list
 * is initialised, so each is null when its key is absent from the response.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetRecipient {

    @SerializedName("groups")
    private List<Recipient> groups;
    @SerializedName("user_types")
    private List<Recipient> userTypes;

    public List<Recipient> getUserTypes() {
        return userTypes;
    }

    public List<Recipient> getGroups() {
        return groups;
    }
}
