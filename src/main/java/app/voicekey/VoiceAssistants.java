package app.voicekey;

import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

/** The voice assistant apps and stock TV launchers the voice features look for. */
public final class VoiceAssistants {
    /** Assistant apps that take voice search (Google's TV assistant and the Google app). */
    public static final List<String> ASSISTANTS = Arrays.asList(
            "com.google.android.katniss", "com.google.android.googlequicksearchbox");
    /** Stock launchers that come up on their own after boot, so HOME is pressed before we claim home. */
    private static final List<String> STOCK_LAUNCHERS = Arrays.asList(
            "com.google.android.apps.tv.launcherx", "com.google.android.tvlauncher");

    /**
     * Not instantiable: static lookups only.
     */
    private VoiceAssistants() {
    }

    /** Whether a voice assistant app is installed. */
    public static boolean isInstalled(PackageManager pm) {
        // Either assistant app being installed is enough.
        return anyInstalled(pm, ASSISTANTS);
    }

    /** Whether HOME is pressed first when claiming home after boot. */
    public static boolean needsHomePress(PackageManager pm) {
        // Either stock launcher being installed is enough; if neither is installed, HOME is not
        // pressed.
        return anyInstalled(pm, STOCK_LAUNCHERS);
    }

    /**
     * True at the first installed package, false for an empty list; flags 0 asks only whether it
     * exists.
     */
    private static boolean anyInstalled(PackageManager pm, List<String> packages) {
        for (String pkg : packages) {
            try {
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
