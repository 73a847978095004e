package com.samsung.android.sdk;

import android.os.Build;

/**
 * Stand-in for the Samsung SDK's vendor check: a device SDK that can't be had here.
 */
public class SsdkVendorCheck {

    public static boolean isSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
