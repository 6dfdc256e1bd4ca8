package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlertData implements Serializable {

    @SerializedName("alert_type")
    public AlertTypeRes alertType;

    @SerializedName("alert_id")
    public String alertId;

    @SerializedName("report_id")
    public String reportId;

    /**
     * A null field yields a new empty AlertTypeRes that is not stored, so the field stays null and
     * each call makes a fresh object.
     */
    public AlertTypeRes getAlertType() {
        return alertType == null ? new AlertTypeRes() : alertType;
    }

    public AlertData() {
    }

}
