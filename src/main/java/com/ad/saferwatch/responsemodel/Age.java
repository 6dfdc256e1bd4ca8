/*
 * Holds an age range and text values for age and weight. The text getters turn null or empty into
 * "", while the range getters return boxed Integers that may be null, so callers must check before
 * unboxing.
 */
package com.ad.saferwatch.responsemodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Age implements Serializable {
    public Age() {
    }

    @SerializedName("range_start")
    public Integer rangeStart;
    @SerializedName("range_end")
    public Integer rangeEnd;
    @SerializedName("age")
    public String age;
    @SerializedName("weight")
    public String weight;

    public String getAge() {
        return TextUtils.isEmpty(age) ? "" : age;
    }

    public String getWeight() {
        return TextUtils.isEmpty(weight) ? "" : weight;
    }

    public Integer getRangeStart() {
        return rangeStart;
    }

    public Integer getRangeEnd() {
        return rangeEnd;
    }
}
