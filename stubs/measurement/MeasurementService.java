package measurement;

import android.os.RemoteException;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public interface MeasurementService {
    void setCurrentScreen(long id, String name, String className, String packageName) throws RemoteException;
}
