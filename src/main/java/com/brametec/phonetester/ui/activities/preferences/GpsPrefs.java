package com.brametec.phonetester.ui.activities.preferences;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.brametec.phonetesterpro.R;

/**
 * Preference screen for the GPS settings. Its Up button closes the activity.
 */
public class GpsPrefs extends PreferenceActivity
{
    /**
     * TargetApi(14) covers both action bar calls. Each call is still guarded by its own SDK check.
     */
    @Override
    @TargetApi(14)
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // enable "UP" navigation (back toward parent activity)
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // ActionBar's setHomeButtonEnabled method is not part of API 10
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // highlight the home button when it's tapped
            getActionBar().setHomeButtonEnabled(true);
        }

        // Saves to the file that PreferenceUnits reads.
        getPreferenceManager().setSharedPreferencesName("com.example.phonetester_preferences");
        //noinspection deprecation
        addPreferencesFromResource(R.layout.gps_preferences);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home is consumed by finishing, so Up returns to whichever activity started this one.
        if (item.getItemId() == android.R.id.home) {
            finish(); // finish acts like the "back" button.
            return true;
        }

        // don't call super if we've handled this ourselves
        return super.onOptionsItemSelected(item);
    }
}
