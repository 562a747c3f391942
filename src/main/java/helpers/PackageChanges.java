/*
 * Wraps a callback in a receiver for package added, removed and replaced broadcasts, and returns
 * it so the caller can unregister it later.
 */
package helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function0;

/** The app's package-change receiver. */
public final class PackageChanges {
    /** Registers a receiver that runs onChange whenever a package is added, removed or replaced; the caller unregisters it. */
    public static BroadcastReceiver register(Context context, Function0 onChange) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                Log.i("PackageChanges", intent.getAction() + " " + intent.getDataString());
                onChange.invoke();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter matches
        // none of them.
        filter.addDataScheme("package");
        // The export flag is needed because these broadcasts come from the system, outside this
        // app.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
        return receiver;
    }
}
