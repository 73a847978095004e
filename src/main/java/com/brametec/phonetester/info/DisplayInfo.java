package com.brametec.phonetester.info;

/**
 * Display values that DisplayInfoCollector reads: pixel size, refresh rate (maxZoom), diagonal
 * inches (sensorSize), density bucket (facing), density dpi (orientation), x and y dpi
 * (aperture, focalLength) and HDR types (modelName).
 */
public class DisplayInfo {
    private int pixelWidth;
    private int pixelHeight;
    private int maxZoom;
    private float sensorSize;
    private String facing;
    private int orientation;
    private float aperture;
    private float focalLength;
    private String modelName;

    public int getPixelWidth() {
        return pixelWidth;
    }

    public void setPixelWidth(int pixelWidth) {
        this.pixelWidth = pixelWidth;
    }

    public int getPixelHeight() {
        return pixelHeight;
    }

    public void setPixelHeight(int pixelHeight) {
        this.pixelHeight = pixelHeight;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    public float getSensorSize() {
        return sensorSize;
    }

    public void setSensorSize(float sensorSize) {
        this.sensorSize = sensorSize;
    }

    public String getFacing() {
        return facing;
    }

    public void setFacing(String facing) {
        this.facing = facing;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public float getAperture() {
        return aperture;
    }

    public void setAperture(float aperture) {
        this.aperture = aperture;
    }

    public float getFocalLength() {
        return focalLength;
    }

    public void setFocalLength(float focalLength) {
        this.focalLength = focalLength;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
}
