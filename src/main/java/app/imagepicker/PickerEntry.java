package app.imagepicker;

import functions.Function0Type;

/**
 * A grid entry with an optional title, attached data and the action run when chosen.
 */
public final class PickerEntry {
    public final String title;
    public final Object data;
    public final Function0Type action;

    public PickerEntry(String title, Object data, Function0Type action) {
        this.title = title;
        this.data = data;
        this.action = action;
    }
}
