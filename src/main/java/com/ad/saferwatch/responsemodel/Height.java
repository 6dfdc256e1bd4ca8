/*
 * Serializable Gson model of one height option, holding a label and range bounds in two forms:
 * snake_case strings read by getRangeStartInFeet and getRangeEndInFeet, and camelCase Integer
 * fields. Only getHeight replaces a null or empty value with an empty string. The range getters
 * return raw values that may be null.
 */
package com.ad.saferwatch.responsemodel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Height implements Serializable {


    @SerializedName("range_start")
    public String range_start;
    @SerializedName("height")
    public String height;
    @SerializedName("range_end")
    public String range_end;
    @SerializedName("rangeEnd")
    public Integer rangeEnd;
    @SerializedName("rangeStart")
    public Integer rangeStart;

    public String getHeight() {
        return TextUtils.isEmpty(height)?"":height;
    }

    public String getRangeStartInFeet() {
        return range_start;
    }

    public String getRangeEndInFeet() {
        return range_end;
    }

    public Integer getRangeStart() {
        return rangeStart;
    }

    public Integer getRangeEnd() {
        return rangeEnd;
    }
}
