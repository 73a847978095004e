/*
 * An infrared emitter's support flag and frequency range are held with no logic. Nothing checks
 * that the minimum is no larger than the maximum.
 */
package com.brametec.phonetester.info;

/**
 * Infrared emitter values that IrProbe reads, frequencies in kHz.
 */
public class IrInfo {
    private boolean supported;
    /**
     * These floats are stored as given and stay 0 unless set, including when supported is false.
     */
    private float minFrequency;
    private float maxFrequency;

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public float getMinFrequency() {
        return minFrequency;
    }

    public void setMinFrequency(float minFrequency) {
        this.minFrequency = minFrequency;
    }

    public float getMaxFrequency() {
        return maxFrequency;
    }

    public void setMaxFrequency(float maxFrequency) {
        this.maxFrequency = maxFrequency;
    }
}
