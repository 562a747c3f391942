package com.google.android.gms.internal.measurement;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public final class h4_2 {
    public static final h4_2 b = new h4_2();

    public Object get() {
        return null;
    }
}
