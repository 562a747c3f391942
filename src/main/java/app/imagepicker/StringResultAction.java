/*
 * Starts a search for a fixed query text. It resolves a string resource each time it is invoked
 * and passes that string as the header message.
 */
package app.imagepicker;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StringResultAction extends Lambda implements Function0 {
    public final ImagePicker picker;
    public final String text;
    public final int resId;

    public StringResultAction(ImagePicker picker, String text, int resId) {
        super(0);
        this.picker = picker;
        this.text = text;
        this.resId = resId;
    }

    @Override
    public final Object invoke() {
        // The resource is read at invoke time, so the current configuration's string is used.
        String message = picker.context.getString(resId);
        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        ImagePicker.startSearch(picker, text, message);
        return Unit.INSTANCE;
    }
}
