/*
 * Maps a paging key from JSON through Gson; only from can be changed from code, while the other
 * fields are filled by Gson's reflection.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

public class PageKey {

    @SerializedName("id")
    private String id;
    @SerializedName("from")
    private Integer from;
    @SerializedName("created_datetime")
    private Integer createdDatetime;
    @SerializedName("status")
    private Integer status;


    public void setFrom(Integer from) {
        this.from = from;
    }
}
