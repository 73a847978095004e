package com.google.android.gms.d;

/**
 * Stand-in for Play services' task base, the type that f completes.
 */
public abstract class a_2<TResult> {
}
