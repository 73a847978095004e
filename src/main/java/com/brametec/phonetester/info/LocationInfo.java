/*
 * GPS values are stored in SI units and converted to the caller's chosen unit only when read, so
 * the setters take metres and m/s. Latitude and longitude have no raw getters; they come out as
 * degree, minute and second text through formatDegrees.
 */
package com.brametec.phonetester.info;

import java.util.Locale;

/**
 * The GPS values that GpsInfoCollector sets, kept in metres and m/s and converted on reading.
 */
public class LocationInfo {

    /**
     * The speed units are km/h, mph and m/s. MPS also serves as the default branch in getSpeed.
     */
    public enum SpeedUnit {KMH, MPH, MPS}

    public enum DistanceUnit {METERS, FEET}

    /**
     * This factor is used only for the FEET conversion in toDistance.
     */
    private static final double FEET_PER_METER = 3.28084;

    private boolean firstFix;
    private boolean currentFix;
    private int satellites;
    private int usedSatellites;
    private float accuracy;
    private double latitude;
    private double longitude;
    private double altitude;
    /**
     * This is a boxed Float, so null can mean no bearing set, unlike the other fields, which start
     * at 0.
     */
    private Float bearing;
    private float speed;

    /** Whether the GPS has had a first fix. */
    public boolean hasFirstFix() {
        return firstFix;
    }

    public void setFirstFix(boolean firstFix) {
        this.firstFix = firstFix;
    }

    /** Whether the fix is current. */
    public boolean hasCurrentFix() {
        return currentFix;
    }

    public void setCurrentFix(boolean currentFix) {
        this.currentFix = currentFix;
    }

    public int getSatellites() {
        return satellites;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public int getUsedSatellites() {
        return usedSatellites;
    }

    public void setUsedSatellites(int usedSatellites) {
        this.usedSatellites = usedSatellites;
    }

    /**
     * The stored metres pass through toDistance. For example, 5 m of accuracy reads as 16.4042 in
     * FEET and as 5.0 in METERS.
     */
    public double getAccuracy(DistanceUnit unit) {
        return toDistance(accuracy, unit);
    }

    public void setAccuracy(float meters) {
        this.accuracy = meters;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Latitude as degrees, minutes and seconds, e.g. 40° 26' 46.30" N. */
    public String getFormattedLatitude() {
        return formatDegrees(latitude, 'N', 'S');
    }

    /** Longitude as degrees, minutes and seconds, e.g. 3° 42' 0.00" W. */
    public String getFormattedLongitude() {
        return formatDegrees(longitude, 'E', 'W');
    }

    public double getAltitude(DistanceUnit unit) {
        return toDistance(altitude, unit);
    }

    public void setAltitude(double meters) {
        this.altitude = meters;
    }

    /** Degrees, or null until a bearing is set. */
    public Float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    /**
     * Speed is stored in m/s. For 10 m/s, KMH gives 10 × 3.6 = 36, MPH gives 10 × 3600 / 1609.344
     * ≈ 22.37, and MPS falls to the default and gives 10.
     */
    public double getSpeed(SpeedUnit unit) {
        switch (unit) {
            case KMH:
                return speed * 3.6;
            case MPH:
                return speed * 3600 / 1609.344;
            default:
                return speed;
        }
    }

    public void setSpeed(float metersPerSecond) {
        this.speed = metersPerSecond;
    }

    /**
     * METERS, and any unit other than FEET, returns the metres unchanged.
     */
    private static double toDistance(double meters, DistanceUnit unit) {
        return unit == DistanceUnit.FEET ? meters * FEET_PER_METER : meters;
    }

    /**
     * The sign only picks the hemisphere letter and the digits are built from the absolute value.
     * For 51.5: degrees are 51, minutes are 0.5 × 60 = 30.0, seconds are 0, giving 51° 30' 0.00"
     * N. A value of -0.0 is not below 0, so it gets the positive letter.
     */
    private static String formatDegrees(double value, char positive, char negative) {
        double abs = Math.abs(value);
        // The int cast truncates, which gives whole degrees here because abs is never negative.
        int degrees = (int) abs;
        double minutes = (abs - degrees) * 60;
        double seconds = (minutes - (int) minutes) * 60;
        // Locale.US keeps the decimal point a dot whatever the device locale is.
        return String.format(Locale.US, "%d° %d' %.2f\" %c", degrees, (int) minutes, seconds,
                value < 0 ? negative : positive);
    }
}
