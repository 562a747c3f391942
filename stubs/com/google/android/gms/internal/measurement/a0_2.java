package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class a0_2 {
    public Bundle g_2;
    public String e;
}
