package com.google.android.gms.a;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Google Analytics tracker, under the name the app's code uses. A sent hit is
 * logged, with the screen name set last, and goes no further.
 */
public class i {
    private final Map<String, String> fields = new HashMap<>();

    i(String trackingId) {
        fields.put("&tid", trackingId);
    }

    /** Sets the screen name for the hits that follow. */
    public void a(String screenName) {
        fields.put("&cd", screenName);
    }

    /** Sends a hit built by f.a_2. */
    public void a(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(fields);
        sent.putAll(hit);
        Log.d("Analytics", "hit " + sent);
    }
}
