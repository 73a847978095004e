/*
 * One CPU reading is carried from collector to listener in a mutable bean. The text fields and the
 * per-core list start null, the core count starts at 0, and the 64-bit flag starts false.
 */
package com.brametec.phonetester.info;

import java.util.List;

/**
 * CPU values that CpuInfoCollector reads: model, architecture, maximum speed, core count,
 * 64-bit support and the current speed of each core.
 */
public class CpuInfo {
    private String cpuModel;
    private String cpuArch;
    private String maxSpeed;
    /**
     * This is a plain int kept apart from coreSpeeds, and nothing here keeps it equal to that
     * list's size.
     */
    private int coreCount;
    private boolean supports64Bit;
    /**
     * The setter stores the list reference as given and the getter returns that same reference. A
     * change made to the list through either side is seen by both.
     */
    private List<String> coreSpeeds;

    public String getCpuModel() {
        return cpuModel;
    }

    public void setCpuModel(String cpuModel) {
        this.cpuModel = cpuModel;
    }

    public String getCpuArch() {
        return cpuArch;
    }

    public void setCpuArch(String cpuArch) {
        this.cpuArch = cpuArch;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getCoreCount() {
        return coreCount;
    }

    public void setCoreCount(int coreCount) {
        this.coreCount = coreCount;
    }

    public void setSupports64Bit(boolean supports64Bit) {
        this.supports64Bit = supports64Bit;
    }

    public List<String> getCoreSpeeds() {
        return coreSpeeds;
    }

    public void setCoreSpeeds(List<String> coreSpeeds) {
        this.coreSpeeds = coreSpeeds;
    }
}
