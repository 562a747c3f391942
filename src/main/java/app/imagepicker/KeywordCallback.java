/*
 * One-argument callback whose mode selects between two behaviours. Mode 0 takes a keyword and
 * starts a search that uses the keyword as both query and header text. Any other mode takes a
 * permission result. A denial resets the picker and shows a permission header with a denied
 * message. A grant resets the picker and loads local images.
 */
package app.imagepicker;

import kotlin.text.StringsKt;

import android.content.Context;

import com.alnotor.launchpadtv.R;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class KeywordCallback extends Lambda implements Function1 {
    public final int mode;
    public final ImagePicker picker;

    public KeywordCallback(ImagePicker picker, int mode) {
        super(1);
        this.mode = mode;
        this.picker = picker;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (mode) {
            case 0:
                {
                    String keyword = (String) arg;
                    Intrinsics.checkNotNullParameter(keyword, "keyword");
                    // Whitespace-only input such as "  " counts as blank and starts no search.
                    if (!StringsKt.isBlank(keyword)) {
                        ImagePicker.startSearch(picker, keyword, keyword);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // The unboxing cast throws if arg is null or is not a Boolean.
                    boolean permissionGranted = (boolean) arg;
                    if (!permissionGranted) {
                        // Reset runs before the denial header and message are set.
                        picker.reset();
                        Context context = picker.context;
                        String title = context.getString(R.string.picker_permission_title);
                        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                        String message = context.getString(R.string.picker_permission_message);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        picker.setHeader(title, message);
                        String text = context.getString(R.string.picker_permission_denied);
                        Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
                        picker.showMessage(text);
                    } else {
                        // The grant path also resets first, before local images load.
                        picker.reset();
                        ImagePicker.loadLocalImages(picker);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
