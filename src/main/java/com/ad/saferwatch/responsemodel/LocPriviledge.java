/*
 * Permission flags for a user at one location, filled by Gson. A flag keeps its field default when
 * its key is absent from the payload: most default to false, while submitReports and
 * submitNonEmergency default to true. viewIntelEmergencyOnly has no SerializedName key and is
 * changed through its setter. The two aggregate checks combine the view flags for callers that
 * only need to know whether any intel may be viewed.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocPriviledge implements Serializable {

    //Set for Viewer having View Intel Emergency rights only status check
    private boolean viewIntelEmergencyOnly=false;

    @SerializedName("view_intel_emergency")
    private boolean viewIntelEmergency;

    @SerializedName("view_intel_non_emergency")
    private boolean viewIntelNonEmergency;

    @SerializedName("view_intel_staff_assist")
    private boolean viewIntelStaffAssist;

    @SerializedName("view_intel_tip")
    private boolean viewIntelTip;

    @SerializedName("view_intel_live_video")
    private boolean viewIntelLiveVideo;

    @SerializedName("view_intel")
    public Boolean viewIntel = false;

    @SerializedName("respond_to_chat")
    public Boolean respondToChat = false;

    @SerializedName("claim_incidents")
    public Boolean claimIncidents = false;

    @SerializedName("assign_incidents")
    public Boolean assignIncidents = false;

    @SerializedName("submit_alerts")
    public Boolean submitAlerts = false;

    @SerializedName("read_only_alerts")
    public Boolean readOnlyAlerts = false;

    @SerializedName("submit_reports")
    public Boolean submitReports = true;

    @SerializedName("submit_emergency")
    public boolean submitEmergency = false;

    @SerializedName("submit_non_emergency")
    public boolean submitNonEmergency = true;

    @SerializedName("report_live_video_intel")
    private boolean reportLiveVideoIntel = false;

    @SerializedName("staff_assist")
    private boolean isStaffAssist = false;

    /**
     * A boxed Boolean, unlike most of the private flags, and unboxed by isReportCheckIn.
     */
    @SerializedName("report_check_in")
    private Boolean reportCheckIn = false;

    public void setViewIntelEmergencyOnly(boolean viewIntelEmergencyOnly) {
        this.viewIntelEmergencyOnly = viewIntelEmergencyOnly;
    }

    public boolean isViewIntelEmergencyOnly() {
        return viewIntelEmergencyOnly;
    }

    public boolean isSubmitEmergency() {
        return submitEmergency;
    }

    public boolean isSubmitNonEmergency() {
        return submitNonEmergency;
    }

    public boolean isReportLiveVideoIntel() {
        return reportLiveVideoIntel;
    }

    public boolean isStaffAssist() {
        return isStaffAssist;
    }

    public boolean isReportCheckIn() {
        return reportCheckIn;
    }

    /**
     * True when any one of the seven view flags is set, including the one assigned in code, e.g.
     * only viewIntelLiveVideo true gives true.
     */
    public boolean isUserHasViewIntelRightOnAnyIntel(){
        return viewIntel || viewIntelTip || viewIntelNonEmergency || viewIntelEmergency
                ||  viewIntelStaffAssist || viewIntelLiveVideo || viewIntelEmergencyOnly;
    }

    /**
     * Narrower check that looks only at the general view flag and the tip view flag, ignoring the
     * per-type emergency, non-emergency, staff assist and live video flags.
     */
    public boolean isUserHasViewIntelOrVieTipRightOnAnyIntel(){
        return viewIntel || viewIntelTip;
    }

}
