package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public final class G {
    public static void c(Parcel parcel, Parcelable value) {
    }

    public static Parcelable a(Parcel parcel, Parcelable.Creator<?> creator) {
        return null;
    }
}
