package com.google.android.gms.common.internal;

/**
 * Stand-in for Play services' precondition checks, with the members that gms.c.z and gms.d.f call:
 * null, state and argument checks that throw.
 */
public final class c {

    /** Null check: returns the reference, or throws NullPointerException. */
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /** Null check with a message. */
    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    /** State check: throws IllegalStateException with the message when false. */
    public static void a(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    /** Argument check: throws IllegalArgumentException when false. */
    public static void b(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
