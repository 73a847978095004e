/*
 * Static accessors for the distance unit, speed unit and wake-lock settings, stored as preferences
 * through the inherited PreferencesStore helpers.
 */
package com.brametec.phonetester.hardware;

import android.content.Context;

import com.brametec.phonetester.data.source.preferences.PreferencesStore;

public class PreferenceUnits extends PreferencesStore {

    public static boolean setDistanceUnits(Context context, String distanceUnits) {
        return putString(context, "distanceUnits", distanceUnits);
    }

    public static String getSpeedUnits(Context context) {
        // Each getter reassigns the inherited static preferences field before reading; unset keys
        // read as an empty string, and the wake-lock flag reads as false.
        preferences = getPreferences(context);
        return preferences.getString("speedUnits", "");
    }

    public static boolean setSpeedUnits(Context context, String distanceUnits) {
        return putString(context, "speedUnits", distanceUnits);
    }

    public static String getDistanceUnits(Context context) {
        preferences = getPreferences(context);
        return preferences.getString("distanceUnits", "");
    }

    public static boolean isWakeLockEnabled(Context context) {
        preferences = getPreferences(context);
        return preferences.getBoolean("wakeLock", false);
    }
}
