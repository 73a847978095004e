package com.brametec.phonetester.util;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.a.e;
import com.google.android.gms.a.f;
import com.google.android.gms.a.i;
import com.brametec.phonetester.MyApplication;
import com.brametec.phonetesterpro.R;

/** Helper to work with Analytics. */
public class AnalyticsHelper {

    /**
     * Each call resolves the tracker again from the R.xml.analytics resource. Callers that need
     * one shared tracker should keep the result.
     */
    public static i getTracker(Application app) {
        return e.a(app).a(R.xml.analytics);
    }

    /** Track a screen view occurrence with the specified Activity. */
    public static void trackScreen(Activity activity, String name) {
        // The activity's application must be MyApplication, or this cast throws
        // ClassCastException.
        i tracker = ((MyApplication)activity.getApplication()).getAppComponent();

        // Set screen name.
        tracker.a(name);

        // Send a screen view.
        tracker.a(new f.a_2().a());
    }

}
