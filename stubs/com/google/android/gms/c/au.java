package com.google.android.gms.c;

/**
 * Stand-in for Play services' log value wrapper, with the member that z calls.
 */
public final class au {
    private final String value;

    private au(String value) {
        this.value = value;
    }

    /** Wraps an app id for a log line. */
    public static Object a(String value) {
        return new au(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
