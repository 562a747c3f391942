package binder;

import android.os.Parcel;
import android.os.RemoteException;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class BaseProxy {
    public Parcel obtainParcel() {
        return Parcel.obtain();
    }

    public Parcel transact(Parcel data, int code) throws RemoteException {
        return Parcel.obtain();
    }
}
