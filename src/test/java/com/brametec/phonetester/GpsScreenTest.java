/*
 * Shadows LocationManager so that GpsStatus listeners are kept and getGpsStatus reports three
 * satellites, then drives GPS detail screen 5 through its states. The tests cover a fix, a fix
 * that goes stale and comes back, and toggling the provider while the screen is shown. They also
 * cover the permission flow, the screen shown with the GPS off, and units and keep-screen-on
 * chosen in the settings screen. setUp gives each test a fresh process and an enabled GPS
 * provider. fix() feeds events through the first registered status listener, so the screen must be
 * open and must have registered one before it is called.
 */
package com.brametec.phonetester;

import static com.brametec.phonetester.Screens.await;
import static com.brametec.phonetester.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetester.ui.activities.preferences.GpsPrefs;
import com.brametec.phonetesterpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsScreenTest.SatelliteShadow.class)
public class GpsScreenTest {

    /**
     * Plays the host's part that Robolectric lacks: a phone keeps GpsStatus listeners for an app
     * that targets SDK 28, and getGpsStatus reports these satellites.
     */
    @Implements(LocationManager.class)
    public static class SatelliteShadow extends ShadowLocationManager {
        /**
         * Keeps listeners in registration order; the tests always drive the first one, and a
         * listener added twice would be stored twice.
         */
        private final List<GpsStatus.Listener> listeners = new ArrayList<>();

        @Implementation
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            return listeners.add(listener);
        }

        @Implementation
        protected void removeGpsStatusListener(GpsStatus.Listener listener) {
            listeners.remove(listener);
        }

        @Override
        public List<GpsStatus.Listener> getGpsStatusListeners() {
            // Returns the live list rather than a copy, so counts read after the screen
            // unregisters already reflect the removal.
            return listeners;
        }

        @Implementation
        protected GpsStatus getGpsStatus(GpsStatus status) {
            // Ignores the status passed in and builds a new one on each call; only satellites 3
            // and 7 are marked as used in the fix, which is why the screen shows "Satellites |
            // 2/3".
            return GpsStatus.create(new GnssStatus.Builder()
                    .addSatellite(GnssStatus.CONSTELLATION_GPS, 3, 40, 10, 20, true, true, true, false, 0, false, 0)
                    .addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 35, 30, 90, true, true, true, false, 0, false, 0)
                    .addSatellite(GnssStatus.CONSTELLATION_GPS, 9, 20, 50, 180, true, true, false, false, 0, false, 0)
                    .build(), 0);
        }
    }

    private LocationManager locationManager;

    @Before
    public void setUp() {
        Screens.freshProcess();
        locationManager = (LocationManager) Screens.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Sends the status events and a location, as the GPS does. */
    private void fix() {
        // Throws IndexOutOfBoundsException if the screen has not registered a status listener yet.
        GpsStatus.Listener status = shadowOf(locationManager).getGpsStatusListeners().get(0);
        // Same order as a real receiver: first-fix event, then a location, then a satellite status
        // event, then idling the main looper so posted work runs before the rows are read.
        status.onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // These values give the expected rows: 0.446195° is 26.7717', which is 26' 46.30"; -3.7 is
        // 3° 42' W; 10 m/s is 36 km/h or 22.4 mph; and 650 m is 2132.5 ft.
        location.setLatitude(40.446195);
        location.setLongitude(-3.7);
        location.setAltitude(650);
        location.setAccuracy(4.5f);
        location.setBearing(90);
        location.setSpeed(10);
        shadowOf(locationManager).simulateLocation(location);
        status.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int colour(GridView grid, int position) {
        // A null convertView makes the adapter inflate a fresh item, so the colour read is the one
        // the adapter sets now.
        return ((TextView) grid.getAdapter().getView(position, null, grid)
                .findViewById(R.id.tvGpsItemContent)).getCurrentTextColor();
    }

    @Test
    public void fixShowsSatellitesPositionAndMotionThenAStaleFixTurnsRed() {
        Screens.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<DetailActivity> screen = Screens.open(5);
        GridView grid = screen.get().findViewById(R.id.gridView);
        assertEquals("GPS", screen.get().getTitle().toString());

        fix();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(Arrays.asList("Satellites | 2/3", "Accuracy | 4.5 m",
                "Latitude | 40° 26' 46.30\" N", "Longitude | 3° 42' 0.00\" W", "Altitude | 650.0 m",
                "Bearing | 90.0° E", "Speed | 36.0 km/h"), rows(grid));
        // A fresh fix draws its values in primary_text_dark; the stale state later uses red and
        // darker_gray.
        int fresh = screen.get().getResources().getColor(android.R.color.primary_text_dark);
        assertEquals(fresh, colour(grid, 0));

        // No location for more than three seconds: the fix is lost.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After four seconds without a location, a satellite status event makes the screen show
        // "No signal" in red on the accuracy row and grey on the row after it.
        shadowOf(locationManager).getGpsStatusListeners().get(0)
                .onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        assertEquals("Accuracy | No signal", rows(grid).get(1));
        assertEquals(Color.RED, colour(grid, 1));
        assertEquals(screen.get().getResources().getColor(android.R.color.darker_gray), colour(grid, 2));

        // Locations arrive again: the fix is back, at the new position.
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(41);
        moved.setAccuracy(3);
        shadowOf(locationManager).simulateLocation(moved);
        // Idling before the status event lets the new location reach the screen first, so the
        // redraw already uses it.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(locationManager).getGpsStatusListeners().get(0)
                .onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        assertEquals(Arrays.asList("Accuracy | 3.0 m", "Latitude | 41° 0' 0.00\" N"), rows(grid).subList(1, 3));
        screen.pause().stop().destroy();
    }

    @Test
    public void theGpsSwitchedOffAndOnWhileShownKeepsOneListenerUntilTheScreenCloses() {
        Screens.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<DetailActivity> screen = Screens.open(5);
        // Switching the provider off and on while shown must leave exactly one location listener
        // and one status listener, and closing the screen must leave none.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.gridView).getVisibility());
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());
        assertEquals(1, shadowOf(locationManager).getGpsStatusListeners().size());

        screen.pause().stop().destroy();
        assertEquals(0, shadowOf(locationManager).getLocationUpdateListeners().size());
        assertEquals(0, shadowOf(locationManager).getGpsStatusListeners().size());
    }

    @Test
    public void withoutPermissionItIsAskedOnceAndADenialOffersSettingsOrRetry() {
        ActivityController<DetailActivity> screen = Screens.open(5);
        String fine = Manifest.permission.ACCESS_FINE_LOCATION;
        Screens.askedOnceThenDenied(screen, fine, 1,
                R.string.locationPermissionDenied, R.string.requestLocationPermission);

        // Granted: the GPS starts.
        Screens.grant(fine);
        // Calls the permission callback directly with request code 1 and a granted result, as the
        // system would after the user accepts.
        Screens.screen(screen.get()).onRequestPermissionsResult(1, new String[]{fine},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, shadowOf(locationManager).getGpsStatusListeners().size());
        screen.pause().stop().destroy();
    }

    @Test
    public void withTheGpsOffTheScreenOffersTheLocationSettings() {
        Screens.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // The provider is disabled before the screen opens, so the screen starts in its GPS-off
        // error state.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<DetailActivity> screen = Screens.open(5);
        DetailActivity activity = screen.get();

        assertEquals(activity.getString(R.string.gpsOff),
                ((TextView) activity.findViewById(R.id.tvError)).getText().toString());
        // Clicking the error view's action button must start the system's location source
        // settings.
        activity.findViewById(R.id.bErrorAction).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        screen.pause().stop().destroy();
    }

    @Test
    public void unitsAndKeepScreenOnChosenInSettingsReachTheGpsScreen() {
        Screens.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<DetailActivity> screen = Screens.open(5);
        DetailActivity activity = screen.get();

        // The screen's menu opens the settings, which show the units the screen detected.
        shadowOf(activity).clickMenuItem(R.id.gpsPreferences);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GpsPrefs.class.getName(), intent.getComponent().getClassName());
        GpsPrefs prefs = Robolectric.buildActivity(GpsPrefs.class, intent).setup().get();
        ListPreference speed = (ListPreference) prefs.findPreference("speedUnits");
        ListPreference distance = (ListPreference) prefs.findPreference("distanceUnits");
        assertEquals("km/h", speed.getValue());
        assertEquals("meters", distance.getValue());
        // Both unit lists and the wakeLock box are changed in the settings screen, and the home
        // button must then finish it.
        speed.setValue("mph");
        distance.setValue("feet");
        ((CheckBoxPreference) prefs.findPreference("wakeLock")).setChecked(true);
        shadowOf(prefs).clickMenuItem(android.R.id.home);
        assertTrue(prefs.isFinishing());

        // Pausing and resuming makes the screen pick up the new settings, and fix() runs after
        // this so the rows use feet and mph.
        screen.pause().resume();
        fix();
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals("Altitude | 2132.5 ft", rows(grid).get(4));
        assertEquals("Speed | 22.4 mph", rows(grid).get(6));
        assertTrue(keepsScreenOn(activity));

        ((CheckBoxPreference) prefs.findPreference("wakeLock")).setChecked(false);
        screen.pause().resume();
        assertFalse(keepsScreenOn(activity));
        screen.pause().stop().destroy();
    }

    private static boolean keepsScreenOn(DetailActivity activity) {
        // Tests the single flag bit in the window's layout flags, ignoring any other flags set on
        // the window.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }
}
