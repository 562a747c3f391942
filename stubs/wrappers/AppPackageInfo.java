package wrappers;

import android.content.Context;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class AppPackageInfo {
    public static AppPackageInfo from(Context context) {
        return new AppPackageInfo();
    }

    public boolean isInstantApp() {
        return false;
    }
}
