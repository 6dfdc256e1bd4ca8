/*
 * Holds a submitter's account, social login, device and nested profile data as decoded from JSON,
 * with @SerializedName binding each field to its key. Nearly all String getters return "" for null
 * or empty values, so display code can concatenate them without null checks. getImageUrl picks a
 * single picture source in a fixed priority, and the nested ProfileRes is reached through
 * getProfile and setProfile.
 */
package com.ad.saferwatch.responsemodel;

import android.text.TextUtils;

import com.ad.saferwatch.utils.JUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Submitter implements Serializable {
    @SerializedName("user_id")
    private String userId = null;
    @SerializedName("email_id")
    private String emailId = null;

    @SerializedName("first_name")
    private String firstName = null;
    @SerializedName("last_name")
    private String lastName = null;
    @SerializedName("google_id")
    private String googleId = null;
    @SerializedName("image_key")
    private String imageKey = null;


    @SerializedName("fb_profile_image")
    private String fbProfileImage = null;
    @SerializedName("google_profile_image")
    private String googleProfileImage = null;
    @SerializedName("fb_id")
    private String fbId = null;
    @SerializedName("country_code")
    private String countryCode = null;
    String userName;

    @SerializedName("phone_number")
    private String phoneNumber = null;

    @SerializedName("device_id")
    private String deviceId;

    @SerializedName("device_model")
    private String deviceModel;

    @SerializedName("device_type")
    private String deviceType;

    @SerializedName("sw_udid")
    private String swUdid;

    @SerializedName("ip_address")
    private String ipAddress;

    @SerializedName("device_os")
    private String deviceOs;

    @SerializedName("carrier_name")
    private String carrierName;

    /**
     * Null when the JSON has no profile key.
     */
    public ProfileRes getProfile() {
        return profile;
    }

    public void setProfile(ProfileRes profile) {
        this.profile = profile;
    }

    @SerializedName("profile")
    private ProfileRes profile;


    public String getCountryCode() {
        return TextUtils.isEmpty(countryCode) ? "" : countryCode;
    }

    public String getPhoneNumber() {
        return TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber;
    }

    /**
     * Always joins the two parts with a space, so missing parts leave stray spaces: first name "X"
     * with a null last name gives "X ", and when both are missing the result is a single space,
     * never empty.
     */
    public String getUserName() {
        return (TextUtils.isEmpty(firstName) ? "" : firstName) + " " + (TextUtils.isEmpty(lastName) ? "" : lastName);
    }

    public String getUserId() {
        return TextUtils.isEmpty(userId) ? "" : userId;
    }

    public String getEmailId() {
        return TextUtils.isEmpty(emailId) ? "" : emailId;
    }

    public String getFirstName() {
        return TextUtils.isEmpty(firstName) ? "" : firstName;
    }

    public String getLastName() {
        return TextUtils.isEmpty(lastName) ? "" : lastName;
    }

    public String getGoogleId() {
        return TextUtils.isEmpty(googleId) ? "" : googleId;
    }

    public String getImageKey() {
        return TextUtils.isEmpty(imageKey) ? "" : imageKey;
    }

    /**
     * Boxed and returned as stored; null when image_removed is absent.
     */
    public Integer getImageRemoved() {
        return imageRemoved;
    }

    @SerializedName("image_removed")
    private Integer imageRemoved;

    public String getFbProfileImage() {
        return TextUtils.isEmpty(fbProfileImage) ? "" : fbProfileImage;
    }

    /**
     * Priority order: imageKey appended to a fixed media base address wins, then fbId turned into
     * a URL by JUtils, then googleProfileImage, else "". Example: an empty imageKey, fbId "123"
     * and a set googleProfileImage give the Facebook URL, because the Google image is used only
     * when both earlier fields are empty. fbProfileImage is never consulted here.
     */
    public String getImageUrl() {
        if (!TextUtils.isEmpty(imageKey))
            return "https://media-cdn.example/" + imageKey;
        else if (!TextUtils.isEmpty(fbId)) {
            return JUtils.getFacebookProfilePictureUrl(fbId);
        } else if (!TextUtils.isEmpty(googleProfileImage)) {
            return googleProfileImage;
        } else {
            return "";
        }
    }

    public String getGoogleProfileImage() {
        return TextUtils.isEmpty(googleProfileImage) ? "" : googleProfileImage;
    }

    public String getFbId() {
        return TextUtils.isEmpty(fbId) ? "" : fbId;
    }

    public String getDeviceId() {
        return TextUtils.isEmpty(deviceId) ? "" : deviceId;
    }

    public String getDeviceModel() {
        return TextUtils.isEmpty(deviceModel) ? "" : deviceModel;
    }

    public String getDeviceType() {
        return TextUtils.isEmpty(deviceType) ? "" : deviceType;
    }

    public String getSwUdid() {
        return TextUtils.isEmpty(swUdid) ? "" : swUdid;
    }

    public String getIpAddress() {
        return TextUtils.isEmpty(ipAddress) ? "" : ipAddress;
    }

    public String getDeviceOs() {
        return TextUtils.isEmpty(deviceOs) ? "" : deviceOs;
    }

    public String getCarrierName() {
        return TextUtils.isEmpty(carrierName) ? "" : carrierName;
    }

}
