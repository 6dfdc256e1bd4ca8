/*
 * Serializable Gson wrapper holding one PersonInfo under the person_info key. getPersonInfo
 * returns null when the key is absent.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndividualsInfo implements Serializable {
    @SerializedName("person_info")
    private PersonInfo personInfo;

    public PersonInfo getPersonInfo() {
        return personInfo;
    }
}
