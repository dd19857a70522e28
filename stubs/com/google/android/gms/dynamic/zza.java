// Stand-in for a Play-services internal type: just what dynamic/a_2.java needs to compile.
package com.google.android.gms.dynamic;

import android.os.Bundle;

import java.util.LinkedList;

class zza {
    LifecycleDelegate a;
    Bundle b;
    LinkedList<h> c = new LinkedList<>();
}
