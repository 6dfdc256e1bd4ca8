/*
 * Plain holder of public fields with snake_case and camelCase names, filled by callers before a
 * read request; it has no methods.
 */
package com.ad.saferwatch.requestmodel;

public class GetRequestModel {
    public String report_id;
    public long last_updated_datetime;
    public String intel_id;
    public String location_type;
    public String organization_id;
    public String locationId;
    public String publish_status;
    public String user_id;
    /**
     * Integer fields stay null until set, while the int and long fields start at 0.
     */
    public Integer incidentCategory;
    public String alertId;
    public Integer incidentType;
    public int action_type;
}
