/*
 * Static helpers for maps, caching, text and dates. They render a vector drawable into a map
 * marker bitmap, size a memory-bounded bitmap cache, and look up a relationship title in a
 * language-specific JSON resource. They also keep the last ten digits of a phone number and
 * convert date strings between patterns and time zones. readSuspectAttributeInfoFromResource
 * supplies the JSON that getRelationTypeText parses; the other methods stand alone.
 */
package com.ad.saferwatch.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.SuspectAttributeInfo;
import com.ad.saferwatch.webservice.APIClient;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class JUtils {

    /**
     * Null until init runs. Its capacity and its entry sizes are both counted in kilobytes.
     */
    private static LruCache<String, Bitmap> mMemoryCache;
    private static SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
    /**
     * Shared by the String overload of changeDateFormat. That method applies its input pattern on
     * every call, so a pattern left by an earlier call has no effect.
     */
    private static SimpleDateFormat sdf1 = new SimpleDateFormat();

    public static BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);
        // Bounds are needed because a drawable paints only inside them, and they start empty. A
        // drawable with no intrinsic size reports -1, and createBitmap then throws.
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable
                .getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public static void init() {
        // Example: a 256 MB heap gives maxMemory 262144 KB and a cache of 32768 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;

        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            // Counting in KB makes entry sizes match the KB capacity. A 100x100 ARGB_8888 bitmap
            // is 40000 bytes, counted as 39.
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * Parses the whole resource on every call and scans the relationships in order. It returns the
     * title of the first one whose id parses to the given int, or "" when none matches or the JSON
     * parses to null. An id that isn't numeric makes Integer.parseInt throw NumberFormatException.
     */
    public static String getRelationTypeText(int id, Context context) {
        SuspectAttributeInfo suspectAttributeInfo = APIClient.getGsonAsConvert().fromJson
                (readSuspectAttributeInfoFromResource(LocaleHelper.getLanguage(context), context),
                        SuspectAttributeInfo.class);
        if (suspectAttributeInfo != null) {
            List<SuspectAttributeInfo.BaseAttributeInfo> relationsList = suspectAttributeInfo
                    .getRelationships();
            String relationTypeText = "";
            for (SuspectAttributeInfo.BaseAttributeInfo relation : relationsList) {
                if (Integer.parseInt(relation.getId()) == id) {
                    relationTypeText = relation.getTitle();
                    break;
                }
            }
            return relationTypeText;
        } else {
            return "";
        }
    }

    /*
      Read JSON file from Resource
     */
    public static String readSuspectAttributeInfoFromResource(String selectedDefaultLanguage,
                                                              Context context) {
        InputStream inputStream;
        // The language code is compared ignoring case against es, pt, ht and zh, and any other
        // code falls back to English. A null code throws NullPointerException here.
        if (selectedDefaultLanguage.equalsIgnoreCase("es")) {
            inputStream = context.getResources().openRawResource(R.raw.suspect_attribute_info_spanish);
        } else if (selectedDefaultLanguage.equalsIgnoreCase("pt")) {
            inputStream = context.getResources().openRawResource(R
                    .raw.suspect_attribute_info_portuguese);
        } else if (selectedDefaultLanguage.equalsIgnoreCase("ht")) {
            inputStream = context.getResources().openRawResource(R
                    .raw.suspect_attribute_info_haitan);
        } else if (selectedDefaultLanguage.equalsIgnoreCase("zh")) {
            inputStream = context.getResources().openRawResource(R
                    .raw.suspect_attribute_info_chines);
        } else {
            inputStream = context.getResources().openRawResource(R.raw.suspect_attribute_info_english);
        }
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        // Reads the resource as UTF-8 in 1024-character chunks. An IOException is printed and the
        // characters read so far are kept. The stream is closed in the finally block whether or
        // not reading failed.
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String jsonString = writer.toString();
        if (jsonString != null && !jsonString.isEmpty()) {
            return jsonString;
        } else {
            return "";
        }
    }

    /**
     * Example: "+1 (555) 010-2030" becomes the digits "15550102030", 11 of them, and the last ten,
     * "5550102030", are kept. Inputs of ten digits or fewer come back as the digits alone, and
     * null throws.
     */
    public static String getContactNumberFromString(String contactNumber) {
        contactNumber = contactNumber.replaceAll("[^0-9]", "");
        contactNumber = contactNumber.replace(" ", "");
        if (contactNumber.length() > 10) {
            contactNumber = contactNumber.substring(contactNumber.length() - 10);
        }
        return contactNumber;
    }

    /**
     * Inserts userID into the Graph API picture path as is, asking for the large size.
     */
    public static String getFacebookProfilePictureUrl(String userID) {
        return "https://graph.facebook.com/" + userID + "/picture?type=large";
    }

    /**
     * Seconds since the epoch modulo Integer.MAX_VALUE, so two calls within the same second return
     * the same value. For example, 1,700,000,000,500 ms becomes 1,700,000,000, which is below
     * 2,147,483,647 and so is returned unchanged.
     */
    public static int getUniqueRandomValue() {
        return (int) (((new Date().getTime() / 1000) % Integer.MAX_VALUE));
    }

    /**
     * Parses with the first pattern and formats with the second, both in the device's default
     * zone. A string that doesn't parse yields "". Example: "14:05" read with "HH:mm" and written
     * with "hh:mm a" gives "02:05 PM" in an English locale.
     */
    public static String changeDateFormat(String date, String outputPattern, String
            changedPattern) {
        String curDatStr = "";
        sdf1.applyPattern(outputPattern);

        try {
            Date d = sdf1.parse(date);
            sdf1.applyPattern(changedPattern);
            curDatStr = sdf1.format(d);
        } catch (ParseException e) {
        }
        return curDatStr;
    }

    /**
     * Reads the input as UTC and writes it in the device zone; unparsable input yields "".
     * Example: "10:00" with "HH:mm" on a device at UTC+05:30 gives "15:30".
     */
    public static String changeDateFormatToUstToDefault(String date, String outputPattern, String
            changedPattern) {
        String curDatStr = "";
        SimpleDateFormat formatter = new SimpleDateFormat(outputPattern);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date d = formatter.parse(date);
            // The zone must change after parse and before format. Setting it earlier would read
            // the input as local time.
            formatter.setTimeZone(TimeZone.getDefault());
            formatter.applyPattern(changedPattern);
            curDatStr = formatter.format(d);
        } catch (ParseException e) {
        }
        return curDatStr;
    }

    /**
     * The reverse of the method above: it parses in the device zone and formats in UTC. Example:
     * "15:30" at UTC+05:30 gives "10:00".
     */
    public static String changeDateFormatToDefaultToUTC(String date, String outputPattern, String
            changedPattern) {
        String curDatStr = "";
        SimpleDateFormat formatter = new SimpleDateFormat(outputPattern);
        try {
            Date d = formatter.parse(date);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            formatter.applyPattern(changedPattern);
            curDatStr = formatter.format(d);
        } catch (ParseException e) {
        }
        return curDatStr;
    }

    /**
     * Formats epoch milliseconds in the device's default zone and locale.
     */
    public static String changeDateFormat(long time, String outputPattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(outputPattern);
        Date date = new Date(time);
        return formatter.format(date);
    }

    /**
     * Maps status codes 1 to 8 to English titles; any other code returns "".
     */
    public static String getAdminStatusTitle(int type) {
        String title = "";
        switch (type) {
            case 1:
                title = "Active";
                break;
            case 2:
                title = "Evacuate";
                break;
            case 3:
                title = "Lockdown";
                break;
            case 4:
                title = "Be On Lookout";
                break;
            case 5:
                title = "Under Investigation";
                break;
            case 6:
                title = "Resolved";
                break;
            case 7:
                title = "Testing";
                break;
            case 8:
                title = "Safe & All Clear";
                break;
        }
        return title;
    }

}
