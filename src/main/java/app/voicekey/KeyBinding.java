package app.voicekey;

/**
 * The remote key bound to voice search: matched by keyCode, or by scanCode when keyCode is 0;
 * longPress means a hold of 500 ms or more starts the search instead of a short press.
 */
public final class KeyBinding {
    public final int keyCode;
    public final int scanCode;
    public final boolean longPress;

    /**
     * Stored as given; nothing checks the codes, so both may be 0.
     */
    public KeyBinding(int keyCode, int scanCode, boolean longPress) {
        this.keyCode = keyCode;
        this.scanCode = scanCode;
        this.longPress = longPress;
    }
}
