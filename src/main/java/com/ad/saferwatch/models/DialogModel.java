/*
 * Plain holder of public, mutable fields, passed as the payload of AlertDialogListener and
 * MoreOptionListener callbacks. It has no logic, so any field left unset stays null, 0 or false;
 * category is the one exception.
 */
package com.ad.saferwatch.models;

import com.ad.saferwatch.responsemodel.AlertFeedsList;
import com.ad.saferwatch.responsemodel.EmergencyContact;
import com.ad.saferwatch.responsemodel.IntelFeedsList;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.UserGeofence;

public class DialogModel {
    public String content;
    public String alertId;
    public String intelId;
    public int intelStatus;

    public UserGeofence deletedItemRadius;
    public LocationProfileRes deletedItem;
    public EmergencyContact deletedItemContact;

    public boolean isCancleEmergencyORStaffAssistORLiveVideo;
    /**
     * An unset model reports category 1, not 0, so a reader cannot tell an explicit 1 from the
     * default.
     */
    public int category = 1;
    public boolean submitTip = false;
    public boolean hideMakeAndUpdateAndArchive = false;
    public boolean checkMedia = false;
    public boolean isBackPress=false;
    public int emgContactPreference;
    public String incidentCommanderId;
    public boolean shouldShowBoloTipOption;

    public LocationProfileRes location;
    /**
     * Defaults to 0, which is the same value as a real first index.
     */
    public int deletedIndex;
    public AlertFeedsList alertFeedsList;
    public IntelFeedsList intelFeedData;
    public String enteredPin;
    public boolean claim;
    public int reportId;
    public String phoneNo;
    public boolean doNotContact;
    public int position;
}
