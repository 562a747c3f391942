package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public interface U_2 {
    void g(Bundle result) throws RemoteException;
}
