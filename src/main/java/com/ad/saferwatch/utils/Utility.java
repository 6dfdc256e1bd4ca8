/*
 * Static helpers used across the app's screens: text and phone formatting, date conversion between
 * UTC and the device time zone, lookups from numeric status codes to string resources,
 * soft-keyboard show, hide and open/close tracking, network checks, snackbars, file copy,
 * debug-only log files, and a pulsing circle on a map. The only shared state is the static
 * keyboard layout listener, which attachSoftKeyboardListener stores and
 * diAttachSoftKeyboardListener removes, so those two calls are meant to be paired on the same root
 * view. Several date helpers build on each other: calculateDays and getTime format through
 * convertDate, and the "LongTime" helpers take epoch seconds, multiply by 1000 and pass
 * milliseconds to convertimeTimeMillisecondsToFormattedDate. The two file-logging methods check
 * build type, context and storage permissions on the caller's thread, then append to their file on
 * a new RxJava thread.
 */
package com.ad.saferwatch.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.BuildConfig;
import com.ad.saferwatch.R;
import com.ad.saferwatch.enums.ConnectionQuality;
import com.ad.saferwatch.listener.SoftKeyboardListener;
import com.ad.saferwatch.responsemodel.LocationProfileRes;
import com.ad.saferwatch.responsemodel.LocationResponce;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Every member is static; the single field is shared by all callers, so only one soft-keyboard
 * listener can be tracked at a time.
 */
public class Utility {
    /**
     * Holds the most recently attached layout listener. A second attach overwrites the reference,
     * after which the earlier listener can no longer be removed through this class. No shown code
     * sets it back to null after removal.
     */
    private static ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    /**
     * Method will convert inputStream to String
     */
    public static String convertStreamToString(InputStream is)
            throws Exception {
        // InputStreamReader without a charset decodes with the platform default charset, and
        // closing the BufferedReader at the end also closes the stream passed in.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));

        StringBuilder sb = new StringBuilder();

        String line = null;
        // readLine strips each line terminator and a "\n" is appended per line, so "\r\n" endings
        // become "\n", and the result ends with a newline even when the input did not; an empty
        // stream yields "".
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }

        reader.close();
        return sb.toString();
    }

    /**
     * Method will get String from file.
     */
    public static String getStringFromFile(File file) {
        FileInputStream fin = null;
        String ret = "";
        try {
            fin = new FileInputStream(file);

            // ret is assigned only once the whole file has been read, so any exception (missing
            // file, read error) leaves the method returning "" rather than partial text.
            ret = convertStreamToString(fin);
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Calculate Zoom level of MAP from the given visible size (in meters).
     */
    public static int getZoomLevel(double size) {
        // Scale is relative to a 500 m view, which maps to zoom 16. Each doubling of size lowers
        // the zoom by one: 1000 m gives scale 2, log2 = 1, zoom 15; 250 m gives scale 0.5, zoom
        // 17.
        double scale = size / 500;
        // The int cast truncates toward zero, so 700 m gives 16 - 0.485 = 15.515, which becomes
        // 15. A size of 0 makes log return negative infinity, and the cast of positive infinity
        // yields Integer.MAX_VALUE.
        int zoomLevel = (int) (16 - Math.log(scale) / Math.log(2));
        return zoomLevel;
    }

    public static String changePhoneNoFormat(String phoneNo) {
        if ((phoneNo == null) || (phoneNo.isEmpty())) {
            return "";
        }
        // Needs at least seven consecutive digits to match and rewrites only the first match. For
        // example, "1234567890" becomes "123-456-7890", while "12345" is returned unchanged.
        phoneNo = phoneNo.replaceFirst("(\\d{3})(\\d{3})(\\d+)", "$1-$2-$3");
        return phoneNo;
    }

    /**
     * Upper-cases the first letter of every whitespace separated word, leaving the rest untouched.
     */
    public static String UppercaseFirstLetters(String str) {
        // A null argument throws a NullPointerException here; there is no null guard, unlike
        // capFirst.
        char[] chars = str.toCharArray();
        boolean capitalizeNext = true;
        for (int i = 0; i < chars.length; i++) {
            if (Character.isLetter(chars[i])) {
                if (capitalizeNext) {
                    chars[i] = Character.toUpperCase(chars[i]);
                }
                capitalizeNext = false;
            } else {
                // Only whitespace re-arms capitalization; any other non-letter clears it. For
                // example, "new york-city 3rd" becomes "New York-city 3rd", because neither "-"
                // nor "3" lets the following letter be upper-cased.
                capitalizeNext = Character.isWhitespace(chars[i]);
            }
        }
        return new String(chars);
    }

    public static String getNumeric(String strText) {
        // Strips every non-digit, including spaces, so "(12) 3-4" becomes "1234"; a null argument
        // throws.
        return strText.replaceAll("[^0-9]", "").replace(" ", "");
    }

    public static void hideSoftKeyboard(Activity activity) {

        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // Hiding needs a window token, taken from the currently focused view. With nothing focused
        // the call is skipped and the keyboard is left as it is.
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void attachSoftKeyboardListener(final ViewGroup rootView, final SoftKeyboardListener softKeyboardListener) {
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // getWindowVisibleDisplayFrame fills r with the part of the window not covered by
                // system decorations or the keyboard, so its bottom moves up when the keyboard
                // shows.
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                // Example: with a root height of 2000 px, the threshold is 300 px. r.bottom = 1200
                // gives 800 px, reported as open; r.bottom = 1900 gives 100 px, reported as
                // closed, which leaves room for a navigation bar.
                if (keypadHeight > screenHeight * 0.15) {
                    // 0.15 ratio is perhaps enough to determine keypad height.
                    // keyboard is opened
                    softKeyboardListener.onSoftKeyboardOpen();
                } else {
                    // keyboard is closed
                    softKeyboardListener.onSoftKeyboardClose();
                }
            }
        };
        // The callback runs on every global layout pass, so the open or close callback is
        // delivered repeatedly, not only when the keyboard state changes.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    public static void diAttachSoftKeyboardListener(final ViewGroup rootView) {

        // Removes whichever listener was stored last, from the given root's observer. Nothing
        // happens if attach was never called.
        if (keyboardLayoutListener != null)
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
    }

    public static void showSoftKeyboard(Activity activity, EditText editText) {
        final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // The show request is sent only while the activity has some focused view; editText is not
        // asked to take focus here.
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    public static String capFirstLetter(String str) {
        // Example: "hELLO wORLD" becomes "Hello world", since everything after the first character
        // is lower-cased. An empty string throws StringIndexOutOfBoundsException and null throws
        // NullPointerException.
        return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
    }

    public static String capFirst(String data) {
        if (data == null)
            return null;

        // The input is lower-cased and trimmed before any capitalizing, so existing capitals
        // inside words are lost. A null input returns null, and an all-blank input returns "".
        String string = data.toLowerCase().trim();
        StringBuilder s = new StringBuilder(string);
        StringBuilder sb = new StringBuilder("");
        if (s.length() > 0) {
            String charFirst = string.substring(0, 1).toUpperCase();
            s.setCharAt(0, charFirst.charAt(0));

            // Splitting on single spaces leaves empty pieces for runs of spaces. Those pieces are
            // skipped, and the rest are re-joined with one space each, so "  jOHN   smith "
            // becomes "John Smith".
            if (s.toString().contains(" ")) {
                for (String str : s.toString().split(" ")) {
                    str = str.trim();
                    if (str.length() > 0) {
                        String charFirst2 = str.substring(0, 1).toUpperCase();
                        StringBuilder strBilder = new StringBuilder(str);
                        strBilder.setCharAt(0, charFirst2.charAt(0));
                        sb.append(" ").append(strBilder);
                    }
                }
            } else {
                sb.append(s.toString());
            }
        }

        return sb.toString().trim();
    }

    public static String getFacebookProfilePictureUrl(String userId) {
        // Builds the picture URL by plain concatenation, so userId is inserted without any URL
        // encoding.
        return "https://graph.facebook.com/" + userId + "/picture?type=large";
    }

    /**
     * Returns true when the active network is a mobile or wifi connection.
     */
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        if (connectivityManager != null) {
            // Below Android M the legacy NetworkInfo type is checked and the method returns
            // straight from that branch. From M on, the active network's transport capabilities
            // are checked instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    // Only wifi or mobile count as connected; an active ethernet or other network
                    // type returns false. A null active network falls through to false.
                    return activeNetworkInfo.isConnected()
                            && (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI
                            || activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
                }
            } else {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                    // Capabilities may be null for a network that has just gone away, so that case
                    // is treated as not connected, like any transport other than cellular or wifi.
                    if (networkCapabilities != null
                            && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))) {
                        isConnected = true;
                    }
                }
            }
        }
        return isConnected;
    }

    /**
     * Rates the active network by its downstream bandwidth; defaults to GOOD when unknown.
     */
    public static ConnectionQuality checkInternetSpeed(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkCapabilities capabilities = null;
                if (connectivityManager != null) {
                    capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                }
                if (capabilities != null) {
                    // Bands by downstream kbps: 0 to 150 is POOR, 151 to 550 is MODERATE, and
                    // above 550 is GOOD. For example, 400 kbps gives MODERATE.
                    if (capabilities.getLinkDownstreamBandwidthKbps() <= 150) {
                        return ConnectionQuality.POOR;
                    }
                    if (capabilities.getLinkDownstreamBandwidthKbps() > 150
                            && capabilities.getLinkDownstreamBandwidthKbps() <= 550) {
                        return ConnectionQuality.MODERATE;
                    }
                    return ConnectionQuality.GOOD;
                }
            }
            // Below Android M, with no capabilities, or when any exception is thrown, the result
            // is GOOD, so callers never see an unknown state.
            return ConnectionQuality.GOOD;
        } catch (Exception e) {
            return ConnectionQuality.GOOD;
        }
    }

    public static void showSnackBar(View view, String message) {
        try {
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
            View snackbarView = snackbar.getView();
            // Replaces the snackbar's default background with the app drawable and forces the
            // message text to white. Any exception during styling is swallowed and the snackbar is
            // then not shown.
            snackbarView.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.text_shaded));
            ((TextView) snackbarView.findViewById(com.google.android.material.R.id.snackbar_text))
                    .setTextColor(Color.WHITE);
            snackbar.show();
        } catch (Exception e) {
        }
    }

    public static String convertDate(Context context, String input, String inputPattern,
                                     String outputPattern) {

        SimpleDateFormat inputSDF = new SimpleDateFormat(inputPattern);

        // The input is read as UTC and the output is formatted in the device zone. For example,
        // "10:00" UTC on a device at UTC+2 comes back as "12:00". On a parse failure the method
        // returns null.
        inputSDF.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date = null;
        String str = null;

        try {
            date = inputSDF.parse(input);
            SimpleDateFormat outputSDF = new SimpleDateFormat(outputPattern);
            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
            outputSDF.setTimeZone(cal.getTimeZone());

            str = outputSDF.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;

    }

    public static String convertDateForLocalTimeZone(Context context, String input, String inputPattern,
                                                     String outputPattern) {

        SimpleDateFormat inputSDF = new SimpleDateFormat(inputPattern);

        // Both parsing and formatting use the device zone, so only the pattern changes and the
        // clock time is not shifted.
        inputSDF.setTimeZone(TimeZone.getDefault());

        Date date = null;
        String str = null;

        try {
            date = inputSDF.parse(input);
            SimpleDateFormat outputSDF = new SimpleDateFormat(outputPattern);
            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
            outputSDF.setTimeZone(cal.getTimeZone());

            str = outputSDF.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;

    }

    public static String convertDateDateOfBirth(Context context, String input, String inputPattern,
                                                String outputPattern) {

        SimpleDateFormat inputSDF = new SimpleDateFormat(inputPattern);

        // Both sides are UTC, so the fields are not shifted: a date-only birth date keeps the same
        // calendar day whatever the device zone.
        inputSDF.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date = null;
        String str = null;

        try {
            date = inputSDF.parse(input);
            SimpleDateFormat outputSDF = new SimpleDateFormat(outputPattern);
            outputSDF.setTimeZone(TimeZone.getTimeZone("UTC"));

            str = outputSDF.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;

    }

    public static String convertDateLocalToUtc(Context context, String input, String inputPattern,
                                               String outputPattern) {

        // No zone is set on the input format, so it parses in the device zone. The output is
        // formatted in UTC: "09:00" on a device at UTC+5:30 becomes "03:30".
        SimpleDateFormat inputSDF = new SimpleDateFormat(inputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputSDF.parse(input);
            SimpleDateFormat outputSDF = new SimpleDateFormat(outputPattern);

            outputSDF.setTimeZone(TimeZone.getTimeZone("UTC"));

            str = outputSDF.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;

    }

    public static String convertDateUtcToLocal(Context context, String input, String inputPattern,
                                               String outputPattern) {

        SimpleDateFormat inputSDF = new SimpleDateFormat(inputPattern);
        // Parses as UTC. The output format keeps SimpleDateFormat's default zone, which is the
        // device zone, so the result is local time; a parse failure returns null.
        inputSDF.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date = null;
        String str = null;

        try {
            date = inputSDF.parse(input);
            SimpleDateFormat outputSDF = new SimpleDateFormat(outputPattern);
            str = outputSDF.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Returns calendar object based on date string
     *
     * @param strDate
     * @param pattern : strDate pattern like "yyyy-MM-dd"
     * @return returns current Calendar instance for null , empty string and  if parse fails.
     */
    public static Calendar getCalendarObjectFromStringDate(String strDate, String pattern) {
        Calendar cal = Calendar.getInstance();
        // null and "" both return the current time, as does a parse failure below. Callers cannot
        // tell a parsed date from "now".
        if (isEmpty(strDate))
            return cal;

        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            // The formatter has no zone set, so strDate is interpreted in the device zone.
            date = formatter.parse(strDate);
            if (date != null)
                cal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal;
    }

    /**
     * @param context
     * @param input         : input date specially taken from system
     * @param inputPattern  : current pattern
     * @param outputPattern : converted pattern
     * @return <p>
     * method will convert the current input date to output date in outputPattern .
     */
    public static String convertSystemDateTime(Context context, String input, String inputPattern,
                                               String outputPattern) {

        // Both formats use the device zone, so the value is re-patterned without any zone shift; a
        // parse failure returns null.
        SimpleDateFormat inputSDF = new SimpleDateFormat(inputPattern);
        Date date = null;
        String str = null;
        try {
            date = inputSDF.parse(input);
            SimpleDateFormat outputSDF = new SimpleDateFormat(outputPattern);
            str = outputSDF.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;

    }

    public static String convertimeTimeMillisecondsToFormattedDate(long milliseconds,
                                                                   String pattern) {
        // Takes epoch milliseconds, unlike the "LongTime" helpers below, and formats them in the
        // device zone.
        Date date = new Date(milliseconds);
        SimpleDateFormat dateFormat;
        dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(date);
    }

    public static String convertimeTimeMillisecondsToFormattedDateUTC(long milliseconds,
                                                                      String pattern) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The argument is treated as epoch seconds despite the method name; multiplying by 1000L
        // keeps the arithmetic in long. For example, 3600 with pattern "HH:mm" gives "01:00".
        return dateFormat.format(new java.util.Date(milliseconds * 1000L));
    }

    public static String changeDateFormatToUTC(String dateStr, String fromPatern, String toPatern) {
        SimpleDateFormat sdfUtc = new SimpleDateFormat(fromPatern);
        Date date;
        try {
            // The same formatter is reused. It parses in the device zone first, then is switched
            // to UTC and the output pattern, so the order of these three calls is what produces
            // the local-to-UTC shift. A parse failure returns "".
            date = sdfUtc.parse(dateStr);
            sdfUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
            sdfUtc.applyPattern(toPatern);
            return sdfUtc.format(date);
        } catch (ParseException e) {
        }

        return "";
    }

    public static String getIntelTitle(Context context, int type) {
        String title = "";
        // Code 6 has no case and, like any unknown code, falls to the default tip title. Codes 5
        // and 7 are upper-cased, and the others are shown as the resource text.
        switch (type) {
            case 1:
                title = context.getResources().getString(R.string.category_tip);
                break;
            case 2:
                title = context.getResources().getString(R.string.category_non_emergency);
                break;
            case 3:
                title = context.getResources().getString(R.string.category_emergency);
                break;
            case 4:
                title = context.getResources().getString(R.string.category_live_video);
                break;

            case 5:
                title = context.getResources().getString(R.string.str_bolo_tip).toUpperCase();
                break;
            case 7:
                title = context.getResources().getString(R.string.tv_report_incident_staff_assist).toUpperCase();
                break;

            default:
                title = context.getResources().getString(R.string.category_tip);
                break;
        }
        return title;
    }

    public static String getIntelStatus(Context context, int type) {
        String title = "";
        switch (type) {
            // Codes 0, 1, 5 and 7 to 11 have their own strings; any other code, including 2 to 4
            // and 6, shows the same text as 0.
            case 0:
                title = context.getResources().getString(R.string.intel_unassigned);
                break;
            case 1:
                title = context.getResources().getString(R.string.intel_verifying);
                break;
            case 5:
                title = context.getResources().getString(R.string.intel_reported);
                break;
            case 7:
                title = context.getResources().getString(R.string.intel_assigned);
                break;
            case 8:
                title = context.getResources().getString(R.string.intel_forwarded);
                break;
            case 9:
                title = context.getResources().getString(R.string.intel_under_investigation);
                break;
            case 10:
                title = context.getResources().getString(R.string.intel_closed);
                break;
            case 11:
                title = context.getResources().getString(R.string.intel_cancel);
                break;

            default:
                title = context.getResources().getString(R.string.intel_unassigned);
                break;
        }
        return title;
    }

    public static String getEmergencyReporterStatus(Context context, int type) {
        String title = "";
        switch (type) {
            // Codes 0 to 11 each map to one message. Any other code shows the same text as 9.
            case 0:
                title = context.getResources().getString(R.string.all_clear);
                break;
            case 1:
                title = context.getResources().getString(R.string.emergency_has_been_resolved);
                break;
            case 2:
                title = context.getResources().getString(R.string.evacuate);
                break;
            case 3:
                title = context.getResources().getString(R.string.first_responders_are_on_scene);
                break;
            case 4:
                title = context.getResources().getString(R.string.first_responders_are_on_the_way);
                break;
            case 5:
                title = context.getResources().getString(R.string.help_is_on_the_way);
                break;
            case 6:
                title = context.getResources().getString(R.string.please_call_911_if_possible);
                break;
            case 7:
                title = context.getResources().getString(R.string.provide_additional_details_if_possible);
                break;
            case 8:
                title = context.getResources().getString(R.string.report_received);
                break;
            case 9:
                title = context.getResources().getString(R.string.reported);
                break;
            case 10:
                title = context.getResources().getString(R.string.shelter_in_place);
                break;
            case 11:
                title = context.getResources().getString(R.string.trying_to_locate_you_now);
                break;
            default:
                title = context.getResources().getString(R.string.reported);
                break;
        }
        return title;
    }

    public static String getAlertStatus(Context context, int type) {
        String title = "";
        // Codes 1 to 8 map to alert states; any other code, including 0, gives an empty string
        // rather than a resource.
        switch (type) {
            case 1:
                title = context.getResources().getString(R.string.alert_active);
                break;
            case 2:
                title = context.getResources().getString(R.string.alert_evacuate);
                break;
            case 3:
                title = context.getResources().getString(R.string.alert_lockdown);
                break;
            case 4:
                title = context.getResources().getString(R.string.alert_lookout);
                break;
            case 5:
                title = context.getResources().getString(R.string.alert_under_investigation);
                break;
            case 6:
                title = context.getResources().getString(R.string.alert_resolved);
                break;
            case 7:
                title = context.getResources().getString(R.string.alert_testing);
                break;
            case 8:
                title = context.getResources().getString(R.string.alert_safeandallclear);
                break;

            default:
                title = "";
                break;
        }
        return title;
    }

    public static String getIncidentType(Context context, int type) {
        String title = "";
        switch (type) {
            // Only 1 and 2 are matched; 0 and every other value show the "going to happen" text.
            case 1:
                title = context.getResources().getString(R.string.incident_type_happening_now);
                break;
            case 2:
                title = context.getResources().getString(R.string.incident_type_has_happened);
                break;
            default:
                title = context.getResources().getString(R.string.incident_type_going_to_happen);
                break;
        }
        return title;
    }

    public static String calculateDays(String strDate) {

        String str = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1;
        try {
            // The timestamp is read as UTC in "yyyy-MM-dd HH:mm:ss". A parse failure returns "".
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            date1 = sdf.parse(strDate);
            long currentDateInMillis = date1.getTime();

            long time = System.currentTimeMillis() - currentDateInMillis;

            // Integer division counts whole 24-hour periods, not calendar days. A timestamp 30
            // hours old gives days = 1, while 23 hours old gives 0, even if it falls on the
            // previous date.
            long days = time / (1000 * 60 * 60 * 24);

            if (days >= 1) {
                // Built from two convertDate calls, so the result is the UTC input shown in the
                // device zone, as "MMMM dd" followed by " at " and "hh:mm a".
                str = convertDate(null, strDate, "yyyy-MM-dd HH:mm:ss", "MMMM dd");
                str = str + " at " + convertDate(null, strDate, "yyyy-MM-dd HH:mm:ss", "hh:mm a");
            } else {
                // Under one day, and also for timestamps in the future (negative days), the text
                // is a relative span against now, with minimum resolution of one second and
                // abbreviated units.
                str = DateUtils.getRelativeTimeSpanString(currentDateInMillis, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS,
                        DateUtils.FORMAT_ABBREV_TIME).toString();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;

    }

    public static String getTime(String strDate) {

        String str = "";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        sdf.setTimeZone(TimeZone.getDefault());
        try {
            // DateFormat.parse(String) reads from the start and ignores trailing text, so the
            // date-only pattern accepts a full "yyyy-MM-dd HH:mm:ss" string and keeps only its
            // date.
            String strCreatedDate = sdf.format(sdf.parse(strDate));
            java.util.Date todayNow = Calendar.getInstance().getTime();
            String strTodayDate = sdf.format(todayNow);
            java.util.Date createdDate = sdf.parse(strCreatedDate);
            todayNow = sdf.parse(strTodayDate);
            // Both sides were formatted and reparsed with the date-only pattern, which drops the
            // time of day, so this is true only when the stored date is an earlier calendar day in
            // the device zone.
            if (createdDate.before(todayNow)) {
                str = convertDate(null, strDate, "yyyy-MM-dd HH:mm:ss", "MM/dd/yy hh:mm:ss a");
                str = str + " at " + convertDate(null, strDate, "yyyy-MM-dd HH:mm:ss", "MM/dd/yy hh:mm:ss a");
            } else {
                str = convertDate(null, strDate, "yyyy-MM-dd HH:mm:ss", "MM/dd/yy hh:mm:ss a");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;

    }

    public static String differnceBetweenTwoTimeUpTo24(long milliSeconds) {
        // The argument is epoch seconds and is converted to milliseconds here; the result is
        // formatted with the device zone.
        milliSeconds = milliSeconds * 1000;

        long current = System.currentTimeMillis() - milliSeconds;

        int counterInterval = 0;
        String myInterval = "";

        // Example: 7,200,000 ms elapsed gives "2 hours ago" and 5,400,000 ms gives "1 hour ago",
        // because of truncation. 150,000 ms gives "2 mins ago". From 24 hours on, a full date-time
        // is returned instead.
        if (current >= 86400000) {
            return Utility.convertimeTimeMillisecondsToFormattedDate(milliSeconds, "MM/dd/yy hh:mm:ss a");
        } else if (current >= 3600000) {
            counterInterval = (int) (current / 3600000);

            if (counterInterval > 1) {
                myInterval = "hours";
            } else {
                myInterval = "hour";
            }
        } else if (current >= 60000) {
            counterInterval = (int) (current / 60000);
            myInterval = "mins";
        } else if (current >= 1000) {
            counterInterval = (int) (current / 1000);
            myInterval = "sec";
        }

        // Less than one second elapsed, or a future timestamp, leaves the counter at 0 and returns
        // "".
        return counterInterval > 0 ? counterInterval + " " + myInterval + " ago" : "";
    }

    public static String getTimeOrDateTimeFromLongTime(long milliSeconds) {
        milliSeconds = milliSeconds * 1000;
        long current = System.currentTimeMillis() - milliSeconds;
        // Whole 24-hour periods since the timestamp: any value older than 24 hours shows date and
        // time, while anything newer, or in the future, shows the time only.
        int counterInterval = (int) (current / 86400000);
        if (counterInterval > 0) {
            return Utility.convertimeTimeMillisecondsToFormattedDate(milliSeconds, "MM/dd/yy hh:mm:ss a");
        } else {
            return Utility.convertimeTimeMillisecondsToFormattedDate(milliSeconds, "hh:mm:ss a");
        }
    }

    public static String getTimeFromLongTime(long milliSeconds) {
        // Seconds to milliseconds, then the device-zone time of day.
        milliSeconds = milliSeconds * 1000;
        return convertimeTimeMillisecondsToFormattedDate(milliSeconds, "hh:mm:ss a");
    }

    public static String getDateFromLongTime(long milliSeconds) {
        // Seconds to milliseconds, then the device-zone date only.
        milliSeconds = milliSeconds * 1000;
        return convertimeTimeMillisecondsToFormattedDate(milliSeconds, "MM/dd/yy");
    }

    /**
     * Method to copy file
     */
    public static void copyFile(File sourceFile, File destinationFile) throws IOException {
        // try-with-resources closes both streams even when a read or write throws, and the
        // exception still reaches the caller. FileOutputStream truncates an existing destination.
        try (InputStream in = new FileInputStream(sourceFile);
             OutputStream out = new FileOutputStream(destinationFile)) {
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream; with a 1024-byte buffer it does not return 0, so
            // the loop stops only at end of file.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * Method to convert centimeter to feet
     */
    public static String centimeterToFeet(String height) {
        String myHeight = "";
        int foot = 0, inches = 0;
        if (!TextUtils.isEmpty(height)) {
            // A non-numeric height throws NumberFormatException here; an empty or null height
            // skips the conversion and returns "0' 0''".
            double realInches = Double.valueOf(height) / 2.54;
            foot = (int) Math.floor(realInches / 12);
            System.out.println((realInches - foot * 12));
            // Leftover inches are rounded up. For example, "180" cm is 70.87 inches, giving 5 feet
            // with 10.87 inches left, which rounds up to 11, for "5' 11''".
            inches = (int) Math.ceil(realInches - foot * 12);
        }
        myHeight = String.format("%d' %d''", foot, inches);
        return myHeight;
    }

    /**
     * Method to convert pix to dp.
     */
    public static int pixToDp(int pixels) {

        float dp = 0;
        try {
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            // Uses the system-wide display density, not an activity's own metrics, and the int
            // cast truncates: 100 px at density 2.75 is 36.36, which gives 36.
            dp = pixels / displayMetrics.density;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (int) dp;
    }

    /**
     * Method to convert dp to px.
     */
    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Truncates: 16 dp at density 2.75 is 44.0, giving 44, and 15 dp gives 41.25, which
        // becomes 41.
        return (int) (dp * density);
    }

    /**
     * Method to write logs in log file
     */
    public static void writeLogFileToDevice(final Context context, final String logStatus) {
        try {
            // Release builds return before doing anything. Only other build types can reach the
            // file.
            if (TextUtils.equals(BuildConfig.BUILD_TYPE, "release")) { // Don't execute on public release
                return;
            }

            if (context == null) {
                return;
            }

            int existPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            int existPermission1 = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Both read and write storage permissions must already be granted; this method never
            // requests them and simply returns otherwise.
            if (existPermission != PackageManager.PERMISSION_GRANTED || existPermission1 != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // Observable.just emits one dummy item. subscribeOn(Schedulers.newThread()) moves the
            // subscription, and so the file write in onNext, onto a fresh thread, so the caller
            // returns at once.
            Observable.just("").subscribeOn(Schedulers.newThread()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String s) {
                    // The log file sits at the root of external storage under a fixed name and is
                    // created on the first write. Failures to create or write it are silently
                    // ignored.
                    File logFile = new File(Environment.getExternalStorageDirectory().
                            getAbsolutePath() + "/", "SaferWatch" + ".txt");
                    if (!logFile.exists()) {
                        try {
                            logFile.createNewFile();
                        } catch (IOException e) {
                        }
                    }
                    try {
                        //BufferedWriter for performance, true to set append to file flag
                        BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
                        // Each entry is one line: the current device-zone time, " -- ", then the
                        // message. FileWriter's true flag appends rather than overwriting earlier
                        // entries.
                        buf.append(getCurrentTime("yyyy-MM-dd HH:mm:ss a") + " -- " + logStatus);
                        buf.newLine();
                        buf.close();
                    } catch (IOException e) {
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });

        } catch (Exception e) {
        }
    }

    public static void writeLatLngInFile(final Context context, final String logStatus) {
        try {
            if (TextUtils.equals(BuildConfig.BUILD_TYPE, "release")) { // Don't execute on public release
                return;
            }

            if (context == null) {
                return;
            }

            int existPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            int existPermission1 = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Same gating as writeLogFileToDevice: no output on release builds, with a null
            // context, or without both storage permissions.
            if (existPermission != PackageManager.PERMISSION_GRANTED || existPermission1 != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            Observable.just("").subscribeOn(Schedulers.newThread()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String s) {
                    // Same append logic as the general log, but to a separate fixed-name file, so
                    // location entries are kept apart from other log lines.
                    File logFile = new File(Environment.getExternalStorageDirectory().
                            getAbsolutePath() + "/", "SaferWatchLatLng" + ".txt");
                    if (!logFile.exists()) {
                        try {
                            logFile.createNewFile();
                        } catch (IOException e) {
                        }
                    }
                    try {
                        //BufferedWriter for performance, true to set append to file flag
                        BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
                        buf.append(getCurrentTime("yyyy-MM-dd HH:mm:ss a") + " -- " + logStatus);
                        buf.newLine();
                        buf.close();
                    } catch (IOException e) {
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Method to get current time
     */
    public static String getCurrentTime(String format) {
        String currentTime = "";
        try {
            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat(format);
            // Formats now in the device zone. An invalid pattern makes SimpleDateFormat throw,
            // which is caught, and "" is returned.
            currentTime = df.format(date);
        } catch (Exception e) {
        }
        return currentTime;
    }

    public static String getHHMMSSFromSeconds(String seconds) {
        if (seconds != null && !seconds.isEmpty()) {
            try {
                String Result = "";
                int secs = Integer.parseInt(seconds);
                // secs * 1000L widens to long before multiplying, so large second counts do not
                // overflow int.
                Date date = new Date(secs * 1000L);
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                // Formatting in GMT avoids any offset, so 3725 gives "01:02:05". Values of a day
                // or more wrap: 90000 gives "01:00:00". Non-numeric input gives "".
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                Result = formatter.format(date);
                return Result;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /*Pulse animation*/
    public static void pulseCircleTest(Context mContext, GoogleMap mGoogleMap, LatLng mLatLng) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();

        int strokeColor = ContextCompat.getColor(mContext, R.color.color_FF0F75BC);

        int colorPulse = strokeColor;
        float radiusInDp = 125f;
        float smallRadius = 10f;

        // Converts 125 dp to pixels by screen density, falling back to 250 when metrics are
        // missing, and passes this value on as the animation's target radius.
        float radius = (metrics != null) ? radiusInDp * metrics.density : 250;

        CircleOptions mOptions = new CircleOptions().center(mLatLng).radius(smallRadius)
                .strokeColor(colorPulse).fillColor(colorPulse).strokeWidth(1);
        // Two circles are added from the same options, each starting at a 10-unit radius (the Maps
        // API measures circle radius in meters) with matching stroke and fill color.
        final Circle animatePulseCircle = mGoogleMap.addCircle(mOptions);

        final Circle myLocationCircle = mGoogleMap.addCircle(mOptions);

        Handler handler = new Handler();
        // The two MapMarkerAnimation runnables are posted with different delays, 300 ms and 750
        // ms, on a Handler bound to the calling thread's looper.
        handler.postDelayed(new MapMarkerAnimation(mGoogleMap, handler, animatePulseCircle, smallRadius, radius, colorPulse, mOptions), 300);
        handler.postDelayed(new MapMarkerAnimation(mGoogleMap, handler, myLocationCircle, smallRadius, radius, colorPulse, mOptions), 750);
    }

    /**
     * Removes the last comma separated part (the country) from the address.
     */
    public static String removeCountryFromaddress(String address, String country) {
        if (address != null) {
            if (address.length() > 0) {
                // Cuts at the last comma: "A, B, C" becomes "A, B". With no comma, lastIndexOf
                // returns -1, substring throws, the exception is swallowed and the address comes
                // back unchanged; null and "" are returned as given.
                int index = address.lastIndexOf(",");
                try {
                    address = address.substring(0, index);
                } catch (Exception e) {
                }
            }
        }

        return address;
    }

    /**
     * Checking given string is empty or null
     *
     * @param key inputString to check
     * @return true if blank or null false if not blank or null
     */
    public static boolean isEmpty(String key) {
        // Whitespace-only strings are not treated as empty here.
        return key == null || key.isEmpty();
    }

    public static String milliSecondsToTimer(long milliseconds) {
        // Minutes and seconds are the remainders after the whole hours and minutes are removed,
        // while hours are not wrapped: 3,725,000 ms gives "01:02:05" and 90,000,000 ms gives
        // "25:00:00".
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(milliseconds),
                TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
    }


    public static LocationProfileRes getLocationResponseResObjectFromLocationResponse(LocationResponce locationResponce){
        // A field-by-field copy from the response into the profile model. A null argument throws
        // NullPointerException on the first read.
        LocationProfileRes locationResponseRes=new LocationProfileRes();
        locationResponseRes.name=locationResponce.locationName;
        locationResponseRes.locationId=locationResponce.locationID;
        locationResponseRes.organizationId=locationResponce.organizationId;
        locationResponseRes.locationType=locationResponce.locationType;
        locationResponseRes.locationAddress=locationResponce.locationAddress;
        locationResponseRes.latitude= String.valueOf(locationResponce.latitude);
        // Latitude and longitude are turned into text with String.valueOf; the other fields are
        // assigned directly, so reference fields such as contacts and addons end up shared by both
        // objects.
        locationResponseRes.longitude= String.valueOf(locationResponce.longitude);
        locationResponseRes.logo=locationResponce.logo;
        locationResponseRes.safetymap=locationResponce.safetyMap;
        locationResponseRes.locationContacts=locationResponce.locationContacts;

        locationResponseRes.operatingProcedure=locationResponce.stdOperatingProcedure;
        locationResponseRes.locationCategory=locationResponce.locationCategory;

        locationResponseRes.addons=locationResponce.addons;
        // The three outside-geofence flags are copied through their accessor methods rather than
        // through direct field access.
        locationResponseRes.setIs_outside_geo_panic(locationResponce.isIs_outside_geo_panic());
        locationResponseRes.setOutsideGeoPanicForStaffAssist(locationResponce.isIs_outside_geo_staff_assist());
        locationResponseRes.setOutsideGeoLiveVideo(locationResponce.isIs_outside_geo_LiveVideo());

        locationResponseRes.headquarter = locationResponce.headquarter;

        return locationResponseRes;
    }

    public static void printLogD(String tag, String message) {
    }
}
