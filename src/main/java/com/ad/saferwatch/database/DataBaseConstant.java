/*
 * Names the SQLite file, its schema version, the table names and the column names for the polygon,
 * location, incident and media-upload tables, plus integer codes for media upload state. As
 * interface fields they are implicitly public static final, so code can read them through the
 * interface name or by implementing it.
 */
package com.ad.saferwatch.database;

public interface DataBaseConstant {
    String DATABASE_NAME = "saferwatch_database.sqlite";
    /**
     * A compile-time constant, so any class that reads it gets the value inlined when that class
     * is compiled.
     */
    int DATABASE_VERSION = 9;

    String POLYGON_TABLE_NAME = "polygon";
    String LOCATION_TABLE_NAME = "location";
    String INCIDENT_TABLE_NAME = "incident";

    String PK_POLYGON_ID = "pk_polygon_id";
    String ORGANIZATION_ID = "organization_id";

    String PK_INCIDENT_ID = "pk_incident_id";
    String TITLE = "title";
    String DESCRIPTION = "description";
    String HEADQUARTER = "headquarter";
    String ADDON_CHAT = "chat";
    String ADDON_CHECK_IN = "check_in";
    String ADDON_EMERGENCY = "emergency";
    String ADDON_LIVEVIDEO = "live_video";
    String ADDON_STAFF_ASSIST = "staff_assist";
    String ADDON_NON_EMERGENCY = "non_emergency";
    String ADDON_TIPSTER = "tipster";
    String FLICK_ACTION = "flick_action";
    String APP_SMALL_ICON = "app_small_icon";
    String STD_OPERATION_PRO = "std_operating_procedure";
    String INCIDENT_MAP_ICON = "incident_map_icon";
    String DISPLAY_ORDER = "display_order";
    String CATEGORY = "category";
    String SELECTED = "selected";
    String IS_AUTO_ADDRESS = "is_auto_address";
    String IS_AUTO_ADDRESS_FOR_EMER_STAFF = "is_auto_address_for_emer_staff";
    String IMAGE = "image";
    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";
    String STATUS = "status";
    String ISGEOFENCELOCATION = "is_geofence_location";

    /**
     * Its value differs from LOC_ID's "location_id", so the two constants name separate columns
     * and cannot be used in place of each other.
     */
    String LOCATION_ID_FORIEGN_KEY = "location_idd";

    String IS_OUTSIDE_GEO_PANIC = "is_outside_geo_panic";
    String IS_OUTSIDE_GEO_LIVE_VIDEO = "is_outside_geo_live_video";
    String IS_OUTSIDE_GEO_STAFF_ASSIST = "is_outside_geo_staff_assist";

    String LOCATION_CATEGORY = "location_category";
    String RADIUS = "radius";
    String SAFETY_MAP = "safety_map";
    String LOCATION_STATUS = "location_status";
    String NEARBY_LOCATION = "nearby_locations";
    String LOCATION_CONTACTS = "location_contacts";
    String LOCATION_LOGO = "location_logo";
    String SUBSCRIBED = "subscribed";
    String IMAGE_DOWNLOADED = "image_downloaded";
    String LOC_ID = "location_id";
    String LOC_NAME = "location_name";
    String LOC_ADDRESS = "location_address";
    String LOC_TYPE = "location_type";

    String MEDIA_TABLE_NAME = "media_upload";
    String MEDIA_ID = "media_id";
    String MEDIA_PATH = "media_path";
    String MEDIA_TYPE = "media_type";
    String ID = "id";
    String MEDIA_KEY = "media_key";
    String MEDIA_UPLOAD_STATUS = "upload_status";
    String MEDIA_FAILED_REASON = "failed_reason";
    String MEDIA_COMPRESS_PATH = "media_compress_path";
    String MEDIA_SHOULD_COMPRESS = "media_should_compress";
    String MEDIA_TRANSFER_ID = "media_transfer_id";

    /**
     * Three distinct upload states: 0 when started, 1 when done and 2 when failed. Each is a plain
     * int, so a stored state is compared with ==.
     */
    int UPLOAD_START = 0;
    int UPLOAD_DONE = 1;
    int UPLOAD_FAILED = 2;
}
