/*
 * A self-rescheduling task for MainActivity. Kind 0 reloads news and then posts itself again on
 * refreshHandler every 30 minutes (1800000 ms). Any other kind updates the clock and then posts
 * itself again on clockHandler every minute (60000 ms). Each run does its work before it schedules
 * the next run.
 */
package app.home;

import android.os.Handler;

import com.alnotor.launchpadtv.ui.main.MainActivity;

public final class PeriodicRefreshRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public PeriodicRefreshRunnable(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.activity.loadNews(true, false);
                Handler refreshHandler = this.activity.refreshHandler;
                // A null refreshHandler ends the cycle, because nothing reposts the task.
                if (refreshHandler != null) {
                    refreshHandler.postDelayed(this, 1800000L);
                    return;
                }
                return;
            // Every kind other than 0 lands here, so any nonzero value makes a clock task.
            default:
                MainActivity.updateClock(this.activity);
                // The clock task is reposted on clockHandler.
                Handler clockHandler = this.activity.clockHandler;
                if (clockHandler != null) {
                    clockHandler.postDelayed(this, 60000L);
                    return;
                }
                return;
        }
    }
}
