/*
 * Telephony readings are held as a mutable bean, mostly text, with two boolean flags. Every field
 * is set independently, and none is derived from or checked against another. Strings start null
 * and flags start false.
 */
package com.brametec.phonetester.info;

/**
 * Telephony values that TelephonyProbe reads: device id present, IP, phone number, SIM
 * serial, SIM operator name and operator, network operator name and operator, network type,
 * device id label and value, roaming and signal.
 */
public class TelephonyInfo {
    /**
     * This flag is kept apart from the deviceId string, and nothing keeps the two in step. A
     * caller can set one without the other.
     */
    private boolean deviceIdPresent;
    private String ipAddress;
    private String phoneNumber;
    /**
     * The serial is stored exactly as given, with no format check.
     */
    private String simSerial;
    /**
     * The SIM operator name and the SIM operator are two separate texts. Neither is looked up from
     * the other here.
     */
    private String simOperatorName;
    private String simOperator;
    /**
     * The network operator pair works the same way as the SIM pair, and the two pairs may differ.
     * The bean stores both without comparing them.
     */
    private String networkOperatorName;
    private String networkOperator;
    /**
     * The network type is text, not a code, so any mapping from a numeric type must happen before
     * the setter is called.
     */
    private String networkType;
    /**
     * The label names the kind of id held in deviceId, so the two should be set together for
     * display.
     */
    private String deviceIdLabel;
    private String deviceId;
    /**
     * This is a plain flag that defaults to false, so an instance never set reads as not roaming.
     */
    private boolean roaming;
    /**
     * The signal is text, so its unit and wording come from the caller.
     */
    private String signal;

    public boolean isDeviceIdPresent() {
        return deviceIdPresent;
    }

    public void setDeviceIdPresent(boolean deviceIdPresent) {
        this.deviceIdPresent = deviceIdPresent;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSimSerial() {
        return simSerial;
    }

    public void setSimSerial(String simSerial) {
        this.simSerial = simSerial;
    }

    public String getSimOperatorName() {
        return simOperatorName;
    }

    public void setSimOperatorName(String simOperatorName) {
        this.simOperatorName = simOperatorName;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public String getNetworkOperatorName() {
        return networkOperatorName;
    }

    public void setNetworkOperatorName(String networkOperatorName) {
        this.networkOperatorName = networkOperatorName;
    }

    public String getNetworkOperator() {
        return networkOperator;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getDeviceIdLabel() {
        return deviceIdLabel;
    }

    public void setDeviceIdLabel(String deviceIdLabel) {
        this.deviceIdLabel = deviceIdLabel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isRoaming() {
        return roaming;
    }

    public void setRoaming(boolean roaming) {
        this.roaming = roaming;
    }

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }
}
