package controller;

import android.app.Activity;

/** The player's names for the channel-number overlay (dialer.DialerController): update shows it, reset takes it away. */
public final class DialerController extends dialer.DialerController {
    public DialerController(Activity activity) {
        super(activity);
    }

    public void update(String digits, String name) {
        // Also re-adds the overlay when a reset took it away.
        dial(digits, name);
    }

    public void reset() {
        // Removes the overlay from the screen; the next update brings it back.
        hide();
    }
}
