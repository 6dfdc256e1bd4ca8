/*
 * Holds the user id and name of one operator. Both getters turn missing text into "" so callers
 * can use the results without null checks.
 */
package com.ad.saferwatch.responsemodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The operator handling an incident for its commander.
 */
public class IntelOperator implements Serializable {

    @SerializedName("user_id")
    private String userId;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;

    public String getUserId() {
        return TextUtils.isEmpty(userId) ? "" : userId;
    }

    /**
     * First and last name joined by a space, without the space when one is missing.
     */
    public String getOperatorName() {
        // "Ann" with no last name gives "Ann", a last name alone gives just that name, and neither
        // gives "".
        return ((TextUtils.isEmpty(firstName) ? "" : firstName) + " " + (TextUtils.isEmpty(lastName) ? "" : lastName)).trim();
    }
}
