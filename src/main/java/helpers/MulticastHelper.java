package helpers;

import android.content.Context;
import android.net.wifi.WifiManager;

/** Holds the Wi-Fi multicast lock that udp/rtp multicast streams need while they play. */
public final class MulticastHelper {
    public final WifiManager wifiManager;
    public WifiManager.MulticastLock lock;

    public MulticastHelper(Context context, int kind) {
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The field is cleared even when nothing was held, so calling this twice is harmless.
     */
    public void releaseLock() {
        WifiManager.MulticastLock held = this.lock;
        if (held != null) {
            held.release();
        }
        this.lock = null;
    }

    /**
     * Nothing more is held here, so releasing is just dropping the lock.
     */
    public void release() {
        releaseLock();
    }
}
