/*
 * One camera is described as a mutable bean of text values, so a device with several cameras needs
 * one instance per camera. Nothing is computed or checked here.
 */
package com.brametec.phonetester.info;

/**
 * One camera's values that CameraInfoCollector reads: facing, resolution, focal
 * length, view angle, sensor size, crop factor, flash and focus modes.
 */
public class CameraSpecs {
    /**
     * Every spec is a String, formatted by whoever fills it in, and each one stays null until its
     * setter runs.
     */
    private String facing;
    private String resolution;
    private String focalLength;
    private String viewAngle;
    private String sensorSize;
    /**
     * The crop factor is stored as given. It is not derived here from sensorSize or focalLength.
     */
    private String cropFactor;
    private String flash;
    /**
     * All focus modes share one String rather than a list, so several modes must be joined into
     * one text before the setter is called.
     */
    private String focusModes;

    public String getFacing() {
        return facing;
    }

    public void setFacing(String facing) {
        this.facing = facing;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getFocalLength() {
        return focalLength;
    }

    public void setFocalLength(String focalLength) {
        this.focalLength = focalLength;
    }

    public String getViewAngle() {
        return viewAngle;
    }

    public void setViewAngle(String viewAngle) {
        this.viewAngle = viewAngle;
    }

    public String getSensorSize() {
        return sensorSize;
    }

    public void setSensorSize(String sensorSize) {
        this.sensorSize = sensorSize;
    }

    public String getCropFactor() {
        return cropFactor;
    }

    public void setCropFactor(String cropFactor) {
        this.cropFactor = cropFactor;
    }

    public String getFlash() {
        return flash;
    }

    public void setFlash(String flash) {
        this.flash = flash;
    }

    public String getFocusModes() {
        return focusModes;
    }

    public void setFocusModes(String focusModes) {
        this.focusModes = focusModes;
    }
}
