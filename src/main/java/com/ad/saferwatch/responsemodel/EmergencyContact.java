/*
 * Serializable Gson model of an emergency contact: name, phone, identifier and relationship id
 * from the server, plus contactName, contactId and an int status with no SerializedName
 * annotation. String getters return an empty string for null or empty values, and getRelationship
 * returns 0 for a missing id, so callers can use them without null checks. getContactName and
 * getContactId return the raw fields.
 */
package com.ad.saferwatch.responsemodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmergencyContact implements Serializable{



    @SerializedName("last_name")
    public String lastName;
    @SerializedName("relationship_id")
    public Integer relationship;
    @SerializedName("identifier")
    public String identifier;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("phone")
    public String phone;

    public String contactName;
    public String contactId;
    /**
     * Starts at 0 and is changed only through setStatusOfContact.
     */
    private int statusOfContact=0;

    public int getStatusOfContact() {
        return statusOfContact;
    }

    public void setStatusOfContact(int statusOfContact) {
        this.statusOfContact = statusOfContact;
    }

    public String getLastName() {
        return TextUtils.isEmpty(lastName)?"":lastName;
    }

    public int getRelationship() {
        return relationship==null?0:relationship;
    }

    public String getFirstName() {
        return TextUtils.isEmpty(firstName)?"":firstName;
    }

    public String getPhone() {
        return TextUtils.isEmpty(phone)?"":phone;
    }

    public String getIdentifier() {
        return TextUtils.isEmpty(identifier)?"":identifier;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactId() {
        return contactId;
    }



}
