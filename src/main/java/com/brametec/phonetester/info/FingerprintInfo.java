package com.brametec.phonetester.info;

/**
 * The fingerprint row of the sensor list, type 99: supported and available when a sensor is
 * present. Its summary is the row's value text.
 */
public class FingerprintInfo extends SensorInfo {
    private boolean enrolledFingerprints;

    public FingerprintInfo() {
        super(99, false);
    }

    public void setHasFingerprintSensor(boolean hasSensor) {
        setSupported(hasSensor);
    }

    public boolean isAvailable() {
        return isSupported();
    }

    public boolean hasEnrolledFingerprints() {
        return enrolledFingerprints;
    }

    public void setHasEnrolledFingerprints(boolean enrolledFingerprints) {
        this.enrolledFingerprints = enrolledFingerprints;
    }

    public void setSummary(String summary) {
        setVendor(summary);
    }
}
