/*
 * Holds the user record that Gson fills from JSON, with each field bound to its snake_case key by
 * @SerializedName. Most String getters turn null or empty into "" so callers can concatenate or
 * compare without null checks, while getUuid, getEmailId and getUser_id return the raw field.
 * getImageUrl merges several image fields into one URL, and getToken returns the stored token in
 * Bearer form.
 */
package com.ad.saferwatch.responsemodel;

import android.text.TextUtils;

import com.ad.saferwatch.utils.JUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserDetail implements Serializable {

    @SerializedName("user_id")
    public String user_id;

    @SerializedName("language_id")
    public String languageId;

    @SerializedName("confirmation_code")
    public String confirmationCode;

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("email_id")
    public String emailId;

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("country_name")
    public String countryName;

    @SerializedName("phone_number")
    public String phoneNumber;

    @SerializedName("profile_status")
    public int profileStatus;

    @SerializedName("image_key")
    public String image_key;

    @SerializedName("profile")
    public ProfileRes profile;

    public ProfileRes getProfile() {
        return profile;
    }

    @SerializedName("fb_profile_image")
    public String fb_profile_image;

    public String getFb_profile_image() {
        return fb_profile_image;
    }

    /**
     * Picks one image source in a fixed order: image_removed == 1 wins and yields null, then
     * image_url_from_local, then image_key appended to a fixed base URL, then the URL JUtils
     * builds from fb_id, then google_profile_image, else null. Example: image_removed 0, no local
     * URL, empty image_key and fb_id "42" gives the fb_id-based URL even when google_profile_image
     * is also set.
     */
    public String getImageUrl() {
        if (getImage_removed() == 1) {
            return null;
        }
        // Only null is checked here, so a non-null local value is returned even when it is empty.
        if (image_url_from_local != null) {
            return image_url_from_local;
        }
        if (!TextUtils.isEmpty(image_key)) {
            return "https://cdn.example/" + image_key;
        } else if (!TextUtils.isEmpty(fb_id)) {
            return JUtils.getFacebookProfilePictureUrl(fb_id);
        } else if (!TextUtils.isEmpty(google_profile_image)) {
            return google_profile_image;
        } else {
            return null;
        }
    }

    @SerializedName("user_pin")
    public String userPin;

    @SerializedName("token")
    public String token;

    @SerializedName("fb_id")
    public String fb_id;

    @SerializedName("google_profile_image")
    public String google_profile_image;

    public String getUser_id() {
        return user_id;
    }

    @SerializedName("is_invited")
    public boolean isInvited = false;

    @SerializedName("image_removed")
    public int image_removed;

    public int getImage_removed() {
        return image_removed;
    }

    public String image_url_from_local;

    @SerializedName("location_name")
    public String locationName = "";

    @SerializedName("home_geofence")
    public UserGeofence homeGeofenc;

    @SerializedName("other_geofence")
    public UserGeofence otherGeofence;

    @SerializedName("work_geofence")
    public UserGeofence workGeofence;

    @SerializedName("school_geofence")
    public UserGeofence schoolGeofence;

    @SerializedName("non_emergency_settings")
    public NonEmergencyPermission nonEmergencyPermission;

    /**
     * UserDetail has a no-argument constructor, so Gson keeps this initial value (like
     * locationName and the two lists below) when the key is missing from the JSON; an explicit
     * JSON null still overwrites it.
     */
    @SerializedName("emergency_settings")
    public EmergencyPermission emergencyPermission = new EmergencyPermission();

    /**
     * Unlike the lists below, this starts as null and stays null when emergency_contacts is
     * absent, so callers must check it.
     */
    @SerializedName("emergency_contacts")
    public List<EmergencyContact> emergencyContact = null;

    @SerializedName("locations")
    public List<LocationProfileRes> locationProfileRes = new ArrayList<>();

    @SerializedName("organizations")
    public List<LocationProfileRes> organizationsRes = new ArrayList<>();

    @SerializedName("google_id")
    public String google_id;

    @SerializedName("medical_information")
    public MedicalInfo medicalInfo;


    public String getUserPin() {
        return TextUtils.isEmpty(userPin) ? "" : userPin;
    }

    public String getToken() {
        // Prefixes the token with "Bearer ", e.g. token "abc" gives "Bearer abc"; with no token it
        // returns "" rather than a bare "Bearer ".
        return TextUtils.isEmpty(token) ? "" : "Bearer " + token;
    }

    public String getConfirmationCode() {
        return TextUtils.isEmpty(confirmationCode) ? "" : confirmationCode;
    }

    public String getLastName() {
        return TextUtils.isEmpty(lastName) ? "" : lastName;
    }

    public String getFirstName() {
        return TextUtils.isEmpty(firstName) ? "" : firstName;
    }

    /**
     * Always joins the two parts with one space: first name "Ann" and no last name give "Ann ",
     * and neither name gives " ".
     */
    public String getFullName() {
        return getFirstName() + " " + getLastName();
    }

    public String getPhoneNumber() {
        return TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber;
    }

    public String getUuid() {
        return uuid;
    }

    public String getLanguageId() {
        // Falls back to "1" when no language is stored.
        return TextUtils.isEmpty(languageId) ? "1" : languageId;
    }

    /**
     * Boxes the int field; an absent profile_status reads as 0.
     */
    public Integer getProfileStatus() {
        return profileStatus;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getCountryCode() {
        return TextUtils.isEmpty(countryCode) ? "" : countryCode;
    }

    public String getCountryName() {
        return TextUtils.isEmpty(countryName) ? "" : countryName;
    }

    public EmergencyPermission getEmergencyPermission() {
        return emergencyPermission;
    }
}
