/*
 * Serializable Gson model of one incident type: id, category, numeric type, title, images and
 * icons, description, status, owning organization, flick action and display order. Besides being
 * deserialized, it can be filled through its setters. Most string getters return an empty string
 * for null or empty values, but getCategory and getOrganizationId return raw fields, and
 * getAppSmallIcon falls back to the image field.
 */
package com.ad.saferwatch.responsemodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Incidents implements Serializable {

    @SerializedName("id")
    public String id;
    @SerializedName("category")
    public String category;
    @SerializedName("type")
    public int type;
    @SerializedName("title")
    public String title;
    @SerializedName("image")
    public String image;
    @SerializedName("description")
    public String description;
    @SerializedName("incident_map_icon")
    public String incidentMapIcon;
    /**
     * Package-private, unlike most neighbouring fields. Outside the package it is reached through
     * getAppSmallIcon and setAppSmallIcon.
     */
    @SerializedName("app_small_icon")
    String appSmallIcon;
    /**
     * Defaults to 1 when the status key is absent, because the class has only the implicit no-arg
     * constructor, which Gson uses and which runs this initializer.
     */
    @SerializedName("status")
    public int status=1;
    @SerializedName("organization_id")
    String organizationId;
    /**
     * Defaults to -1 when the key is absent, so a 0 sent by the server stays distinct from a
     * missing value.
     */
    @SerializedName("flick_action")
    private int flickAction = -1;
    @SerializedName("display_order")
    public int displayOrder;

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIncidentMapIcon(String incidentMapIcon) {
        this.incidentMapIcon = incidentMapIcon;
    }

    public void setAppSmallIcon(String appSmallIcon) {
        this.appSmallIcon = appSmallIcon;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getId() {
        return TextUtils.isEmpty(id) ? "" : id;
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public String getImage() {
        return TextUtils.isEmpty(image) ? "" : image;
    }

    public String getDescription() {
        return TextUtils.isEmpty(description) ? "" : description;
    }

    public String getIncidentMapIcon() {
        return TextUtils.isEmpty(incidentMapIcon) ? "" : incidentMapIcon;
    }

    /**
     * Falls back to the raw image field, not getImage, so when appSmallIcon is empty and image is
     * null the result is null. With appSmallIcon empty and image "a.png", it returns "a.png".
     */
    public String getAppSmallIcon() {
        return TextUtils.isEmpty(appSmallIcon) ? image : appSmallIcon;
    }

    public int getStatus() {
        return status;
    }

    public String getCategory() {
        return category;
    }

    public int getType() {
        return type;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public int getFlickAction() {
        return flickAction;
    }

    public void setFlickAction(int flickAction) {
        this.flickAction = flickAction;
    }
}
