/*
 * Maps three non-emergency alert settings from JSON, and its getters report a missing or null
 * value as 0.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NonEmergencyPermission implements Serializable {
    /**
     * Default is 0 - In case of null we will consider it as zero
     */
    @SerializedName(value = "ringer_vibrate_on_silent")
    public Integer ringerVibrateOnSilent;
    @SerializedName(value = "receive_non_emergencies")
    public Integer receiveNonEmergencies;
    @SerializedName(value = "vibrate_only")
    public Integer vibrateOnly;

    public Integer getRingerVibrateOnSilent() {
        // A null value, from a missing key or an explicit null, is reported as 0.
        return ringerVibrateOnSilent == null ? 0 : ringerVibrateOnSilent;
    }

    public Integer getReceiveNonEmergencies() {
        return receiveNonEmergencies == null ? 0 : receiveNonEmergencies;
    }

    public Integer getVibrateOnly() {
        return vibrateOnly == null ? 0 : vibrateOnly;
    }
}
