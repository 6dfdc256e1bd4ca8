/*
 * Feature flags for a location or organization, read by Gson. The boxed flags start at false, and
 * since Gson builds the object with the public no-arg constructor, any flag missing from the JSON
 * stays false.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Addons implements Serializable {
    public Addons() {
    }
    @SerializedName("tipster")
    public Boolean tipster=false;

    @SerializedName("emergency")
    public Boolean emergency=false;

    @SerializedName("livevideo")
    public Boolean livevideo=false;

    @SerializedName("non_emergency")
    public Boolean nonEmergency=false;

    @SerializedName("chat")
    public Boolean chat=false;

    @SerializedName("check_in")
    public Boolean checkIn=false;

    /**
     * Primitive boolean, so it is false by default without an initializer and can never be null.
     */
    @SerializedName("staff_assist")
    public boolean staffAssist;
}
