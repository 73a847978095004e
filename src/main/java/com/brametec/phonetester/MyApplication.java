/*
 * Stores the object returned by AnalyticsHelper.getTracker when the process starts, so
 * getAppComponent returns it afterwards, and passes the application to c.a during the same
 * startup.
 */
package com.brametec.phonetester;

import android.app.Application;

import b.a.a.a.c;

import com.google.android.gms.a.i;
import com.brametec.phonetester.util.AnalyticsHelper;

public class MyApplication extends Application {
    private i appComponent;

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        this.appComponent = AnalyticsHelper.getTracker(this);
        c.a(this, new com.a.a.a_2());
    }

    public i getAppComponent() {
        return this.appComponent;
    }
}
