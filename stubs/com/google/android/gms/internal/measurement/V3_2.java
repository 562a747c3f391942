package com.google.android.gms.internal.measurement;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public final class V3_2 {
    public static void a() {
    }
}
