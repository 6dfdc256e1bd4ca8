/*
 * Stores and reads app settings in the default SharedPreferences through a single shared instance.
 * getInstance keeps the first context it is given, and each read and write fetches the default
 * preferences from it. Typed getters fall back to the caller's default when the key holds another
 * type, and each write applies asynchronously and reports whether an editor was available.
 */
package com.ad.saferwatch.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPrefUtility {
    /**
     * Created on the first getInstance call and kept for the process; later calls ignore their
     * context argument.
     */
    private static SharedPrefUtility mSharedPrefUtility;
    private Context mContext;

    private SharedPrefUtility(Context mContext) {
        this.mContext = mContext;
    }

    public static SharedPrefUtility getInstance(Context context) {
        if (mSharedPrefUtility == null) {
            mSharedPrefUtility = new SharedPrefUtility(context);
        }
        return mSharedPrefUtility;
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    private SharedPreferences.Editor getEditor() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            return preferences.edit();
        }
        return null;
    }

    public void removePreferenceValue(String key) {
        SharedPreferences.Editor editor = getEditor();
        if (editor == null) {
            return;
        }
        editor.remove(key);
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // right after sees the change.
        editor.apply();
    }

    public void clearSharedPreferences() {
        SharedPreferences.Editor editor = getEditor();
        if (editor == null) {
            return;
        }
        editor.clear();
        editor.apply();
    }

    public String getPreferenceValue(String key, String defaultValue) {
        try {
            return getPreferences().getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean putPreferenceValue(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        boolean result = false;
        if (editor != null) {
            editor.putString(key, value);
            editor.apply();
            // True means the write was queued, not that it reached disk.
            result = true;
        }
        return result;
    }

    public boolean getPreferenceValue(String key, boolean defaultValue) {
        try {
            return getPreferences().getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean putPreferenceValue(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        boolean result = false;
        if (editor != null) {
            editor.putBoolean(key, value);
            editor.apply();
            result = true;
        }
        return result;
    }

    public int getPreferenceValue(String key, int defaultValue) {
        try {
            return getPreferences().getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean putPreferenceValue(String key, int value) {
        SharedPreferences.Editor editor = getEditor();
        boolean result = false;
        if (editor != null) {
            editor.putInt(key, value);
            editor.apply();
            result = true;
        }
        return result;
    }

    // Whether the emergency contact preference dialog should be shown
    public boolean shouldShowEmgContactPreference() {
        return getPreferenceValue("SHOW_EMERGENCY_CONTACT_PREF_DIALOG", true);
    }

}
