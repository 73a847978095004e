/*
 * NFC is described by two independent flags, both false until set.
 */
package com.brametec.phonetester.info;

/**
 * NFC values that NfcProbe reads.
 */
public class NfcInfo {
    private boolean supported;
    /**
     * Nothing here ties this flag to supported.
     */
    private boolean enabled;

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
