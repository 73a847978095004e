package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' hit builders, under the names the app's code uses.
 */
public class f {

    /** The screen-view hit builder. */
    public static class a_2 {

        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
