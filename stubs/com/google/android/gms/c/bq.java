package com.google.android.gms.c;

/**
 * Stand-in for Play services' measurement utilities, with the member that z calls.
 */
public final class bq {

    /** Equality that allows nulls. */
    public static boolean c(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
