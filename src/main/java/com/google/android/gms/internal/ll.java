/*
 * Runnable that, when run, calls this.c.a.a with the stored string and long, then again with its
 * own toString().
 */
package com.google.android.gms.internal;

class ll implements Runnable {
    final zzk c;
    final String a;
    final long b;

    ll(zzk outer, String str, long j) {
        this.c = outer;
        this.a = str;
        this.b = j;
    }

    @Override
    public void run() {
        this.c.a.a(this.a, this.b);
        this.c.a.a(toString());
    }
}
