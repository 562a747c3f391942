package playback;

/** The transport actions the now-playing card sends. */
public enum PlayingMode {
    /**
     * One action toggles between playing and paused; STOP is the only other.
     */
    PLAY_PAUSE,
    STOP
}
