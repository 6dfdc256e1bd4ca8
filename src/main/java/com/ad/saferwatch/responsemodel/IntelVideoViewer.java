/*
 * Gson model of one live-video viewer that holds only the user id and reports a missing id as an
 * empty string.
 */
package com.ad.saferwatch.responsemodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user who is watching an incident's live video.
 */
public class IntelVideoViewer implements Serializable {

    @SerializedName("user_id")
    private String userId;

    public String getUserId() {
        return TextUtils.isEmpty(userId) ? "" : userId;
    }
}
