// Stand-in for a Play-services internal type: just what dynamic/a_2.java needs to compile.
package com.google.android.gms.dynamic;

interface h {
    void a(LifecycleDelegate lifecycleDelegate);
}
