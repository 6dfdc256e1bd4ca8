/*
 * Gson model of the attribute choices a suspect form offers, with one list per attribute and one
 * list of emergency-contact relationships, each keyed by its JSON name. Every getter returns an
 * empty list when its key was absent. getStringArrayListFromListModel turns any of these lists
 * into the titles a spinner or picker shows. A choice is held as a BaseAttributeInfo, whose title
 * is shown and whose English title falls back to that title. The model reads, and its lists are
 * shared with callers, so edits to a returned stored list change the model.
 */
package com.ad.saferwatch.responsemodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the suspect attribute lists (clothing, hair, eyes, ethnicity) and the
 * relationships of emergency contacts, read from the raw suspect_attribute_info_* file of the
 * app's language. Each entry has an id, the title in that language and its English title.
 */
public class SuspectAttributeInfo implements Serializable {
    /**
     * Each list below is null until Gson fills it, and stays null when the JSON lacks its key.
     */
    @SerializedName("hair_type")
    private List<BaseAttributeInfo> hairType;
    @SerializedName("hair_color")
    private List<BaseAttributeInfo> hairColor;
    @SerializedName("hat")
    private List<BaseAttributeInfo> hat;
    @SerializedName("hat_color")
    private List<BaseAttributeInfo> hatColor;
    @SerializedName("shirt_type")
    private List<BaseAttributeInfo> shirtType;
    @SerializedName("shirt_color")
    private List<BaseAttributeInfo> shirtColor;
    @SerializedName("pants_type")
    private List<BaseAttributeInfo> pantsType;
    @SerializedName("pants_color")
    private List<BaseAttributeInfo> pantsColor;
    @SerializedName("dress_type")
    private List<BaseAttributeInfo> dressType;
    @SerializedName("dress_color")
    private List<BaseAttributeInfo> dressColor;
    @SerializedName("outerwear_type")
    private List<BaseAttributeInfo> outerwearType;
    @SerializedName("outerwear_color")
    private List<BaseAttributeInfo> outerwearColor;
    @SerializedName("shoe_type")
    private List<BaseAttributeInfo> shoeType;
    @SerializedName("shoe_color")
    private List<BaseAttributeInfo> shoeColor;
    @SerializedName("facial_hair")
    private List<BaseAttributeInfo> facialHair;
    @SerializedName("eye_color")
    private List<BaseAttributeInfo> eyeColor;
    @SerializedName("ethnicity")
    private List<BaseAttributeInfo> ethnicity;
    @SerializedName("relationships")
    private List<BaseAttributeInfo> relationships;

    /**
     * A missing list gives a fresh empty list that is not stored, so items added to it never reach
     * the model, while a stored list is returned itself.
     */
    public List<BaseAttributeInfo> getHairType() {
        return hairType == null ? new ArrayList<>() : hairType;
    }

    public List<BaseAttributeInfo> getHairColor() {
        return hairColor == null ? new ArrayList<>() : hairColor;
    }

    public List<BaseAttributeInfo> getHat() {
        return hat == null ? new ArrayList<>() : hat;
    }

    public List<BaseAttributeInfo> getHatColor() {
        return hatColor == null ? new ArrayList<>() : hatColor;
    }

    public List<BaseAttributeInfo> getShirtType() {
        return shirtType == null ? new ArrayList<>() : shirtType;
    }

    public List<BaseAttributeInfo> getShirtColor() {
        return shirtColor == null ? new ArrayList<>() : shirtColor;
    }

    public List<BaseAttributeInfo> getPantsType() {
        return pantsType == null ? new ArrayList<>() : pantsType;
    }

    public List<BaseAttributeInfo> getPantsColor() {
        return pantsColor == null ? new ArrayList<>() : pantsColor;
    }

    public List<BaseAttributeInfo> getDressType() {
        return dressType == null ? new ArrayList<>() : dressType;
    }

    public List<BaseAttributeInfo> getDressColor() {
        return dressColor == null ? new ArrayList<>() : dressColor;
    }

    public List<BaseAttributeInfo> getOuterwearType() {
        return outerwearType == null ? new ArrayList<>() : outerwearType;
    }

    public List<BaseAttributeInfo> getOuterwearColor() {
        return outerwearColor == null ? new ArrayList<>() : outerwearColor;
    }

    public List<BaseAttributeInfo> getShoeType() {
        return shoeType == null ? new ArrayList<>() : shoeType;
    }

    public List<BaseAttributeInfo> getShoeColor() {
        return shoeColor == null ? new ArrayList<>() : shoeColor;
    }

    public List<BaseAttributeInfo> getFacialHair() {
        return facialHair == null ? new ArrayList<>() : facialHair;
    }

    public List<BaseAttributeInfo> getEyeColor() {
        return eyeColor == null ? new ArrayList<>() : eyeColor;
    }

    public List<BaseAttributeInfo> getEthnicity() {
        return ethnicity == null ? new ArrayList<>() : ethnicity;
    }

    public List<BaseAttributeInfo> getRelationships() {
        return relationships == null ? new ArrayList<>() : relationships;
    }

    /**
     * The titles of the entries, in order, in a new list the caller may add to.
     */
    public ArrayList<String> getStringArrayListFromListModel(List<BaseAttributeInfo> list) {
        // The result always has one title per entry in the same order, and a null list gives an
        // empty list rather than null.
        ArrayList<String> titles = new ArrayList<>();
        if (list != null) {
            for (BaseAttributeInfo info : list) {
                // getTitle turns a missing title into "", so the positions still line up with the
                // entries of the list passed in.
                titles.add(info.getTitle());
            }
        }
        return titles;
    }

    /**
     * One choice of an attribute list: an id, the title shown in the app's language and its
     * English title.
     */
    public static class BaseAttributeInfo implements Serializable {
        @SerializedName("id")
        private String id;
        @SerializedName("title")
        private String title;
        @SerializedName("eng_title")
        private String engtitle;

        /**
         * Unlike the title getters, this getter can return null when the entry has no id.
         */
        public String getId() {
            return id;
        }

        public String getTitle() {
            return TextUtils.isEmpty(title) ? "" : title;
        }

        /**
         * The English title, which is what the server is sent; the title itself when the entry
         * gives none.
         */
        public String getEngtitle() {
            // For example, an entry with title "Rojo" and no eng_title gives "Rojo"; an entry with
            // both title and eng_title gives the English one.
            return TextUtils.isEmpty(engtitle) ? getTitle() : engtitle;
        }
    }
}
