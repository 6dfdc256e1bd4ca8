/*
 * Keeps the app's local SQLite data: locations and their nearby list, geofence polygon points, a
 * queue of media waiting to upload, and incident types per organization. getInstance builds one
 * shared helper and, on first run, copies a prebuilt database file from the assets over the empty
 * one the platform creates. Almost every method lazily opens a single writable connection held in
 * dataBase and leaves it open, because closeDataBase does nothing. Location rows are written from
 * LocationResponce through prepareInsertLocationKeyValuesPair and read back through
 * parseObjectCursor, and getListFromCursor can filter them by the user's per-location privileges.
 * A version upgrade changes no tables; it resets the stored location timestamp and schedules a
 * fresh incident-type download.
 */
package com.ad.saferwatch.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.ad.saferwatch.WorkManager.WorkerEmgIncidentTypeDownload;
import com.ad.saferwatch.models.MediaModel;
import com.ad.saferwatch.responsemodel.Addons;
import com.ad.saferwatch.responsemodel.HeadQuarterResponce;
import com.ad.saferwatch.responsemodel.IncidentTypeRes;
import com.ad.saferwatch.responsemodel.Incidents;
import com.ad.saferwatch.responsemodel.LocPriviledge;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.ad.saferwatch.responsemodel.PolygonResponce;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.Utility;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Single process-wide helper, created on the first getInstance call and reused afterwards.
     */
    private static DatabaseHelper sInstance;
    /**
     * Shared connection used by nearly every method; it is opened on demand by openDataBase and
     * stays open because closeDataBase is empty.
     */
    private SQLiteDatabase dataBase;
    private Context mContext;
    private JUser jUser;
    /**
     * Absolute path of the database file, used both to probe whether the file exists and as the
     * target when the asset copy is written.
     */
    private final String DB_PATH;
    /**
     * Schema for the incident table, used by dropIncidentTableAndCreateNew; pk_incident_id holds
     * the incident id joined to the organization id, so the same incident id can appear once for
     * each organization.
     */
    private String createIncidentTypeTable = "create table IF NOT EXISTS incident(pk_incident_id TEXT NOT NULL PRIMARY KEY ," +
            "id TEXT NOT NULL,type INTEGER,category TEXT,title TEXT," +
            "organization_id TEXT,app_small_icon TEXT,description TEXT,image TEXT,incident_map_icon TEXT," +
            "status TEXT,display_order INTEGER,image_downloaded INTEGER,flick_action INTEGER)";

    public DatabaseHelper(Context context) {
        // Version 9 is compared with the version stored in the file; when the stored one is lower,
        // onUpgrade runs on the next open.
        super(context, "saferwatch_database.sqlite", null, 9);
        this.mContext = context;
        jUser = JUser.getInstance(context);
        DB_PATH =   context.getDatabasePath("saferwatch_database.sqlite").toString();
    }

    /**
     * Synchronized so that two threads calling at once cannot build two helpers or copy the asset
     * twice. The application context is kept so the helper does not hold on to an activity. A
     * failed copy is only printed, and the helper is still returned.
     */
    public static synchronized DatabaseHelper getInstance(Context context)
    {
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context.getApplicationContext());
            try {
                sInstance.createDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sInstance;
    }

    /**
     * Runs once from getInstance. If the file cannot be opened, getWritableDatabase makes an empty
     * file at DB_PATH, which also runs onCreate. close releases it before copyDataBase writes the
     * asset bytes over that file. A copy failure is logged and left as is.
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();

        if(dbExist) {

            //do nothing - database already exist
            Log.i("TESTING", " do nothing - database already exist ");
        } else {

            //By calling this method and empty database will be created into the default system path
            //of your application so we are going to be able to overwrite that database with our database.
            this.getWritableDatabase();
            this.close();

            try {

                copyDataBase();

            } catch (IOException e) {
                Log.i("TESTING", "createDataBase IOException");
            }
        }
    }

    /**
     * Reports whether a database file can be opened read-only at DB_PATH; a missing or unreadable
     * file throws SQLiteException, which is caught here and leaves checkDB null, so the result is
     * false.
     */
    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;

        try {
            checkDB = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
        } catch(SQLiteException e){
            Log.e("message",""+e);
            Log.i("TESTING", "checkDataBase catch");
            //database does't exist yet.
        }

        if(checkDB != null){
            checkDB.close();
        }

        return checkDB != null;
    }

    /**
     * Streams the bundled asset onto DB_PATH in 1024-byte chunks; the loop ends when read returns
     * -1 at end of stream, so a 2500-byte file is written as 1024, 1024 and 452 bytes.
     */
    private void copyDataBase() throws IOException {

    	Log.i("TESTING", "New database has been coping to device!");
        //Open your local db as the input stream
        InputStream mInput = mContext.getAssets().open("saferwatch_database.sqlite");

        //Open the empty db as the output stream
        OutputStream mOutput = new FileOutputStream(DB_PATH);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = mInput.read(buffer))>0){
            mOutput.write(buffer, 0, length);
        }
        //Close the streams
        mOutput.flush();
        mOutput.close();
        mInput.close();
        Log.i("TESTING", "New database has been copied to device!");
    }

    /**
     * Creates no tables, because the tables come from the copied asset file; it only turns on
     * foreign-key enforcement, and only on a writable handle.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        if(!db.isReadOnly()) {
            try {
                db.execSQL("PRAGMA foreign_keys=ON;");
            } catch (Exception e) {
                Log.e("SaferWatch", " Sql Error " + e.getMessage());
            }
        }
    }

    /**
     * Leaves the schema as it is. Setting the last location update time to 0 and enqueuing the
     * tagged one-time worker makes the app fetch locations and incident types again after an app
     * update. Enqueue errors are ignored so the upgrade never fails because of WorkManager.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("TESTING", " onUpgrade ");
        if(!db.isReadOnly()) {
            try {
                db.execSQL("PRAGMA foreign_keys=ON;");
            } catch (Exception e) {
                Log.e("SaferWatch", " Sql Error " + e.getMessage());
            }
        }

        jUser.setLastLocationUpdatedDatetime(mContext, 0, jUser);
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(WorkerEmgIncidentTypeDownload.class)
                .addTag("emg_incident_download_work")
                .build();
        try {
            WorkManager.getInstance(mContext).enqueue(oneTimeWorkRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Runs a script only if a file with exactly that name is found in the asset root; an empty
     * name, a null listing or a missing file each log and return without touching the database.
     * The reader is closed in finally, whatever executeSQLScript does.
     */
    private void readAndExecuteSQLScript(SQLiteDatabase db, Context ctx, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            Utility.printLogD("TESTING", "SQL script file name is empty");
            return;
        }
        
        AssetManager assetManager = ctx.getAssets();
        BufferedReader reader = null;
        
        try {
            String[] fileArray = assetManager.list("");
            if (fileArray == null) {
                Utility.printLogD("TESTING", "Script fileArray == null found.");
                return;
            }
            List<String> files = Arrays.asList(fileArray);
            if (!files.contains(fileName)) {
                Utility.printLogD("TESTING", "Script not found.");
                return;
            }
            Utility.printLogD("TESTING", "Script found. Executing...");
            
            InputStream is = assetManager.open(fileName);
            InputStreamReader isr = new InputStreamReader(is);
            reader = new BufferedReader(isr);
            executeSQLScript(db, reader);
        } catch (IOException e) {
            Utility.printLogD("TESTING", "IOException:" + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Utility.printLogD("TESTING", "finally IOException:" + e);
                }
            }
        }
    }
    
    /**
     * Joins lines until one ends with a semicolon, then runs the collected text as one statement,
     * so a CREATE spread over three lines runs once. A line that ends in a comment or a space
     * after the semicolon is not treated as an end, and any text left after the last semicolon is
     * not run. A statement that fails is skipped and the script goes on.
     */
    private void executeSQLScript(SQLiteDatabase db, BufferedReader reader) throws IOException {	     
	     String line;
	     StringBuilder statement = new StringBuilder();
            
	     while ((line = reader.readLine()) != null) {
	  	         statement.append(line);
		         statement.append("\n");
		         if (line.endsWith(";")) {		           
		            // Execute the complete sql statement
		           try {
		             db.execSQL(statement.toString());
			     } catch (SQLiteException e) {
			          
			     }		             
		            // Reset for next statement
		            statement = new StringBuilder();
		         }
	     }
    }
    

    /**
     * Stores the writable handle in dataBase and turns on foreign keys on each open; on failure it
     * logs and returns whatever dataBase held before, which may be null.
     */
    public SQLiteDatabase openDataBase(DatabaseHelper databaseHelper)
    {
        try {
            dataBase = databaseHelper.getWritableDatabase();
            dataBase.execSQL("PRAGMA foreign_keys=ON;");
        } catch (Exception e) {
            Log.e("SaferWatch", " Sql Error " + e.getMessage());
        }
        return dataBase;
    }

    /*
     *   Check table contain any data or not
     * */

    public boolean ifTableContainsRow(String table) {
        boolean result = false;
        try {
            // The same check opens the shared connection lazily in every method below; once it is
            // open it is reused, since closeDataBase leaves it open.
            if (dataBase == null || !dataBase.isOpen())
                dataBase = openDataBase(this);
            // Fetches every row only to count them, so the cost grows with table size; any error,
            // such as an unknown table, ends in the default false.
            Cursor cursor = dataBase.query(table, null, null, null, null, null, null);
            int count = cursor.getCount();
            cursor.close();
            closeDataBase();
            result = count > 0;
        } catch (Exception sqlException) {
            Log.e("SaferWatch", " Sql Error " + sqlException.getMessage());
        }

        return result;
    }

    /*
     *  Get row count from table
     * */

    public int getRowCountFromTable(String table){
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        Cursor cursor = null;
        try {
            cursor = dataBase.query(table,null,null,null,null,null,null);
        }catch (Exception sqlException){
            Log.e("SaferWatch", " Sql Error " + sqlException.getMessage());
            closeDataBase();
            return 0;
        }

        if (cursor == null)
            return 0;
        int countId = 0;
        try {
            countId = cursor.getCount();
            cursor.close();
            closeDataBase();
        }catch (Exception ignored){

        }
        return countId;
    }

    /**
     * Stores the path of the compressed copy for one queued media row, matched by media_key; if no
     * row matches, nothing changes.
     */
    public void updateUploadMediaCompressPath(String tableName, String mediaKey, String compressPath) {
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        ContentValues values = new ContentValues();
        values.put("media_compress_path", compressPath);
        try {
            dataBase.update(tableName, values, "media_key = ?", new String[]{mediaKey});
            closeDataBase();
        } catch (Exception sqlException) {
            Log.e("SaferWatch", " Sql Error " + sqlException.getMessage());

        }
    }

    /*
     *
     *   Update Upload Media  Status In DataBase
     * */

    public void updateUploadMediaStatusInDataBase(String tableName, String mediaKey, int status, String failedReason){
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        ContentValues values = new ContentValues();
        values.put("upload_status", status);
        values.put("failed_reason", failedReason);
        try {
            dataBase.update(tableName,values,"media_key = ?", new String[]{mediaKey});
            closeDataBase();
        }catch (Exception sqlException){
            Log.e("SaferWatch", " Sql Error " + sqlException.getMessage());

        }
    }

    /*
     *
     *  Get Upload Media From DataBase
     * */

    public List<MediaModel> getUploadMediaFromDataBase(String table,String selection,String selectionArg){
        List<MediaModel> tipMediaModels = new ArrayList<>();
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        Cursor cursor = null;
        try {
            cursor = dataBase.query(table,null,selection + " = ?", new String[]{selectionArg},null,null,null);
        }catch (Exception sqlException){
            Log.e("SaferWatch", " Sql Error " + sqlException.getMessage());

            return tipMediaModels;
        }

        if (cursor == null)
            return tipMediaModels;

        while (cursor.moveToNext()){
            String key = cursor.getString(cursor.getColumnIndex("media_key"));
            String filePath = cursor.getString(cursor.getColumnIndex("media_path"));
            int fileType = cursor.getInt(cursor.getColumnIndex("media_type"));
            int uploadStatus = cursor.getInt(cursor.getColumnIndex("upload_status"));
            String mediaCompressPath = cursor.getString(cursor.getColumnIndex("media_compress_path"));
            int mediaShouldCompress = cursor.getInt(cursor.getColumnIndex("media_should_compress"));

            MediaModel mediaModel = new MediaModel(key,filePath,fileType);
            mediaModel.setUploadStatus(uploadStatus);
            mediaModel.setFileCompressPath(mediaCompressPath);
            mediaModel.setShouldCompress(mediaShouldCompress == 1);
            tipMediaModels.add(mediaModel);
        }
        cursor.close();
        closeDataBase();
        return tipMediaModels;
    }

    /*
     *
     *  Insert Upload Media In DataBase
     * */
    public long insertUploadMediaInDataBase(String table, MediaModel mediaModel) {
        // Returns 0 without writing for a null model, a missing key or a fileType outside 0 to 2.
        if (mediaModel == null || mediaModel.fileKey == null || mediaModel.fileKey.isEmpty() ||
                mediaModel.fileType < 0 || mediaModel.fileType > 2)
            return 0;
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        ContentValues values = new ContentValues();
        values.put("media_key", mediaModel.fileKey);
        values.put("media_path", mediaModel.filePath);
        // upload_status starts at 0 on each insert, so a media row inserted again with the same
        // key under REPLACE starts as not uploaded.
        values.put("upload_status", 0);
        values.put("media_type", mediaModel.fileType);
        if (mediaModel.isShouldCompress())
            values.put("media_should_compress", 1);
        else
            values.put("media_should_compress", 0);

        long row = 0;
        try {
            // CONFLICT_REPLACE means a row that clashes on a unique column is deleted and written
            // again; the result is the new row id, or -1 if the insert fails.
            row = dataBase.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            closeDataBase();
        } catch (Exception sqlException) {
            Log.e("SaferWatch", " Sql Error " + sqlException.getMessage());
            closeDataBase();
        }
        return row;
    }

    /**
     * Writes the whole list inside one transaction. For any location whose type is not "public"
     * and that has a headquarter, the headquarter's coordinates and address replace the location's
     * own before the row is saved. Rows that throw inside insertLocationInDataBase are logged
     * there, so the loop continues.
     */
    public void insertLocationListInDataBase(ArrayList<LocationResponce> locationHashMap) {

        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);

        if (locationHashMap == null || locationHashMap.size() == 0)
            return;
        try {
            dataBase.beginTransaction();
            for (LocationResponce location : locationHashMap) {
                if (!TextUtils.equals("public", location.locationType) && location.headquarter != null) {
                    location.latitude = location.headquarter.getHeadQuarterlatitude();
                    location.longitude = location.headquarter.getHeadQuarterlongitude();
                    location.locationAddress = location.headquarter.getHeadQuarterAddress();
                }
                insertLocationInDataBase("location", location);
            }
        } catch (Exception sqlException) {
            Log.e("SaferWatch", " Sql Error " + sqlException.getMessage());
        } finally {
            dataBase.setTransactionSuccessful();
            dataBase.endTransaction();
            closeDataBase();
        }
    }

    /**
     * Maps one LocationResponce onto the location table's columns, with booleans as 0 or 1 and the
     * whole headquarter object stored as JSON text. It reads headquarter and getAddons() directly,
     * so either being null throws here; insertLocationInDataBase catches that and saves nothing
     * for that location.
     */
    private ContentValues prepareInsertLocationKeyValuesPair(LocationResponce locationResponce) {
        ContentValues values = new ContentValues();
        values.put("location_id", locationResponce.locationID);
        values.put("location_address", locationResponce.locationAddress);
        values.put("location_type", locationResponce.locationType);
        values.put("location_name", locationResponce.locationName);
        values.put("latitude", locationResponce.latitude);
        values.put("longitude", locationResponce.longitude);
        values.put("subscribed", locationResponce.subscribed);
        values.put("selected", locationResponce.isSelected);
        values.put("is_geofence_location", locationResponce.isGeofenceLocation);
        values.put("radius", locationResponce.headquarter.headQuarterRadius);
        values.put("safety_map", locationResponce.safetyMap);
        values.put("location_contacts", locationResponce.locationContacts);
        values.put("organization_id", locationResponce.organizationId);
        values.put("std_operating_procedure", locationResponce.stdOperatingProcedure);
        values.put("location_logo", locationResponce.logo);
        values.put("is_outside_geo_panic", locationResponce.is_outside_geo_panic_int());
        values.put("is_outside_geo_live_video", locationResponce.is_outside_geo_LiveVideo_int());
        values.put("is_outside_geo_staff_assist", locationResponce.is_outside_geo_staff_ASSIST_int());
        values.put("is_auto_address", locationResponce.headquarter.isAutoAddressForLocation() ? 1 : 0);
        values.put("is_auto_address_for_emer_staff", locationResponce.headquarter.isAutoAddressForLocationForEmrAndStaff() ? 1 : 0);
        values.put("chat", locationResponce.getAddons().chat ? 1 : 0);
        values.put("check_in", locationResponce.getAddons().checkIn ? 1 : 0);
        values.put("tipster", locationResponce.getAddons().tipster ? 1 : 0);
        values.put("emergency", locationResponce.getAddons().emergency ? 1 : 0);
        values.put("live_video", locationResponce.getAddons().livevideo ? 1 : 0);
        values.put("non_emergency", locationResponce.getAddons().nonEmergency ? 1 : 0);
        values.put("staff_assist", locationResponce.getAddons().staffAssist ? 1 : 0);
        values.put("headquarter", new Gson().toJson(locationResponce.headquarter));
        values.put("location_status", locationResponce.status);
        values.put("location_category", locationResponce.locationCategory);
        return values;
    }

    /**
     * Returns -1 for a null location, 0 when building or inserting the row throws, otherwise the
     * row id from insertWithOnConflict. It does not close or commit, so
     * insertLocationListInDataBase can call it inside its transaction.
     */
    public long insertLocationInDataBase(String table, LocationResponce locationResponce) {
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        if (locationResponce == null)
            return -1;
        long locationId = 0;
        try {
            ContentValues values = prepareInsertLocationKeyValuesPair(locationResponce);
            locationId = dataBase.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception sqlException) {
            Log.e("SaferWatch", " Sql Error " + sqlException.getMessage());
        }
        return locationId;
    }


    /*
     *
     *  get Near By Locations From DataBase
     * */

    public ArrayList<LocationResponce> getNearByLocations() {
        ArrayList<LocationResponce> locationResponces = new ArrayList<>();
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        String query = "SELECT * FROM location INNER JOIN nearby_locations ON location.location_id = nearby_locations.location_id;";
        Cursor cursor = null;
        try {
            cursor = dataBase.rawQuery(query, null);
        } catch (SQLException exception) {
            Utility.printLogD("DATABASEHELPER", " " + exception.getMessage());
            closeDataBase();
        }
        return getListFromCursor(cursor, false);
    }

    /**
     * Collects the ids of locations whose location_status is 0; deleteDisableLocationFromDb
     * removes the same set.
     */
    public ArrayList<String> getDiableLocationsID() {
        ArrayList<String> disableLocation = new ArrayList<>();
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        String query = "SELECT location_id FROM location WHERE location_status = 0;";
        Cursor cursor = null;
        try {
            cursor = dataBase.rawQuery(query, null);
            if (cursor == null)
                return disableLocation;
            while (cursor.moveToNext()) {
                disableLocation.add(cursor.getString(cursor.getColumnIndex("location_id")));
            }
        } catch (SQLException exception) {
            Utility.printLogD("DATABASEHELPER", " " + exception.getMessage());
            closeDataBase();
        }
        return disableLocation;
    }

    /**
     * Rebuilds a LocationResponce from the current cursor row. The three outside-geo flags are
     * true for any nonzero value, while the add-on flags are true only for exactly 1. If the
     * headquarter JSON cannot be parsed, the empty HeadQuarterResponce made just before is kept.
     */
    private LocationResponce parseObjectCursor(Cursor cursor) {
        String locationId = cursor.getString(cursor.getColumnIndex("location_id"));
        String locationAddress = cursor.getString(cursor.getColumnIndex("location_address"));
        String locationType = cursor.getString(cursor.getColumnIndex("location_type"));
        int subscribeLocation = cursor.getInt(cursor.getColumnIndex("subscribed"));
        String locationName = cursor.getString(cursor.getColumnIndex("location_name"));
        double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
        int selectedLocation = cursor.getInt(cursor.getColumnIndex("selected"));
        int isGeoLocation = cursor.getInt(cursor.getColumnIndex("is_geofence_location"));
        int radius = cursor.getInt(cursor.getColumnIndex("radius"));
        String safetyMap = cursor.getString(cursor.getColumnIndex("safety_map"));
        String locationContacts = cursor.getString(cursor.getColumnIndex("location_contacts"));
        String organizationId = cursor.getString(cursor.getColumnIndex("organization_id"));
        String sop = cursor.getString(cursor.getColumnIndex("std_operating_procedure"));
        String location_logo = cursor.getString(cursor.getColumnIndex("location_logo"));
        int IS_OUTSIDE_GEO_PANIC_INT = cursor.getInt(cursor.getColumnIndex("is_outside_geo_panic"));
        int IS_OUTSIDE_GEO_STAFF_ASSIST_INT = cursor.getInt(cursor.getColumnIndex("is_outside_geo_staff_assist"));
        int IS_AUTO_ADDRESS_INT = cursor.getInt(cursor.getColumnIndex("is_auto_address"));
        int IS_AUTO_ADDRESS_FOR_EMR_STAFF_INT = cursor.getInt(cursor.getColumnIndex("is_auto_address_for_emer_staff"));
        int IS_OUTSIDE_GEO_LIVE_VIDEO_INT = cursor.getInt(cursor.getColumnIndex("is_outside_geo_live_video"));
        String locationCategory = cursor.getString(cursor.getColumnIndex("location_category"));
        boolean IS_OUTSIDE_GEO_LIVE_VIDEO = IS_OUTSIDE_GEO_LIVE_VIDEO_INT == 0 ? false : true;
        boolean IS_OUTSIDE_GEO_PANIC = IS_OUTSIDE_GEO_PANIC_INT == 0 ? false : true;
        boolean IS_OUTSIDE_GEO_STAFF_ASSIST = IS_OUTSIDE_GEO_STAFF_ASSIST_INT == 0 ? false : true;
        String headQuater = cursor.getString(cursor.getColumnIndex("headquarter"));
        HeadQuarterResponce headQuarterResponce = new HeadQuarterResponce();
        try {
            headQuarterResponce = new Gson().fromJson(headQuater, HeadQuarterResponce.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocationResponce location = new LocationResponce(locationId, locationAddress, locationType, "", locationName, subscribeLocation, latitude, longitude, location_logo, "", selectedLocation, isGeoLocation, "", headQuarterResponce, IS_OUTSIDE_GEO_PANIC, IS_OUTSIDE_GEO_STAFF_ASSIST, IS_OUTSIDE_GEO_LIVE_VIDEO);

        int Chat = cursor.getInt(cursor.getColumnIndex("chat"));
        int CheckIn = cursor.getInt(cursor.getColumnIndex("check_in"));
        int Tipster = cursor.getInt(cursor.getColumnIndex("tipster"));
        int Emergency = cursor.getInt(cursor.getColumnIndex("emergency"));
        int LiveVideo = cursor.getInt(cursor.getColumnIndex("live_video"));
        int NonEmergency = cursor.getInt(cursor.getColumnIndex("non_emergency"));
        int StaffAssist = cursor.getInt(cursor.getColumnIndex("staff_assist"));
        Addons addOns = new Addons();
        addOns.chat = Chat == 1 ? true : false;
        addOns.checkIn = CheckIn == 1 ? true : false;
        addOns.tipster = Tipster == 1 ? true : false;
        addOns.emergency = Emergency == 1 ? true : false;
        addOns.livevideo = LiveVideo == 1 ? true : false;
        addOns.nonEmergency = NonEmergency == 1 ? true : false;
        addOns.staffAssist = StaffAssist == 1 ? true : false;

        location.setAddons(addOns);
        location.safetyMap = safetyMap;
        location.locationContacts = locationContacts;
        location.organizationId = organizationId;
        location.stdOperatingProcedure = sop;
        location.locationCategory = locationCategory;
        return location;
    }

    /**
     * Reads every row and closes the cursor. Without the filter each location is kept. With it, a
     * location that has an entry in jUser.hashMap is kept only when that privilege allows reports
     * or non-emergency submissions and the location offers tipster or non-emergency. A location
     * with no entry needs only the add-on check.
     */
    private ArrayList<LocationResponce> getListFromCursor(Cursor cursor, boolean isEmerAndStaffLocationFilter) {
        ArrayList<LocationResponce> near_bylocations = new ArrayList<>();
        if (cursor == null)
            return near_bylocations;
        /*
         * iterate over cursor rows
         * */
        while (cursor.moveToNext()) {
            LocationResponce location = parseObjectCursor(cursor);
            if (isEmerAndStaffLocationFilter) {
                if (jUser.hashMap != null && jUser.hashMap.size() > 0 && jUser.hashMap.containsKey(location.locationID)) {
                    LocPriviledge locPriviledge = jUser.hashMap.get(location.locationID);
                    if (locPriviledge != null && (locPriviledge.submitReports || locPriviledge.isSubmitNonEmergency())
                            && (location.getAddons().tipster || location.getAddons().nonEmergency))
                        near_bylocations.add(location);
                } else if (location.getAddons().tipster || location.getAddons().nonEmergency) {
                    near_bylocations.add(location);
                }
            } else near_bylocations.add(location);
        }
        cursor.close();
        return near_bylocations;
    }

    /**
     * Adds one id to the nearby list; unlike the list version below, it runs outside any
     * transaction.
     */
    public void insertNearByLocationsInDataBase(String locationId) {
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        ContentValues values = new ContentValues();
        values.put("location_id", locationId);
        try {
            dataBase.insertWithOnConflict("nearby_locations", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception sqlException) {
            Log.e("SaferWatch", " Sql Error " + sqlException.getMessage());
        }
    }

    /**
     * Inserts every id in one transaction; locationIds must not be null, since the loop reads it
     * directly.
     */
    public void insertNearByLocationsInDataBase(ArrayList<LocationResponce> locationIds) {
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        try {
            dataBase.beginTransaction();
            for (LocationResponce locationResponce : locationIds) {
                ContentValues values = new ContentValues();
                values.put("location_id", locationResponce.locationID);
                dataBase.insertWithOnConflict("nearby_locations", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception sqlException) {
            Log.e("SaferWatch", " Sql Error " + sqlException.getMessage());
        } finally {
            dataBase.setTransactionSuccessful();
            dataBase.endTransaction();
            closeDataBase();
        }

    }
    /**
     * Each polygon point is its own row tagged with the owner id in location_idd. A point that
     * fails to insert is logged and the remaining points are still written; an empty or null list
     * writes nothing.
     */
    public void insertPolygonInDataBase(String tableName, List<PolygonResponce> polygonList, String locationId) {
        if (polygonList == null || polygonList.size() == 0)
            return;
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
         for (PolygonResponce polygonResponce : polygonList){
             ContentValues values = new ContentValues();
             values.put("latitude", polygonResponce.polygonLat);
             values.put("longitude", polygonResponce.polygonLng);
             values.put("location_idd", locationId);
             try {
                  dataBase.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
             }catch (Exception sqlException) {
                 Log.e("SaferWatch", " Sql Error " + sqlException.getMessage());
             }
        }
    }

    /**
     * Accepts only 0 or 1 and a non-empty id; any other input returns without writing.
     */
    public void updateLocationAsGeofenceLocation(String location_id, int isGeofenceLocation) {
        if (location_id == null || location_id.isEmpty() || isGeofenceLocation < 0 || isGeofenceLocation > 1)
            return;
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        ContentValues values = new ContentValues();
        values.put("is_geofence_location", isGeofenceLocation);
        try {
            dataBase.update("location", values, "location_id = ?", new String[]{location_id});
            closeDataBase();
        } catch (Exception sqlException) {
            Log.e("SaferWatch", " Sql Error " + sqlException.getMessage());
            closeDataBase();
        }
    }

    /**
     *
     * @param organization_id
     * @return void
     * Update the subscribe value of  organization location as 1 hard coded.
     */
    public void updateOrganizationLocationsAsSubscribe(String organization_id) {
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);

        try {
            String subscribeLocationQuery = "UPDATE location set subscribed = 1 WHERE organization_id = '"
                    + String.valueOf(organization_id).replace("'", "''") + "'";

            dataBase.execSQL(subscribeLocationQuery);
        } catch (Exception sqlException) {
            Log.e("SaferWatch", " Sql Error " + sqlException.getMessage());
            closeDataBase();
        } finally {
            closeDataBase();
        }
    }

    /*
     *
     * Mark the locations with the given ids as subscribed
     *
     * */
    public void updateUserProfileLocationsAsSubscribe(List<String> locationIDs) {
        // Builds a quoted, comma-separated IN list; ["a","b"] becomes 'a','b', with quotes inside
        // each id doubled. An empty or null list returns before anything is built.
        if (locationIDs == null || locationIDs.size() == 0)
            return;
        String id = "";
        for (String locationID : locationIDs)
            id = id + (TextUtils.isEmpty(id) ? "'" : ",'") + String.valueOf(locationID).replace("'", "''") + "'";
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        try {
            String subscribeLocationQuery = "UPDATE location set subscribed = 1 WHERE location_id IN (" + id + ")";

            dataBase.execSQL(subscribeLocationQuery);
        } catch (Exception sqlException) {
            Log.e("SaferWatch", " Sql Error " + sqlException.getMessage());
            closeDataBase();
        } finally {
            closeDataBase();
        }
    }

    /**
     * Changes only subscribed; a value outside 0 to 1 or an empty id returns without writing.
     */
    public void updateLocationAsSubscribeLocation(String location_id, int subscribeLocation) {
        if (location_id == null || location_id.isEmpty() || subscribeLocation < 0 || subscribeLocation > 1)
            return;
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        ContentValues values = new ContentValues();
        values.put("subscribed", subscribeLocation);
        try {
            dataBase.update("location", values, "location_id = ?", new String[]{location_id});
            closeDataBase();
        } catch (Exception sqlException) {
            Log.e("SaferWatch", " Sql Error " + sqlException.getMessage());
            closeDataBase();
        }
    }

    /**
     * Only subscribeLocation is range-checked; selectedLocation is stored as given.
     */
    public void updateLocationAsSubscribeOrSelectedLocation(String location_id, int subscribeLocation, int selectedLocation) {
        if (location_id == null || location_id.isEmpty() || subscribeLocation < 0 || subscribeLocation > 1)
            return;
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        ContentValues values = new ContentValues();
        values.put("subscribed", subscribeLocation);
        values.put("selected", selectedLocation);
        try {
            dataBase.update("location", values, "location_id = ?", new String[]{location_id});
            closeDataBase();
        } catch (Exception sqlException) {
            Log.e("SaferWatch", " Sql Error " + sqlException.getMessage());
            closeDataBase();
        }
    }

    /**
     * Clears subscribed on every location row, with no filter.
     */
    public void updateLocationAsUnSubScribe() {
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);

        try {
            String subscribeLocationQuery = "UPDATE location set subscribed = 0";
            dataBase.execSQL(subscribeLocationQuery);
        } catch (Exception sqlException) {
            Log.e("SaferWatch", " Sql Error " + sqlException.getMessage());
        } finally {
            closeDataBase();
        }
    }

    /**
     * Applies the same subscribed value to each listed location by id inside one transaction; a
     * location whose id matches no row changes nothing.
     */
    public void updateLocationAsSubScruibeInDataBase(ArrayList<LocationResponce> subsribeLocations, int subscribeLocation) {
        if (subsribeLocations == null || subsribeLocations.size() == 0 || subscribeLocation < 0 || subscribeLocation > 1)
            return;
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        try {
            dataBase.beginTransaction();
            for (LocationResponce SubscribeLocation : subsribeLocations) {
                ContentValues values = new ContentValues();
                values.put("subscribed", subscribeLocation);
                dataBase.update("location", values, "location_id = ?", new String[]{SubscribeLocation.locationID});
            }
        } catch (Exception sqlException) {
            Log.e("SaferWatch", " Sql Error " + sqlException.getMessage());
        } finally {
            dataBase.setTransactionSuccessful();
            dataBase.endTransaction();
            closeDataBase();
        }
    }

    /**
     * Sets the selected flag for one location; input outside 0 to 1 is ignored.
     */
    public void updateLocationAsSelectedLocation(String locationId, int selectedLocation) {
        if (locationId == null || locationId.isEmpty() || selectedLocation < 0 || selectedLocation > 1)
            return;
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        try {
            ContentValues values = new ContentValues();
            values.put("selected", selectedLocation);
            dataBase.update("location", values, "location_id = ?", new String[]{locationId});
            closeDataBase();
        } catch (Exception sqlException) {
            Log.e("SaferWatch", " Sql Error " + sqlException.getMessage());
            closeDataBase();
        }
    }


    /**
     * Search by name for the location picker. An empty locationType means public and private
     * together. A constraint of several words matches any word, so "main gate" becomes name like
     * '%main%' OR name like '%gate%'; one word matches as a substring. Quotes in each word are
     * doubled before being placed in the SQL.
     */
    public ArrayList<LocationResponce> getDataFromTableContain(String constraint, String locationType, boolean isEmerAndStaffbyPreviledge) {
        ArrayList<LocationResponce> locations = new ArrayList<>();
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        StringBuilder locationQuery = new StringBuilder();
        if (TextUtils.isEmpty(locationType)) {
            locationQuery.append("SELECT * FROM location WHERE (location_type = 'public' OR location_type = 'private')");
        } else {
            locationQuery.append("SELECT * FROM location WHERE location_type = '")
                    .append(locationType.replace("'", "''")).append("'");
        }


        // constraint must not be null, because its length is read directly.
        if (constraint.length() > 0) {
            String[] sa = constraint.split(" ");
            if (sa.length > 1) {
                locationQuery.append(" AND (");
                for (int i = 0; i < sa.length; i++) {
                    // String.split drops trailing empty parts but keeps inner ones, so "a  b"
                    // gives a, an empty string and b; the empty part is skipped, and the OR after
                    // "a" is still followed by "b".
                    if (sa[i] != null && !sa[i].isEmpty()) {
                        locationQuery.append("location_name like '%").append(sa[i].replace("'", "''")).append("%' ");
                        if (sa.length - 1 != i)
                            locationQuery.append(" OR ");
                    }
                }
                locationQuery.append(") ");
            } else locationQuery.append(" AND location_name like '%").
                    append(constraint.replace("'", "''")).
                    append("%' ");

        }
        Cursor cursor = dataBase.rawQuery(locationQuery.toString(), null);
        return getListFromCursor(cursor, isEmerAndStaffbyPreviledge);
    }

    /**
     * Deletes every location whose location_status is 0; errors are swallowed without logging.
     */
    public void deleteDisableLocationFromDb() {
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        try {
            String removeDisableLocation = "DELETE  FROM location WHERE location_status = 0;";
            dataBase.execSQL(removeDisableLocation);
            closeDataBase();
        } catch (Exception exception) {
            closeDataBase();
        }
    }

    /**
     * Deletes the given ids from nearby_locations inside one transaction; an id that fails is
     * skipped silently and the rest are still deleted.
     */
    public void deleteLocationFromNearbyTable(ArrayList<String> locationIds) {
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        dataBase.beginTransaction();
        for (String locationId : locationIds) {
            try {
                String removeDisableLocation = "DELETE  FROM nearby_locations WHERE location_id = '"
                        + String.valueOf(locationId).replace("'", "''") + "'";
                dataBase.execSQL(removeDisableLocation);
            } catch (Exception exception) {

            }
        }
        dataBase.setTransactionSuccessful();
        dataBase.endTransaction();
    }

    /**
     * With an organization id, only that organization's private locations go; with an empty or
     * null id, every private location is deleted.
     */
    public void deletePrivateLocationFromDb(String orgId) {
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        try {
            String removeDisableLocation = "DELETE  FROM location";
            if (!TextUtils.isEmpty(orgId))
                removeDisableLocation = removeDisableLocation + " WHERE organization_id = '" + orgId.replace("'", "''") + "' AND location_type= 'private'";
            else
                removeDisableLocation = removeDisableLocation + " WHERE location_type= 'private'";

            dataBase.execSQL(removeDisableLocation);
            closeDataBase();
        } catch (Exception exception) {
            closeDataBase();
        }
    }

    /**
     * Only the first vararg is used as the location_type filter; with no argument every location
     * is returned.
     */
    public ArrayList<LocationResponce> getAllLocation(String... locationType) {
        ArrayList<LocationResponce> locationResponces = new ArrayList<>();
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        Cursor cursor = null;
        try {
            cursor = locationType != null && locationType.length > 0 ? dataBase.query("location", null,
                    "location_type = ?", new String[]{locationType[0]}, null, null, null) :
                    dataBase.query("location", null, null, null, null, null, null);
        } catch (SQLException exception) {
            Utility.printLogD("DATABASEHELPER", " " + exception.getMessage());
            closeDataBase();
        }
        return getListFromCursor(cursor, false);
    }

    /**
     * Same as the four-argument form with no organization excluded, since an empty ignoreOrgId
     * adds no condition.
     */
    public ArrayList<LocationResponce> getAllNearestLocation(List<String> allNearestId, boolean isAllLocation, boolean isEmerAndStaffLocationFilter) {
        return getAllNearestLocation(allNearestId, isAllLocation, isEmerAndStaffLocationFilter, "");
    }

    /**
     * Loads locations by id from the given list. With isAllLocation false only public ones are
     * returned, and a non-empty ignoreOrgId drops that organization's rows. An empty or null id
     * list returns an empty list without opening the database.
     */
    public ArrayList<LocationResponce> getAllNearestLocation(List<String> allNearestId, boolean isAllLocation, boolean isEmerAndStaffLocationFilter, String ignoreOrgId) {
        ArrayList<LocationResponce> locationResponces = new ArrayList<>();
        if (allNearestId == null || allNearestId.size() == 0)
            return locationResponces;
        String allId = "";
        for (String id : allNearestId)
            allId = allId + (TextUtils.isEmpty(allId) ? "'" : ",'") + String.valueOf(id).replace("'", "''") + "'";
        String nearestLocationQuery;
        if (isAllLocation)
            nearestLocationQuery = "SELECT * from location WHERE location_id IN (" + allId + ")";
        else
            nearestLocationQuery = "SELECT * from location WHERE location_type = 'public' AND location_id IN (" + allId + ")";
        if (!TextUtils.isEmpty(ignoreOrgId))
            nearestLocationQuery = nearestLocationQuery + " AND organization_id != '" + ignoreOrgId.replace("'", "''") + "'";

        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        Cursor cursor = dataBase.rawQuery(nearestLocationQuery, null);
        return getListFromCursor(cursor, isEmerAndStaffLocationFilter);
    }

    /**
     * Returns the last matching row, or null when the id matches nothing or the query throws.
     */
    public LocationResponce getLocationByLocationId(String locationId) {
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        Cursor cursor = null;
        LocationResponce locationResponce = null;
        try {
            String locationQuery = "SELECT * from location WHERE location_id = '"
                    + String.valueOf(locationId).replace("'", "''") + "';";
            cursor = dataBase.rawQuery(locationQuery, null);
        } catch (SQLException exception) {
            Utility.printLogD("DATABASEHELPER", " " + exception.getMessage());
            closeDataBase();
        }
        if (cursor == null)
            return null;
        while (cursor.moveToNext()) {
            locationResponce = parseObjectCursor(cursor);
        }
        return locationResponce;
    }

    /**
     * Returns every location of one organization in table order, without the privilege filter.
     */
    public ArrayList<LocationResponce> getLocationListByOrgId(String orgId) {
        ArrayList<LocationResponce> locations = new ArrayList<>();
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        Cursor cursor = null;
        try {
            String locationQuery = "SELECT * from location WHERE organization_id = '"
                    + String.valueOf(orgId).replace("'", "''") + "';";
            cursor = dataBase.rawQuery(locationQuery, null);
        } catch (SQLException exception) {
            Utility.printLogD("DATABASEHELPER", " " + exception.getMessage());
            closeDataBase();
        }
        if (cursor == null)
            return locations;
        while (cursor.moveToNext()) {
            LocationResponce locationResponce = parseObjectCursor(cursor);
            locations.add(locationResponce);
        }
        return locations;
    }

    /**
     * selection is a single column name compared by "= ?"; the result is true only when at least
     * one row was deleted, and false on an error.
     */
    public boolean deleteRecordFromTable(String table, String selection, String selectionArg) {
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        try {
            int cnt = dataBase.delete(table, selection + " = ?", new String[]{selectionArg});
            boolean delete = cnt > 0;
            closeDataBase();
            return delete;
        } catch (Exception sqlException) {
            Log.e("SaferWatch", " Sql Error " + sqlException.getMessage());
            closeDataBase();
        }
        return false;
    }

    /*
     * @params table name, and selection
     * @return true if any row was deleted
     * */
    public boolean deleteRecordFromTable(String table, String selection, String[] selectionArgs) {
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        try {
            int cnt = dataBase.delete(table, selection, selectionArgs);
            boolean delete = cnt > 0;
            closeDataBase();
            return delete;
        } catch (Exception sqlException) {
            Log.e("SaferWatch", " Sql Error " + sqlException.getMessage());

            closeDataBase();
        }
        return false;
    }

    /*
     * @params table name
     * @return number of rows deleted
     * */

    public int deleteAllRecordsFromTable(String table) {
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        int ra = 0;
        try {
            ra = dataBase.delete(table, null, null);
            closeDataBase();
        } catch (Exception sqlException) {
            Log.e("SaferWatch", " Sql Error " + sqlException.getMessage());
            closeDataBase();
        }

        return ra;
    }

    /**
     * Uses its own readable handle, not dataBase, and returns the open cursor; the caller reads
     * and closes it.
     */
    public Cursor getDataFromTable(String table, String selection, String selectionArg) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.query(table, null, selection + " = ?", new String[]{selectionArg}, null, null, null);
    }

    /**
     * Reads is_geofence_location for the id; with several matching rows the last one decides, and
     * with none the answer is false.
     */
    public boolean isGeoFenceLocation(String selection) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("location", null, "location_id = ?", new String[]{selection}, null, null, null);
        boolean isGeofenceLocation = false;
        while (cursor.moveToNext()) {
            int locValue = cursor.getInt(cursor.getColumnIndex("is_geofence_location"));
            isGeofenceLocation = locValue != 0;
        }
        if (cursor != null)
            cursor.close();
        return isGeofenceLocation;
    }

    // crud for database
    public void insertIncidentType(IncidentTypeRes incidentTypeRes) {
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        boolean writeFailed = false;
        try {
            dataBase.beginTransaction();
            try {
                // first  remove all record from table to add fresh one
                dataBase.delete("incident", null, null);
            } catch (Exception e) {
            }
            for (Incidents incident : incidentTypeRes.incidentsList) {
                ContentValues values = new ContentValues();
                values.put("id", incident.getId());
                values.put("type", incident.getType());
                values.put("category", incident.getCategory());
                values.put("title", incident.getTitle());
                values.put("organization_id", incident.getOrganizationId());
                values.put("app_small_icon", incident.getAppSmallIcon());
                values.put("description", incident.getDescription());
                values.put("image", incident.getImage());
                values.put("incident_map_icon", incident.getIncidentMapIcon());
                values.put("image_downloaded", 0);
                values.put("status", incident.getStatus());
                values.put("display_order", incident.getDisplayOrder());
                values.put("flick_action", incident.getFlickAction());
                values.put("pk_incident_id", incident.getId() + "_" + incident.getOrganizationId());
                dataBase.insertWithOnConflict("incident", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            Log.i("image download", " done image download " + incidentTypeRes.incidentsList.size());
            dataBase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("SaferWatch", " Sql Error " + e.getMessage());
            // Any failure while writing rebuilds the incident table empty. It does not keep the
            // previous rows, because the rebuild runs after the transaction has ended.
            writeFailed = true;
        } finally {
            dataBase.endTransaction();
        }
        if (writeFailed)
            dropIncidentTableAndCreateNew();
    }

    /**
     * The first CREATE makes sure a table exists for the DROP; the DROP then removes its rows and
     * any older layout, and the second CREATE leaves an empty table with the current schema.
     */
    public void dropIncidentTableAndCreateNew() {
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        try {
            dataBase.execSQL(createIncidentTypeTable);
            dataBase.execSQL("DROP TABLE IF EXISTS incident;");
            dataBase.execSQL(createIncidentTypeTable);
        } catch (Exception e) {
            Log.e("SaferWatch", " Sql Error " + e.getMessage());
        }
        closeDataBase();
    }

    /**
     * Returns the incident types of one organization. Type -1 returns every category; any other
     * number is compared as text, so type 2 matches category '2'. If the query throws, the table
     * is rebuilt empty and an empty result is returned.
     */
    public IncidentTypeRes getIncidentType(String organizationId, int type) {
        List<Incidents> listIncidents = new ArrayList<>();
        IncidentTypeRes incidentTypeRes = new IncidentTypeRes();

        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        Cursor cursor = null;
        try {
            String incidientQuery = "SELECT * from incident WHERE organization_id = '"
                    + String.valueOf(organizationId).replace("'", "''") + "' AND category = '" + type + "'";

            // The organization id is bound as a parameter in the -1 branch but placed as quoted
            // text, with quotes doubled, in the other branch.
            cursor = type == -1 ? dataBase.query("incident", null, "organization_id = ?", new String[]{organizationId}, null, null, null) : dataBase.rawQuery(incidientQuery, null);
        } catch (Exception exception) {
            dropIncidentTableAndCreateNew();
            Utility.printLogD("SaferWatch", " sqlException = " + exception.getMessage());
        }
        // dropIncidentTableAndCreateNew may run in the catch, so the shared handle is checked
        // again before the cursor is used.
        if (dataBase == null || !dataBase.isOpen())
            dataBase = openDataBase(this);
        if (cursor == null)
            return incidentTypeRes;
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("id"));
            int inctype = cursor.getInt(cursor.getColumnIndex("type"));
            String category = cursor.getString(cursor.getColumnIndex("category"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String orgId = cursor.getString(cursor.getColumnIndex("organization_id"));
            String desc = cursor.getString(cursor.getColumnIndex("description"));
            String smallIcon = cursor.getString(cursor.getColumnIndex("app_small_icon"));
            String mapIcon = cursor.getString(cursor.getColumnIndex("incident_map_icon"));
            String image = cursor.getString(cursor.getColumnIndex("image"));
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            int displayOrder = cursor.getInt(cursor.getColumnIndex("display_order"));
            int flickAction = cursor.getInt(cursor.getColumnIndex("flick_action"));
            Incidents incidents = new Incidents();
            incidents.setStatus(status);
            incidents.setAppSmallIcon(smallIcon);
            incidents.setCategory(category);
            incidents.setDescription(desc);
            incidents.setId(id);
            incidents.setImage(image);
            incidents.setIncidentMapIcon(mapIcon);
            incidents.setOrganizationId(orgId);
            incidents.setTitle(title);
            incidents.setType(inctype);
            incidents.setDisplayOrder(displayOrder);
            incidents.setFlickAction(flickAction);
            listIncidents.add(incidents);
        }
        // Rows are added in the order the query returns them; display_order is stored on each
        // incident but not used for sorting here.
        incidentTypeRes.incidentsList.addAll(listIncidents);
        cursor.close();
        closeDataBase();
        return incidentTypeRes;
    }

    /**
     * Every call site in this class goes through this method, so the connection opened by
     * openDataBase stays in use until the process ends.
     */
    public void closeDataBase() {
        // The shared connection is kept open.
    }
}
