-- Schema of the bundled database saferwatch_database.sqlite (no rows, PRAGMA user_version = 9).
-- DatabaseHelper copies the .sqlite file on first start; this script is the source it is built from:
--   python3 -c "import sqlite3; c = sqlite3.connect('saferwatch_database.sqlite'); c.executescript(open('saferwatch_database.sql').read()); c.close()"
-- Table and column names are those of database/DataBaseConstant and DatabaseHelper's SQL.

CREATE TABLE location (
    location_id TEXT NOT NULL PRIMARY KEY,
    location_name TEXT,
    location_address TEXT,
    location_type TEXT,
    location_category TEXT,
    latitude REAL,
    longitude REAL,
    subscribed INTEGER DEFAULT 0,
    selected INTEGER DEFAULT 0,
    is_geofence_location INTEGER DEFAULT 0,
    radius INTEGER,
    safety_map TEXT,
    location_contacts TEXT,
    organization_id TEXT,
    std_operating_procedure TEXT,
    location_logo TEXT,
    location_status INTEGER,
    is_outside_geo_panic INTEGER DEFAULT 0,
    is_outside_geo_live_video INTEGER DEFAULT 0,
    is_outside_geo_staff_assist INTEGER DEFAULT 0,
    is_auto_address INTEGER DEFAULT 0,
    is_auto_address_for_emer_staff INTEGER DEFAULT 0,
    chat INTEGER DEFAULT 0,
    check_in INTEGER DEFAULT 0,
    tipster INTEGER DEFAULT 0,
    emergency INTEGER DEFAULT 0,
    live_video INTEGER DEFAULT 0,
    non_emergency INTEGER DEFAULT 0,
    staff_assist INTEGER DEFAULT 0,
    headquarter TEXT
);

-- Ids of the locations near the user; one row per id.
CREATE TABLE nearby_locations (
    location_id TEXT NOT NULL PRIMARY KEY
);

-- Geofence vertices; location_idd holds the location_id of the location they belong to.
CREATE TABLE polygon (
    pk_polygon_id INTEGER PRIMARY KEY AUTOINCREMENT,
    latitude REAL,
    longitude REAL,
    location_idd TEXT
);

-- Same definition as DatabaseHelper.createIncidentTypeTable.
CREATE TABLE incident (
    pk_incident_id TEXT NOT NULL PRIMARY KEY,
    id TEXT NOT NULL,
    type INTEGER,
    category TEXT,
    title TEXT,
    organization_id TEXT,
    app_small_icon TEXT,
    description TEXT,
    image TEXT,
    incident_map_icon TEXT,
    status TEXT,
    display_order INTEGER,
    image_downloaded INTEGER,
    flick_action INTEGER
);

-- Media waiting for upload; upload_status 0 = started, 1 = done, 2 = failed.
CREATE TABLE media_upload (
    media_id INTEGER PRIMARY KEY AUTOINCREMENT,
    media_key TEXT NOT NULL UNIQUE,
    media_path TEXT,
    media_type INTEGER,
    upload_status INTEGER DEFAULT 0,
    failed_reason TEXT,
    media_compress_path TEXT,
    media_should_compress INTEGER DEFAULT 0,
    media_transfer_id INTEGER
);

PRAGMA user_version = 9;
