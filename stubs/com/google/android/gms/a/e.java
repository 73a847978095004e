package com.google.android.gms.a;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics entry point, under the name the app's code uses. It sends
 * nothing anywhere: its trackers only log their hits.
 */
public class e {
    private static e instance;
    private final Context context;

    private e(Context context) {
        this.context = context;
    }

    /** The one instance for the app. */
    public static synchronized e a(Context context) {
        if (instance == null) {
            instance = new e(context.getApplicationContext());
        }
        return instance;
    }

    /** A tracker set up from an xml resource of named values, such as ga_trackingId. */
    public i a(int configResId) {
        Map<String, String> config = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
            String name = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    name = parser.getAttributeValue(null, "name");
                } else if (event == XmlPullParser.TEXT && name != null) {
                    config.put(name, parser.getText().trim());
                }
            }
        } catch (Exception ex) {
            throw new IllegalArgumentException("Bad tracker configuration " + configResId, ex);
        }
        return new i(config.get("ga_trackingId"));
    }
}
