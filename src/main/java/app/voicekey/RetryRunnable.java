package app.voicekey;

import android.os.Handler;

import com.alnotor.launchpadtv.voice.VoiceKeyService;

/**
 * Kind 7: the foreground watch after a reclaim. While another launcher is
 * still in front, home is taken back again and the check repeats every 250 ms, up to maxRetries.
 */
public final class RetryRunnable implements Runnable {
    private final int attempt;
    /**
     * kind is only passed on to the next runnable.
     */
    private final int kind;
    private final VoiceKeyService service;

    public RetryRunnable(int attempt, int kind, VoiceKeyService service) {
        this.attempt = attempt;
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void run() {
        String pkg = service.getActiveWindowPackage();
        // Our home came up, another app was opened, or the window can't be read: the watch ends.
        if (pkg == null || !HomeGuard.shouldReclaim(service, pkg)) return;
        // byWatchdog: no accessibility event stands behind this reclaim.
        HomeGuard.reclaim(service, pkg, null, true);
        // Starting at attempt 1 with maxRetries 3, at most three checks run, 250 ms apart.
        if (attempt < service.maxRetries) {
            ((Handler) service.handlerLazy.getValue()).postDelayed(new RetryRunnable(attempt + 1, kind, service), 250L);
        }
    }
}
