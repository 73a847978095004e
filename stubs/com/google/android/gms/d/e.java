package com.google.android.gms.d;

/**
 * Stand-in for Play services' task listener queue, with the member that f calls. Nothing in this
 * app adds a listener, so a completed task has nobody to notify.
 */
final class e<TResult> {

    /** Notifies the queued listeners that the task is complete. */
    void a(a_2<TResult> task) {
    }
}
