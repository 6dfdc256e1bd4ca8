package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The stand-in's REST web service: every path of the app's webservice/APIInterface, answered in
 * the envelope {"status_code": ...} that responsemodel/ServerResponce reads, with the fields of the
 * response model the caller parses the reply into. A failure the app checks is an HTTP 200 with
 * its own status code (304 wrong password, 801 unknown e-mail, 306 wrong code, 816 already
 * claimed, 301 no or unknown token ...); an unknown path or method is an HTTP 404 or 405.
 *
 * State lives in memory and every answer is computed from what the app sent before. Seed data made
 * at start: three organizations with public and private locations, incident types per category,
 * user types and groups, countries and suspect attributes. Private locations are joined with
 * their location code, or by e-mail or phone when the address is on the location's e-mail domain
 * or the number starts with its phone prefix (a code is then sent); an organization's admin code
 * makes the user an administrator of all its locations. Sign-ups on a private location's e-mail
 * domain are invited to it and get a verification code.
 *
 *   Northside School District   admin code NSD-ADMIN
 *     Northside High School     private, code NHS1001, northside.example, phone prefix 555010
 *     Northside Middle School   private, code NMS1002, northside.example, phone prefix 555010
 *   City of Riverton            admin code RIV-ADMIN
 *     Riverton City Hall, Riverton Central Park, Riverton Transit Station   public
 *   Harbor Medical Center       admin code HMC-ADMIN
 *     Harbor Medical Center     public
 *     Harbor Medical Staff Wing private, code HMC2001, harbormed.example, phone prefix 555020
 */
class WebService {

    static final class Reply {
        final int httpStatus;
        final String contentType;
        final byte[] body;

        Reply(int httpStatus, String contentType, byte[] body) {
            this.httpStatus = httpStatus;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /**
     * Ends a call with an app-level status code.
     */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    private interface Handler {
        Object handle(Call call);
    }

    private final class Call {
        final JsonObject in;
        final String token;

        Call(JsonObject in, String auth) {
            this.in = in;
            this.token = auth == null ? null : auth.replaceFirst("^Bearer ", "").trim();
        }

        /**
         * The signed-in user of the Authorization token; 301 (session expired) without one.
         */
        User user() {
            User user = optionalUser();
            if (user == null) {
                throw new Fail(301);
            }
            return user;
        }

        User optionalUser() {
            String userId = token == null ? null : tokens.get(token);
            return userId == null ? null : users.get(userId);
        }
    }

    private static final class Org {
        String id, name, logo, adminCode;
        final List<JsonObject> userTypes = new ArrayList<>();
        final List<JsonObject> groups = new ArrayList<>();
    }

    private static final class Location {
        String id, orgId, name, type, code, address, city, emailDomain, phonePrefix, contact;
        double lat, lng;
        int radius = 500;
        int status = 1;
        long updated;
    }

    private static final class Sub {
        boolean geofence;
        JsonObject profile;
    }

    private static final class Member {
        boolean admin;
        JsonObject profile = new JsonObject();
    }

    private static final class Pending {
        String code, target;
        JsonObject data;
        long issued;
    }

    private static final class User {
        String id, email, password, pin, token, firstName, lastName;
        final JsonObject socialIds = new JsonObject();
        final JsonObject detail = new JsonObject();
        int profileStatus;
        boolean invited;
        String inviteLocationId;
        String deviceToken;
        final Map<String, Sub> subs = new LinkedHashMap<>();
        final Map<String, Member> orgs = new LinkedHashMap<>();
        final Map<String, Set<String>> disabledAlertTypes = new HashMap<>();
        final Map<String, Pending> pending = new HashMap<>();
    }

    private static final class Alert {
        String id, locationId, orgId, submitterId, description;
        int reportId, category, status;
        long created, updated;
        final List<String> locationIds = new ArrayList<>();
        JsonObject incident, geofence, submitAs;
        JsonArray media = new JsonArray();
        boolean geofenceAlert, archived;
        List<String> userTypeIds = new ArrayList<>(), groupIds = new ArrayList<>();
        final Map<String, Long> helpful = new LinkedHashMap<>(), received = new LinkedHashMap<>();
        final List<JsonObject> comments = new ArrayList<>();
        final List<JsonObject> updates = new ArrayList<>();
    }

    private static final class Intel {
        String id, reporterId, locationId, orgId, alertId, claimedBy, markReceivedBy, caseId = "", videoToken, chatRoom, chatId;
        int reportId, category, status, reporterStatus = 9, contactPreference, moreDetails, conversions;
        long created, markReceivedAt, lastKeepAlive;
        boolean markReceived, cancelled, ended, endedByAdmin, endedByInactivity, doNotContact, anonymous;
        JsonObject request, incident, incidentGeofence, submitterLocation, userLocation;
        JsonArray media = new JsonArray();
        final List<JsonObject> notes = new ArrayList<>();
        final List<JsonObject> reporterUpdates = new ArrayList<>();
    }

    private static final long CODE_LIFETIME = 10 * 60;
    private static final long KEEP_ALIVE_TIMEOUT = 5 * 60;

    private final StandInServer standIn;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Org> orgs = new LinkedHashMap<>();
    private final Map<String, Location> locations = new LinkedHashMap<>();
    private final List<JsonObject> incidentTypes = new ArrayList<>();
    private final JsonArray countries = new JsonArray();
    private final JsonObject suspectAttributes = new JsonObject();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Alert> alerts = new LinkedHashMap<>();
    private final Map<String, Intel> intels = new LinkedHashMap<>();
    private int nextId = 1;
    private int nextReportId = 1001;

    WebService(StandInServer standIn) {
        this.standIn = standIn;
        seed();
        routes();
    }

    synchronized Reply call(String method, String endpoint, Map<String, String> query, byte[] body, String auth) {
        Handler handler = handlers.get(method + " " + endpoint);
        if (handler == null) {
            boolean known = handlers.keySet().stream().anyMatch(k -> k.endsWith(" " + endpoint));
            return new Reply(known ? 405 : 404, "text/plain", (known ? "method not allowed" : "not found").getBytes(StandardCharsets.UTF_8));
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonObject in = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        query.forEach((k, v) -> {
            if (!in.has(k)) {
                in.addProperty(k, v);
            }
        });
        Object result;
        try {
            result = handler.handle(new Call(in, auth));
        } catch (Fail fail) {
            if (endpoint.equals("generateintelpdf")) {
                int status = fail.code == 301 ? 401 : fail.code == 403 ? 403 : 404;
                return new Reply(status, "text/plain", String.valueOf(fail.code).getBytes(StandardCharsets.UTF_8));
            }
            result = o("status_code", fail.code);
        }
        if (result instanceof byte[]) {
            return new Reply(200, "application/pdf", (byte[]) result);
        }
        JsonObject json = (JsonObject) result;
        if (!json.has("status_code")) {
            json.addProperty("status_code", 200);
        }
        return new Reply(200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void on(String method, String endpoint, Handler handler) {
        handlers.put(method + " " + endpoint, handler);
    }

    private void routes() {
        // users
        on("POST", "signup", this::signUp);
        on("POST", "login", this::login);
        on("POST", "signupphone", c -> sendPhoneCode(c, "phone"));
        on("POST", "verifyconfirmationcode", c -> verifyPhone(c, "phone"));
        on("POST", "updatephone", c -> sendPhoneCode(c, "update-phone"));
        on("POST", "verifyupdatedphone", c -> verifyPhone(c, "update-phone"));
        on("POST", "forgotpassword", this::forgotPassword);
        on("POST", "resetpassword", this::resetPassword);
        on("POST", "createpin", this::createPin);
        on("POST", "resetpin", this::resetPin);
        on("POST", "validateuserpin", this::validatePin);
        on("POST", "senddevicetoken", this::sendDeviceToken);
        on("POST", "setlanguage", c -> updateDetail(c, "language_id", o("language_id", str(c.in, "language_id"))));
        on("POST", "setprofilestatus", this::setProfileStatus);
        on("POST", "updateuserprofiledetails", this::updateProfile);
        on("GET", "getuserprofiledetails", c -> profileReply(c.user(), null));
        on("GET", "verifyinviteemail", this::verifyInviteEmail);
        on("POST", "addemergencycontact", this::addEmergencyContact);
        on("POST", "updatemedicalinformation", c -> updateDetail(c, "medical_information", pick(c.in, "dob", "medical_conditions",
                "medical_notes", "allergies_reactions", "medications", "blood_type", "height", "weight", "gender", "ethnicity")));
        on("POST", "setemergencysettings", c -> updateDetail(c, "emergency_settings", pick(c.in, "ringer_vibrate_on_silent",
                "notify_emergency_contacts", "silence")));
        on("POST", "setnonemergencysettings", c -> updateDetail(c, "non_emergency_settings", pick(c.in, "ringer_vibrate_on_silent",
                "vibrate_only", "receive_non_emergencies")));
        on("GET", "getuserprofiledetailsbyuserid", this::userById);
        on("GET", "getcountries", c -> o("data", countries.deepCopy()));
        on("GET", "getsuspectattributeinfo", c -> suspectAttributes.deepCopy());
        on("GET", "authenticateappforfiles", c -> standIn.storageSettings(c.user().id));
        // organizations and locations
        on("POST", "fetchpublicorganizations", this::publicLocations);
        on("POST", "getlocationslist", this::locationList);
        on("GET", "getlocationslist", this::locationList);
        on("POST", "subscribeprivateorganization", this::joinPrivate);
        on("POST", "verifyotpprivateorgsubs", this::verifyPrivateCode);
        on("POST", "subscribeunsubscribepublicorganizations", this::subscribePublic);
        on("POST", "updateusersorganizationprofile", this::updateOrganizationProfile);
        on("POST", "setorganizationalerttype", this::setAlertTypes);
        on("GET", "listgroup", c -> recipients(c, "groups"));
        on("GET", "readusertypes", c -> recipients(c, "user_types"));
        on("GET", "fetchincidenttypes", this::fetchIncidentTypes);
        on("GET", "readincidenttypes", this::readIncidentTypes);
        on("POST", "loademergencyincidenttypes", this::emergencyIncidentTypes);
        // alerts
        on("POST", "reportadminalert", this::reportAlert);
        on("POST", "udpatealert", this::updateAlert);
        on("PUT", "archivealert", this::archiveAlert);
        on("POST", "getalertfeeds", c -> alertFeeds(c, false));
        on("POST", "getactivealerts", c -> alertFeeds(c, true));
        on("GET", "getalertbyid", this::alertById);
        on("POST", "submitalertcomment", this::submitComment);
        on("GET", "getcomments", this::comments);
        on("POST", "getcomments", this::comments);
        on("POST", "getalertupdates", this::alertUpdates);
        on("POST", "v2getalertupdates", this::alertUpdates);
        // intel
        on("POST", "reportalert", this::reportTip);
        on("POST", "submitbolotip", c -> report(c, 5));
        on("POST", "v2getintelfeeds", this::intelFeeds);
        on("GET", "getalertdetails", this::intelDetails);
        on("POST", "markrecieved", this::markReceived);
        on("POST", "claimalert", this::claim);
        on("PUT", "updateintelstatus", this::updateIntelStatus);
        on("PUT", "updateintelincidenttype", this::updateIntelIncidentType);
        on("POST", "getintelcases", c -> o("case_notes", notesJson(adminIntel(c), false)));
        on("POST", "submitintelcase", this::submitCaseNote);
        on("PUT", "createupdateintelcaseid", this::updateCaseId);
        on("POST", "inteldonotcontact", this::doNotContact);
        on("GET", "generateintelpdf", this::intelPdf);
        // emergencies and staff assist
        on("POST", "reportemergency", c -> report(c, 3));
        on("POST", "reportstaffassistemergency", c -> report(c, 7));
        on("GET", "getemergencyinfobyid", c -> o("intel", intelJson(activeEmergency(c), c.user())));
        on("POST", "submitcurrentlocation", this::currentLocation);
        on("POST", "getreporterupdates", c -> o("reporter_updates", reporterUpdatesJson(visibleIntel(c))));
        on("POST", "providemoreinformation", this::moreInformation);
        on("POST", "cancelemergency", this::cancelEmergency);
        on("POST", "cancelemergencyreason", this::cancelReason);
        on("POST", "updatecontactpreference", this::contactPreference);
        // live video
        on("POST", "reportlivevideoemergency", c -> report(c, 4));
        on("POST", "getlivevideoemergencyinfobyid", c -> o("intel", intelJson(visibleIntel(c), c.user())));
        on("POST", "gettimelineupdates", c -> o("timeline_updates", notesJson(visibleIntel(c), true)));
        on("POST", "endlivevideoemergency", this::endLiveVideo);
        on("POST", "submitlivevideocancelreason", this::cancelReason);
        on("POST", "livevideokeepalivesignal", this::keepAlive);
        on("GET", "intelrestartlivevideoconversion", this::restartConversion);
        on("POST", "get-twilio-access-token", this::videoToken);
        on("PUT", "save-chat-room", this::saveChatRoom);
        on("POST", "delete-chat-room", this::deleteChatRoom);
    }

    // ---------------------------------------------------------------- users

    private Object signUp(Call c) {
        String email = lower(str(c.in, "email_id"));
        JsonObject social = pick(c.in, "google_id", "fb_id", "microsoft_id", "clever_id");
        // an e-mail sign-up sends the social ids empty: an empty id is no social id
        social.keySet().removeIf(key -> str(social, key) == null);
        if (social.size() > 0) {
            User user = null;
            for (User u : users.values()) {
                for (String key : social.keySet()) {
                    if (u.socialIds.has(key) && u.socialIds.get(key).getAsString().equals(social.get(key).getAsString())) {
                        user = u;
                    }
                }
                if (user == null && email != null && email.equals(u.email)) {
                    user = u;
                }
            }
            if (user != null) {
                copy(social, user.socialIds, social.keySet().toArray(new String[0]));
                return signIn(user);
            }
            if (str(c.in, "first_name") == null || str(c.in, "last_name") == null) {
                throw new Fail(444);
            }
        } else {
            if (email == null || str(c.in, "password") == null || str(c.in, "first_name") == null || str(c.in, "last_name") == null) {
                throw new Fail(411);
            }
            if (userByEmail(email) != null) {
                throw new Fail(302);
            }
        }
        User user = new User();
        user.id = newId("usr");
        user.email = email;
        user.password = str(c.in, "password");
        user.firstName = str(c.in, "first_name");
        user.lastName = str(c.in, "last_name");
        copy(social, user.socialIds, social.keySet().toArray(new String[0]));
        copy(c.in, user.detail, "google_profile_image");
        users.put(user.id, user);
        Location invite = email == null ? null : locationForEmail(email, null);
        if (invite != null) {
            user.invited = true;
            user.inviteLocationId = invite.id;
            Pending pending = pend(user, "signup-verification", invite.id, null);
            standIn.sendCode("signup-verification", email, pending.code);
        }
        return signIn(user);
    }

    private Object login(Call c) {
        User user = userByEmail(lower(str(c.in, "email_id")));
        if (user == null) {
            throw new Fail(801);
        }
        if (user.password == null || !user.password.equals(str(c.in, "password"))) {
            throw new Fail(304);
        }
        return signIn(user);
    }

    private JsonObject signIn(User user) {
        user.token = StandInServer.randomToken();
        tokens.put(user.token, user.id);
        return profileReply(user, null);
    }

    /**
     * The follow-up of the sign-up verification e-mail's link: the invited user is verified and
     * joins the location of the invitation.
     */
    synchronized boolean confirmEmail(String email, String code) {
        User user = userByEmail(lower(email));
        Pending pending = user == null ? null : user.pending.get("signup-verification");
        if (pending == null || !pending.code.equals(code)) {
            return false;
        }
        user.pending.remove("signup-verification");
        user.invited = false;
        join(user, locations.get(pending.target), false);
        return true;
    }

    /**
     * The follow-up of the password reset e-mail's link: the code that forgotpassword or
     * resetpassword sent sets the new password.
     */
    synchronized boolean confirmPasswordReset(String email, String code, String password) {
        User user = userByEmail(lower(email));
        Pending pending = user == null ? null : user.pending.get("password-reset");
        if (pending == null || !pending.code.equals(code) || password == null || password.isEmpty()) {
            return false;
        }
        user.pending.remove("password-reset");
        user.password = password;
        return true;
    }

    private Object verifyInviteEmail(Call c) {
        User user = c.user();
        if (user.invited) {
            throw new Fail(305);
        }
        return profileReply(user, null);
    }

    private Object sendPhoneCode(Call c, String purpose) {
        User user = c.user();
        String phone = str(c.in, "phone_number");
        if (phone == null) {
            throw new Fail(411);
        }
        String countryCode = str(c.in, "country_code");
        for (User other : users.values()) {
            if (other != user && phone.equals(str(other.detail, "phone_number")) && equal(countryCode, str(other.detail, "country_code"))) {
                throw new Fail(303);
            }
        }
        String recipient = phoneRecipient(countryCode, phone);
        Pending pending = pend(user, purpose, phone, pick(c.in, "country_code", "country_name", "phone_number"));
        standIn.sendCode(purpose, recipient, pending.code);
        return o();
    }

    private Object verifyPhone(Call c, String purpose) {
        User user = c.user();
        Pending pending = checkCode(user, purpose, str(c.in, "confirmation_code"));
        if (str(c.in, "phone_number") != null && !str(c.in, "phone_number").equals(pending.target)) {
            throw new Fail(306);
        }
        pending.data.keySet().forEach(k -> user.detail.add(k, pending.data.get(k)));
        if (purpose.equals("phone")) {
            user.profileStatus = Math.max(user.profileStatus, 1);
        }
        return profileReply(user, null);
    }

    private Object forgotPassword(Call c) {
        User user = userByEmail(lower(str(c.in, "email_id")));
        if (user == null) {
            throw new Fail(801);
        }
        Pending pending = pend(user, "password-reset", null, null);
        standIn.sendCode("password-reset", user.email, pending.code);
        return o();
    }

    private Object resetPassword(Call c) {
        User user = c.user();
        String recipient = recipientFor(user, str(c.in, "reset_type"));
        Pending pending = pend(user, "password-reset", null, null);
        standIn.sendCode("password-reset", recipient, pending.code);
        return o();
    }

    /**
     * A new security code (PIN) is made and sent to the user's e-mail or phone.
     */
    private Object resetPin(Call c) {
        User user = c.user();
        String recipient = recipientFor(user, str(c.in, "reset_type"));
        user.pin = StandInServer.randomDigits(4);
        standIn.sendCode("pin-reset", recipient, user.pin);
        return o();
    }

    private String recipientFor(User user, String resetType) {
        if ("phone".equals(resetType)) {
            String phone = str(user.detail, "phone_number");
            if (phone == null) {
                throw new Fail(802);
            }
            return phoneRecipient(str(user.detail, "country_code"), phone);
        }
        if (user.email == null) {
            throw new Fail(801);
        }
        return user.email;
    }

    /**
     * A phone number as its codes are printed: the country code and the digits, "+15550100001".
     */
    private static String phoneRecipient(String countryCode, String phone) {
        return (countryCode == null ? "" : countryCode) + (phone == null ? "" : phone.replaceAll("\\D", ""));
    }

    private Object createPin(Call c) {
        User user = c.user();
        String pin = str(c.in, "user_pin");
        if (pin == null || pin.length() < 4) {
            throw new Fail(411);
        }
        user.pin = pin;
        user.profileStatus = Math.max(user.profileStatus, 2);
        return profileReply(user, null);
    }

    private Object validatePin(Call c) {
        User user = c.user();
        if (user.pin == null || !user.pin.equals(str(c.in, "user_pin"))) {
            throw new Fail(803);
        }
        return o();
    }

    private Object sendDeviceToken(Call c) {
        User user = c.user();
        if (bool(c.in, "is_logout")) {
            tokens.remove(c.token);
            user.deviceToken = null;
            return o();
        }
        user.deviceToken = str(c.in, "device_token");
        copy(c.in, user.detail, "device_type", "os_version", "app_version");
        return profileReply(user, null);
    }

    private Object setProfileStatus(Call c) {
        User user = c.user();
        user.profileStatus = num(c.in, "profile_status", user.profileStatus);
        return profileReply(user, null);
    }

    private Object updateDetail(Call c, String key, JsonObject values) {
        User user = c.user();
        if (key.equals("language_id")) {
            copy(values, user.detail, "language_id");
        } else {
            user.detail.add(key, values);
        }
        return profileReply(user, null);
    }

    /**
     * The app sends its whole profile: the fields a user edits are taken from it (an absent
     * geofence is a removed one) and emergency contacts get an identifier.
     */
    private Object updateProfile(Call c) {
        User user = c.user();
        JsonObject details = obj(c.in, "user_details");
        if (details == null) {
            throw new Fail(400);
        }
        if (str(details, "first_name") != null) {
            user.firstName = str(details, "first_name");
        }
        if (str(details, "last_name") != null) {
            user.lastName = str(details, "last_name");
        }
        for (String key : new String[]{"home_geofence", "work_geofence", "school_geofence", "other_geofence", "google_profile_image"}) {
            user.detail.remove(key);
            copy(details, user.detail, key);
        }
        if (num(details, "image_removed", 0) == 1) {
            user.detail.remove("image_key");
            user.detail.addProperty("image_removed", 1);
        } else if (str(details, "image_key") != null) {
            copy(details, user.detail, "image_key");
            user.detail.addProperty("image_removed", 0);
        }
        JsonArray contacts = new JsonArray();
        for (JsonElement contact : arr(details, "emergency_contacts")) {
            JsonObject entry = contact.getAsJsonObject();
            if (str(entry, "identifier") == null) {
                entry.addProperty("identifier", newId("ec"));
            }
            contacts.add(entry);
        }
        user.detail.add("emergency_contacts", contacts);
        return profileReply(user, null);
    }

    private Object addEmergencyContact(Call c) {
        User user = c.user();
        JsonArray contacts = user.detail.has("emergency_contacts") ? user.detail.getAsJsonArray("emergency_contacts") : new JsonArray();
        String phone = str(c.in, "phone");
        for (JsonElement contact : contacts) {
            if (phone != null && phone.equals(str(contact.getAsJsonObject(), "phone"))) {
                throw new Fail(829);
            }
        }
        JsonObject contact = pick(c.in, "first_name", "last_name", "phone", "relationship_id");
        String identifier = newId("ec");
        contact.addProperty("identifier", identifier);
        contacts.add(contact);
        user.detail.add("emergency_contacts", contacts);
        JsonObject reply = profileReply(user, null);
        reply.addProperty("identifier", identifier);
        return reply;
    }

    private Object userById(Call c) {
        c.user();
        User user = users.get(str(c.in, "user_id"));
        if (user == null) {
            throw new Fail(301);
        }
        JsonObject detail = userDetail(user);
        detail.remove("token");
        detail.remove("user_pin");
        Location location = locations.get(str(c.in, "location_id"));
        String orgId = location != null ? location.orgId : str(c.in, "organization_id");
        detail.add("profile", profileRes(user, orgId, location == null ? null : location.id));
        return o("data", detail);
    }

    // ---------------------------------------------------------------- organizations and locations

    /**
     * The public locations changed after last_updated_datetime, nearest first when latitude and
     * longitude are sent, paged.
     */
    private Object publicLocations(Call c) {
        User user = c.optionalUser();
        long since = num(c.in, "last_updated_datetime", 0);
        Double lat = dbl(c.in, "latitude"), lng = dbl(c.in, "longitude");
        List<Location> list = new ArrayList<>();
        for (Location location : locations.values()) {
            if (location.type.equals("public") && location.updated > since) {
                list.add(location);
            }
        }
        if (lat != null && lng != null) {
            list.sort(Comparator.comparingDouble(l -> miles(lat, lng, l.lat, l.lng)));
        }
        return locationPage(list, c.in, user);
    }

    private Object locationList(Call c) {
        User user = c.user();
        long since = num(c.in, "last_updated_datetime", 0);
        String orgId = str(c.in, "organization_id");
        String type = str(c.in, "location_type");
        String locationId = str(c.in, "location_id");
        boolean activeOnly = num(c.in, "status", -1) == 1;
        List<Location> list = new ArrayList<>();
        for (Location location : locations.values()) {
            boolean visible = location.type.equals("public") || user.orgs.containsKey(location.orgId) || user.subs.containsKey(location.id);
            if (visible && (locationId == null || location.id.equals(locationId)) && (orgId == null || location.orgId.equals(orgId))
                    && (type == null || location.type.equals(type)) && (!activeOnly || location.status == 1) && location.updated > since) {
                list.add(location);
            }
        }
        return locationPage(list, c.in, user);
    }

    private JsonObject locationPage(List<Location> list, JsonObject in, User user) {
        List<JsonObject> entries = new ArrayList<>();
        list.forEach(l -> entries.add(locationEntry(l, user)));
        return page(entries, in, "locations");
    }

    /**
     * Private locations: by location code (or an organization's admin code) at once, by e-mail or
     * phone on the location's roster after the code sent there.
     */
    private Object joinPrivate(Call c) {
        User user = c.user();
        String type = str(c.in, "subscription_type");
        String code = upper(str(c.in, "location_code"));
        if ("code".equals(type)) {
            for (Org org : orgs.values()) {
                if (org.adminCode.equals(code)) {
                    Location first = null;
                    for (Location location : locations.values()) {
                        if (location.orgId.equals(org.id)) {
                            join(user, location, true);
                            first = first == null ? location : first;
                        }
                    }
                    return profileReply(user, first);
                }
            }
            Location location = null;
            for (Location l : locations.values()) {
                if (l.code != null && l.code.equals(code)) {
                    location = l;
                }
            }
            if (location == null) {
                throw new Fail(310);
            }
            if (user.subs.containsKey(location.id) && user.orgs.containsKey(location.orgId)) {
                throw new Fail(311);
            }
            join(user, location, false);
            return profileReply(user, location);
        }
        Location byCode = null;
        if (code != null) {
            for (Location l : locations.values()) {
                if (code.equals(l.code)) {
                    byCode = l;
                }
            }
        }
        Location location;
        String recipient;
        if ("email".equals(type)) {
            recipient = lower(str(c.in, "email"));
            location = recipient == null ? null : locationForEmail(recipient, byCode);
        } else if ("phone".equals(type)) {
            String phone = str(c.in, "phone");
            recipient = phoneRecipient(str(c.in, "country_code"), phone);
            location = null;
            for (Location l : locations.values()) {
                if (phone != null && l.phonePrefix != null && phone.replaceAll("\\D", "").startsWith(l.phonePrefix) && (byCode == null || byCode == l)) {
                    location = l;
                }
            }
        } else {
            throw new Fail(400);
        }
        if (location == null) {
            throw new Fail(312);
        }
        if (user.subs.containsKey(location.id) && user.orgs.containsKey(location.orgId)) {
            throw new Fail(311);
        }
        Pending pending = pend(user, "private-location", location.id, null);
        standIn.sendCode("private-location", recipient, pending.code);
        return o("location", locationEntry(location, user));
    }

    private Object verifyPrivateCode(Call c) {
        User user = c.user();
        Pending pending = checkCode(user, "private-location", str(c.in, "location_otp"));
        Location location = locations.get(pending.target);
        join(user, location, false);
        return profileReply(user, location);
    }

    private void join(User user, Location location, boolean admin) {
        Sub sub = user.subs.computeIfAbsent(location.id, k -> new Sub());
        sub.geofence = false;
        Member member = user.orgs.computeIfAbsent(location.orgId, k -> new Member());
        member.admin |= admin;
    }

    private Object subscribePublic(Call c) {
        User user = c.user();
        boolean geofence = bool(c.in, "geofence");
        for (String id : ids(c.in, "unsubscribe_loc_ids")) {
            Sub sub = user.subs.get(id);
            if (sub != null && (!geofence || sub.geofence)) {
                user.subs.remove(id);
            }
        }
        Location last = null;
        for (String id : ids(c.in, "subscribe_loc_ids")) {
            Location location = locations.get(id);
            if (location == null || (location.type.equals("private") && !user.orgs.containsKey(location.orgId))) {
                continue;
            }
            Sub sub = user.subs.get(id);
            if (sub == null) {
                sub = new Sub();
                sub.geofence = geofence;
                user.subs.put(id, sub);
            } else if (!geofence) {
                sub.geofence = false;
            }
            last = location;
        }
        user.deviceToken = str(c.in, "device_token") != null ? str(c.in, "device_token") : user.deviceToken;
        return profileReply(user, last);
    }

    private Object updateOrganizationProfile(Call c) {
        User user = c.user();
        JsonObject profile = pick(c.in, "title", "division", "employee_id");
        String orgId = str(c.in, "organization_id");
        if (orgId != null) {
            Member member = user.orgs.get(orgId);
            if (member == null) {
                throw new Fail(601);
            }
            member.profile = profile;
        } else {
            List<String> ids = new ArrayList<>(ids(c.in, "location_ids"));
            if (str(c.in, "location_id") != null) {
                ids.add(str(c.in, "location_id"));
            }
            for (String id : ids) {
                Sub sub = user.subs.get(id);
                if (sub == null) {
                    throw new Fail(309);
                }
                sub.profile = profile;
            }
        }
        return profileReply(user, null);
    }

    private Object setAlertTypes(Call c) {
        User user = c.user();
        String locationId = str(c.in, "location_id");
        if (!user.subs.containsKey(locationId)) {
            throw new Fail(309);
        }
        Set<String> off = new HashSet<>();
        for (JsonElement type : arr(c.in, "alert_types")) {
            if (num(type.getAsJsonObject(), "status", 1) == 0) {
                off.add(str(type.getAsJsonObject(), "id"));
            }
        }
        user.disabledAlertTypes.put(locationId, off);
        return profileReply(user, null);
    }

    private Object recipients(Call c, String key) {
        c.user();
        Location location = locations.get(str(c.in, "location_id"));
        Org org = orgs.get(location != null ? location.orgId : str(c.in, "organization_id"));
        if (org == null) {
            throw new Fail(309);
        }
        JsonArray list = new JsonArray();
        for (JsonObject entry : key.equals("groups") ? org.groups : org.userTypes) {
            JsonObject item = entry.deepCopy();
            List<String> types = new ArrayList<>();
            if (item.has("user_type_ids")) {
                item.remove("user_type_ids").getAsJsonArray().forEach(t -> types.add(t.getAsString()));
            } else {
                types.add(str(item, "user_type_id"));
            }
            int count = 0;
            for (User u : users.values()) {
                Member member = u.orgs.get(org.id);
                boolean atLocation = location == null || u.subs.containsKey(location.id);
                if (member != null && atLocation && types.contains(userTypeOf(org, member))) {
                    count++;
                }
            }
            item.addProperty("users_count", count);
            list.add(item);
        }
        return o(key, list);
    }

    private Object fetchIncidentTypes(Call c) {
        User user = c.user();
        Location location = locations.get(str(c.in, "location_id"));
        if (location == null) {
            throw new Fail(309);
        }
        Set<String> off = user.disabledAlertTypes.getOrDefault(location.id, new HashSet<>());
        JsonArray list = new JsonArray();
        for (JsonObject type : incidentTypes(location.orgId, anyIfZero(str(c.in, "type")), anyIfZero(str(c.in, "category")))) {
            type.addProperty("status", off.contains(str(type, "id")) ? 0 : 1);
            list.add(type);
        }
        return o("incidents", list);
    }

    private Object readIncidentTypes(Call c) {
        c.user();
        JsonArray list = new JsonArray();
        incidentTypes(str(c.in, "organization_id"), anyIfZero(str(c.in, "type")), anyIfZero(str(c.in, "category"))).forEach(list::add);
        return o("incidents", list);
    }

    private Object emergencyIncidentTypes(Call c) {
        c.user();
        JsonArray list = new JsonArray();
        for (JsonObject type : incidentTypes(null, "1", null)) {
            String category = str(type, "category");
            if (category.equals("3") || category.equals("7")) {
                list.add(type);
            }
        }
        return o("incidents", list);
    }

    private List<JsonObject> incidentTypes(String orgId, String type, String category) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject incident : incidentTypes) {
            if ((orgId == null || orgId.equals(str(incident, "organization_id"))) && (type == null || type.equals(str(incident, "type")))
                    && (category == null || category.equals(str(incident, "category")))) {
                list.add(incident.deepCopy());
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- alerts

    private Object reportAlert(Call c) {
        User user = c.user();
        Location location = locations.get(str(c.in, "location_id"));
        if (location == null) {
            throw new Fail(309);
        }
        requireAdmin(user, location.orgId, 403);
        Alert alert = new Alert();
        alert.id = newId("alr");
        alert.reportId = nextReportId++;
        alert.locationId = location.id;
        alert.orgId = location.orgId;
        alert.locationIds.add(location.id);
        for (String id : ids(c.in, "location_ids")) {
            Location other = locations.get(id);
            if (other != null && !alert.locationIds.contains(id)) {
                requireAdmin(user, other.orgId, 403);
                alert.locationIds.add(id);
            }
        }
        alert.submitterId = user.id;
        alert.category = num(c.in, "category", 2);
        alert.status = num(c.in, "status", num(c.in, "alert_status", 1));
        alert.description = str(c.in, "alert_description");
        alert.incident = incident(str(c.in, "incident_id"));
        alert.geofence = obj(c.in, "incident_geofence");
        alert.media = arr(c.in, "media");
        alert.submitAs = obj(c.in, "submit_as");
        alert.geofenceAlert = bool(c.in, "is_geofence_alert");
        alert.userTypeIds = ids(c.in, "user_type_ids");
        alert.groupIds = ids(c.in, "group_ids");
        alert.created = alert.updated = now();
        alerts.put(alert.id, alert);
        return o("alert", alertJson(alert, user));
    }

    /**
     * An update is kept in the alert's update list; the alert takes its status (and incident and
     * place, when given) and moves to the update's time.
     */
    private Object updateAlert(Call c) {
        User user = c.user();
        Alert alert = alert(str(c.in, "alert_id"));
        if (alert.archived) {
            throw new Fail(808);
        }
        requireAdmin(user, alert.orgId, 403);
        alert.status = num(c.in, "alert_status", num(c.in, "status", alert.status));
        if (str(c.in, "incident_id") != null) {
            alert.incident = incident(str(c.in, "incident_id"));
        }
        if (obj(c.in, "incident_geofence") != null) {
            alert.geofence = obj(c.in, "incident_geofence");
        }
        alert.updated = now();
        alert.updates.add(0, o("report_id", alert.reportId, "category", alert.category, "alert_status", alert.status,
                "alert_description", str(c.in, "alert_description"), "created_datetime", stamp(alert.updated),
                "alert_created_datetime", alert.created, "incident", alert.incident, "incident_geofence", alert.geofence,
                "media", arr(c.in, "media"), "submit_as", obj(c.in, "submit_as") != null ? obj(c.in, "submit_as") : alert.submitAs));
        return o("alert", alertJson(alert, user));
    }

    private Object archiveAlert(Call c) {
        User user = c.user();
        Alert alert = alert(str(c.in, "alert_id"));
        if (alert.archived) {
            throw new Fail(808);
        }
        requireAdmin(user, alert.orgId, 403);
        alert.archived = true;
        return o();
    }

    /**
     * The feed: one alert by alert_id or report_id, else the alerts of the given location,
     * organization or locations, else those within radius miles of latitude/longitude; newest
     * first and paged (active alerts: every alert with an open status, not paged).
     */
    private Object alertFeeds(Call c, boolean active) {
        User user = c.user();
        String alertId = str(c.in, "alert_id");
        String reportId = str(c.in, "report_id");
        String locationId = str(c.in, "location_id");
        String orgId = str(c.in, "organization_id");
        List<String> locationIds = ids(c.in, "location_ids");
        Double lat = dbl(c.in, "latitude"), lng = dbl(c.in, "longitude");
        int radius = num(c.in, "radius", 100);
        List<Alert> list = new ArrayList<>();
        for (Alert alert : alerts.values()) {
            boolean match;
            if (alertId != null || reportId != null) {
                match = alert.id.equals(alertId) || String.valueOf(alert.reportId).equals(reportId);
            } else if (locationId != null || orgId != null || !locationIds.isEmpty()) {
                match = alert.locationIds.contains(locationId) || alert.orgId.equals(orgId) || alert.locationIds.stream().anyMatch(locationIds::contains);
            } else if (lat != null && lng != null) {
                match = miles(lat, lng, latOf(alert), lngOf(alert)) <= radius;
            } else {
                match = alert.locationIds.stream().anyMatch(user.subs::containsKey);
            }
            if (match && !alert.archived && canSee(user, alert) && (!active || (alert.status >= 1 && alert.status <= 5))) {
                list.add(alert);
            }
        }
        list.sort(Comparator.comparingLong((Alert a) -> a.updated).thenComparingInt(a -> a.reportId).reversed());
        List<JsonObject> entries = new ArrayList<>();
        list.forEach(a -> entries.add(alertJson(a, user)));
        if (active) {
            JsonArray all = new JsonArray();
            entries.forEach(all::add);
            return o("alerts", all);
        }
        return page(entries, c.in, "alerts");
    }

    /**
     * action_type 1 marks the alert received, 2 helpful (once per user), any other value adds a
     * comment.
     */
    private Object submitComment(Call c) {
        User user = c.user();
        Alert alert = alert(str(c.in, "alert_id"));
        int action = num(c.in, "action_type", 0);
        if (action == 1) {
            alert.received.putIfAbsent(user.id, now());
        } else if (action == 2) {
            alert.helpful.putIfAbsent(user.id, now());
        } else {
            if (str(c.in, "comment_text") == null && str(c.in, "image_key") == null && str(c.in, "video_key") == null) {
                throw new Fail(411);
            }
            JsonObject comment = pick(c.in, "comment_text", "image_key", "video_key", "thumbnail_key", "user_location", "organization_id", "location_id");
            comment.addProperty("alert_id", alert.id);
            comment.addProperty("anonymous", bool(c.in, "anonymous"));
            comment.addProperty("user_id", user.id);
            comment.addProperty("created", now());
            alert.comments.add(0, comment);
        }
        return o("alert", alertJson(alert, user));
    }

    private Object comments(Call c) {
        c.user();
        Alert alert = alert(str(c.in, "alert_id"));
        int action = num(c.in, "action_type", 0);
        List<JsonObject> entries = new ArrayList<>();
        if (action == 1 || action == 2) {
            Map<String, Long> marks = action == 1 ? alert.received : alert.helpful;
            List<String> userIds = new ArrayList<>(marks.keySet());
            for (int i = userIds.size() - 1; i >= 0; i--) {
                entries.add(o("alert_id", alert.id, "created_datetime", stamp(marks.get(userIds.get(i))), "anonymous", false,
                        "submitter", submitter(users.get(userIds.get(i)), null)));
            }
        } else {
            for (JsonObject stored : alert.comments) {
                JsonObject comment = stored.deepCopy();
                String userId = comment.remove("user_id").getAsString();
                comment.addProperty("created_datetime", stamp(comment.remove("created").getAsLong()));
                if (!comment.get("anonymous").getAsBoolean()) {
                    comment.add("submitter", submitter(users.get(userId), null));
                }
                entries.add(comment);
            }
        }
        return page(entries, c.in, "comments");
    }

    private Object alertUpdates(Call c) {
        User user = c.user();
        String reportId = str(c.in, "report_id");
        Alert alert = null;
        for (Alert a : alerts.values()) {
            if (a.id.equals(str(c.in, "alert_id")) || String.valueOf(a.reportId).equals(reportId)) {
                alert = a;
            }
        }
        if (alert == null) {
            throw new Fail(807);
        }
        JsonArray updates = new JsonArray();
        alert.updates.forEach(u -> updates.add(u.deepCopy()));
        return o("alert", alertJson(alert, user), "updates", updates);
    }

    private Object alertById(Call c) {
        User user = c.user();
        return o("alert", alertJson(alert(str(c.in, "alert_id")), user));
    }

    private Alert alert(String id) {
        Alert alert = id == null ? null : alerts.get(id);
        if (alert == null) {
            throw new Fail(807);
        }
        return alert;
    }

    /**
     * Administrators of the alert's organization see it; others when it names no recipients, or
     * when their user type at the organization is among them.
     */
    private boolean canSee(User user, Alert alert) {
        Member member = user.orgs.get(alert.orgId);
        if ((member != null && member.admin) || (alert.userTypeIds.isEmpty() && alert.groupIds.isEmpty())) {
            return true;
        }
        if (member == null) {
            return false;
        }
        Org org = orgs.get(alert.orgId);
        String type = userTypeOf(org, member);
        if (alert.userTypeIds.contains(type)) {
            return true;
        }
        for (JsonObject group : org.groups) {
            if (alert.groupIds.contains(str(group, "group_id")) && ids(group, "user_type_ids").contains(type)) {
                return true;
            }
        }
        return false;
    }

    private double latOf(Alert alert) {
        Double lat = alert.geofence == null ? null : dbl(alert.geofence, "latitude");
        return lat != null && lat != 0 ? lat : locations.get(alert.locationId).lat;
    }

    private double lngOf(Alert alert) {
        Double lng = alert.geofence == null ? null : dbl(alert.geofence, "longitude");
        return lng != null && lng != 0 ? lng : locations.get(alert.locationId).lng;
    }

    private JsonObject alertJson(Alert alert, User viewer) {
        Org org = orgs.get(alert.orgId);
        JsonArray locationList = new JsonArray();
        alert.locationIds.forEach(id -> locationList.add(locationProfile(locations.get(id), viewer)));
        int boloTips = 0;
        for (Intel intel : intels.values()) {
            boloTips += alert.id.equals(intel.alertId) ? 1 : 0;
        }
        boolean subscribed = alert.locationIds.stream().anyMatch(viewer.subs::containsKey) || viewer.orgs.containsKey(alert.orgId);
        return o("alert_id", alert.id, "report_id", alert.reportId, "location_id", alert.locationId,
                "location_ids", strings(alert.locationIds), "locations", locationList, "is_multiple_location", alert.locationIds.size() > 1,
                "organization_id", alert.orgId, "organization", orgProfile(org, viewer), "category", alert.category,
                "alert_status", alert.status, "alert_description", alert.description, "created_datetime", stamp(alert.updated),
                "alert_created_datetime", alert.created, "incident", alert.incident, "incident_geofence", alert.geofence,
                "media", alert.media.deepCopy(), "submitter", submitter(users.get(alert.submitterId), alert.orgId),
                "submit_as", alert.submitAs, "do_not_contact", false, "is_geofence_alert", alert.geofenceAlert,
                "user_type_ids_obj", recipientNames(org.userTypes, alert.userTypeIds, "user_type_id"),
                "group_ids_obj", recipientNames(org.groups, alert.groupIds, "group_id"),
                "can_helpful", true, "can_receive", subscribed, "can_comment", true, "can_submit_tip", true,
                "has_marked_helpful", alert.helpful.containsKey(viewer.id), "has_marked_received", alert.received.containsKey(viewer.id),
                "helpful_count", alert.helpful.size(), "received_count", alert.received.size(), "comments_count", alert.comments.size(),
                "bolo_tip_count", boloTips, "updates_count", alert.updates.size());
    }

    private JsonArray recipientNames(List<JsonObject> all, List<String> ids, String idKey) {
        JsonArray list = new JsonArray();
        for (JsonObject entry : all) {
            if (ids.contains(str(entry, idKey))) {
                String title = str(entry, "title") != null ? str(entry, "title") : str(entry, "name");
                list.add(o(idKey, str(entry, idKey), "name", title, "title", title));
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- intel, emergencies, live video

    /**
     * reportalert takes tips (1), non-emergencies (2) and tips on an alert (5).
     */
    private Object reportTip(Call c) {
        int category = Math.max(1, num(c.in, "category", 1));
        if (category != 1 && category != 2 && category != 5) {
            throw new Fail(400);
        }
        return report(c, category);
    }

    /**
     * A report of the given category (1 tip, 2 non-emergency, 3 emergency, 4 live video, 5 tip on
     * an alert, 7 staff assist) at a location, answered with the intel made of it.
     */
    private Object report(Call c, int category) {
        User user = c.user();
        Location location = locations.get(str(c.in, "location_id"));
        if (location == null) {
            throw new Fail(309);
        }
        Intel intel = new Intel();
        intel.category = category;
        if (category == 5) {
            JsonObject alertData = obj(c.in, "alert_data");
            Alert alert = alert(alertData == null ? null : str(alertData, "alert_id"));
            intel.alertId = alert.id;
            intel.incident = alert.incident;
        } else {
            intel.incident = findIncident(str(c.in, "incident_id"));
            intel.incident = intel.incident != null ? intel.incident : obj(c.in, "incident");
            if (intel.incident == null && category == 4) {
                intel.incident = incidentTypes(location.orgId, "1", "4").get(0);
            }
            if (intel.incident == null) {
                throw new Fail(411);
            }
        }
        intel.id = newId("itl");
        intel.reportId = nextReportId++;
        intel.reporterId = user.id;
        intel.locationId = location.id;
        intel.orgId = location.orgId;
        intel.request = c.in.deepCopy();
        intel.created = intel.lastKeepAlive = now();
        intel.anonymous = bool(c.in, "anonymous");
        intel.doNotContact = bool(c.in, "do_not_contact");
        intel.contactPreference = num(c.in, "contact_preference", 0);
        intel.incidentGeofence = obj(c.in, "incident_geofence");
        intel.submitterLocation = obj(c.in, "submitter_location");
        intel.userLocation = intel.submitterLocation;
        intel.media = arr(c.in, "media");
        // the details the report came with, each shown under the item's more details
        JsonObject additional = obj(c.in, "additional_information");
        intel.moreDetails = arr(c.in, "individuals_info").size() + (additional != null && additional.size() > 0 ? 1 : 0)
                + (str(c.in, "incident_datetime") != null || str(c.in, "timeline_description") != null ? 1 : 0);
        intels.put(intel.id, intel);
        JsonObject reply = o("intel_id", intel.id);
        if (category == 3 || category == 7 || category == 4) {
            String label = category == 3 ? "Emergency reported" : category == 7 ? "Staff assist requested" : "Live video started";
            reporterUpdate(intel, user, 1, label, null, null);
        }
        if (category == 4) {
            intel.videoToken = videoAccessToken(user.id, intel.id);
            reply.addProperty("token", intel.videoToken);
        }
        reply.add("intel", intelJson(intel, user));
        return reply;
    }

    /**
     * The feed: one intel by intel_id, the tips on an alert by alert_id, else the intel of the given
     * location, organization or locations, of one category or all (0); each user sees the reports
     * they made and those of the organizations they administer. Newest first, paged.
     */
    private Object intelFeeds(Call c) {
        User user = c.user();
        String intelId = str(c.in, "intel_id");
        String alertId = str(c.in, "alert_id");
        String locationId = str(c.in, "location_id");
        String orgId = str(c.in, "organization_id");
        List<String> locationIds = ids(c.in, "location_ids");
        int category = num(c.in, "category", 0);
        List<Intel> list = new ArrayList<>();
        for (Intel intel : intels.values()) {
            boolean match;
            if (intelId != null) {
                match = intel.id.equals(intelId);
            } else if (alertId != null) {
                match = alertId.equals(intel.alertId);
            } else {
                boolean anyPlace = locationId == null && orgId == null && locationIds.isEmpty();
                match = (anyPlace || intel.locationId.equals(locationId) || intel.orgId.equals(orgId) || locationIds.contains(intel.locationId))
                        && (category == 0 || intel.category == category);
            }
            if (match && canSee(user, intel)) {
                list.add(intel);
            }
        }
        list.sort(Comparator.comparingLong((Intel i) -> i.created).thenComparingInt(i -> i.reportId).reversed());
        List<JsonObject> entries = new ArrayList<>();
        list.forEach(i -> entries.add(intelJson(i, user)));
        return page(entries, c.in, "intels");
    }

    private Object intelDetails(Call c) {
        User user = c.user();
        Intel intel = visibleIntel(c);
        JsonObject details = intelJson(intel, user);
        Org org = orgs.get(intel.orgId);
        Location location = locations.get(intel.locationId);
        details.addProperty("create_datetime", intel.created);
        details.addProperty("organization_name", org.name);
        details.addProperty("organization_logo", org.logo);
        details.addProperty("location_city", location.city);
        details.addProperty("alert_type_status", true);
        if (intel.markReceived) {
            details.addProperty("mark_recieved_datetime", intel.markReceivedAt);
            User by = users.get(intel.markReceivedBy);
            details.addProperty("mark_recieved_by", by.firstName + " " + by.lastName);
        }
        put(details, "additional_information", obj(intel.request, "additional_information"));
        details.add("individuals_info", arr(intel.request, "individuals_info"));
        return details;
    }

    private Object markReceived(Call c) {
        User user = c.user();
        Intel intel = intel(str(c.in, "intel_id"));
        requireAdmin(user, intel.orgId, 601);
        receive(intel, user);
        return o("intel", intelJson(intel, user));
    }

    private void receive(Intel intel, User user) {
        if (intel.markReceived) {
            return;
        }
        intel.markReceived = true;
        intel.markReceivedBy = user.id;
        intel.markReceivedAt = now();
        note(intel, user, 4);
        if ((intel.category == 3 || intel.category == 7) && intel.reporterStatus == 9) {
            setReporterStatus(intel, user, 8);
        }
    }

    private Object claim(Call c) {
        User user = c.user();
        Intel intel = intel(str(c.in, "intel_id"));
        requireAdmin(user, intel.orgId, 601);
        if (intel.claimedBy != null && !intel.claimedBy.equals(user.id)) {
            throw new Fail(816);
        }
        if (intel.claimedBy == null) {
            receive(intel, user);
            intel.claimedBy = user.id;
            note(intel, user, 3);
            if (intel.status == 0) {
                intel.status = 7;
            }
        }
        return o("intel", intelJson(intel, user));
    }

    private Object updateIntelStatus(Call c) {
        User user = c.user();
        Intel intel = intel(str(c.in, "intel_id"));
        requireAdmin(user, intel.orgId, 403);
        int status = num(c.in, "status", intel.status);
        JsonObject note = note(intel, user, 2);
        note.addProperty("from_status", intel.status);
        note.addProperty("to_status", status);
        intel.status = status;
        return o("intel", intelJson(intel, user));
    }

    private Object updateIntelIncidentType(Call c) {
        User user = c.user();
        Intel intel = intel(str(c.in, "intel_id"));
        if (!user.id.equals(intel.reporterId)) {
            requireAdmin(user, intel.orgId, 403);
        }
        JsonObject incident = incident(str(c.in, "incident_id"));
        JsonObject note = note(intel, user, 7);
        put(note, "from_incident", intel.incident);
        note.add("to_incident", incident);
        intel.incident = incident;
        return o("intel", intelJson(intel, user));
    }

    private Object submitCaseNote(Call c) {
        User user = c.user();
        Intel intel = visibleIntel(c);
        if (str(c.in, "comment_text") == null && arr(c.in, "media").size() == 0) {
            throw new Fail(411);
        }
        JsonObject note = note(intel, user, 0);
        put(note, "comment_text", str(c.in, "comment_text"));
        note.add("media", arr(c.in, "media"));
        return o("intel", intelJson(intel, user));
    }

    /**
     * A case id is added (action value 0), changed (1) or removed (2, an empty id).
     */
    private Object updateCaseId(Call c) {
        User user = c.user();
        Intel intel = intel(str(c.in, "intel_id"));
        requireAdmin(user, intel.orgId, 403);
        String caseId = str(c.in, "case_id") == null ? "" : str(c.in, "case_id");
        JsonObject note = note(intel, user, 6);
        note.addProperty("action_value", caseId.isEmpty() ? 2 : intel.caseId.isEmpty() ? 0 : 1);
        note.addProperty("case_id", caseId);
        intel.caseId = caseId;
        return o("intel", intelJson(intel, user));
    }

    private Object doNotContact(Call c) {
        User user = c.user();
        Intel intel = intel(str(c.in, "intel_id"));
        if (!user.id.equals(intel.reporterId)) {
            throw new Fail(403);
        }
        intel.doNotContact = bool(c.in, "do_not_contact");
        return o("intel", intelJson(intel, user));
    }

    private Object intelPdf(Call c) {
        Intel intel = visibleIntel(c);
        Location location = locations.get(intel.locationId);
        List<String> lines = new ArrayList<>();
        lines.add("Report " + intel.reportId + " - " + categoryName(intel.category));
        lines.add("Incident: " + str(intel.incident, "title"));
        lines.add("Location: " + location.name + ", " + orgs.get(intel.orgId).name);
        lines.add("Reported: " + stamp(intel.created) + " UTC");
        lines.add("Status: " + intel.status + (intel.claimedBy != null ? ", claimed" : "") + (intel.cancelled ? ", cancelled" : ""));
        if (intel.incidentGeofence != null && str(intel.incidentGeofence, "address") != null) {
            lines.add("Address: " + str(intel.incidentGeofence, "address"));
        }
        if (!intel.caseId.isEmpty()) {
            lines.add("Case id: " + intel.caseId);
        }
        lines.add("Description: " + (str(intel.request, "alert_description") == null ? "" : str(intel.request, "alert_description")));
        for (JsonObject note : intel.notes) {
            if (str(note, "comment_text") != null) {
                lines.add("Note " + stamp(note.get("created").getAsLong()) + ": " + str(note, "comment_text"));
            }
        }
        return pdf(lines);
    }

    private Intel activeEmergency(Call c) {
        Intel intel = visibleIntel(c);
        if (intel.cancelled) {
            throw new Fail(intel.category == 7 ? 839 : 838);
        }
        return intel;
    }

    private Object currentLocation(Call c) {
        User user = c.user();
        Intel intel = activeEmergency(c);
        JsonObject place = obj(c.in, "submitter_location");
        if (place != null) {
            intel.userLocation = place;
        }
        return o("intel", intelJson(intel, user));
    }

    private Object moreInformation(Call c) {
        User user = c.user();
        Intel intel = activeEmergency(c);
        JsonObject geofence = obj(c.in, "incident_geofence");
        JsonArray media = arr(c.in, "media");
        String description = str(c.in, "alert_description");
        if (geofence == null && description == null && media.size() == 0) {
            throw new Fail(411);
        }
        intel.moreDetails++;
        if (geofence != null && !geofence.equals(intel.incidentGeofence)) {
            reporterUpdate(intel, user, 4, "Incident address changed", geofence, intel.incidentGeofence);
            intel.incidentGeofence = geofence;
        }
        if (description != null || media.size() > 0) {
            JsonObject update = reporterUpdate(intel, user, 2, description, geofence, null);
            update.add("media", media);
        }
        intel.media.addAll(media);
        if (obj(c.in, "submitter_location") != null) {
            intel.userLocation = obj(c.in, "submitter_location");
        }
        return o("intel", intelJson(intel, user));
    }

    /**
     * The reporter cancels with their security code (user_pin); an administrator of the location
     * without one.
     */
    private Object cancelEmergency(Call c) {
        User user = c.user();
        Intel intel = activeEmergency(c);
        String pin = str(c.in, "user_pin");
        if (pin != null || user.id.equals(intel.reporterId)) {
            if (!user.id.equals(intel.reporterId) || user.pin == null || !user.pin.equals(pin)) {
                throw new Fail(803);
            }
        } else {
            requireAdmin(user, intel.orgId, 403);
        }
        intel.cancelled = true;
        JsonObject place = obj(c.in, "submitter_location");
        reporterUpdate(intel, user, 3, intel.category == 7 ? "Staff assist canceled" : "Emergency canceled", place != null ? place : intel.userLocation, null);
        note(intel, user, 10);
        return o("intel", intelJson(intel, user));
    }

    private Object cancelReason(Call c) {
        User user = c.user();
        Intel intel = visibleIntel(c);
        String reason = str(c.in, "cancellation_reason");
        if (reason == null) {
            throw new Fail(411);
        }
        if (!intel.cancelled && !intel.ended) {
            throw new Fail(405);
        }
        if (intel.category != 4) {
            reporterUpdate(intel, user, 6, reason, null, null);
        }
        put(note(intel, user, 12), "comment_text", reason);
        return o();
    }

    private Object contactPreference(Call c) {
        User user = c.user();
        Intel intel = visibleIntel(c);
        intel.contactPreference = num(c.in, "contact_preference", intel.contactPreference);
        return o("intel", intelJson(intel, user));
    }

    private Object endLiveVideo(Call c) {
        User user = c.user();
        Intel intel = visibleIntel(c);
        checkInactivity(intel);
        if (intel.ended) {
            throw new Fail(812);
        }
        boolean byAdmin = bool(c.in, "isEndByAdmin");
        if (byAdmin) {
            requireAdmin(user, intel.orgId, 403);
        } else if (!user.id.equals(intel.reporterId)) {
            throw new Fail(403);
        }
        intel.ended = true;
        intel.endedByAdmin = byAdmin;
        return o("intel", intelJson(intel, user));
    }

    private Object keepAlive(Call c) {
        Intel intel = visibleIntel(c);
        checkInactivity(intel);
        if (intel.ended) {
            throw new Fail(847);
        }
        intel.lastKeepAlive = now();
        return o();
    }

    private Object restartConversion(Call c) {
        User user = c.user();
        Intel intel = visibleIntel(c);
        checkInactivity(intel);
        if (intel.category != 4 || !intel.ended) {
            throw new Fail(405);
        }
        intel.conversions++;
        return o("intel", intelJson(intel, user));
    }

    private Object videoToken(Call c) {
        User user = c.user();
        String identity = str(c.in, "identity") != null ? str(c.in, "identity") : user.id;
        String room = str(c.in, "room") != null ? str(c.in, "room") : str(c.in, "intel_id");
        if (room == null) {
            throw new Fail(411);
        }
        return o("token", videoAccessToken(identity, room), "identity", identity, "room", room);
    }

    private Object saveChatRoom(Call c) {
        Intel intel = visibleIntel(c);
        intel.chatRoom = str(c.in, "room") != null ? str(c.in, "room") : intel.id;
        intel.chatId = str(c.in, "chat_id");
        return o("room", intel.chatRoom, "chat_id", intel.chatId, "intel_id", intel.id);
    }

    private Object deleteChatRoom(Call c) {
        Intel intel = visibleIntel(c);
        if (intel.chatRoom == null) {
            throw new Fail(404);
        }
        intel.chatRoom = intel.chatId = null;
        return o();
    }

    private String videoAccessToken(String identity, String room) {
        // The video token here is the Base64 of a plain JSON grant behind a fixed prefix, with no
        // signature. A Twilio access token, by contrast, is a JWT signed with an API key secret,
        // so Twilio's Video service will not accept this one.
        String grant = o("identity", identity, "room", room, "iat", now(), "nonce", StandInServer.randomToken()).toString();
        return "standin-video." + Base64.getUrlEncoder().withoutPadding().encodeToString(grant.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A live video that has had no keep-alive signal for five minutes has ended by inactivity.
     */
    private void checkInactivity(Intel intel) {
        if (intel.category == 4 && !intel.ended && now() - intel.lastKeepAlive > KEEP_ALIVE_TIMEOUT) {
            intel.ended = true;
            intel.endedByInactivity = true;
        }
    }

    private Intel intel(String id) {
        Intel intel = id == null ? null : intels.get(id);
        if (intel == null) {
            throw new Fail(404);
        }
        return intel;
    }

    /**
     * The intel of intel_id, if the caller reported it or administers its organization (403).
     */
    private Intel visibleIntel(Call c) {
        User user = c.user();
        Intel intel = intel(str(c.in, "intel_id"));
        if (!canSee(user, intel)) {
            throw new Fail(403);
        }
        return intel;
    }

    private Intel adminIntel(Call c) {
        Intel intel = intel(str(c.in, "intel_id"));
        requireAdmin(c.user(), intel.orgId, 403);
        return intel;
    }

    private boolean canSee(User user, Intel intel) {
        Member member = user.orgs.get(intel.orgId);
        return user.id.equals(intel.reporterId) || (member != null && member.admin);
    }

    private JsonObject note(Intel intel, User user, int actionType) {
        JsonObject note = o("action_type", actionType, "action_value", 0, "category", intel.category, "case_id", intel.caseId,
                "location_id", intel.locationId, "user_id", user.id, "created", now());
        intel.notes.add(0, note);
        return note;
    }

    private JsonArray notesJson(Intel intel, boolean numericTime) {
        JsonArray list = new JsonArray();
        for (JsonObject stored : intel.notes) {
            JsonObject note = stored.deepCopy();
            long created = note.remove("created").getAsLong();
            String userId = note.remove("user_id").getAsString();
            if (numericTime) {
                note.addProperty("created_datetime", created);
            } else {
                note.addProperty("created_datetime", stamp(created));
            }
            note.add("submitter", submitter(users.get(userId), intel.orgId));
            if (!note.has("media")) {
                note.add("media", new JsonArray());
            }
            list.add(note);
        }
        return list;
    }

    private void setReporterStatus(Intel intel, User user, int status) {
        JsonObject note = note(intel, user, 11);
        note.addProperty("from_status", intel.reporterStatus);
        note.addProperty("to_status", status);
        intel.reporterStatus = status;
    }

    private JsonObject reporterUpdate(Intel intel, User user, int action, String description, JsonObject geofence, JsonObject previous) {
        JsonObject update = o("intel_id", intel.id, "action", action, "report_id", intel.reportId, "alert_description", description,
                "created_datetime", now(), "incident_geofence", geofence, "previous_incident_geofence", previous, "user_id", user.id);
        intel.reporterUpdates.add(0, update);
        return update;
    }

    private JsonArray reporterUpdatesJson(Intel intel) {
        JsonArray list = new JsonArray();
        for (JsonObject stored : intel.reporterUpdates) {
            JsonObject update = stored.deepCopy();
            update.add("submitter", submitter(users.get(update.remove("user_id").getAsString()), intel.orgId));
            if (!update.has("media")) {
                update.add("media", new JsonArray());
            }
            list.add(update);
        }
        return list;
    }

    private JsonObject intelJson(Intel intel, User viewer) {
        checkInactivity(intel);
        Location location = locations.get(intel.locationId);
        JsonObject request = intel.request;
        User claimer = intel.claimedBy == null ? null : users.get(intel.claimedBy);
        JsonObject commander = claimer == null ? null : o("user_id", claimer.id, "first_name", claimer.firstName, "last_name", claimer.lastName,
                "operator", o("user_id", claimer.id, "first_name", claimer.firstName, "last_name", claimer.lastName), "viewers", new JsonArray());
        boolean hidden = intel.anonymous && !viewer.id.equals(intel.reporterId);
        Alert alert = intel.alertId == null ? null : alerts.get(intel.alertId);
        JsonObject alertType = alertType(intel.incident, 1);
        int reporterUpdates = intel.reporterUpdates.size();
        return o("intel_id", intel.id, "report_id", intel.reportId, "category", intel.category, "status", intel.status,
                "reporter_status", intel.reporterStatus, "mark_recieved", intel.markReceived, "claimed", intel.claimedBy != null,
                "is_active", intel.cancelled || intel.ended ? 0 : 1, "create_datetime", stamp(intel.created), "created_datetime", stamp(intel.created),
                "timeline_description", str(request, "timeline_description"), "anonymous", intel.anonymous, "created_by", hidden ? null : intel.reporterId,
                "location_name", location.name, "location_logo", location.id + ".png", "organization_id", intel.orgId, "location_id", intel.locationId,
                "location", locationProfile(location, viewer), "incident_datetime", str(request, "incident_datetime"),
                "incident_datetime_type", num(request, "incident_datetime_type", 1), "do_not_contact", intel.doNotContact,
                "submitter_location", hidden ? null : intel.submitterLocation, "user_location", hidden ? null : intel.userLocation,
                "incident_geofence", intel.incidentGeofence, "alert_description", str(request, "alert_description"),
                "submitter", hidden ? null : submitter(users.get(intel.reporterId), intel.orgId, request), "incident_commander", commander,
                "incident", intel.incident, "alert_type", alertType, "intel_type_status", 1, "flick_action", num(request, "flick_action", 0),
                "submit_as", obj(request, "submit_as"), "is_ended", intel.ended, "more_details_count", intel.moreDetails,
                "reporter_updates_count", reporterUpdates, "case_notes_count", intel.notes.size(), "token", intel.videoToken,
                "is_media_downloaded", intel.ended && intel.category == 4, "ended_by_inactivity", intel.endedByInactivity,
                "ended_by_admin", intel.endedByAdmin, "group_ids", new JsonArray(), "user_type_ids", new JsonArray(), "media", intel.media.deepCopy(),
                "contact_preference", intel.contactPreference, "case_id", intel.caseId, "is_cancelled", intel.cancelled,
                "alert_data", alert == null ? null : o("alert_type", alertType(alert.incident, 1), "alert_id", alert.id, "report_id", String.valueOf(alert.reportId)));
    }

    private static String categoryName(int category) {
        switch (category) {
            case 1: return "Tip";
            case 2: return "Non-emergency";
            case 3: return "Emergency";
            case 4: return "Live video";
            case 5: return "Tip on an alert";
            case 7: return "Staff assist";
            default: return "Report";
        }
    }

    // ---------------------------------------------------------------- profile pieces

    private JsonObject profileReply(User user, Location joined) {
        int publicCount = 0;
        for (Location location : locations.values()) {
            publicCount += location.type.equals("public") ? 1 : 0;
        }
        return o("data", userDetail(user), "locations_count", publicCount, "location", joined == null ? null : locationEntry(joined, user));
    }

    private JsonObject userDetail(User user) {
        JsonObject detail = user.detail.deepCopy();
        user.socialIds.keySet().forEach(k -> detail.add(k, user.socialIds.get(k)));
        Location invite = user.inviteLocationId == null ? null : locations.get(user.inviteLocationId);
        put(detail, "user_id", user.id);
        put(detail, "uuid", user.id);
        put(detail, "first_name", user.firstName);
        put(detail, "last_name", user.lastName);
        put(detail, "email_id", user.email);
        put(detail, "profile_status", user.profileStatus);
        put(detail, "token", user.token);
        put(detail, "user_pin", user.pin);
        put(detail, "is_invited", user.invited);
        put(detail, "location_name", invite == null ? "" : invite.name);
        if (!detail.has("language_id")) {
            detail.addProperty("language_id", "en");
        }
        if (!detail.has("emergency_settings")) {
            detail.add("emergency_settings", o("silence", 0, "notify_emergency_contacts", 1, "ringer_vibrate_on_silent", 1));
        }
        if (!detail.has("non_emergency_settings")) {
            detail.add("non_emergency_settings", o("ringer_vibrate_on_silent", 0, "receive_non_emergencies", 1, "vibrate_only", 0));
        }
        if (!detail.has("emergency_contacts")) {
            detail.add("emergency_contacts", new JsonArray());
        }
        JsonArray subscribed = new JsonArray();
        user.subs.keySet().forEach(id -> subscribed.add(locationProfile(locations.get(id), user)));
        detail.add("locations", subscribed);
        JsonArray organizations = new JsonArray();
        user.orgs.keySet().forEach(id -> organizations.add(orgProfile(orgs.get(id), user)));
        detail.add("organizations", organizations);
        return detail;
    }

    private String role(User user, String orgId) {
        Member member = user == null ? null : user.orgs.get(orgId);
        return member == null ? "Public User" : member.admin ? "Administrator" : "Member";
    }

    private String userTypeOf(Org org, Member member) {
        return str(org.userTypes.get(member.admin ? 0 : 1), "user_type_id");
    }

    private JsonObject profileRes(User user, String orgId, String locationId) {
        Member member = user.orgs.get(orgId);
        Sub sub = locationId == null ? null : user.subs.get(locationId);
        JsonObject profile = sub != null && sub.profile != null ? sub.profile.deepCopy() : member != null ? member.profile.deepCopy() : new JsonObject();
        profile.addProperty("user_role", role(user, orgId));
        put(profile, "email_id", user.email);
        put(profile, "phone_number", str(user.detail, "phone_number"));
        return profile;
    }

    private JsonObject privileges(User user, String orgId) {
        Member member = user == null ? null : user.orgs.get(orgId);
        boolean admin = member != null && member.admin;
        boolean memberOrAdmin = member != null;
        JsonObject privileges = new JsonObject();
        for (String key : new String[]{"view_intel_emergency", "view_intel_non_emergency", "view_intel_staff_assist", "view_intel_tip",
                "view_intel_live_video", "view_intel", "respond_to_chat", "claim_incidents", "assign_incidents", "submit_alerts"}) {
            privileges.addProperty(key, admin);
        }
        privileges.addProperty("read_only_alerts", !admin);
        privileges.addProperty("submit_reports", true);
        privileges.addProperty("submit_emergency", true);
        privileges.addProperty("submit_non_emergency", true);
        privileges.addProperty("report_live_video_intel", true);
        privileges.addProperty("staff_assist", memberOrAdmin);
        privileges.addProperty("report_check_in", memberOrAdmin);
        return privileges;
    }

    /**
     * The location's geofence: a square of the location's radius (in feet) on each side of its
     * centre.
     */
    private JsonObject headquarter(Location location) {
        double dLat = location.radius * 0.3048 / 111320.0;
        double dLng = dLat / Math.cos(Math.toRadians(location.lat));
        JsonArray polygon = new JsonArray();
        for (double[] corner : new double[][]{{-1, -1}, {-1, 1}, {1, 1}, {1, -1}}) {
            polygon.add(o("lat", location.lat + corner[0] * dLat, "lng", location.lng + corner[1] * dLng));
        }
        return o("address", location.address, "radius", location.radius, "polygon", polygon, "latitude", location.lat,
                "longitude", location.lng, "is_incident_address", false, "is_emergency_address", false);
    }

    private static JsonObject addons() {
        return o("tipster", true, "emergency", true, "livevideo", true, "non_emergency", true, "chat", true, "check_in", true, "staff_assist", true);
    }

    /**
     * A location as the profile lists it (LocationProfileRes), with the user's place in it.
     */
    private JsonObject locationProfile(Location location, User user) {
        Org org = orgs.get(location.orgId);
        Sub sub = user == null ? null : user.subs.get(location.id);
        Member member = user == null ? null : user.orgs.get(location.orgId);
        String userType = sub != null && sub.geofence ? "0" : member != null ? userTypeOf(org, member) : "1";
        JsonArray alertTypes = new JsonArray();
        Set<String> off = user == null ? new HashSet<>() : user.disabledAlertTypes.getOrDefault(location.id, new HashSet<>());
        for (JsonObject type : incidentTypes(location.orgId, "2", "2")) {
            alertTypes.add(alertType(type, off.contains(str(type, "id")) ? 0 : 1));
        }
        return o("id", location.id, "is_admin", member != null && member.admin, "organization_id", location.orgId,
                "location_type", location.type, "location_category", location.type.equals("public") ? "Public" : "Private",
                "contact_number", location.contact, "name", location.name, "organization_name", org.name,
                "latitude", String.valueOf(location.lat), "longitude", String.valueOf(location.lng), "user_type_id", userType,
                "location_address", location.address, "logo", location.id + ".png", "user_role", role(user, location.orgId),
                "safety_map", location.id + "-map.pdf", "std_operating_procedure", location.id + "-sop.pdf", "location_contacts", location.contact,
                "is_geofence", sub != null && sub.geofence, "headquarter", headquarter(location), "priviledges", privileges(user, location.orgId),
                "profile", user == null ? null : profileRes(user, location.orgId, location.id), "alert_types", alertTypes,
                "organization_logo", org.logo, "addons", addons());
    }

    /**
     * An organization as the profile lists it: without organization_id, which is how the app tells
     * the organization itself from its locations (AlertFragment, IntelFragment).
     */
    private JsonObject orgProfile(Org org, User user) {
        Member member = user == null ? null : user.orgs.get(org.id);
        return o("id", org.id, "is_admin", member != null && member.admin, "location_type", "organization",
                "name", org.name, "organization_name", org.name, "logo", org.logo, "organization_logo", org.logo,
                "user_type_id", member == null ? "1" : userTypeOf(org, member), "user_role", role(user, org.id),
                "priviledges", privileges(user, org.id), "profile", user == null ? null : profileRes(user, org.id, null),
                "addons", addons(), "headquarter", new JsonObject());
    }

    /**
     * A location as the location lists carry it (LocationResponce).
     */
    private JsonObject locationEntry(Location location, User user) {
        return o("location_id", location.id, "location_name", location.name, "location_address", location.address,
                "location_type", location.type, "location_desc", location.name + ", " + location.city,
                "subscribed", user != null && user.subs.containsKey(location.id) ? 1 : 0, "latitude", location.lat, "longitude", location.lng,
                "logo", location.id + ".png", "location_category", location.type.equals("public") ? "Public" : "Private",
                "status", location.status, "headquarter", headquarter(location), "safety_map", location.id + "-map.pdf",
                "location_contacts", location.contact, "organization_id", location.orgId,
                "std_operating_procedure", location.id + "-sop.pdf", "priviledges", privileges(user, location.orgId),
                "is_outside_geo_panic", true, "is_outside_geo_staff_assist", true, "is_outside_geo_live_video", true, "addons", addons());
    }

    private JsonObject submitter(User user, String orgId) {
        return submitter(user, orgId, null);
    }

    private JsonObject submitter(User user, String orgId, JsonObject device) {
        JsonObject submitter = o("user_id", user.id, "email_id", user.email, "first_name", user.firstName, "last_name", user.lastName,
                "image_key", str(user.detail, "image_key"), "google_profile_image", str(user.detail, "google_profile_image"),
                "country_code", str(user.detail, "country_code"), "phone_number", str(user.detail, "phone_number"),
                "image_removed", num(user.detail, "image_removed", 0), "profile", profileRes(user, orgId, null));
        if (device != null) {
            copy(device, submitter, "device_id", "device_model", "device_type", "sw_udid", "device_os", "carrier_name");
        }
        return submitter;
    }

    private static JsonObject alertType(JsonObject incident, int status) {
        return incident == null ? null : o("id", str(incident, "id"), "title", str(incident, "title"), "image", str(incident, "image"),
                "incident_map_icon", str(incident, "incident_map_icon"), "app_small_icon", str(incident, "app_small_icon"), "status", status);
    }

    private JsonObject incident(String id) {
        JsonObject incident = findIncident(id);
        if (incident == null) {
            throw new Fail(411);
        }
        return incident;
    }

    private JsonObject findIncident(String id) {
        for (JsonObject incident : incidentTypes) {
            if (str(incident, "id").equals(id)) {
                return incident.deepCopy();
            }
        }
        return null;
    }

    private void requireAdmin(User user, String orgId, int failure) {
        Member member = user.orgs.get(orgId);
        if (member == null || !member.admin) {
            throw new Fail(failure);
        }
    }

    // ---------------------------------------------------------------- codes, users, paging

    private Pending pend(User user, String purpose, String target, JsonObject data) {
        Pending pending = new Pending();
        pending.code = StandInServer.randomDigits(6);
        pending.target = target;
        pending.data = data;
        pending.issued = now();
        user.pending.put(purpose, pending);
        return pending;
    }

    private Pending checkCode(User user, String purpose, String code) {
        Pending pending = user.pending.get(purpose);
        if (pending == null || code == null || !pending.code.equals(code)) {
            throw new Fail(306);
        }
        if (now() - pending.issued > CODE_LIFETIME) {
            throw new Fail(307);
        }
        user.pending.remove(purpose);
        return pending;
    }

    private User userByEmail(String email) {
        for (User user : users.values()) {
            if (email != null && email.equals(user.email)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The private location whose e-mail domain the address is on (the given one, if any).
     */
    private Location locationForEmail(String email, Location only) {
        for (Location location : locations.values()) {
            if (location.emailDomain != null && email.endsWith("@" + location.emailDomain) && (only == null || only == location)) {
                return location;
            }
        }
        return null;
    }

    /**
     * One page of a list: pagesize (or limit, 20 if neither) entries from page_key.from; the key of
     * the next page, or none after the last.
     */
    private static JsonObject page(List<JsonObject> entries, JsonObject in, String key) {
        int size = num(in, "pagesize", num(in, "limit", 20));
        size = size <= 0 ? 20 : size;
        JsonObject pageKey = obj(in, "page_key");
        int from = pageKey == null ? 0 : Math.max(0, num(pageKey, "from", 0));
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(entries.size(), from + size); i++) {
            list.add(entries.get(i));
        }
        JsonObject next = null;
        if (from + size < entries.size()) {
            JsonObject last = entries.get(from + size - 1);
            next = o("from", from + size, "id", last.has("alert_id") ? str(last, "alert_id") : last.has("intel_id") ? str(last, "intel_id")
                    : str(last, "location_id"), "created_datetime", (int) now(), "status", 1);
        }
        return o(key, list, "page_key", next);
    }

    private String newId(String prefix) {
        return prefix + "-" + (nextId++);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String stamp(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(seconds * 1000));
    }

    private static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * A one-page PDF with the given lines.
     */
    private static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 750 Td 16 TL");
        for (String line : lines) {
            String safe = line.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
            text.append(" (").append(safe.length() > 90 ? safe.substring(0, 90) : safe).append(") Tj T*");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        offsets.forEach(offset -> pdf.append(String.format("%010d 00000 n \n", offset)));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ---------------------------------------------------------------- JSON helpers

    private static JsonObject o(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(object, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private static void put(JsonObject object, String key, Object value) {
        if (value instanceof JsonElement) {
            object.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            object.addProperty(key, (Number) value);
        } else if (value instanceof Boolean) {
            object.addProperty(key, (Boolean) value);
        } else if (value != null) {
            object.addProperty(key, value.toString());
        }
    }

    private static String str(JsonObject in, String key) {
        if (in == null || !in.has(key) || !in.get(key).isJsonPrimitive()) {
            return null;
        }
        String value = in.get(key).getAsString().trim();
        return value.isEmpty() ? null : value;
    }

    private static int num(JsonObject in, String key, int fallback) {
        String value = str(in, key);
        try {
            return value == null ? fallback : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Double dbl(JsonObject in, String key) {
        String value = str(in, key);
        try {
            return value == null ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean bool(JsonObject in, String key) {
        String value = str(in, key);
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    private static JsonObject obj(JsonObject in, String key) {
        return in != null && in.has(key) && in.get(key).isJsonObject() ? in.getAsJsonObject(key).deepCopy() : null;
    }

    private static JsonArray arr(JsonObject in, String key) {
        return in != null && in.has(key) && in.get(key).isJsonArray() ? in.getAsJsonArray(key).deepCopy() : new JsonArray();
    }

    /**
     * Ids sent as a JSON array or as one comma-separated string.
     */
    private static List<String> ids(JsonObject in, String key) {
        List<String> ids = new ArrayList<>();
        if (in != null && in.has(key) && in.get(key).isJsonArray()) {
            in.getAsJsonArray(key).forEach(e -> ids.add(e.getAsString()));
        } else if (str(in, key) != null) {
            for (String id : str(in, key).split(",")) {
                ids.add(id.trim());
            }
        }
        ids.removeIf(String::isEmpty);
        return new ArrayList<>(new LinkedHashSet<>(ids));
    }

    private static JsonObject pick(JsonObject in, String... keys) {
        JsonObject picked = new JsonObject();
        copy(in, picked, keys);
        return picked;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            if (from.has(key) && !from.get(key).isJsonNull()) {
                to.add(key, from.get(key).deepCopy());
            }
        }
    }

    private static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    private static String lower(String s) {
        return s == null ? null : s.toLowerCase(Locale.US);
    }

    private static String upper(String s) {
        return s == null ? null : s.toUpperCase(Locale.US);
    }

    /**
     * Type and category 0 ask for every type or category.
     */
    private static String anyIfZero(String value) {
        return "0".equals(value) ? null : value;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    // ---------------------------------------------------------------- seed

    private void seed() {
        Org northside = org("org-nsd", "Northside School District", "NSD-ADMIN");
        location(northside, "loc-nhs", "Northside High School", "private", "NHS1001", 40.7420, -73.9890, "100 North Ave", "northside.example", "555010");
        location(northside, "loc-nms", "Northside Middle School", "private", "NMS1002", 40.7460, -73.9850, "200 North Ave", "northside.example", "555010");
        Org city = org("org-riv", "City of Riverton", "RIV-ADMIN");
        location(city, "loc-rch", "Riverton City Hall", "public", null, 40.7128, -74.0060, "1 Main St", null, null);
        location(city, "loc-rcp", "Riverton Central Park", "public", null, 40.7812, -73.9665, "59 Park Rd", null, null);
        location(city, "loc-rts", "Riverton Transit Station", "public", null, 40.7527, -73.9772, "89 Station Sq", null, null);
        Org harbor = org("org-hmc", "Harbor Medical Center", "HMC-ADMIN");
        location(harbor, "loc-hmc", "Harbor Medical Center", "public", null, 40.7390, -73.9760, "500 Harbor Blvd", null, null);
        location(harbor, "loc-hmw", "Harbor Medical Staff Wing", "private", "HMC2001", 40.7395, -73.9755, "502 Harbor Blvd", "harbormed.example", "555020");

        Object[][] templates = {
                {1, 1, "Suspicious Activity", -1}, {1, 1, "Bullying", -1}, {1, 1, "Theft", -1}, {1, 1, "Vandalism", -1},
                {1, 3, "Medical Emergency", 1}, {1, 3, "Fire", 2}, {1, 3, "Active Threat", 3},
                {1, 7, "Fight", -1}, {1, 7, "Medical Assistance", -1}, {1, 7, "Disruptive Person", -1},
                {1, 4, "Live Incident", -1},
                {2, 2, "Weather", -1}, {2, 2, "Traffic", -1}, {2, 2, "Power Outage", -1}, {2, 2, "Event", -1},
                {2, 3, "Shelter in Place", -1}, {2, 3, "Evacuation", -1}, {2, 3, "Lockdown", -1}};
        for (Org org : orgs.values()) {
            int order = 0;
            for (Object[] t : templates) {
                String icon = ((String) t[2]).toLowerCase(Locale.US).replace(' ', '_');
                incidentTypes.add(o("id", org.id + "-it-" + (++order), "category", String.valueOf(t[1]), "type", t[0], "title", t[2],
                        "image", icon + ".png", "description", t[2] + " at " + org.name, "incident_map_icon", icon + "_map.png",
                        "app_small_icon", icon + "_small.png", "status", 1, "organization_id", org.id, "flick_action", t[3], "display_order", order));
            }
            org.userTypes.add(o("user_type_id", org.id + "-staff", "title", "Staff", "is_employee", true, "status", true));
            org.userTypes.add(o("user_type_id", org.id + "-member", "title", "Member", "is_employee", false, "status", true));
            org.groups.add(o("group_id", org.id + "-everyone", "name", "Everyone", "title", "Everyone", "status", true,
                    "user_type_ids", strings(List.of(org.id + "-staff", org.id + "-member"))));
            org.groups.add(o("group_id", org.id + "-staff-only", "name", "Staff only", "title", "Staff only", "status", true,
                    "user_type_ids", strings(List.of(org.id + "-staff"))));
        }

        String[][] countryList = {{"+1", "United States of America", "USA"}, {"+1", "Canada", "CAN"}, {"+52", "Mexico", "MEX"},
                {"+44", "United Kingdom", "GBR"}, {"+55", "Brazil", "BRA"}, {"+34", "Spain", "ESP"}, {"+351", "Portugal", "PRT"},
                {"+509", "Haiti", "HTI"}, {"+86", "China", "CHN"}, {"+91", "India", "IND"}};
        for (int i = 0; i < countryList.length; i++) {
            countries.add(o("id", i + 1, "country_code", countryList[i][0], "country_name", countryList[i][1], "country_abbr", countryList[i][2]));
        }

        String colors = "Black,White,Gray,Brown,Blue,Red,Green,Yellow";
        String[][] attributes = {{"relationships", "Spouse,Parent,Child,Sibling,Friend,Relative,Partner,Guardian,Coworker,Other"},
                {"ethnicity", "Asian,Black,Hispanic,Middle Eastern,Native American,White,Other"}, {"eye_color", "Black,Blue,Brown,Green,Gray,Hazel"},
                {"facial_hair", "None,Beard,Mustache,Goatee"}, {"hair_type", "Bald,Short,Long,Curly,Straight,Braided"},
                {"hair_color", "Black,Brown,Blonde,Red,Gray,White"}, {"hat", "None,Cap,Beanie,Hood,Helmet"}, {"hat_color", colors},
                {"shirt_type", "T-shirt,Button-up,Hoodie,Sweater,Tank top"}, {"shirt_color", colors},
                {"pants_type", "Jeans,Shorts,Sweatpants,Skirt,Slacks"}, {"pants_color", colors}, {"dress_type", "Short,Long,Uniform"},
                {"dress_color", colors}, {"shoe_type", "Sneakers,Boots,Sandals,Dress shoes"}, {"shoe_color", colors},
                {"outerwear_type", "None,Jacket,Coat,Vest,Raincoat"}, {"outerwear_color", colors}};
        for (String[] attribute : attributes) {
            JsonArray values = new JsonArray();
            String[] titles = attribute[1].split(",");
            for (int i = 0; i < titles.length; i++) {
                values.add(o("id", String.valueOf(i + 1), "title", titles[i], "eng_title", titles[i]));
            }
            suspectAttributes.add(attribute[0], values);
        }
    }

    private Org org(String id, String name, String adminCode) {
        Org org = new Org();
        org.id = id;
        org.name = name;
        org.logo = id + ".png";
        org.adminCode = adminCode;
        orgs.put(id, org);
        return org;
    }

    private void location(Org org, String id, String name, String type, String code, double lat, double lng, String street,
                          String emailDomain, String phonePrefix) {
        Location location = new Location();
        location.id = id;
        location.orgId = org.id;
        location.name = name;
        location.type = type;
        location.code = code;
        location.lat = lat;
        location.lng = lng;
        location.city = "Riverton";
        location.address = street + ", Riverton";
        location.emailDomain = emailDomain;
        location.phonePrefix = phonePrefix;
        location.contact = "555-01" + (10 + locations.size());
        location.updated = now();
        locations.put(id, location);
    }
}
