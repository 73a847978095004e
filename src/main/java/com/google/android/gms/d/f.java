/*
 * Holds the outcome of a task that completes once, either a result or an exception, written under
 * the lock object a. The throwing variants fail through the completeness check if an outcome is
 * already set, while b(Exception) returns false and keeps the first outcome. After recording,
 * b.a(this) is called outside the lock.
 */
package com.google.android.gms.d;

import com.google.android.gms.common.internal.c;

final class f<TResult> extends a_2<TResult> {
    private boolean c_3;
    private TResult d;
    private Exception e;
    private final Object a = new Object();
    private final e<TResult> b = new e<>();

    private void a() {
        c.a(!this.c_3, "Task is already complete");
    }

    public void a(Exception exception) {
        c.a(exception, "Exception must not be null");
        synchronized (this.a) {
            a();
            this.c_3 = true;
            this.e = exception;
        }
        // Called after leaving the synchronized block, so whatever b.a does never runs while
        // holding a.
        this.b.a(this);
    }

    public void a(TResult result) {
        synchronized (this.a) {
            a();
            this.c_3 = true;
            this.d = result;
        }
        this.b.a(this);
    }

    public boolean b(Exception exception) {
        c.a(exception, "Exception must not be null");
        synchronized (this.a) {
            if (this.c_3) {
                return false;
            }
            this.c_3 = true;
            this.e = exception;
        }
        this.b.a(this);
        return true;
    }
}
