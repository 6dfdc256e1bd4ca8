/*
 * Mutable bag of alert fields (target locations, description, status codes, media, recipient ids,
 * submitter identity and geofence data) that callers fill field by field.
 */
package com.ad.saferwatch.requestmodel;

import com.ad.saferwatch.responsemodel.Media;
import com.ad.saferwatch.responsemodel.SubmittedAs;
import com.ad.saferwatch.responsemodel.UserGeofence;

import java.util.ArrayList;
import java.util.List;

public class MakeAnAlertModel {
    public String location_id;
    /**
     * Only this list starts empty; media, user_type_ids and group_ids start null and need a check
     * or assignment before adding.
     */
    public List<String> location_ids = new ArrayList<>();
    public String alert_description, alert_id;
    /**
     * Boxed Integer and Boolean fields stay null until set, so an unset code can be told apart
     * from 0.
     */
    public Integer category, alert_status, status;
    public List<Media> media;
    public List<String> user_type_ids;
    public List<String> group_ids;
    public SubmittedAs submit_as;
    public Boolean is_geofence_alert;
    public String incident_id;
    public UserGeofence incident_geofence;

    public MakeAnAlertModel() {

    }
}
