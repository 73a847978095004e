package com.samsung.android.sdk.pass;

import android.content.Context;

/**
 * Stand-in for the Samsung Pass fingerprint API: with no Pass hardware, no finger is registered.
 */
public class SpassFingerprint {

    public SpassFingerprint(Context context) {
    }

    public boolean hasRegisteredFinger() {
        throw new UnsupportedOperationException("No Samsung Pass hardware");
    }
}
