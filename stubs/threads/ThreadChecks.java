package threads;

import android.os.Looper;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public final class ThreadChecks {
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
