/*
 * Maps a person's medical details from JSON through Gson and offers each one in two forms for
 * display. One getter returns "" when the value is empty. The other returns a placeholder, which
 * is "None Listed" for most fields and "Not Set" for the date of birth. The pairs are not named in
 * one pattern: for allergies, notes, conditions, medications and blood type, the plain name gives
 * the placeholder, and a singular or "Empty" variant gives "". getColor picks a text color by
 * whether a field is filled.
 */
package com.ad.saferwatch.responsemodel;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MedicalInfo implements Serializable {

    @SerializedName(value = "gender")
    private String gender;
    @SerializedName(value = "height")
    private String height;
    @SerializedName(value = "weight")
    private String weight;
    @SerializedName(value = "blood_type")
    private String bloodType;
    @SerializedName(value = "allergies_reactions")
    private String allergiesReactions;
    @SerializedName(value = "medications")
    private String medications;
    @SerializedName(value = "medical_conditions")
    private String medicalConditions;
    @SerializedName(value = "medical_notes")
    private String medicalNotes;
    @SerializedName(value = "ethnicity")
    private String ethnicity;
    @SerializedName(value = "dob")
    private String dob;

    public String getGender() {
        return TextUtils.isEmpty(gender) ? "" : gender;
    }

    /**
     * If the value is empty, "None Listed" is returned.
     */
    public String getGenderWithDefaultValue() {
        return TextUtils.isEmpty(gender) ? "None Listed" : gender;
    }

    public String getHeight() {
        return TextUtils.isEmpty(height) ? "" : height;
    }

    public String getHeightWithDefaultValue() {
        return TextUtils.isEmpty(height) ? "None Listed" : height;
    }

    public String getWeight() {
        return TextUtils.isEmpty(weight) ? "" : weight;
    }

    public String getWeightWithDefaultValue() {
        return TextUtils.isEmpty(weight) ? "None Listed" : weight;
    }

    public String getEthnicity() {
        return TextUtils.isEmpty(ethnicity) ? "" : ethnicity;
    }

    public String getEthnicityWithDefaultValue() {
        return TextUtils.isEmpty(ethnicity) ? "None Listed" : ethnicity;
    }

    public String getDob() {
        return TextUtils.isEmpty(dob) ? "" : dob;
    }

    public String getDobWithDefaultValue() {
        return TextUtils.isEmpty(dob) ? "Not Set" : dob;
    }

    /**
     * Returns the placeholder; getAllergiesReaction below is the variant that returns "".
     */
    public String getAllergiesReactions() {
        return TextUtils.isEmpty(allergiesReactions) ? "None Listed" : allergiesReactions;
    }

    public String getAllergiesReaction() {
        return TextUtils.isEmpty(allergiesReactions) ? "" : allergiesReactions;
    }

    /**
     * Returns the placeholder; getMedicalNote is the empty-string variant.
     */
    public String getMedicalNotes() {
        return TextUtils.isEmpty(medicalNotes) ? "None Listed" : medicalNotes;
    }

    public String getMedicalNote() {
        return TextUtils.isEmpty(medicalNotes) ? "" : medicalNotes;
    }

    /**
     * Returns the placeholder; getMedicalCondition is the empty-string variant.
     */
    public String getMedicalConditions() {
        return TextUtils.isEmpty(medicalConditions) ? "None Listed" : medicalConditions;
    }

    public String getMedicalCondition() {
        return TextUtils.isEmpty(medicalConditions) ? "" : medicalConditions;
    }

    /**
     * Returns the placeholder; getMedication is the empty-string variant.
     */
    public String getMedications() {
        return TextUtils.isEmpty(medications) ? "None Listed" : medications;
    }

    public String getMedication() {
        return TextUtils.isEmpty(medications) ? "" : medications;
    }

    /**
     * Returns the placeholder; getBloodTypeEmpty is the empty-string variant.
     */
    public String getBloodType() {
        return TextUtils.isEmpty(bloodType) ? "None Listed" : bloodType;
    }

    public String getBloodTypeEmpty() {
        return TextUtils.isEmpty(bloodType) ? "" : bloodType;
    }

    /**
     * Field codes are 1 for date of birth, 2 for conditions, 3 for notes, 4 for allergies, 5 for
     * medications and 6 for blood type. An empty value gives gray and a filled one gives black,
     * except that a filled date of birth gives the app's accent color from resources. For example,
     * field 4 with allergies "Peanuts" returns Color.BLACK. Any other code returns gray.
     */
    public int getColor(int field, Context context) {
        int color = Color.GRAY;
        switch (field) {
            case 1:
                // Case 1 returns directly because its filled color comes from resources rather
                // than a Color constant.
                if (TextUtils.isEmpty(dob)) {
                    return color;
                } else {
                    return ContextCompat.getColor(context, R.color.colorAccent);
                }
            case 2:
                color = TextUtils.isEmpty(medicalConditions) ? Color.GRAY : Color.BLACK;
                break;
            case 3:
                color = TextUtils.isEmpty(medicalNotes) ? Color.GRAY : Color.BLACK;
                break;
            case 4:
                color = TextUtils.isEmpty(allergiesReactions) ? Color.GRAY : Color.BLACK;
                break;
            case 5:
                color = TextUtils.isEmpty(medications) ? Color.GRAY : Color.BLACK;
                break;
            case 6:
                color = TextUtils.isEmpty(bloodType) ? Color.GRAY : Color.BLACK;
                break;
        }
        return color;
    }

}
