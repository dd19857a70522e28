package com.google.android.gms.dynamic;

import java.util.Iterator;

class a_2 implements zzf {
    final zza a;

    a_2(zza zza) {
        this.a = zza;
    }

    @Override
    public void zza(LifecycleDelegate lifecycleDelegate) {
        // Store the created delegate and run everything that was waiting for it
        this.a.a = lifecycleDelegate;
        Iterator it = this.a.c.iterator();
        while (it.hasNext()) {
            ((h) it.next()).a(this.a.a);
        }
        // Clearing the queue after replaying it means each waiting action runs only once, even if
        // another delegate arrives later.
        this.a.c.clear();
        this.a.b = null;
    }
}
