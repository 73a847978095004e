/*
 * One sensor-list row is keyed by an app-defined type number. getNameResId maps that type to a
 * title resource, and equality and hashing use the type alone, so lists and sets treat two rows of
 * one type as the same row. FingerprintInfo extends this class with type 99.
 */
package com.brametec.phonetester.info;

import com.brametec.phonetesterpro.R;

/**
 * One row of the sensor list. The type is the app's own id that SensorProbe gives, not Android's
 * sensor type; two infos of the same type are equal, whatever their values.
 */
public class SensorInfo {
    /**
     * The type is final because equals and hashCode depend on it. Changing it after the object
     * sits in a HashSet would lose the entry.
     */
    private final int sensorType;
    private boolean supported;
    /**
     * Enabled starts true, while supported comes from the constructor.
     */
    private boolean enabled = true;
    private String name;
    private String vendor;
    private String version;
    private String resolution;

    public SensorInfo(int sensorType, boolean supported) {
        this.sensorType = sensorType;
        this.supported = supported;
    }

    public int getSensorType() {
        return sensorType;
    }

    /** The row title for this type. */
    public int getNameResId() {
        // Each type number listed here has its own title. For example, 12 gives humidity and 99
        // gives fingerprint, while an unlisted number such as 10 falls to R.string.unknown.
        switch (sensorType) {
            case 1:
                return R.string.accelerometer;
            case 2:
                return R.string.magneticField;
            case 3:
                return R.string.compass;
            case 4:
                return R.string.gyroscope;
            case 5:
                return R.string.light;
            case 6:
                return R.string.pressure;
            case 7:
                return R.string.temperature;
            case 8:
                return R.string.proximity;
            case 12:
                return R.string.humidity;
            case 18:
                return R.string.stepDetector;
            case 21:
                return R.string.heartRate;
            case 99:
                return R.string.fingerprint;
            default:
                return R.string.unknown;
        }
    }

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The sensor's description, shown by the properties button. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    @Override
    public boolean equals(Object other) {
        // The check uses instanceof, so a FingerprintInfo equals any SensorInfo of type 99. Name,
        // vendor and flags are ignored, which means contains or indexOf finds a row by type alone.
        return other instanceof SensorInfo && ((SensorInfo) other).sensorType == sensorType;
    }

    @Override
    public int hashCode() {
        // The hash returns the type itself, which keeps it consistent with equals: equal rows
        // share a type and so share a hash.
        return sensorType;
    }
}
