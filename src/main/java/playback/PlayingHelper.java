package playback;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;

import androidx.core.app.NotificationManagerCompat;

import com.alnotor.launchpadtv.media.MediaNotificationListener;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Other apps' media sessions, which this app may read once its notification listener is allowed. */
public final class PlayingHelper {
    /** Whether the listener was already asked for in this process. */
    public static boolean listenerRequested;
    /** Packages seen playing in this process: a paused one of these may still be shown. */
    public static final Set<String> seenPlaying = Collections.synchronizedSet(new LinkedHashSet<>());

    public static boolean hasNotificationAccess(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * getActiveSessions throws a SecurityException unless the notification listener is enabled;
     * callers must check hasNotificationAccess first.
     */
    public static List<MediaController> activeSessions(Context context) {
        MediaSessionManager manager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        return manager.getActiveSessions(new ComponentName(context, MediaNotificationListener.class));
    }

    /**
     * Falls back to the package name itself when the package is not installed.
     */
    public static String appLabel(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /** Sends the action to the package's session; false when it has none (or no access). */
    public static boolean sendAction(Context context, String packageName, PlayingMode mode) {
        // Checked first because activeSessions would throw without access.
        if (!hasNotificationAccess(context)) {
            return false;
        }
        // Only the first session of the package is acted on.
        for (MediaController controller : activeSessions(context)) {
            if (!controller.getPackageName().equals(packageName)) {
                continue;
            }
            MediaController.TransportControls controls = controller.getTransportControls();
            PlaybackState state = controller.getPlaybackState();
            if (mode == PlayingMode.STOP) {
                controls.stop();
            } else if (state != null && state.getState() == PlaybackState.STATE_PLAYING) {
                controls.pause();
            } else {
                controls.play();
            }
            return true;
        }
        return false;
    }
}
