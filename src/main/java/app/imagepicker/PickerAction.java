/*
 * No-argument action whose mode picks one picker operation. Mode 0 loads the next page, 1 shows
 * the menu and 2 loads local images. Any other value opens an input dialog asking for a keyword.
 * The dialog hands its text to a KeywordCallback in mode 0, which starts the search.
 */
package app.imagepicker;

import android.content.Context;

import com.alnotor.launchpadtv.R;

import kotlin.Unit;
import dialogs.InputDialogs;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PickerAction extends Lambda implements Function0 {
    public final int mode;
    public final ImagePicker picker;

    public PickerAction(ImagePicker picker, int mode) {
        super(0);
        this.mode = mode;
        this.picker = picker;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                picker.loadMore();
                return Unit.INSTANCE;
            case 1:
                picker.showMenu();
                return Unit.INSTANCE;
            case 2:
                ImagePicker.loadLocalImages(picker);
                return Unit.INSTANCE;
            // Every mode above 2, and any negative mode, falls into this branch.
            default:
                ImagePicker imagePicker;
                String title, message, buttonLabel;

                imagePicker = picker;
                title = imagePicker.context.getString(R.string.picker_keyword_title);
                Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                message = imagePicker.context.getString(R.string.picker_keyword_message);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                Context viewContext = imagePicker.context;
                buttonLabel = viewContext.getString(R.string.picker_keyword_button);
                // Mode 0 selects the keyword branch of the callback, which ignores blank text.
                KeywordCallback callback = new KeywordCallback(imagePicker, 0);

                // The dialog opens with empty strings for its two text arguments after the
                // message.
                InputDialogs.show(viewContext, title, message, "", "", true, buttonLabel, false, null, null, callback);
                return Unit.INSTANCE;
        }
    }
}
