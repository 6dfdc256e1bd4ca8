/*
 * Keeps one process-wide object of user, device, location and incident state, and persists it as
 * Gson JSON under the key "user" in a private SharedPreferences file named after this class.
 * getInstance loads that JSON on first use, or starts an empty object, and returns the same
 * instance after that. Setters that take a Context and a JUser store their value on this object
 * and then call save, which makes the passed object the shared instance and rewrites the whole
 * JSON. Setters without a Context change memory only, until some later save. clear deletes the
 * stored JSON and drops the shared instance.
 */
package com.ad.saferwatch.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ad.saferwatch.responsemodel.CountryResponce;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.LocPriviledge;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.NonEmergencyPermission;
import com.ad.saferwatch.responsemodel.UserGeofence;
import com.ad.saferwatch.responsemodel.UserProfile;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JUser {

    /**
     * The shared instance that getInstance returns. It is static, so Gson leaves it out of the
     * saved JSON by default. It is null after clear until the next getInstance.
     */
    private static JUser jUser;


    /**
     * Set only together with the longitude below, by setCenterLatLngPointForGeoCircle. Both stay
     * 0.0 until that first call.
     */
    private double centerLatPointForGeoCircle = 0.0;
    private double centerLngPointForGeoCircle = 0.0;

    /**
     * Written only by setLatLngAndTime. Before the first call both read 0.0, which getters return
     * like any real coordinate.
     */
    private double currentLatitude = 0.0;
    private double currentLongitude = 0.0;
    /**
     * These start as empty objects rather than null, so their getters return an object before any
     * incident is set. Gson's no-argument construction keeps these initial values for every field
     * the stored JSON lacks.
     */
    private Incidents emergencyIncident = new Incidents();
    private Incidents staffAssistIncident = new Incidents();
    private String emergencyIntelId = "";
    private String staffAssistIntelId = "";
    private String emergencyDetails = "";
    private String staffAssistDetails = "";

    private LocationProfileRes emergencyStaffAssistLiveVideoLocation;
    private UserGeofence emergencyLastIncidentAddressOnUpdateEmg = new UserGeofence();
    private UserGeofence staffAssistLastIncidentAddressOnUpdateEmg = new UserGeofence();
    private long lastLocationUpdatedDatetime;
    private long lastIncidentPullingTime;
    private boolean isUserConfigurationDone;
    /**
     * Null until set. Its setter does not save, so it reaches disk only with the next save call.
     */
    private LatLng lastSavedCoordinateOnLocationSorted;

    /**
     * The old token starts as an empty string, but deviceToken starts as null. getDeviceToken
     * returns null until setDeviceToken runs.
     */
    private String oldDeviceToken = "";
    private String deviceToken;
    private String deviceOs = "";
    private String deviceName = "";
    private String deviceMacAddress = "";
    /**
     * Each cancel-reason map is keyed by id, and putting an id that is already present replaces
     * its message. Their set and remove methods change memory only; a later save writes the maps
     * with the rest of the object.
     */
    public HashMap<String, String> emergencyCancelReasonMap = new HashMap<>();
    public HashMap<String, String> staffAssistCancelReasonMap = new HashMap<>();
    public HashMap<String, String> videoEmergencyCancelReasonMap = new HashMap<>();

    private String facebookId;
    private String googleId;
    private String cleverId;
    private String googleImage;
    private String microsoftId;
    private boolean socialLogin = false;
    private boolean isOrgUser = false;
    private String organizationIdForAppSession = "";
    private boolean isDeviceTokenSend = false;


    private int receive_non_emergencies;
    private int non_ringer_vibrate_on_silent;
    private int vibrate_only;
    /**
     * These public collections are changed in place by callers. They are written out only when
     * some save call serialises the whole object.
     */
    public Set<String> geofenceLocations = new HashSet<>();
    public int publicLocationsCount;
    public CountryResponce countryResponce = new CountryResponce();
    public UserProfile userProfile = null;
    public HashMap<String, LocPriviledge> hashMap = new HashMap<>();
    public HashMap<String, LocPriviledge> hashMapForOrgLocation = new HashMap<>();
    public HashMap<String, LocPriviledge> hashMapForSubmitAlertPermisLoc = new HashMap<>();
    public HashMap<String, LocPriviledge> hashMapForNotSubmitAlertPermisLoc = new HashMap<>();
    public HashMap<String, LocPriviledge> hashMapOfCustomUserTypeLocation = new HashMap<>();
    public List<String> nearestLocationIds = new ArrayList<>();
    public ArrayList<String> listOfIdsWarningMsgEmergency = new ArrayList<>();
    public ArrayList<String> listOfIdsWarningMsgStaffassist = new ArrayList<>();
    private boolean cumputeGeofenceLocation = false;


    /**
     * Private, so instances come only from getInstance or from Gson. Gson can call a private
     * no-argument constructor, and so keeps the field initialisers for values missing from the
     * JSON.
     */
    private JUser() {
    }

    /**
     * Preferences are read only while no instance is held, and later calls ignore the context.
     * With nothing stored, getString returns null, Gson turns a null string into null, and a fresh
     * empty object is created.
     */
    public static JUser getInstance(Context context) {
        if (jUser == null) {
            jUser = new Gson()
                    .fromJson(context.getSharedPreferences(
                            JUser.class.getName(), Context.MODE_PRIVATE).getString("user", null), JUser.class);
            if (jUser == null) {
                jUser = new JUser();
            }
        }
        return jUser;
    }

    /**
     * Sets the shared instance to the argument, not necessarily to this, then writes the
     * argument's full JSON. apply writes asynchronously, so memory holds the new state at once
     * while disk catches up. For example, getInstance(ctx).setDeviceToken(ctx, t,
     * getInstance(ctx)) updates and persists one single object.
     */
    public void save(Context context, JUser jUser) {
        JUser.jUser = jUser;
        context.getSharedPreferences(JUser.class.getName(), Context.MODE_PRIVATE)
                .edit()
                .putString("user", new Gson().toJson(jUser))
                .apply();
    }

    /**
     * Removes every key in this class's preferences file, then nulls the shared instance, so the
     * next getInstance builds an empty object. References taken earlier still point to the old
     * object, and a later save with one of them stores it again.
     */
    public void clear(Context context) {
        context.getSharedPreferences(JUser.class.getName(), Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
        jUser = null;
    }

    /**
     * Memory only; the value is persisted when some later save writes the object.
     */
    public void setOrganizationIdForAppSession(String organizationIdForAppSession) {
        this.organizationIdForAppSession = organizationIdForAppSession;
    }

    public String getOrganizationIdForAppSession() {
        return organizationIdForAppSession;
    }

    public UserGeofence getEmergencyLastIncidentAddressOnUpdateEmg() {
        return emergencyLastIncidentAddressOnUpdateEmg;
    }

    public void setEmergencyLastIncidentAddressOnUpdateEmg(UserGeofence emergencyLastIncidentAddressOnUpdateEmg) {
        this.emergencyLastIncidentAddressOnUpdateEmg = emergencyLastIncidentAddressOnUpdateEmg;
    }

    public UserGeofence getStaffAssistLastIncidentAddressOnUpdateEmg() {
        return staffAssistLastIncidentAddressOnUpdateEmg;
    }

    public void setStaffAssistLastIncidentAddressOnUpdateEmg(UserGeofence staffAssistLastIncidentAddressOnUpdateEmg) {
        this.staffAssistLastIncidentAddressOnUpdateEmg = staffAssistLastIncidentAddressOnUpdateEmg;
    }

    public String getEmergencyDetails() {
        return emergencyDetails;
    }

    public String getStaffAssistDetails() {
        return staffAssistDetails;
    }

    public void setEmergencyDetails(String emergencyDetails) {
        this.emergencyDetails = emergencyDetails;
    }

    public void setStaffAssistDetails(String staffAssistDetails) {
        this.staffAssistDetails = staffAssistDetails;
    }

    public boolean isDeviceTokenSend() {
        return isDeviceTokenSend;
    }

    /**
     * Memory only, like the other setters without a Context; it is persisted with the next save.
     */
    public void setDeviceTokenSend(boolean deviceTokenSend) {
        isDeviceTokenSend = deviceTokenSend;
    }

    public HashMap<String, String> getEmergencyCancelReasonMap() {
        return emergencyCancelReasonMap;
    }

    /**
     * Adds or replaces one entry; the map itself is never swapped out.
     */
    public void setEmergencyCancelReasonMap(String id, String message) {
        emergencyCancelReasonMap.put(id, message);
    }

    public void removeEmergencyCancelReasonMap(String id) {
        emergencyCancelReasonMap.remove(id);
    }

    public HashMap<String, String> getStaffAssistCancelReasonMap() {
        return staffAssistCancelReasonMap;
    }

    public void setStaffAssistCancelReasonMap(String id, String message) {
        this.staffAssistCancelReasonMap.put(id, message);
    }

    public void removeStaffAssistCancelReasonMap(String id) {
        this.staffAssistCancelReasonMap.remove(id);
    }

    public HashMap<String, String> getVideoEmergencyCancelReasonMap() {
        return videoEmergencyCancelReasonMap;
    }

    public void setVideoEmergencyCancelReasonMap(String id, String message) {
        this.videoEmergencyCancelReasonMap.put(id, message);
    }

    public void removeVideoEmergencyCancelReasonMap(String id) {
        this.videoEmergencyCancelReasonMap.remove(id);
    }

    public LocationProfileRes getEmergencyStaffAssistLiveVideoLocation() {
        return emergencyStaffAssistLiveVideoLocation;
    }

    public void setEmergencyStaffAssistLiveVideoLocation(LocationProfileRes emergencyStaffAssistLiveVideoLocation) {
        this.emergencyStaffAssistLiveVideoLocation = emergencyStaffAssistLiveVideoLocation;
    }

    public Incidents getEmergencyIncident() {
        return emergencyIncident;
    }

    public Incidents getStaffAssistIncident() {
        return staffAssistIncident;
    }

    public void setEmergencyIncident(Incidents emergencyIncident) {
        this.emergencyIncident = emergencyIncident;
    }

    public void setStaffAssistIncident(Incidents staffAssistIncident) {
        this.staffAssistIncident = staffAssistIncident;
    }

    public String getEmergencyIntelId() {
        return emergencyIntelId;
    }

    public void setEmergencyIntelId(String emergencyIntelId) {
        this.emergencyIntelId = emergencyIntelId;
    }

    public String getStaffAssistIntelId() {
        return staffAssistIntelId;
    }

    public void setStaffAssistIntelId(String staffAssistIntelId) {
        this.staffAssistIntelId = staffAssistIntelId;
    }

    public String getHeader() {
        String accessToken = "userToken";
        if (TextUtils.isEmpty(accessToken)) {
            return "";
        } else {
            return "Bearer " + accessToken;
        }
    }

    /**
     * The values are set on this object, but the jUser argument is what gets saved. They persist
     * only when both are the same instance, as with the object from getInstance. The same rule
     * holds for every setter here that takes a JUser.
     */
    public void setCenterLatLngPointForGeoCircle(Context context, double centerLatPointForGeoCircle, double
            centerLngPointForGeoCircle, JUser jUser) {
        this.centerLatPointForGeoCircle = centerLatPointForGeoCircle;
        this.centerLngPointForGeoCircle = centerLngPointForGeoCircle;
        save(context, jUser);
    }

    public double getCenterLatPointForGeoCircle() {
        return centerLatPointForGeoCircle;
    }

    public double getCenterLngPointForGeoCircle() {
        return centerLngPointForGeoCircle;
    }

    /**
     * Stores only the two coordinates on this object, then saves under the same-instance rule as
     * setCenterLatLngPointForGeoCircle.
     */
    public void setLatLngAndTime(Context context, double currentLatitude, double currentLongitude, long time, JUser
            jUser) {
        this.currentLatitude = currentLatitude;
        this.currentLongitude = currentLongitude;
        save(context, jUser);
    }

    public LatLng getLastSavedCoordinateOnLocationSorted() {
        return lastSavedCoordinateOnLocationSorted;
    }

    /**
     * Memory only; the value reaches disk with the next save.
     */
    public void setLastSavedCoordinateOnLocationSorted(LatLng lastSavedCoordinateOnLocationSorted) {
        this.lastSavedCoordinateOnLocationSorted = lastSavedCoordinateOnLocationSorted;
    }

    public double getCurrentLatitude() {
        return currentLatitude;
    }

    public double getCurrentLongitude() {
        return currentLongitude;
    }

    public String getOldDeviceToken() {
        return oldDeviceToken;
    }

    public void setOldDeviceToken(String oldDeviceToken) {
        this.oldDeviceToken = oldDeviceToken;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    /**
     * Replaces the token and saves. oldDeviceToken is not touched here; it changes only through
     * setOldDeviceToken.
     */
    public void setDeviceToken(Context context, String deviceToken, JUser jUser) {
        this.deviceToken = deviceToken;
        save(context, jUser);
    }

    /**
     * One save covers all three values. The stored OS value comes from the os parameter.
     */
    public void setDeviceNameMacAddressAndOs(Context context, String deviceName, String deviceMacAddress, String os,
                                             JUser jUser) {
        this.deviceName = deviceName;
        this.deviceMacAddress = deviceMacAddress;
        this.deviceOs = os;
        save(context, jUser);
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    /**
     * Fixed text; nothing is stored for it.
     */
    public String getDeviceType() {
        return "Android";
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getMicrosoftId() {
        return microsoftId;
    }

    public String getGoogleId() {
        return googleId;
    }

    public void setMicrosoftId(String microsoftId) {
        this.microsoftId = microsoftId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public String getCleverId() {
        return cleverId;
    }

    public void setCleverId(String cleverId) {
        this.cleverId = cleverId;
    }

    public String getGoogleImage() {
        return googleImage;
    }

    public void setGoogleImage(String googleImage) {
        this.googleImage = googleImage;
    }

    public boolean isSocialLogin() {
        return socialLogin;
    }

    /**
     * Saves at once, unlike the plain id and image setters above, which change memory only.
     */
    public void setSocialLogin(Context context, boolean socialLogin, JUser jUser) {
        this.socialLogin = socialLogin;
        save(context, jUser);
    }

    public int getReceive_non_emergencies() {
        return receive_non_emergencies;
    }

    public int getNon_ringer_vibrate_on_silent() {
        return non_ringer_vibrate_on_silent;
    }

    public int getVibrate_only() {
        return vibrate_only;
    }

    /**
     * The parameters come in the order ringer-on-silent, vibrate-only, receive, which differs from
     * the field order. setNonEmergencySettings passes them in this order, and a single save writes
     * all three.
     */
    public void setNonEmergenciesRingerVibrateAndReceive(Context context, int
            non_ringer_vibrate_on_silent, int vibrate_only, int receive_non_emergencies, JUser jUser) {
        this.non_ringer_vibrate_on_silent = non_ringer_vibrate_on_silent;
        this.vibrate_only = vibrate_only;
        this.receive_non_emergencies = receive_non_emergencies;
        save(context, jUser);
    }

    /**
     * Takes the non-emergency settings that the server holds from a fetched profile, when it
     * carries them, so the settings screen shows them.
     */
    public void setNonEmergencySettings(Context context, UserProfile userProfile, JUser jUser) {
        // The chain stops at the first null among the profile, its userDetail and its
        // nonEmergencyPermission. In that case nothing is changed or saved.
        NonEmergencyPermission settings = userProfile == null || userProfile.userDetail == null ? null : userProfile.userDetail.nonEmergencyPermission;
        if (settings != null) {
            // The three getters feed the ringer, vibrate and receive parameters in that order.
            setNonEmergenciesRingerVibrateAndReceive(context, settings.getRingerVibrateOnSilent(), settings.getVibrateOnly(), settings.getReceiveNonEmergencies(), jUser);
        }
    }

    public long getLastLocationUpdatedDatetime() {
        return lastLocationUpdatedDatetime;
    }

    public void setLastLocationUpdatedDatetime(Context context, long lastLocationUpdatedDatetime, JUser jUser) {
        this.lastLocationUpdatedDatetime = lastLocationUpdatedDatetime;
        save(context, jUser);
    }

    public long getLastIncidentPullingTime() {
        return lastIncidentPullingTime;
    }

    /**
     * Like every Context setter here, this rewrites the whole JSON, not just this field.
     */
    public void setLastIncidentPullingTime(Context context, long lastIncidentPullingTime, JUser jUser) {
        this.lastIncidentPullingTime = lastIncidentPullingTime;
        save(context, jUser);
    }

    public boolean isUserConfigurationDone() {
        return isUserConfigurationDone;
    }

    public void setUserConfigurationDone(Context context, boolean userConfigurationDone, JUser jUser) {
        isUserConfigurationDone = userConfigurationDone;
        save(context, jUser);
    }

    public boolean isOrgUser() {
        return isOrgUser;
    }

    public void setOrgUser(Context context, boolean orgUser, JUser jUser) {
        isOrgUser = orgUser;
        save(context, jUser);
    }
}
