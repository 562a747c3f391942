package callbacks;

import android.os.Bundle;
import measurement.AppInfo;
import measurement.ServiceClient;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class IndexedTask implements Runnable {
    public final ServiceClient client;
    public final AppInfo app;
    public final Bundle params;
    public final int kind;

    public IndexedTask(ServiceClient client, AppInfo app, Bundle params, int kind) {
        this.client = client;
        this.app = app;
        this.params = params;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
