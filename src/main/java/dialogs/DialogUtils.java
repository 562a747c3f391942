package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/** The app's dialogs: a layout in a frameless window with a transparent background. */
public final class DialogUtils {
    public static Dialog create(Context context, int layout, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
