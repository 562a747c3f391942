package com.google.android.gms.internal.measurement;

import binder.BaseProxy;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class L_2 extends BaseProxy implements J_2 {
}
