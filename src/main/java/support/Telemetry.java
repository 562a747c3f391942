package support;

/** Playback telemetry: when the last playback error happened (ms since the epoch). */
public final class Telemetry {
    /**
     * volatile, so a write on one thread is seen by readers on others. It is 0 until set.
     */
    public static volatile long lastErrorAt;
}
