package com.ad.saferwatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the language the user chose (a code such as "en", "es", "pt", "ht" or "zh") in the default
 * preferences and applies it to a context's resources. The language survives logout, which clears
 * only the user's own preferences.
 */
public class LocaleHelper {

    private static final String SELECTED_LANGUAGE = "LOCALE_HELPER_SELECTED_LANGUAGE";
    private static final String PERSISTED_TIME = "LOCALE_HELPER_PERSISTED_TIME";

    /**
     * The chosen language; English until one is chosen.
     */
    public static String getLanguage(Context context) {
        return getPreferences(context).getString(SELECTED_LANGUAGE, "en");
    }

    /**
     * Stores the language without applying it; callers follow with setLocale.
     */
    public static void setLanguage(Context context, String language) {
        getPreferences(context).edit().putString(SELECTED_LANGUAGE, language).apply();
    }

    /**
     * Stores the language and applies it: it becomes the default locale and the locale of the
     * context's resources, so strings loaded from them afterwards are in that language. Views
     * already built keep their text until the screen is rebuilt.
     */
    public static void setLocale(Context context, String language) {
        setLanguage(context, language);
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Stores the current time, in minutes since the epoch, as the time the app last went to the
     * background (App calls this when its last screen stops).
     */
    public static void persistTime(Context context) {
        getPreferences(context).edit()
                .putLong(PERSISTED_TIME, TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()))
                .apply();
    }

    /**
     * The time stored by persistTime, in minutes since the epoch; 0 when none was stored.
     */
    public static long getPersistedTime(Context context) {
        return getPreferences(context).getLong(PERSISTED_TIME, 0);
    }

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
