/*
 * Decodes only status_code, and because that field is a primitive int, a missing key leaves 0, so
 * isSuccess returns false rather than throwing.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetLanguageResponseModel {
    @Expose
    @SerializedName("status_code")
    private int statusCode;

    public boolean isSuccess() {
        return statusCode == 200;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
