package com.samsung.android.sdk.pass;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

/**
 * Stand-in for the Samsung Pass SDK: a device SDK with no Pass hardware behind it, so it never
 * initialises and offers no feature.
 */
public class Spass {

    public void initialize(Context context) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException("No Samsung Pass hardware");
    }

    public boolean isFeatureEnabled(int feature) {
        return false;
    }
}
