package com.brametec.phonetester.info;

/**
 * Telephony values that TelephonyProbe reads: device id present (adbEnabled), IP (serialNumber),
 * phone number (bootloader), SIM serial (radioVersion), SIM operator name (osVersion), SIM
 * operator (kernelVersion), network operator name (buildNumber), network operator
 * (securityPatch), network type (hostname), device id label (locale) and value (country), roaming
 * (unknownSources) and signal (timezone).
 */
public class TelephonyInfo {
    private boolean adbEnabled;
    private String serialNumber;
    private String bootloader;
    private String radioVersion;
    private String osVersion;
    private String kernelVersion;
    private String buildNumber;
    private String securityPatch;
    private String hostname;
    private String locale;
    private String country;
    private boolean unknownSources;
    private String timezone;

    public boolean isAdbEnabled() {
        return adbEnabled;
    }

    public void setAdbEnabled(boolean adbEnabled) {
        this.adbEnabled = adbEnabled;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getBootloader() {
        return bootloader;
    }

    public void setBootloader(String bootloader) {
        this.bootloader = bootloader;
    }

    public String getRadioVersion() {
        return radioVersion;
    }

    public void setRadioVersion(String radioVersion) {
        this.radioVersion = radioVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getKernelVersion() {
        return kernelVersion;
    }

    public void setKernelVersion(String kernelVersion) {
        this.kernelVersion = kernelVersion;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public String getSecurityPatch() {
        return securityPatch;
    }

    public void setSecurityPatch(String securityPatch) {
        this.securityPatch = securityPatch;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isUnknownSources() {
        return unknownSources;
    }

    public void setUnknownSources(boolean unknownSources) {
        this.unknownSources = unknownSources;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
