/*
 * Holds a person's description as Gson decodes it from JSON, with each field bound to its JSON key
 * by @SerializedName. The String getters go through getNotAvailableText, so a null or empty value
 * reads back as "N/A" and display code needs no null checks. The age, height, weight and gender
 * getters return their values as stored, and those values may be null when the key is absent. The
 * class is Serializable and also carries an Android Context that only setContext fills.
 */
package com.ad.saferwatch.responsemodel;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Most text attributes come in pairs: a display value such as hat or shirtColor and a matching
 * *_id value. Both halves are kept as raw strings, and no getter converts one into the other.
 */
public class PersonInfo implements Serializable {
    @SerializedName("name")
    String name;
    @SerializedName("nickname")
    String nickname;
    @SerializedName("ethnicity")
    String ethnicity;
    /**
     * eyeColor is read from the eye_color_id key, so it holds whatever that id key carries, and
     * there is no separate eye colour id field.
     */
    @SerializedName("eye_color_id")
    String eyeColor;
    @SerializedName("facial_hair")
    String facialHair;
    @SerializedName("hair_type")
    String hairType;
    @SerializedName("hair_color")
    String hairColor;
    @SerializedName("hat")
    String hat;
    @SerializedName("hat_color")
    String hatColor;
    @SerializedName("shirt_type")
    String shirtType;
    @SerializedName("shirt_color")
    String shirtColor;
    @SerializedName("pants_type")
    String pantsType;
    @SerializedName("pants_color")
    String pantsColor;
    @SerializedName("dress_type")
    String dressType;
    @SerializedName("dress_color")
    String dressColor;
    @SerializedName("shoe_type")
    String shoeType;
    @SerializedName("shoe_color")
    String shoeColor;
    @SerializedName("outerwear_type")
    String outerwearType;
    @SerializedName("outerwear_color")
    String outerwearColor;
    @SerializedName("description")
    String description;
    @SerializedName("age")
    Age age;
    @SerializedName("height")
    Height height;
    /**
     * weight is decoded into the same Age type used for age, so it has whatever shape Age defines.
     */
    @SerializedName("weight")
    Age weight;
    /**
     * gender is a boxed Integer that stays null when the key is missing; genderTitle is decoded
     * separately from gender_title and is not derived from this number.
     */
    @SerializedName("gender")
    Integer gender;

    /**
     * Example: a description of null or "" returns "N/A", while a single space is not empty to
     * TextUtils.isEmpty and is returned unchanged.
     */
    public String getDescription() {
        return TextUtils.isEmpty(description) ? getNotAvailableText() : description;
    }
    @SerializedName("gender_title")
    String genderTitle;
    @SerializedName("shoe_type_id")
    String shoeTypeId;
    @SerializedName("shoe_color_id")
    String shoeColorId;
    @SerializedName("dress_type_id")
    String dressTypeId;
    @SerializedName("dress_color_id")
    String dressColorId;

    @SerializedName("hat_id")
    String hatId;
    @SerializedName("hat_color_id")
    String hatColorId;
    @SerializedName("shirt_type_id")
    String shirtTypeId;
    @SerializedName("shirt_color_id")
    String shirtColorId;
    @SerializedName("pants_type_id")
    String pantsTypeId;
    @SerializedName("pants_color_id")
    String pantsColorId;
    @SerializedName("facial_hair_id")
    String facialHairId;
    @SerializedName("hair_type_id")
    String hairTypeId;
    @SerializedName("hair_color_id")
    String hairColorId;
    @SerializedName("ethnicity_id")
    String ethnicityId;

    /**
     * ethnicitySpinnerId is decoded from its own key, apart from ethnicity_id, and its getter has
     * a different fallback.
     */
    @SerializedName("ethnicity_SpinnerId")
    String ethnicitySpinnerId;
    /**
     * context has no JSON key, so Gson leaves it null; only setContext fills it, and no getter
     * here reads it.
     */
    private Context context;
    @SerializedName("outerwear_type_id")
    String outerwearTypeId;
    @SerializedName("outerwear_color_id")
    String outerwearColorId;

    /**
     * Id getters use the same "N/A" fallback as the display getters, so a caller that must tell a
     * missing id from a real one has to compare against "N/A" rather than test for null or empty.
     */
    public String getDressColorId() {
        return TextUtils.isEmpty(dressColorId) ? getNotAvailableText() : dressColorId;
    }

    public String getDressTypeId() {
        return TextUtils.isEmpty(dressTypeId) ? getNotAvailableText() : dressTypeId;
    }

    public String getHatColorId() {
        return TextUtils.isEmpty(hatColorId) ? getNotAvailableText() : hatColorId;
    }

    public String getShoeColorId() {
        return TextUtils.isEmpty(shoeColorId) ? getNotAvailableText() : shoeColorId;
    }

    public String getShirtColorId() {
        return TextUtils.isEmpty(shirtColorId) ? getNotAvailableText() : shirtColorId;
    }

    public String getShoeTypeId() {
        return TextUtils.isEmpty(shoeTypeId) ? getNotAvailableText() : shoeTypeId;
    }

    public String getPantsColorId() {
        return TextUtils.isEmpty(pantsColorId) ? getNotAvailableText() : pantsColorId;
    }

    public String getShirtTypeId() {
        return TextUtils.isEmpty(shirtTypeId) ? getNotAvailableText() : shirtTypeId;
    }

    public String getHatId() {
        return TextUtils.isEmpty(hatId) ? getNotAvailableText() : hatId;
    }

    public String getPantsTypeId() {
        return TextUtils.isEmpty(pantsTypeId) ? getNotAvailableText() : pantsTypeId;
    }
    public String getHat() {
        return TextUtils.isEmpty(hat) ? getNotAvailableText() : hat;
    }

    public String getHatColor() {
        return TextUtils.isEmpty(hatColor) ? getNotAvailableText() : hatColor;
    }

    public String getShirtType() {
        return TextUtils.isEmpty(shirtType) ? getNotAvailableText() : shirtType;
    }
    public String getShirtColor() {
        return TextUtils.isEmpty(shirtColor) ? getNotAvailableText() : shirtColor;
    }

    public String getPantsType() {
        return TextUtils.isEmpty(pantsType) ? getNotAvailableText() : pantsType;
    }

    public String getPantsColor() {
        return TextUtils.isEmpty(pantsColor) ? getNotAvailableText() : pantsColor;
    }

    public String getDressType() {
        return TextUtils.isEmpty(dressType) ? getNotAvailableText() : dressType;
    }

    public String getDressColor() {
        return TextUtils.isEmpty(dressColor) ? getNotAvailableText() : dressColor;
    }

    public String getShoeType() {
        return TextUtils.isEmpty(shoeType) ? getNotAvailableText() : shoeType;
    }

    public String getShoeColor() {
        return TextUtils.isEmpty(shoeColor) ? getNotAvailableText() : shoeColor;
    }

    public String getHairTypeId() {
        return TextUtils.isEmpty(hairTypeId) ? getNotAvailableText() : hairTypeId;
    }

    public String getHairColorId() {
        return TextUtils.isEmpty(hairColorId) ? getNotAvailableText() : hairColorId;
    }

    /**
     * Falls back to "" instead of "N/A", so an empty result here means the key was missing or
     * blank.
     */
    public String getEthnicitySpinnerId() {
        return TextUtils.isEmpty(ethnicitySpinnerId) ? "" : ethnicitySpinnerId;
    }

    /**
     * Returned as stored and may be null, so unboxing the result to int throws
     * NullPointerException when the gender key was absent.
     */
    public Integer getGender() {
        return gender;
    }

    public String getOuterwearColorId() {
        return TextUtils.isEmpty(outerwearColorId) ? getNotAvailableText() : outerwearColorId;
    }

    public Age getWeight() {
        return weight;
    }

    public String getGenderTitle() {
        return TextUtils.isEmpty(genderTitle) ? getNotAvailableText() : genderTitle;
    }

    public String getOuterwearTypeId() {
        return TextUtils.isEmpty(outerwearTypeId) ? getNotAvailableText() : outerwearTypeId;
    }

    public String getFacialHairId() {
        return TextUtils.isEmpty(facialHairId) ? getNotAvailableText() : facialHairId;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? getNotAvailableText() : name;
    }

    public String getNickname() {
        return TextUtils.isEmpty(nickname) ? getNotAvailableText() : nickname;
    }

    public String getEthnicityId() {
        return TextUtils.isEmpty(ethnicityId) ? getNotAvailableText() : ethnicityId;
    }

    public Age getAge() {
        return age;
    }

    /**
     * Returned with no fallback; null when the height key is absent, as with getAge and getWeight.
     */
    public Height getHeight() {
        return height;
    }

    public String getEthnicity() {
        return TextUtils.isEmpty(ethnicity) ? getNotAvailableText() : ethnicity;
    }

    public String getEyeColor() {
        return TextUtils.isEmpty(eyeColor) ? getNotAvailableText() : eyeColor;
    }

    public String getFacialHair() {
        return TextUtils.isEmpty(facialHair) ? getNotAvailableText() : facialHair;
    }

    public String getHairType() {
        return TextUtils.isEmpty(hairType) ? getNotAvailableText() : hairType;
    }

    public String getHairColor() {
        return TextUtils.isEmpty(hairColor) ? getNotAvailableText() : hairColor;
    }

    public String getOuterwearType() {
        return TextUtils.isEmpty(outerwearType) ? getNotAvailableText() : outerwearType;
    }

    public String getOuterwearColor() {
        return TextUtils.isEmpty(outerwearColor) ? getNotAvailableText() : outerwearColor;
    }

    /**
     * Every String getter except getEthnicitySpinnerId calls this, so changing the placeholder
     * here changes it across the class; it returns a fixed literal rather than a localized
     * resource and does not use context.
     */
    private String getNotAvailableText(){
        return "N/A";
    }
}
