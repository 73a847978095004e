/*
 * Display metrics are held in a mutable bean that mixes numbers and text. The numbers start at 0
 * and the strings at null until set, and no value is derived from another here.
 */
package com.brametec.phonetester.info;

/**
 * Display values that DisplayInfoCollector reads: pixel size, refresh rate, diagonal
 * inches, density bucket, density dpi, x and y dpi and HDR types.
 */
public class DisplayInfo {
    /**
     * Width and height are stored independently, and nothing here checks their orientation or
     * order.
     */
    private int pixelWidth;
    private int pixelHeight;
    private int refreshRate;
    /**
     * These inches are stored as given. They are not computed here from the pixel size and the dpi
     * fields.
     */
    private float diagonalInches;
    /**
     * The bucket is text kept apart from densityDpi, and nothing keeps the two consistent.
     */
    private String densityBucket;
    private int densityDpi;
    /**
     * The x and y values are separate floats set independently. Their accessors are spelled
     * getXDpi and setXDpi with a capital X.
     */
    private float xDpi;
    private float yDpi;
    /**
     * All HDR types share one String, so several types must be joined before they are set.
     */
    private String hdrTypes;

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

    public int getRefreshRate() {
        return refreshRate;
    }

    public void setRefreshRate(int refreshRate) {
        this.refreshRate = refreshRate;
    }

    public float getDiagonalInches() {
        return diagonalInches;
    }

    public void setDiagonalInches(float diagonalInches) {
        this.diagonalInches = diagonalInches;
    }

    public String getDensityBucket() {
        return densityBucket;
    }

    public void setDensityBucket(String densityBucket) {
        this.densityBucket = densityBucket;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public void setDensityDpi(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    public float getXDpi() {
        return xDpi;
    }

    public void setXDpi(float xDpi) {
        this.xDpi = xDpi;
    }

    public float getYDpi() {
        return yDpi;
    }

    public void setYDpi(float yDpi) {
        this.yDpi = yDpi;
    }

    public String getHdrTypes() {
        return hdrTypes;
    }

    public void setHdrTypes(String hdrTypes) {
        this.hdrTypes = hdrTypes;
    }
}
