package app.voicekey;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.voice.VoiceKeyService;

import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * Home-guard state kept while the app runs: the launcher-override switch, the HOME presses taken
 * over and the times home was taken back from another app. The voice key service updates it and
 * the diagnostics report reads it.
 */
public final class HomeGuard {
    /**
     * Instance methods go through INSTANCE; all state is static and shared by both kinds of
     * caller.
     */
    public static final HomeGuard INSTANCE = new HomeGuard();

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
    /** The window in front, as the last accessibility events told. */
    public static volatile String currentPackage;
    public static volatile String currentClass;

    private HomeGuard() {
    }

    /** The launcher-override switch: take over HOME and keep this launcher in front. */
    public static boolean isOverrideEnabled(Context context) {
        return new SettingsManager(context).isLauncherOverride();
    }

    /**
     * Brings this launcher's home screen to the front, coming from fromPackage/fromClass (by the
     * HOME key or by a reclaim). True when it was started, so HOME is consumed; false hands HOME
     * to the system.
     */
    public static boolean launchHome(VoiceKeyService service, String fromPackage, String fromClass,
            boolean byHomeKey) {
        Log.i("VoiceKey", "[home] " + (byHomeKey ? "HOME" : "giành lại") + " từ " + fromPackage + "/" + fromClass);
        try {
            // Any Throwable gives false, so a failed start leaves HOME to the system.
            service.startActivity(service.homeRequest());
            return true;
        } catch (Throwable t) {
            Log.w("VoiceKey", "[home] không mở được Trang chủ", t);
            return false;
        }
    }

    /** Starts the home screen after boot. */
    public boolean startHome(VoiceKeyService service, Intent homeRequest) {
        // Unlike launchHome, a failed start here throws to the caller.
        service.startActivity(homeRequest);
        return true;
    }

    /**
     * Follows the window in front. When another launcher comes up with the override on, home is
     * taken back; true then asks for a re-check once its UI has settled.
     */
    public boolean onWindowEvent(VoiceKeyService service, String pkg, String cls, boolean windowChange) {
        // currentPackage is updated before the checks, so the next event compares against this
        // one.
        boolean sameApp = pkg.equals(currentPackage);
        currentPackage = pkg;
        // Only window changes update the class; focus events leave the last one in place.
        if (windowChange) currentClass = cls;
        // Focus moving inside the app already in front tells nothing new.
        if (sameApp && !windowChange) return false;
        if (!shouldReclaim(service, pkg)) return false;
        return reclaim(service, pkg, cls, false);
    }

    /** Another launcher is in front while the override is on. */
    public static boolean shouldReclaim(VoiceKeyService service, String pkg) {
        // Never reclaims from this app itself, nor while the override is off.
        if (pkg.equals(service.getPackageName()) || !isOverrideEnabled(service)) return false;
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Resolved on each call, so newly installed launchers count too.
        for (ResolveInfo info : service.getPackageManager().queryIntentActivities(home, 0)) {
            // Settings' FallbackHome (negative priority) only bridges the boot; it is no launcher.
            if (info.priority >= 0 && pkg.equals(info.activityInfo.packageName)) return true;
        }
        return false;
    }

    /** Takes home back from pkg and records it for the diagnostics report. */
    public static boolean reclaim(VoiceKeyService service, String pkg, String cls, boolean byWatchdog) {
        // Counted before launching, so a failed launch still shows as a reclaim.
        reclaimCount++;
        if (byWatchdog) watchdogReclaimCount++;
        lastReclaimedFrom = pkg;
        // %tT gives the local time as HH:MM:SS, e.g. "14:05:09 pkg (watchdog)".
        reclaimHistory.add(String.format(Locale.ROOT, "%tT %s%s", System.currentTimeMillis(), pkg,
                byWatchdog ? " (watchdog)" : ""));
        while (reclaimHistory.size() > 20) reclaimHistory.pollFirst();
        return launchHome(service, pkg, cls, false);
    }
}
