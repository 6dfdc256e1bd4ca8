/*
 * Gson model of a response carrying a status code and an intel id. isSuccess is true only for
 * exactly 200, so a missing code, which leaves the int at 0, counts as failure.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

public class GetTipsterModel {

    @SerializedName("status_code")
    private int statusCode;
    @SerializedName("intel_id")
    private String intelId;

    public boolean isSuccess(){
        return statusCode==200;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getIntelId() {
        return intelId;
    }
}
