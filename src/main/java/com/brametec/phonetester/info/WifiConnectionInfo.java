package com.brametec.phonetester.info;

/**
 * Wi-Fi values: WifiProbe sets them under the setters' names, and WifiFragment reads them with
 * a() to o(). The signal level (networkOperator) is set and not shown.
 */
public class WifiConnectionInfo {
    private boolean dualSim;
    private String imei;
    private String meid;
    private String iccid;
    private String imsi;
    private String phoneNumber;
    private String networkOperatorName;
    private String simOperator;
    private String simOperatorName;
    private String simCountryIso;
    private String networkCountryIso;
    private String dataState;
    private String dataActivity;
    private String callState;
    private String voiceMailNumber;
    private String networkOperator;

    /** Whether Wi-Fi is on. */
    public boolean a() {
        return dualSim;
    }

    public void setDualSim(boolean dualSim) {
        this.dualSim = dualSim;
    }

    /** The MAC address. */
    public String b() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /** The SSID. */
    public String c() {
        return meid;
    }

    public void setMeid(String meid) {
        this.meid = meid;
    }

    /** The BSSID. */
    public String d() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    /** The link speed. */
    public String e() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /** The RSSI with its quality word. */
    public String f() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    /** The public IP. */
    public String g() {
        return networkOperatorName;
    }

    public void setNetworkOperatorName(String networkOperatorName) {
        this.networkOperatorName = networkOperatorName;
    }

    /** The local IP. */
    public String h() {
        return simOperator;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    /** The gateway. */
    public String i() {
        return simOperatorName;
    }

    public void setSimOperatorName(String simOperatorName) {
        this.simOperatorName = simOperatorName;
    }

    /** The DNS 1. */
    public String j() {
        return simCountryIso;
    }

    public void setSimCountryIso(String simCountryIso) {
        this.simCountryIso = simCountryIso;
    }

    /** The DNS 2. */
    public String k() {
        return networkCountryIso;
    }

    public void setNetworkCountryIso(String networkCountryIso) {
        this.networkCountryIso = networkCountryIso;
    }

    /** The netmask. */
    public String l() {
        return dataState;
    }

    public void setDataState(String dataState) {
        this.dataState = dataState;
    }

    /** The DHCP server. */
    public String m() {
        return dataActivity;
    }

    public void setDataActivity(String dataActivity) {
        this.dataActivity = dataActivity;
    }

    /** The DHCP lease. */
    public String n() {
        return callState;
    }

    public void setCallState(String callState) {
        this.callState = callState;
    }

    /** The frequency. */
    public String o() {
        return voiceMailNumber;
    }

    public void setVoiceMailNumber(String voiceMailNumber) {
        this.voiceMailNumber = voiceMailNumber;
    }
}
