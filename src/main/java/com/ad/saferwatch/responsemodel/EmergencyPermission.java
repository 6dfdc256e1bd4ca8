/*
 * Serializable Gson model of three Integer emergency settings: silence, notifying emergency
 * contacts, and ringer vibrate on silent. Each getter returns 0 when its field is missing, so a
 * missing flag reads the same as an explicit 0.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmergencyPermission implements Serializable {

    @SerializedName("silence")
    public Integer silence;
    @SerializedName("notify_emergency_contacts")
    public Integer notifyEmergencyContacts;
    @SerializedName("ringer_vibrate_on_silent")
    public Integer ringerVibrateOnSilent;

    public Integer getNotifyEmergencyContacts() {
        return notifyEmergencyContacts==null?0:notifyEmergencyContacts;
    }

    public Integer getRingerVibrateOnSilent() {
        return ringerVibrateOnSilent==null?0:ringerVibrateOnSilent;
    }

    public Integer getSilence() {
        return silence==null?0:silence;
    }
}
