package model;

import kotlin.jvm.functions.Function0;

/**
 * A notice button: its label, whether it is the primary one, whether it takes the focus first, the
 * seconds it counts down before it can be chosen, and its action.
 */
public final class NoticeButton {
    /**
     * Fields are final and set only by the constructor.
     */
    public final String label;
    public final boolean primary;
    public final boolean focused;
    public final int delaySec;
    public final Function0<?> action;

    public NoticeButton(String label, boolean primary, boolean focused, int delaySec, Function0<?> action) {
        this.label = label;
        this.primary = primary;
        this.focused = focused;
        this.delaySec = delaySec;
        this.action = action;
    }
}
