package measurement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class GlideRequestHandle extends BroadcastReceiver {
    public final MeasurementRuntime runtime;

    public GlideRequestHandle(MeasurementRuntime runtime) {
        this.runtime = runtime;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
