/*
 * Holds a user's profile as decoded from JSON, with two fallback styles for missing values.
 * getTitle and getDivision take a Context and return the localized R.string.na_str placeholder,
 * while every other getter returns "" for a null or empty field.
 */
package com.ad.saferwatch.responsemodel;

import android.content.Context;
import android.text.TextUtils;

import com.ad.saferwatch.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfileRes implements Serializable {
    @SerializedName("user_role")
    public String userRole;
    @SerializedName("email_id")
    public String emailId;
    @SerializedName("title")
    public String title;
    @SerializedName("division")
    public String division;
    @SerializedName("daily_location")
    public String dailyLocation;
    @SerializedName("phone_number")
    public String phoneNumber;
    @SerializedName("employee_id")
    public String employeeId;

    public String getEmailId() {
        return TextUtils.isEmpty(emailId) ? "" : emailId;
    }

    /**
     * context is only dereferenced when division is null or empty, so a null context throws
     * NullPointerException only in that case.
     */
    public String getDivision(Context context) {
        return TextUtils.isEmpty(division) ? context.getResources().getString(R.string.na_str) : division;
    }

    public String getUserRole() {
        return TextUtils.isEmpty(userRole) ? "" : userRole;
    }

    public String getPhoneNumber() {
        return TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber;
    }

    public String getTitle(Context context) {
        return TextUtils.isEmpty(title) ? context.getResources().getString(R.string.na_str) : title;
    }
    /**
     * Reads the same title field as getTitle(Context) but falls back to "" and needs no Context.
     */
    public String getUserTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }
    public String getUserEmployeeId() {
        return TextUtils.isEmpty(employeeId) ? "" : employeeId;
    }

    public String getUserDivision() {
        return TextUtils.isEmpty(division) ? "" : division;
    }
}
