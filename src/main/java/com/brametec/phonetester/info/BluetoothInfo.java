/*
 * Bluetooth adapter state is carried from its reader to its consumer in a mutable bean with no
 * logic. The booleans start false and the strings start null until they are set.
 */
package com.brametec.phonetester.info;

/**
 * Bluetooth adapter values that BluetoothMonitor reads.
 */
public class BluetoothInfo {
    private boolean supported;
    private boolean enabled;
    /**
     * The address is stored exactly as given, and no format check is made.
     */
    private String macAddress;
    private String name;
    private boolean discoverable;

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDiscoverable(boolean discoverable) {
        this.discoverable = discoverable;
    }
}
