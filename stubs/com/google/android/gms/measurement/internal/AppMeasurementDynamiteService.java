package com.google.android.gms.measurement.internal;

import measurement.MeasurementRuntime;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class AppMeasurementDynamiteService {
    public MeasurementRuntime b;
}
