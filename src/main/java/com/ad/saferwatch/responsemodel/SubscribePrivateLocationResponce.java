/*
 * Decodes the single object under the location key into a LocationResponce, which is null when
 * absent.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

public class SubscribePrivateLocationResponce {

    @SerializedName("location")
    public LocationResponce locationRes;
}
