/*
 * Base for stores that share one private SharedPreferences file. The file is opened on first use
 * and cached in a static field that every subclass shares. putString writes through a synchronous
 * commit.
 */
package com.brametec.phonetester.data.source.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferencesStore {

    protected static SharedPreferences preferences = null;

    protected static SharedPreferences getPreferences(Context context) {
        // Only the first caller's context opens the file; later contexts are ignored.
        if (preferences == null) {
            preferences = context.getSharedPreferences(
                    "com.example.phonetester_preferences", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    protected static boolean putString(Context context, String key, String value) {
        preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes on the calling thread and returns false if the write failed.
        return editor.commit();
    }

}
