/*
 * Describes one person for an individuals_info entry. Most traits come as three strings: an _id, a
 * text value and an _id_toshow, and callers set whichever of the three they need. Height and Age
 * are nested objects, and gender is an Integer paired with the text genderTitle. Nothing is
 * initialized, so every field is null until assigned.
 */
package com.ad.saferwatch.requestmodel;

import com.ad.saferwatch.responsemodel.Age;
import com.ad.saferwatch.responsemodel.Height;

import java.io.Serializable;

public class PersonInformModel implements Serializable {
    public Height height;
    /**
     * weight reuses the Age type, whose own weight string field holds the value, while age uses
     * its age field.
     */
    public Age age, weight;
    public Integer gender;
    public String genderTitle, nickname, description, name;
    public String dress_color_id,dress_color;
    public String dress_color_id_toshow;
    public String dress_type_id,dress_type;
    public String dress_type_id_toshow;
    public String shirt_type_id, shirt_type;
    public String shirt_type_id_toshow;
    public String outerwear_color_id, outerwear_color;
    public String outerwear_color_id_toshow;
    public String outerwear_type_id, outerwear_type;
    public String outerwear_type_id_toshow;
    public String hair_color_id, hair_color;
    public String hair_color_id_toshow;
    /**
     * Eye color has only an id and an _id_toshow, with no plain text field as the other traits
     * have.
     */
    public String eye_color_id;
    public String eye_color_id_toshow;
    public String hair_type_id, hair_type;
    public String hair_type_id_toshow;
    public String shoe_type_id, shoe_type;
    public String shoe_type_id_toshow;
    public String facial_hair_id, facial_hair;
    public String facial_hair_id_toshow;
    public String shoe_color_id,shoe_color;
    public String shoe_color_id_toshow;
    /**
     * Ethnicity has an id and a text value but no _id_toshow field.
     */
    public String ethnicity_id,ethnicity;
    public String pants_color_id,pants_color;
    public String pants_color_id_toshow;
    public String pants_type_id, pants_type;
    public String pants_type_id_toshow;
    public String shirt_color_id, shirt_color;
    public String shirt_color_id_toshow;
    public String hat_id, hat;
    public String hat_id_toshow;
    public String hat_color_id, hat_color;
    public String hat_color_id_toshow;

    public PersonInformModel() {
    }
}
