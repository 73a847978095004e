/*
 * Streams GPS data into one LocationInfo and sends it to a GpsListener. start() checks permission,
 * provider presence and provider state, then registers this object for both location updates and
 * GPS status events. stop() unregisters both. Location callbacks record the fix time, and status
 * callbacks use that time to decide whether the fix is still current. The same info instance is
 * passed on each callback.
 */
package com.brametec.phonetester.hardware;

import android.Manifest;
import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.brametec.phonetester.data.source.hardware.exceptions.NotAvailableException;
import com.brametec.phonetester.data.source.hardware.exceptions.NotEnabledException;
import com.brametec.phonetester.data.source.hardware.exceptions.NotSupportedException;
import com.brametec.phonetester.info.LocationInfo;
import com.brametec.phonetester.data.source.hardware.util.PermissionUtils;

public class GpsInfoCollector implements GpsStatus.Listener, LocationListener {
    private Context context;
    private boolean gpsFixed = false;
    private boolean gpsActive = false;
    private long lastFixTime = 0;
    private LocationInfo info;
    private GpsListener listener;
    private LocationManager locationManager;
    private Location lastLocation;

    public GpsInfoCollector(Context context, GpsListener listener) {
        this.context = context;
        this.listener = listener;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        info = new LocationInfo();
    }

    /**
     * In order: a missing fine-location permission throws NotAvailableException, a missing GPS
     * provider throws NotEnabledException, and a disabled provider throws NotSupportedException.
     */
    public void start() throws NotSupportedException, NotEnabledException, NotAvailableException {
        if (!PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            throw new NotAvailableException();
        }
        if (!isGpsProvider()) {
            throw new NotEnabledException();
        }
        if (!isGpsEnabled()) {
            throw new NotSupportedException();
        }
        // A minimum time and distance of 0 request every update the GPS provider produces.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        locationManager.addGpsStatusListener(this);
    }

    private boolean isGpsProvider() {
        return locationManager.getProvider(LocationManager.GPS_PROVIDER) != null;
    }

    private boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void stop() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.removeGpsStatusListener(this);
        }
    }

    @Override
    public void onGpsStatusChanged(int event) {
        switch (event) {
            // The first fix sets both the first-fix and current-fix flags to true.
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                gpsActive = true;
                info.setFirstFix(gpsActive);
                gpsFixed = true;
                info.setCurrentFix(true);
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                // A fix counts as current if the last location arrived under 3000 ms ago; for
                // example, 2500 ms is current and 3500 ms is not. Before any location arrives, the
                // previous gpsFixed value is reported.
                if (lastLocation != null) {
                    gpsFixed = (SystemClock.elapsedRealtime() - lastFixTime) < 3000;
                }
                info.setCurrentFix(gpsFixed);
                int satellites = 0;
                int fixedSats = 0;
                // Counts every reported satellite and, separately, those used in the fix.
                for (GpsSatellite gpsSatellite : locationManager.getGpsStatus(null).getSatellites()) {
                    if (gpsSatellite.usedInFix()) {
                        fixedSats++;
                    }
                    satellites++;
                }
                info.setUsedSatellites(fixedSats);
                info.setSatellites(satellites);
                break;
            default:
                break;
        }
        // The listener is called for every status event, including unhandled ones, with the shared
        // info object.
        listener.onGpsInfo(info);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // The elapsed-realtime timestamp recorded here is the reference for the 3000 ms
            // freshness check in onGpsStatusChanged.
            lastFixTime = SystemClock.elapsedRealtime();
            lastLocation = location;
            info.setAccuracy(location.getAccuracy());
            info.setLatitude(location.getLatitude());
            info.setLongitude(location.getLongitude());
            info.setAltitude(location.getAltitude());
            info.setBearing(location.getBearing());
            info.setSpeed(location.getSpeed());
            listener.onGpsInfo(info);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // do nothing..
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Called for any provider enable event this object receives. Because updates are requested
        // only for the GPS provider, that is the provider involved here.
        listener.onGpsReady();
    }

    @Override
    public void onProviderDisabled(String provider) {
        listener.onGpsDisabled();
    }

    public interface GpsListener {
        void onGpsReady();

        void onGpsInfo(LocationInfo info);

        void onGpsDisabled();
    }
}
