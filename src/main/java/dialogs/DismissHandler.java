/*
 * Ties the lifetime of a receiver to a dialog: whichever way the dialog closes, its dismissal
 * unregisters the receiver.
 */
package dialogs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;

/** Kind 1: when the dialog closes, the receiver it registered is unregistered. */
public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final Activity activity;
    public final BroadcastReceiver receiver;
    public final int kind;

    public DismissHandler(Activity activity, BroadcastReceiver receiver, int kind) {
        this.activity = activity;
        this.receiver = receiver;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. So each
        // registration needs exactly one dismissal.
        this.activity.unregisterReceiver(this.receiver);
    }
}
