/*
 * Wi-Fi connection details are held as a mutable bean of text plus one boolean. Every field is set
 * independently with no checks or conversions, so each value reads back exactly as stored. Strings
 * stay null until set, and wifiEnabled starts false.
 */
package com.brametec.phonetester.info;

/**
 * Wi-Fi values that WifiProbe sets and WifiFragment shows. The signal level is set and not
 * shown.
 */
public class WifiConnectionInfo {
    /**
     * This defaults to false, so an instance never filled in reads as Wi-Fi off.
     */
    private boolean wifiEnabled;
    private String macAddress;
    private String ssid;
    /**
     * The BSSID is stored apart from the SSID, and nothing pairs or validates the two.
     */
    private String bssid;
    /**
     * The link speed is text, so its unit comes from whoever sets it.
     */
    private String linkSpeed;
    /**
     * The strength and signalLevel are independent fields, and neither is computed from the other
     * here.
     */
    private String signalStrength;
    /**
     * The public IP and localIp are separate slots. The public one is not derived from any local
     * value here.
     */
    private String publicIp;
    private String localIp;
    private String gateway;
    /**
     * There are two fixed DNS slots, so any server past the second has nowhere to go in this bean.
     */
    private String dns1;
    private String dns2;
    /**
     * The netmask is stored exactly as given, with no format or range check.
     */
    private String netmask;
    private String dhcpServer;
    /**
     * The lease is text, so its unit and format come from the caller.
     */
    private String dhcpLease;
    /**
     * The frequency is text, so its unit comes from the caller.
     */
    private String frequency;
    private String signalLevel;

    /** Whether Wi-Fi is on. */
    public boolean isWifiEnabled() {
        return wifiEnabled;
    }

    public void setWifiEnabled(boolean wifiEnabled) {
        this.wifiEnabled = wifiEnabled;
    }

    /** The MAC address. */
    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /** The SSID. */
    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /** The BSSID. */
    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    /** The link speed. */
    public String getLinkSpeed() {
        return linkSpeed;
    }

    public void setLinkSpeed(String linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    /** The RSSI with its quality word. */
    public String getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(String signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setSignalLevel(String signalLevel) {
        this.signalLevel = signalLevel;
    }

    /** The public IP. */
    public String getPublicIp() {
        return publicIp;
    }

    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }

    /** The local IP. */
    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    /** The gateway. */
    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    /** The DNS 1. */
    public String getDns1() {
        return dns1;
    }

    public void setDns1(String dns1) {
        this.dns1 = dns1;
    }

    /** The DNS 2. */
    public String getDns2() {
        return dns2;
    }

    public void setDns2(String dns2) {
        this.dns2 = dns2;
    }

    /** The netmask. */
    public String getNetmask() {
        return netmask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    /** The DHCP server. */
    public String getDhcpServer() {
        return dhcpServer;
    }

    public void setDhcpServer(String dhcpServer) {
        this.dhcpServer = dhcpServer;
    }

    /** The DHCP lease. */
    public String getDhcpLease() {
        return dhcpLease;
    }

    public void setDhcpLease(String dhcpLease) {
        this.dhcpLease = dhcpLease;
    }

    /** The frequency. */
    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }
}
