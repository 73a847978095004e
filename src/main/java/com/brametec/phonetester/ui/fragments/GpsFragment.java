/*
 * Shows live GPS readings as a grid of seven title and value rows, fed by a GpsTask that reports
 * back through the GpsResultListener callbacks this fragment implements. onCreate builds the task
 * once, and because the instance is retained, the task and the items array survive configuration
 * changes. onCreateView fills the rows with placeholders and shows the spinner. onResume reloads
 * units and the keep-screen-on setting, then starts the task if fine location is granted;
 * otherwise onError requests the permission with code 1. onLoaded rewrites row contents in place
 * and notifies the adapter, which reads the same items array and lastFix to pick text colors.
 */
package com.brametec.phonetester.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brametec.phonetester.util.AnalyticsHelper;
import com.brametec.phonetester.hardware.PreferenceUnits;
import com.brametec.phonetester.data.source.hardware.util.PermissionUtils;
import com.brametec.phonetester.info.LocationInfo;
import com.brametec.phonetester.tasks.GpsTask;
import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetester.ui.activities.preferences.GpsPrefs;
import com.brametec.phonetester.ui.fragments.util.FragmentUtils;
import com.brametec.phonetesterpro.R;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * A {@link Fragment} subclass that displays data provided by the GPS.
 */
public class GpsFragment extends Fragment implements GpsTask.GpsResultListener {

    // Objects
    private GridView gridView = null;
    /**
     * Error text and its action button are shown and hidden together, and each error path swaps in
     * its own click listener before making them visible.
     */
    private TextView  errorText;
    private Button    errorButton;
    private ProgressBar progressBar;

    private GpsAdapter adapter;
    private Context context;
    private GpsTask gpsManager;

    /**
     * Most recent result passed to onLoaded. It is null until the first one arrives, and while it
     * is null getView sets no text color.
     */
    private LocationInfo lastFix;
    /**
     * One decimal place for accuracy, altitude and speed, e.g. 12.34 is shown as "12.3" and 5 as
     * "5.0".
     */
    private DecimalFormat numberFormat = new DecimalFormat("0.0");
    /**
     * Set by loadUnits on every resume. onLoaded passes these to the LocationInfo getters and
     * picks the matching text suffix from them.
     */
    private LocationInfo.SpeedUnit    speedUnit;
    private LocationInfo.DistanceUnit distanceUnit;

    // Preferences
    private boolean keepScreenOn = false;
    /**
     * True while onError may still make its automatic permission request. onError clears it, so
     * that request happens at most once for this instance; after that, only the error button asks
     * again.
     */
    private boolean permissionAsked = true;

    /**
     * One grid row. The title is fixed when the view is created, and onLoaded overwrites content
     * in place.
     */
    private class GpsItem {
        private String title;
        private String content;

        public GpsItem(String t, String c) {
            title = t;
            content = c;
        }
    }

    /**
     * Rows in display order: 0 satellites, 1 accuracy, 2 latitude, 3 longitude, 4 altitude, 5
     * bearing, 6 speed. onLoaded and getView index this array directly, so the positions must stay
     * in step with these assignments.
     */
    private GpsItem[] items = new GpsItem[7];

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The title is only set when the host is a DetailActivity; other hosts keep their own
        // title.
        if (activity instanceof DetailActivity) {
            ((DetailActivity) activity).setTitle(R.string.gpsTitle);
        }

        AnalyticsHelper.trackScreen(getActivity(), "GPSFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps this GpsTask, the unit fields and lastFix across
        // configuration changes, so the task is constructed only once for the fragment.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        // Captured once here and reused by loadUnits, detectDefaultUnits and the compass text in
        // onLoaded.
        context = getActivity();
        gpsManager = new GpsTask(context, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.gps_status, container, false);

        // Rows are rebuilt with placeholders on every view creation, so the grid shows these
        // values until the next onLoaded fills them.
        items[0] = new GpsItem(getString(R.string.lSatellites), "0/0");
        items[1] = new GpsItem(getString(R.string.lAccuracy), "-");
        items[2] = new GpsItem(getString(R.string.lLatitude), "-");
        items[3] = new GpsItem(getString(R.string.lLongitude), "-");
        items[4] = new GpsItem(getString(R.string.lAltitude), "-");
        items[5] = new GpsItem(getString(R.string.lBearing), "-");
        items[6] = new GpsItem(getString(R.string.lSpeed), "-");

        errorButton = (Button) v.findViewById(R.id.bErrorAction);
        errorText = (TextView) v.findViewById(R.id.tvError);
        progressBar = (ProgressBar) v.findViewById(R.id.pbLoading);

        gridView = (GridView) v.findViewById(R.id.gridView);
        adapter = new GpsAdapter(getActivity());
        gridView.setAdapter(adapter);
        // The grid stays hidden behind the spinner until a callback either shows it or shows an
        // error.
        gridView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This must run before the screen flag check, because loadUnits is what sets keepScreenOn.
        // Re-reading units on each resume applies any unit changes made while the fragment was
        // paused.
        loadUnits();

        // Keep screen on?
        if (keepScreenOn) {
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Check permissions
        if (PermissionUtils.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            errorText.setVisibility(View.GONE);
            errorButton.setVisibility(View.GONE);
            // The task starts here or after a grant in onRequestPermissionsResult. Since onPause
            // stops it, each resume starts it again.
            gpsManager.execute();
        } else {
            onError();
        }
    }

    /**
     * Valid stored values are km/h or mph for speed and meters or feet for distance. If either
     * value is anything else, detectDefaultUnits overwrites both and they are read again. For
     * example, speed "km/h" paired with distance "yards" resets both values from the SIM country.
     */
    private void loadUnits() {
        String sUnits = PreferenceUnits.getSpeedUnits(context);
        String dUnits = PreferenceUnits.getDistanceUnits(context);
        keepScreenOn = PreferenceUnits.isWakeLockEnabled(context);

        // If they are not defined or not valid, determine the units from the SIM country
        if (sUnits.equals("") || !(sUnits.equals("km/h") || sUnits.equals("mph"))
                || dUnits.equals("") || !(dUnits.equals("meters") || dUnits.equals("feet"))) {

            detectDefaultUnits();

            // Now read again
            sUnits = PreferenceUnits.getSpeedUnits(context);
            dUnits = PreferenceUnits.getDistanceUnits(context);
        }

        // Any value other than km/h maps to MPH, and any other than meters maps to FEET, so both
        // enum fields are always set.
        if (sUnits.equals("km/h")) {
            speedUnit = LocationInfo.SpeedUnit.KMH;
        } else {
            speedUnit = LocationInfo.SpeedUnit.MPH;
        }

        if (dUnits.equals("meters")) {
            distanceUnit = LocationInfo.DistanceUnit.METERS;
        } else {
            distanceUnit = LocationInfo.DistanceUnit.FEET;
        }
    }

    private void detectDefaultUnits() {
        // Countries other than UK and US use km and meters
        TelephonyManager manager = (TelephonyManager) getActivity()
                .getSystemService(Context.TELEPHONY_SERVICE);

        // The SIM country code is upper-cased and compared with UK, US and GB. A match gives
        // imperial units, e.g. "us" becomes "US" and is_metric is false; any other code gives
        // metric.
        final boolean is_metric = !(
                manager.getSimCountryIso().toUpperCase(Locale.getDefault()).equals("UK")
             || manager.getSimCountryIso().toUpperCase(Locale.getDefault()).equals("US")
             || manager.getSimCountryIso().toUpperCase(Locale.getDefault()).equals("GB")
        );

        // The choice is written back to preferences, so detection runs again only while the stored
        // values stay invalid.
        if (is_metric) {
            PreferenceUnits.setSpeedUnits(context, "km/h");
            PreferenceUnits.setDistanceUnits(context, "meters");
        } else {
            PreferenceUnits.setSpeedUnits(context, "mph");
            PreferenceUnits.setDistanceUnits(context, "feet");
        }
    }

    // Pass options to parent, for action bar
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.gps, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the preferences item is consumed here; every other id is passed to the superclass
        // and its answer is returned.
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.gpsPreferences:
                startActivity(new Intent(getActivity(), GpsPrefs.class));
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onPause() {
        // The same stop also runs in onDestroy() and onDetach(), so stop() can be called more than
        // once per instance. Each call happens before the superclass call.
        gpsManager.stop();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        gpsManager.stop();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        gpsManager.stop();
        super.onDetach();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // Only request code 1 is handled, the code used for fine location in onError and on the
        // retry button. An interrupted request delivers empty arrays and changes nothing.
        if (requestCode == 1 && grantResults.length > 0) {
            // Permission granted?
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // Permission denied check if user checked "Never ask again"
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    // When shouldShowRequestPermissionRationale(permissions[0]) is false, the button opens this app's details
                    // settings. Otherwise it requests again with code 1.
                    errorText.setText(R.string.locationPermissionDenied);
                    // Both denial branches use the same button label; only the click action
                    // differs.
                    errorButton.setText(R.string.config);
                    errorButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(
                                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // Opens the system details screen for this app's own package, where
                            // the user can grant the permission by hand.
                            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });
                } else {
                    errorText.setText(R.string.requestLocationPermission);
                    errorButton.setText(R.string.config);
                    errorButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Asks again with the same code 1, so the answer comes back through
                            // this method.
                            PermissionUtils.requestPermission(GpsFragment.this,
                                    Manifest.permission.ACCESS_FINE_LOCATION, 1);
                        }
                    });
                }

                errorText.setVisibility(View.VISIBLE);
                errorButton.setVisibility(View.VISIBLE);
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The grid is revealed later by the first task callback, not here.
                gpsManager.execute();
            }

            // The spinner is hidden for both outcomes, whether the error is shown or the task
            // starts.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the grid and restarts the task.
     */
    @Override
    public void onWarning() {
        // Show grid
        gridView.setVisibility(View.VISIBLE);
        // Clears any error state left from an earlier callback before the task is run again.
        errorText.setVisibility(View.GONE);
        errorButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        // Re-run test
        gpsManager.execute();
    }

    @Override
    public void onDisabled() {
        // Only the grid is hidden; error text, button and spinner keep whatever state they already
        // had.
        gridView.setVisibility(View.GONE);
    }

    @Override
    public void onUnsupported() {
        // Location services are switched off
        if (!isAdded()) {
            // The callback can arrive while the fragment is not attached, and getString and
            // startActivity need an attached fragment.
            return;
        }

        gridView.setVisibility(View.GONE);
        errorText.setText(getString(R.string.gpsOff));
        errorButton.setText(R.string.dlgGpsTurnOn);

        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Opens the system location settings in its own task, so the user can switch
                // location on and come back.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);
            }
        });

        errorText.setVisibility(View.VISIBLE);
        errorButton.setVisibility(View.VISIBLE);
        // Clearing the spinner here keeps the error from showing under a loading indicator.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        // Hiding the grid happens every time, but the permission request below only happens on the
        // first call.
        gridView.setVisibility(View.GONE);
        if (permissionAsked) {
            permissionAsked = false;
            PermissionUtils.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION,
                    1);
        }
    }

    @Override
    public void onLoaded(LocationInfo gpsInfo) {
        // Results can outlive the attachment; getString below needs an attached fragment.
        if (!isAdded()) {
            return;
        }

        // Show grid
        gridView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // Stored before the adapter refresh, so getView colors every row from this same fix.
        lastFix = gpsInfo;

        // Shown as used over total, e.g. 4 used of 9 satellites gives "4/9".
        items[0].content = ((LocationInfo) gpsInfo).getUsedSatellites()
                + "/" + ((LocationInfo) gpsInfo).getSatellites();

        // Without a current fix, only rows 0 and 1 change. Rows 2 to 6 keep whatever values
        // they last had.
        if (!gpsInfo.hasCurrentFix()) {
            items[1].content = getString(R.string.noSignal);
        } else {
            // Accuracy
            items[1].content = numberFormat.format(gpsInfo
                    .getAccuracy(distanceUnit));

            // The suffix matches the unit the value was requested in, e.g. an accuracy of 3.21 in
            // METERS shows as "3.2 m".
            switch (distanceUnit) {
            case METERS:
                items[1].content += " m";
                break;
            case FEET:
                items[1].content += " ft";
                break;
            }

            // Latitude and longitude
            items[2].content = gpsInfo.getFormattedLatitude();
            items[3].content = gpsInfo.getFormattedLongitude();

            items[4].content = numberFormat.format(gpsInfo
                    .getAltitude(distanceUnit));

            switch (distanceUnit) {
            case METERS:
                items[4].content += " m";
                break;
            case FEET:
                items[4].content += " ft";
                break;
            }

            // Bearing
            if (gpsInfo.getBearing() == null) {
                items[5].content = "-";
            } else {
                items[5].content = gpsInfo.getBearing() + "\u00b0 "
                        + FragmentUtils
                        .getCompassDirection(context, gpsInfo.getBearing().floatValue());
            }

            // Speed
            items[6].content = numberFormat.format(gpsInfo.getSpeed(speedUnit));

            // Each speed suffix is chosen from the same unit that was passed to getSpeed.
            switch (speedUnit) {
            case KMH:
                items[6].content += " km/h";
                break;
            case MPH:
                items[6].content += " mph";
                break;
            case MPS:
                items[6].content += " m/s";
                break;
            }
        }

        if (isAdded()) {
            // This redraws the visible rows through getView, which also recomputes their colors
            // from lastFix.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches a row's two text views in its tag, so findViewById runs only when the row is first
     * inflated.
     */
    static class GpsViewHolder {
        TextView titleView;
        TextView contentView;
    }

    class GpsAdapter extends ArrayAdapter<GpsItem> {

        /**
         * Built on the items array, so the grid has exactly seven rows and reflects in-place
         * content changes after a notify.
         */
        public GpsAdapter(Context context) {
            super(context, R.layout.list_item_gps, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views reuse their cached holder. New views are inflated from the row layout
            // and tagged with a fresh holder.
            GpsViewHolder holder;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.list_item_gps, parent, false);
                holder = new GpsViewHolder();
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.tvGpsItemTitle);
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.tvGpsItemContent);

                convertView.setTag(holder);
            } else {
                holder = (GpsViewHolder) convertView.getTag();
            }

            holder.titleView.setText(items[position].title);
            holder.contentView.setText(items[position].content);

            // Determine what color to use for text
            if (lastFix != null && lastFix.hasFirstFix()) {
                // Without a current fix, rows 0 and 1 are red and the remaining rows, which
                // hold older values, are gray.
                if (!lastFix.hasCurrentFix()) {
                    // Items 0 and 1 are different
                    if (position == 0 || position == 1) {
                        holder.contentView.setTextColor(Color.RED);
                    } else {
                        holder.contentView.setTextColor(
                                getResources().getColor(android.R.color.darker_gray));
                    }
                } else {
                    // With a current fix, every row uses the primary dark text color. Before the
                    // first fix no color is set, so a row keeps the layout color or whatever color
                    // its recycled view last had.
                    holder.contentView.setTextColor(
                            getResources().getColor(android.R.color.primary_text_dark));
                }
            }

            return convertView;
        }

    }
}
