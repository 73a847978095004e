package com.google.android.gms.c;

import android.util.Log;

/**
 * Stand-in for Play services' measurement service, with the members that z calls: a worker-thread
 * check and a warning log.
 */
public class bb {

    /** Checks the caller may touch the service's state; any thread may here. */
    public void C() {
    }

    /** The service's log. */
    public bb f() {
        return this;
    }

    /** The warning level of the log. */
    public bb z() {
        return this;
    }

    /** Logs a message with one value. */
    public void a(String message, Object value) {
        Log.w("Measurement", message + " " + value);
    }
}
