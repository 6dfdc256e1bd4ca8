package com.ad.saferwatch.notification;

/**
 * It is the server added types,on which client perform the action according to notification type
 * it signifie,SILENT_PUSH
 */
public interface NotificationType {

    /**
     * Intel subtype code, kept apart from the small per-tab codes below so it cannot collide with
     * them.
     */
    int INTEL_SUBTYPE = 100;

    int SILENT_PUSH_CONTENT_AVAILABLE=1;

    /**
     * Codes are only unique within one tab or context, so several names share a value (1, 6, 7, 8
     * and more); compare a code only against constants of the same group.
     */
    int INTEL_FORWARD = 1;
    int CHANGE_STATUS = 2;
    int ALERT_UPDATE = 3;
    int MARKED_RECEIVED = 4;
    int PROMOTED_TO_LOCATION_ADMIN = 5;
    int MARK_RECEIVED = 6;
    int PROMOTED_TO_ORG_ADMIN = 7;//promoted to either of location/org
    int CHANGE_INCIDENT_TYPE = 7;
    int CHANGE_LOCATION = 8;
    int RELATION_AND_PHYSICAL_DESCRIPTION = 9;
    //case report
    int CREATE_UPDATE_DELETE_CASE_ID = 6;
    int ADDED_NEW_EMERGENCY_UPDATES = 10;
    //Alert tab
    int ALERT = 2;
    int ALERT_COMMENT = 4;


    //Intel Tab
    int INTEL = 1;
    int CLAIM_INTEL = 3;
    int ARCHIVE_INTEL = 5;
    int INTEL_UPDATED_RECEVIED = 10;

    //contact from another app of same organization
    int CONTACT_PREFRENCEPUSH = 9;

    // send to admin who has imported the data sate that destination is mismatched
    int LOCATION_MISMATCH = 500;

    int LOCATION_MONITORING_INTERRUPTED = 14;

    int LOCATION_MONITORING_RESUME = 15;

    int MADECOMMENT_ADDED_PHOTO_VIDEO_DOC = 0;

    //user location updation
    int LOCATION_CREATED_UPDATED = 8;

    /* Notification type for the cancel emergency request code
   case the user has cancelled the emergency from their end */
    int CANCEL_EMERGENCY = 11;
    //Notification Type for the emergency change status request code
    int EMERGENCY_CHANGE_STATUS = 12;
    //Notification type for emergency location updated
    int EMERGENCY_LOCATION_UPDATED = 13;
    //Notification type for emergency incident type upadtaed
    int EMG_INCIDENT_TYPE_UPDATED = 14;
    //notification type for user setting updated
    int USER_SETTING_UPDATED_FOR_LOC = 11;
    //notification type for the cancel live video
    int CANCEL_LIVE_VIDEO = 20;
    //notification type for live video join request
    int LIVE_VIDEO_JOIN_OPERATOR = 21;
    //notification type fo live video playback generated
    int LIVE_VIDEO_PLAYBACK_GENERATED =16+1;
}
