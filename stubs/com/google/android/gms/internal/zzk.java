// Stand-in for a Play-services internal type: just what internal/ll.java needs to compile.
package com.google.android.gms.internal;

class zzk {
    interface Sink {
        void a(String str, long j);

        void a(String str);
    }

    Sink a;
}
