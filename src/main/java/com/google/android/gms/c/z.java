/*
 * Holds one record per app id: string and long fields with getters and setters, plus a flag x that
 * tracks whether anything changed. Every setter compares the old and new value (strings through
 * bq.c) and ORs the result into x, so x stays true once set until a() clears it. Every accessor
 * first calls C() on the bb passed to the constructor. The id in b is fixed at construction. r()
 * advances the counter g with wrap-around, and z() reads and clears w.
 */
package com.google.android.gms.c;

import android.text.TextUtils;

import com.google.android.gms.common.internal.c;

class z {
    private final bb a;
    private long t;
    private long y;
    private long r;
    private long s;
    private long v;
    private long u;
    private long q;
    private long n;
    private long h;
    private long g;
    private String c_3;
    private String d;
    private long m;
    private long k;
    private String w;
    private long p;
    private boolean o;
    private long i;
    /**
     * Change flag: set by any setter that changes a value and by r(); only a() clears it.
     */
    private boolean x;
    private String j;
    private String l;
    private final String b;
    private String e;
    private String f;
    private long z;

    public long A() {
        this.a.C();
        return this.p;
    }

    public void a() {
        this.a.C();
        this.x = false;
    }

    public void a(long value) {
        this.a.C();
        // OR keeps an earlier change: after a(5) with h at 3, x is true, and a second a(5) leaves
        // it true.
        this.x |= this.h != value;
        this.h = value;
    }

    public void a(String value) {
        this.a.C();
        this.x |= !bq.c(this.c_3, value);
        this.c_3 = value;
    }

    public void a(boolean value) {
        this.a.C();
        this.x |= this.o != value;
        this.o = value;
    }

    public String b() {
        this.a.C();
        return this.b;
    }

    public void b(long value) {
        this.a.C();
        this.x |= this.i != value;
        this.i = value;
    }

    public void b(String value) {
        this.a.C();
        // Empty text is stored as null, so setting "" when d is already null counts as no change.
        if (TextUtils.isEmpty(value)) {
            value = null;
        }
        this.x |= !bq.c(this.d, value);
        this.d = value;
    }

    public String c() {
        this.a.C();
        return this.c_3;
    }

    public void c(long value) {
        this.a.C();
        this.x |= this.k != value;
        this.k = value;
    }

    public void c(String value) {
        this.a.C();
        this.x |= !bq.c(this.e, value);
        this.e = value;
    }

    public String d() {
        this.a.C();
        return this.d;
    }

    public void d(long value) {
        this.a.C();
        this.x |= this.m != value;
        this.m = value;
    }

    public void d(String value) {
        this.a.C();
        this.x |= !bq.c(this.f, value);
        this.f = value;
    }

    public String e() {
        this.a.C();
        return this.e;
    }

    public void e(long value) {
        this.a.C();
        this.x |= this.n != value;
        this.n = value;
    }

    public void e(String value) {
        this.a.C();
        this.x |= !bq.c(this.j, value);
        this.j = value;
    }

    public String f() {
        this.a.C();
        return this.f;
    }

    public void f(String value) {
        this.a.C();
        this.x |= !bq.c(this.l, value);
        this.l = value;
    }

    public void f(long value) {
        // The non-negative check runs before C() and before any field is written.
        c.b(value >= 0);
        this.a.C();
        this.x |= this.g != value;
        this.g = value;
    }

    public void g(String value) {
        this.a.C();
        this.x |= !bq.c(this.w, value);
        this.w = value;
    }

    public void g(long value) {
        this.a.C();
        this.x |= this.y != value;
        this.y = value;
    }

    public void h(long value) {
        this.a.C();
        this.x |= this.z != value;
        this.z = value;
    }

    public long g() {
        this.a.C();
        return this.h;
    }

    public long h() {
        this.a.C();
        return this.i;
    }

    public String i() {
        this.a.C();
        return this.j;
    }

    public void i(long value) {
        this.a.C();
        this.x |= this.q != value;
        this.q = value;
    }

    public long j() {
        this.a.C();
        return this.k;
    }

    public void j(long value) {
        this.a.C();
        this.x |= this.r != value;
        this.r = value;
    }

    public String k() {
        this.a.C();
        return this.l;
    }

    public void k(long value) {
        this.a.C();
        this.x |= this.s != value;
        this.s = value;
    }

    public long l() {
        this.a.C();
        return this.m;
    }

    public void l(long value) {
        this.a.C();
        this.x |= this.t != value;
        this.t = value;
    }

    public long m() {
        this.a.C();
        return this.n;
    }

    public void m(long value) {
        this.a.C();
        this.x |= this.v != value;
        this.v = value;
    }

    public boolean n() {
        this.a.C();
        return this.o;
    }

    public long o() {
        this.a.C();
        return this.g;
    }

    public void n(long value) {
        this.a.C();
        this.x |= this.u != value;
        this.u = value;
    }

    public void o(long value) {
        this.a.C();
        this.x |= this.p != value;
        this.p = value;
    }

    public long p() {
        this.a.C();
        return this.y;
    }

    public long q() {
        this.a.C();
        return this.z;
    }

    z(bb service, String appId) {
        c.a(service);
        c.a(appId);
        this.a = service;
        this.b = appId;
        this.a.C();
    }

    public void r() {
        this.a.C();
        // Example: with g at 2147483647, next becomes 2147483648, exceeds the limit, is logged and
        // reset to 0.
        long next = this.g + 1;
        // Wrap around once the index no longer fits into an int.
        if (next > 2147483647L) {
            this.a.f().z().a("Bundle index overflow. appId", au.a(this.b));
            next = 0;
        }
        // Marked changed on every call, unlike the setters, even when the counter wraps back to a
        // value already seen.
        this.x = true;
        this.g = next;
    }

    public long s() {
        this.a.C();
        return this.q;
    }

    public long t() {
        this.a.C();
        return this.r;
    }

    public long u() {
        this.a.C();
        return this.s;
    }

    public long v() {
        this.a.C();
        return this.t;
    }

    public long w() {
        this.a.C();
        return this.v;
    }

    public long x() {
        this.a.C();
        return this.u;
    }

    public String y() {
        this.a.C();
        return this.w;
    }

    // Returns the current value and clears it.
    public String z() {
        this.a.C();
        String previous = this.w;
        // Clearing goes through the setter, so x is raised when w held a non-null value.
        g(null);
        return previous;
    }
}
