package app.home;

import com.alnotor.launchpadtv.ui.main.MainActivity;

/**
 * Deferred home-screen work, by kind: 0 after HOME (focus the apps tab), 1 after start-up (focus the
 * apps tab when nothing has focus), 2 after the holidays loaded (redraw the date block), 3 read now
 * playing again, 4 after a network time sync (redraw the clock).
 */
public final class MainActivityRunnable implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public MainActivityRunnable(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
            case 1:
                // Kind 0 always gives focus to the apps tab. Kind 1 does so only when no view
                // holds focus, so focus the user already placed stays where it is. A null appsTab
                // skips both.
                if (activity.appsTab != null && (this.kind == 0 || activity.getCurrentFocus() == null)) {
                    activity.appsTab.requestFocus();
                }
                break;
            case 2:
                if (activity.appsTabSelected) {
                    activity.buildHomeList(activity.newsItems, activity.quickAccessApps);
                }
                break;
            case 3:
                activity.refreshNowPlaying();
                break;
            default:
                // Every kind outside 0 to 3 lands here, not only 4.
                MainActivity.updateClock(activity);
                break;
        }
    }
}
