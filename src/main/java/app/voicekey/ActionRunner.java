package app.voicekey;

import android.content.Context;

import com.alnotor.launchpadtv.data.local.SettingsManager;

import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * Home-guard state kept while the app runs: the launcher-override switch, the HOME presses taken
 * over and the times home was taken back from another app. The voice key service updates it and
 * the diagnostics report reads it.
 */
public final class ActionRunner {
    /** HOME presses taken over with the override on. */
    public static volatile int pressCount;
    /** Times home was taken back from another app. */
    public static volatile int reclaimCount;
    /** Of those, the ones the watchdog made without a real accessibility event. */
    public static volatile int watchdogReclaimCount;
    /** The package home was last taken back from. */
    public static volatile String lastReclaimedFrom;
    /** One line per reclaim, newest last. */
    public static final ConcurrentLinkedDeque<String> reclaimHistory = new ConcurrentLinkedDeque<>();

    private ActionRunner() {
    }

    /** The launcher-override switch: take over HOME and keep this launcher in front. */
    public static boolean isOverrideEnabled(Context context) {
        return new SettingsManager(context).isLauncherOverride();
    }
}
