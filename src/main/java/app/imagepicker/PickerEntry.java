/*
 * One row of the picker list: an optional title, an optional payload, and the action run when the
 * row is picked.
 */
package app.imagepicker;

import kotlin.jvm.functions.Function0;

public final class PickerEntry {
    public final String title;
    public final Object data;
    public final Function0 action;

    public PickerEntry(String title, Object data, Function0 action) {
        this.title = title;
        this.data = data;
        this.action = action;
    }
}
