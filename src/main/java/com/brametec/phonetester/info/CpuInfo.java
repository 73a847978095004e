package com.brametec.phonetester.info;

import java.util.List;

/**
 * CPU values that CpuInfoCollector reads: model, architecture, maximum speed (glVersion), core
 * count, 64-bit (rooted) and the current speed of each core (features).
 */
public class CpuInfo {
    private String cpuModel;
    private String cpuArch;
    private String glVersion;
    private int coreCount;
    private boolean rooted;
    private List<String> features;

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

    public String getGlVersion() {
        return glVersion;
    }

    public void setGlVersion(String glVersion) {
        this.glVersion = glVersion;
    }

    public int getCoreCount() {
        return coreCount;
    }

    public void setCoreCount(int coreCount) {
        this.coreCount = coreCount;
    }

    public void setRooted(boolean rooted) {
        this.rooted = rooted;
    }

    public List<String> getFeatures() {
        return features;
    }

    public void setFeatures(List<String> features) {
        this.features = features;
    }
}
