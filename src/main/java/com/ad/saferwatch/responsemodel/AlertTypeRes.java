/*
 * Holds one alert type as Gson reads it. The id, title and image getters return "" for missing
 * text, while the two icon fields are read directly. The status defaults to 1, because the field
 * initializer runs first and Gson only overwrites it when the key is present.
 */
package com.ad.saferwatch.responsemodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An alert type of a location, with the same keys as an incident type. Its status is carried over
 * to the matching incident type on the location's alert settings (1 on, 0 off).
 */
public class AlertTypeRes implements Serializable {

    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("image")
    public String image;
    @SerializedName("incident_map_icon")
    public String incidentMapIcon;
    @SerializedName("app_small_icon")
    public String app_small_icon;
    /**
     * 1 when the key is absent, so an alert type counts as on unless the server says otherwise.
     */
    @SerializedName("status")
    public int status = 1;

    public String getId() {
        return TextUtils.isEmpty(id) ? "" : id;
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public String getImage() {
        return TextUtils.isEmpty(image) ? "" : image;
    }
}
