package com.brametec.phonetester.info;

/**
 * One camera's values that CameraInfoCollector reads: facing (carrierName), resolution
 * (networkType), focal length (simState), view angle (phoneType), sensor size (simCountry), crop
 * factor (networkCountry), flash (ipAddress) and focus modes (macAddress).
 */
public class CameraSpecs {
    private String carrierName;
    private String networkType;
    private String simState;
    private String phoneType;
    private String simCountry;
    private String networkCountry;
    private String ipAddress;
    private String macAddress;

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getSimState() {
        return simState;
    }

    public void setSimState(String simState) {
        this.simState = simState;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getSimCountry() {
        return simCountry;
    }

    public void setSimCountry(String simCountry) {
        this.simCountry = simCountry;
    }

    public String getNetworkCountry() {
        return networkCountry;
    }

    public void setNetworkCountry(String networkCountry) {
        this.networkCountry = networkCountry;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
