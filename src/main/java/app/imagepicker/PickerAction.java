package app.imagepicker;

import android.content.Context;

import core.Empty;
import dialogs.InputDialogs;
import runtime.Checks;
import runtime.LambdaBase;
import functions.Function0Type;

/**
 * One action type whose mode selects behaviour: 0 loads more, 1 shows the menu, 2 loads local
 * images, anything else asks for a keyword.
 */
public final class PickerAction extends LambdaBase implements Function0Type {
    public final int mode;
    public final HostFragment picker;

    public PickerAction(HostFragment picker, int n) {
        super(0);
        this.mode = n;
        this.picker = picker;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                picker.loadMore();
                return Empty.VALUE;
            case 1:
                picker.showMenu();
                return Empty.VALUE;
            case 2:
                HostFragment.loadLocalImages(picker);
                return Empty.VALUE;
            default:
                HostFragment hostFragment;
                String title, message, text2;

                hostFragment = picker;
                title = hostFragment.context.getString(2131886540);
                Checks.checkValue(title, "getString(...)");
                message = hostFragment.context.getString(2131886539);
                Checks.checkValue(message, "getString(...)");
                Context viewContext = hostFragment.context;
                text2 = viewContext.getString(2131886538);
                KeywordCallback callback = new KeywordCallback(hostFragment, 0);

                // Starts with empty input; the entered text goes to the keyword callback in mode
                // 0.
                InputDialogs.show(viewContext, title, message, "", "", true, text2, false, null, null, callback, 1984);
                return Empty.VALUE;
        }
    }
}
