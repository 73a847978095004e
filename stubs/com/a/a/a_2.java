package com.a.a;

/**
 * Stand-in for the Crashlytics kit, under the name the app's code uses. It has no behaviour of its
 * own: b.a.a.a.c only keeps it.
 */
public class a_2 {
}
